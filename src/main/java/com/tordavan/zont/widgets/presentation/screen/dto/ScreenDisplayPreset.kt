/*
 * Screen display presets in two serializable kinds, one for heating controllers and one for
 * vehicles, each holding a list of slots whose sources carry live device state. Each change method
 * takes one fresh piece of device state and returns a new preset built by copy, so the receiver is
 * never mutated and callers must keep the returned value. Every method uses the same pattern: map
 * over the slots, let the when branch yield an updated slot or null, and fall back to the original
 * slot through the elvis operator. Slots with a null or unrelated source therefore pass through
 * untouched, and slot order and count never change.
 */
package com.tordavan.zont.widgets.presentation.screen.dto

import com.tordavan.zont.widgets.domain.models.device.entities.isEnabled
import com.tordavan.zont.widgets.domain.models.device.entities.isActive
import com.tordavan.zont.widgets.domain.models.device.entities.isWebastoActive
import com.tordavan.zont.widgets.domain.models.outputs.ActivateModeOutput
import com.tordavan.zont.widgets.domain.models.presets.preset.Preset
import com.tordavan.zont.widgets.domain.models.presets.preset.ScreenPresetTheme
import com.tordavan.zont.widgets.presentation.dto.preset.DisplayPresetExtra
import com.tordavan.zont.widgets.presentation.dto.preset.DisplaySlot
import com.tordavan.zont.widgets.presentation.dto.preset.sources.ControllerDisplaySource
import com.tordavan.zont.widgets.presentation.dto.preset.sources.VehicleDisplaySource
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.openapitools.client.models.CarState
import org.openapitools.client.models.GuardZone
import org.openapitools.client.models.ToggleButton

/**
 * Polymorphic serialization tells the subtypes apart by their SerialName values, "controller" and
 * "vehicle", so renaming them breaks previously stored presets.
 */
@Serializable
sealed class ScreenDisplayPreset : Preset {
    abstract override val id: String
    abstract override val name: String
    abstract override val deviceId: Int
    abstract val theme: ScreenPresetTheme

    @Serializable
    @SerialName("controller")
    data class Controller(
        override val id: String,
        override val name: String,
        override val deviceId: Int,
        override val theme: ScreenPresetTheme,
        val extra: DisplayPresetExtra.Heating,
        val slots: List<DisplaySlot<ControllerDisplaySource?>>,
    ) : ScreenDisplayPreset() {
        /**
         * Circuit slots are matched by id against all circuits in the output, while mode slots
         * update only when their id equals the output's single mode. For example, with slots for
         * circuits 1 and 3 and output circuits 1 and 2, only the circuit 1 slot changes and
         * circuit 3 keeps its old data.
         */
        fun changeMode(output: ActivateModeOutput): ScreenDisplayPreset {
            // If the output repeats a circuit id, associateBy keeps the last circuit with that id.
            val circuits = output.circuits.associateBy { it.id }

            val slots = slots.map { slot ->
                when (val source = slot.source) {
                    is ControllerDisplaySource.Circuit -> {
                        // A circuit missing from the output leaves its slot as it was rather than
                        // clearing it.
                        val circuit = circuits[source.id]?: return@map slot
                        val newSource = source.copy(circuit = circuit)
                        slot.copy(source = newSource)
                    }
                    is ControllerDisplaySource.Mode -> {
                        if (source.id == output.mode.id) {
                            val newSource = source.copy(mode = output.mode)
                            slot.copy(source = newSource)
                        } else {
                            // Null here, and in the else branches below, is what sends the elvis
                            // operator to keep the original slot.
                            null
                        }
                    }

                    else -> null
                } ?: slot
            }
            // Only slots are replaced; id, name, deviceId, theme and extra are carried over
            // unchanged by copy.
            return copy(slots = slots)
        }

        /**
         * Updates every toggle-button slot whose id matches, so two slots showing the same button
         * both change.
         */
        fun changeToggleButton(toggleButton: ToggleButton): ScreenDisplayPreset {
            val slots = slots.map { slot ->
                when (val source = slot.source) {
                    is ControllerDisplaySource.ToggleButton -> {
                        if (source.id == toggleButton.id) {
                            val newSource = source.copy(toggleButton = toggleButton)
                            slot.copy(source = newSource)
                        } else {
                            null
                        }
                    }

                    else -> null
                } ?: slot
            }
            return copy(slots = slots)
        }

        /**
         * Guard zone slots are matched by id in the same way, and slots of other guard zones keep
         * their state.
         */
        fun changeGuard(guardZone: GuardZone): ScreenDisplayPreset {
            val slots = slots.map { slot ->
                when (val source = slot.source) {
                    is ControllerDisplaySource.GuardZone -> {
                        if (source.id == guardZone.id) {
                            val newSource = source.copy(guardZone = guardZone)
                            slot.copy(source = newSource)
                        } else {
                            null
                        }
                    }

                    else -> null
                } ?: slot
            }
            return copy(slots = slots)
        }
    }

