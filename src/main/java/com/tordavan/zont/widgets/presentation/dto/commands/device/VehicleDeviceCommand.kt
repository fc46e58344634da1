/*
 * Models vehicle commands as an action string plus a map of extras, and rebuilds each command from
 * a received object's extras. Each concrete class registers a factory keyed by its action through
 * DeviceCommand.register in its companion's init block, so that factory exists only after the
 * companion object has been initialized. On/off commands share VehicleCommand, which stores the
 * CommandType and boolean state. Start stores a startup request command by enum name, and the
 * button commands reuse DeviceCommand's button base classes.
 */
package com.tordavan.zont.widgets.presentation.dto.commands.device

import com.tordavan.zont.widgets.domain.models.presets.sources.CommandType
import org.openapitools.client.models.VehicleStartupRequest

sealed interface VehicleDeviceCommand : DeviceCommand {
    /**
     * Base for commands that differ only in CommandType, with action and state supplied by each
     * subclass's constructor.
     */
    sealed class VehicleCommand(
        override val action: String,
        override val origin: DeviceCommandOrigin,
        val command: CommandType,
        val state: Boolean
    ) : VehicleDeviceCommand {

        companion object {
            const val COMMAND = "command"
            const val STATE = "state"

            /**
             * Wraps a two-argument constructor into a factory that reads the STATE extra, which
             * defaults to false when absent. The creator is noinline because it is captured inside
             * the stored lambda.
             */
            inline fun <C : VehicleCommand> registerCommand(
                action: String,
                noinline creator: (DeviceCommandOrigin, Boolean) -> C
            ) {
                DeviceCommand.register(action) {
                    creator(it.extractOrigin(), it.getBooleanExtra(STATE, false))
                }
            }
        }

        /**
         * Stores the CommandType value itself under the lowercase "command" key, not its name.
         */
        override val extras: Map<String, Any> = mapOf(
            COMMAND to command,
            STATE to state
        )
    }

    /**
     * Unlike VehicleCommand, Start has no boolean state and carries the startup request command
     * instead.
     */
    class Start(override val origin: DeviceCommandOrigin, val startCommand: VehicleStartupRequest.Command) :
        VehicleDeviceCommand {
        override val action: String = ACTION

        val command: CommandType = CommandType.START

        override val extras: Map<String, Any> =
            mapOf(COMMAND to command, START_COMMAND to startCommand.name)

        companion object {
            const val ACTION = "com.tordavan.zont.START_VEHICLE"
            // These keys are uppercase, so they differ from VehicleCommand's "command" and "state"
            // keys.
            const val COMMAND = "COMMAND"
            const val START_COMMAND = "START_COMMAND"

            init {
                // An unknown or missing start command yields no command
                DeviceCommand.register(ACTION) {
                    // valueOf matches the exact, case-sensitive constant name written by
                    // startCommand.name in extras. Its exception for any other string is caught by
                    // runCatching and becomes null.
                    val type: VehicleStartupRequest.Command? = it.getStringExtra(START_COMMAND)?.let { s ->
                        runCatching {
                            VehicleStartupRequest.Command.valueOf(s)

                        }.getOrNull()

                    }
                    // When the type is null, the factory returns null instead of a Start.
                    type?.let { t ->
                        Start(it.extractOrigin(), t)
                    }
                }
            }
        }
    }

    class Webasto(origin: DeviceCommandOrigin, state: Boolean) :
        VehicleCommand(ACTION, origin, CommandType.WEBASTO, state) {

        companion object {
            const val ACTION = "com.tordavan.zont.VEHICLE_WEBASTO"

            init {
                // The constructor reference ::Webasto matches the (DeviceCommandOrigin, Boolean)
                // creator signature; Engine, Block, Siren and Guard register the same way.
                registerCommand(ACTION, ::Webasto)
            }
        }
    }

    class Engine(origin: DeviceCommandOrigin, state: Boolean) :
        VehicleCommand(ACTION, origin, CommandType.ENGINE, state) {

        companion object {
            const val ACTION = "com.tordavan.zont.VEHICLE_ENGINE"

            init {
                registerCommand(ACTION, ::Engine)
            }
        }
    }

    class Block(origin: DeviceCommandOrigin, state: Boolean) :
        VehicleCommand(ACTION, origin, CommandType.ENGINE_BLOCK, state) {

        companion object {
            const val ACTION = "com.tordavan.zont.VEHICLE_ENGINE_BLOCK"

            init {
                registerCommand(ACTION, ::Block)
            }
        }
    }

    class Siren(origin: DeviceCommandOrigin, state: Boolean) :
        VehicleCommand(ACTION, origin, CommandType.SIREN, state) {

        companion object {
            const val ACTION = "com.tordavan.zont.VEHICLE_SIREN"

            init {
                registerCommand(ACTION, ::Siren)
            }
        }
    }

    class Guard(origin: DeviceCommandOrigin, state: Boolean) :
        VehicleCommand(ACTION, origin, CommandType.GUARD, state) {

        companion object {
            const val ACTION = "com.tordavan.zont.VEHICLE_GUARD"

            init {
                registerCommand(ACTION, ::Guard)
            }
        }
    }

    class TriggerButton(
        override val origin: DeviceCommandOrigin,
        buttonId: Int
    ) : VehicleDeviceCommand, DeviceCommand.ButtonCommand(ACTION, origin, buttonId) {
        companion object {
            const val ACTION = "com.tordavan.zont.TRIGGER_VEHICLE_BUTTON"
            init {
                // A missing "button_id" extra yields -1. The key is a literal here rather than a
                // shared constant.
                DeviceCommand.register(ACTION) { TriggerButton(it.extractOrigin(), it.getIntExtra("button_id", -1)) }
            }
        }
    }

    class TriggerToggleButton(
        override val origin: DeviceCommandOrigin,
        buttonId: Int,
        state: Boolean
    ) : VehicleDeviceCommand, DeviceCommand.ToggleButtonCommand(ACTION, origin, buttonId, state) {
        companion object {
            const val ACTION = "com.tordavan.zont.TRIGGER_TOGGLE_VEHICLE_BUTTON"
            init {
                // A missing "state" extra defaults to false, and a missing "button_id" to -1, as
                // in TriggerButton.
                DeviceCommand.register(ACTION) { TriggerToggleButton(it.extractOrigin(), it.getIntExtra("button_id", -1), it.getBooleanExtra("state", false)) }
            }
        }
    }
}
