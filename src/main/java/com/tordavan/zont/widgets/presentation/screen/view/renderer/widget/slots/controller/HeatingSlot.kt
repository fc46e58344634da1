/*
 * Chooses which slot composable to draw for one controller display slot, based on the subtype of
 * its source. Each branch unwraps a nullable entity and draws nothing when it is null; only a null
 * source draws EmptySlot. Interactive slots receive the device id and a loading flag that
 * `loadingState` looks up by the entity's id.
 */
package com.tordavan.zont.widgets.presentation.screen.view.renderer.widget.slots.controller

import androidx.compose.runtime.Composable

import com.tordavan.zont.widgets.domain.models.device.entities.isApplied
import com.tordavan.zont.widgets.domain.models.device.entities.isBoiler
import com.tordavan.zont.widgets.presentation.dto.LoadingState
import com.tordavan.zont.widgets.presentation.dto.preset.DisplaySlot
import com.tordavan.zont.widgets.presentation.dto.preset.sources.ControllerDisplaySource
import com.tordavan.zont.widgets.presentation.screen.view.renderer.widget.slots.EmptySlot
import com.tordavan.zont.widgets.presentation.screen.view.renderer.widget.slots.SensorSlot

@Composable
fun HeatingSlot(
    deviceId: Int,
    slot: DisplaySlot<ControllerDisplaySource?>,
    loadingState: LoadingState
) {
    // Binding `source` lets each branch use the smart-cast subtype's own nullable field.
    when (val source = slot.source) {
        // Контур отопления
        is ControllerDisplaySource.Circuit -> {
            // A circuit flagged as a boiler goes to BoilerCircuitSlot, which gets only the
            // circuit; the mode and its color apply only to ordinary heating circuits.
            source.circuit?.let { circuit ->
                if (circuit.isBoiler) {
                    BoilerCircuitSlot(circuit)
                } else {
                    HeatingCircuitSlot(
                        heatingCircuit = circuit,
                        mode = source.mode
                    )
                }
            }
        }

        // Мод
        is ControllerDisplaySource.Mode -> {
            // The device id goes to interactive slots as their origin device id, while the loading
            // state is looked up by the entity id.
            source.mode?.let { mode ->
                ModeSlot(
                    deviceId = deviceId,
                    modeId = mode.id,
                    name = mode.name,
                    color = mode.color,
                    active = mode.isApplied,
                    loading = loadingState.isModeLoading(mode.id)
                )
            }
        }

        // Охранная зона
        is ControllerDisplaySource.GuardZone -> {
            // Guard zones and buttons take an `enabled` flag, which is the negation of loading, so
            // the slot is disabled while its id is loading. Modes and toggle buttons take the
            // loading flag as it is.
            source.guardZone?.let { guardZone ->
                GuardZoneSlot(
                    origin = deviceId,
                    guardZone = guardZone,
                    enabled = !loadingState.isGuardZoneLoading(guardZone.id)
                )
            }
        }

        // Сенсор
        is ControllerDisplaySource.Sensor -> {
            // Sensor and status slots take no device id or loading state because they are display
            // only.
            source.sensor?.let { sensor ->
                SensorSlot(sensor = sensor)
            }
        }

        // Кнопка
        is ControllerDisplaySource.Button -> {
            // The button's own id, not the device id, is used to check whether it is loading.
            source.button?.let { button ->
                HeatingButtonSlot(
                    origin = deviceId,
                    button = button,
                    enabled = !loadingState.isButtonLoading(button.id)
                )
            }
        }

        // Переключатель
        is ControllerDisplaySource.ToggleButton -> {
            // Toggle buttons get the device id under the name `deviceId`, while guard zones and
            // buttons get it as `origin`.
            source.toggleButton?.let { toggleButton ->
                HeatingToggleButtonSlot(
                    deviceId = deviceId,
                    button = toggleButton,
                    loading = loadingState.isToggleButtonLoading(toggleButton.id)
                )
            }
        }

        // Состояние
        is ControllerDisplaySource.Status -> {
            // A status source with no status draws nothing, unlike a null source, which draws
            // EmptySlot.
            source.status?.let { status ->
                StatusSlot(status = status)
            }
        }

        // Пустой слот
        null -> EmptySlot()
    }
}