    @Serializable
    @SerialName("vehicle")
    data class Vehicle(
        override val id: String,
        override val name: String,
        override val deviceId: Int,
        override val theme: ScreenPresetTheme,
        val extra: DisplayPresetExtra.Vehicle,
        val slots: List<DisplaySlot<VehicleDisplaySource?>>,
    ) : ScreenDisplayPreset() {
        /**
         * Works like the controller version, but only on vehicle toggle-button entity sources.
         */
        fun changeToggleButton(toggleButton: ToggleButton): ScreenDisplayPreset {
            val slots = slots.map { slot ->
                when (val source = slot.source) {
                    is VehicleDisplaySource.Entity.ToggleButton -> {
                        if (source.id == toggleButton.id) {
                            val newSource = source.copy(toggleButton = toggleButton)
                            slot.copy(source = newSource)
                        } else {
                            null
                        }
                    }

                    else -> null
                } ?: slot
            }
            return copy(slots = slots)
        }

        /**
         * Vehicle command slots carry no id to match, so every Guard slot takes the same enabled
         * flag from the car state.
         */
        fun changeGuard(carState: CarState): ScreenDisplayPreset {
            val slots = slots.map { slot ->
                when (val source = slot.source) {
                    is VehicleDisplaySource.Command.Guard -> {
                        val newSource = source.copy(isActive = carState.guard.isEnabled)
                        slot.copy(source = newSource)
                    }

                    else -> null
                } ?: slot
            }
            return copy(slots = slots)
        }

        /**
         * Start slots read autostart.isActive, the same flag changeEngine uses, so Start and
         * Engine slots always show the same state after these two calls.
         */
        fun changeAutoStart(carState: CarState): ScreenDisplayPreset {
            val slots = slots.map { slot ->
                when (val source = slot.source) {
                    is VehicleDisplaySource.Command.Start -> {
                        val newSource = source.copy(isActive = carState.autostart.isActive)
                        slot.copy(source = newSource)
                    }

                    else -> null
                } ?: slot
            }
            return copy(slots = slots)
        }

        /**
         * The siren flag is copied straight from the car state, with no extension helper in
         * between.
         */
        fun changeSiren(carState: CarState): ScreenDisplayPreset {
            val slots = slots.map { slot ->
                when (val source = slot.source) {
                    is VehicleDisplaySource.Command.Siren -> {
                        val newSource = source.copy(isActive = carState.siren)
                        slot.copy(source = newSource)
                    }

                    else -> null
                } ?: slot
            }
            return copy(slots = slots)
        }

        /**
         * Webasto activity comes from the autostart part of the car state through the
         * isWebastoActive extension, not from a field of its own.
         */
        fun changeWebasto(carState: CarState): ScreenDisplayPreset {
            val slots = slots.map { slot ->
                when (val source = slot.source) {
                    is VehicleDisplaySource.Command.Webasto -> {
                        val newSource = source.copy(isActive = carState.autostart.isWebastoActive)
                        slot.copy(source = newSource)
                    }

                    else -> null
                } ?: slot
            }
            return copy(slots = slots)
        }

        fun changeEngine(carState: CarState): ScreenDisplayPreset {
            val slots = slots.map { slot ->
                when (val source = slot.source) {
                    is VehicleDisplaySource.Command.Engine -> {
                        val newSource = source.copy(isActive = carState.autostart.isActive)
                        slot.copy(source = newSource)
                    }

                    else -> null
                } ?: slot
            }
            return copy(slots = slots)
        }

        /**
         * Every EngineBlock slot gets the car state's engineBlock value; slots of any other type,
         * including null sources, stay as they are.
         */
        fun changeBlock(carState: CarState): ScreenDisplayPreset {
            val slots = slots.map { slot ->
                when (val source = slot.source) {
                    is VehicleDisplaySource.Command.EngineBlock -> {
                        val newSource = source.copy(isActive = carState.engineBlock)
                        slot.copy(source = newSource)
                    }

                    else -> null
                } ?: slot
            }
            return copy(slots = slots)
        }
    }
}
