/*
 * Defines the serializable items a vehicle preset can display: entity items, which carry an id and
 * an optional API model, and command items, which carry flags describing the vehicle. Each command
 * class has its own applyState, which takes a VehicleMinimalState and returns a copy with its
 * flags refreshed from it. When the state is null, applyState returns the item unchanged. The
 * SerialName on each data class is the type discriminator written to JSON, so changing one changes
 * the serialized format.
 */
package com.tordavan.zont.widgets.presentation.dto.preset.sources

import com.tordavan.zont.widgets.domain.models.device.entities.isActive
import com.tordavan.zont.widgets.domain.models.device.entities.isAvailable
import com.tordavan.zont.widgets.domain.models.device.entities.isEnabled
import com.tordavan.zont.widgets.domain.models.device.entities.isWebastoActive
import com.tordavan.zont.widgets.domain.models.deviceState.entities.VehicleMinimalState
import com.tordavan.zont.widgets.domain.models.presets.sources.CommandType
import com.tordavan.zont.widgets.domain.models.presets.sources.EntityType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class VehicleDisplaySource : DisplaySource {

    @Serializable
    sealed class Entity : VehicleDisplaySource() {
        /**
         * Each subclass defaults entity to its matching EntityType, so it differs only when a
         * caller passes another value explicitly.
         */
        abstract val entity: EntityType
        abstract val id: Int

        @Serializable
        @SerialName("button")
        data class Button(
            override val id: Int,
            override val entity: EntityType = EntityType.BUTTON,
            val button: org.openapitools.client.models.Button?
        ) : Entity()

        @Serializable
        @SerialName("toggle_button")
        data class ToggleButton(
            override val id: Int,
            override val entity: EntityType = EntityType.TOGGLE_BUTTON,
            val toggleButton: org.openapitools.client.models.ToggleButton?
        ) : Entity()

        @Serializable
        @SerialName("sensor")
        data class Sensor(
            override val id: Int,
            override val entity: EntityType = EntityType.SENSOR,
            val sensor: org.openapitools.client.models.Sensor?
        ) : Entity()
    }

    /**
     * There is no shared abstract applyState, so a caller must match on the concrete subclass to
     * refresh an item. Each applyState is typed to return Command, not its own subclass.
     */
    @Serializable
    sealed class Command : VehicleDisplaySource() {
        abstract val command: CommandType

        @Serializable
        @SerialName("guard")
        data class Guard(
            override val command: CommandType = CommandType.GUARD,
            val isActive: Boolean
        ) : Command() {
            fun applyState(state: VehicleMinimalState?): Command {
                // A null state leaves the item as it is, keeping the last known flags rather than
                // resetting them to false.
                if (state == null) {
                    return this
                }
                // The guard flag comes from the isEnabled extension on state.guard, not from a
                // plain boolean field.
                return copy(isActive = state.guard.isEnabled)
            }
        }

        @Serializable
        @SerialName("siren")
        data class Siren(
            override val command: CommandType = CommandType.SIREN,
            val isActive: Boolean
        ) : Command() {
            fun applyState(state: VehicleMinimalState?): Command {
                if (state == null) {
                    return this
                }
                // The siren value is read straight from the state as a boolean.
                return copy(isActive = state.siren)
            }
        }

        @Serializable
        @SerialName("start")
        data class Start(
            override val command: CommandType = CommandType.START,
            val available: Boolean,
            val isActive: Boolean,
            val isWebastoActive: Boolean,
            val until: Int?
        ) : Command() {
            /**
             * Start is the only command that refreshes four fields, and all of them come from
             * state.autostart. For example, if autostart reports until as null, the copy gets
             * until null while available, isActive and isWebastoActive still update.
             */
            fun applyState(state: VehicleMinimalState?): Command {
                if (state == null) {
                    return this
                }
                return copy(
                    available = state.autostart.isAvailable,
                    isActive = state.autostart.isActive,
                    isWebastoActive = state.autostart.isWebastoActive,
                    until = state.autostart.until
                )
            }
        }

        @Serializable
        @SerialName("engine")
        data class Engine(
            override val command: CommandType = CommandType.ENGINE,
            val isActive: Boolean
        ) : Command() {
            fun applyState(state: VehicleMinimalState?): Command {
                if (state == null) {
                    return this
                }
                // This reads the same autostart.isActive flag as Start, so Engine and Start always
                // show the same running state for a given VehicleMinimalState.
                return copy(isActive = state.autostart.isActive)
            }
        }

        @Serializable
        @SerialName("webasto")
        data class Webasto(
            override val command: CommandType = CommandType.WEBASTO,
            val isActive: Boolean
        ) : Command() {
            fun applyState(state: VehicleMinimalState?): Command {
                if (state == null) {
                    return this
                }
                // This reads the same flag that Start copies into isWebastoActive, so Webasto and
                // Start agree on the heater state.
                return copy(isActive = state.autostart.isWebastoActive)
            }
        }

        @Serializable
        @SerialName("engine_block")
        data class EngineBlock(
            override val command: CommandType = CommandType.ENGINE_BLOCK,
            val isActive: Boolean
        ) : Command() {
            fun applyState(state: VehicleMinimalState?): Command {
                if (state == null) {
                    return this
                }
                // The engine block flag is read straight from the state, with no extension
                // applied.
                return copy(isActive = state.engineBlock)
            }
        }
    }
}
