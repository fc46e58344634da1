/*
 * Controller-side widget commands for heating modes, guard zones, buttons and toggle buttons, each
 * built on DeviceCommand. A command turns its fields into Intent extras through
 * DeviceCommand.toIntent. Each companion's init block registers a parser for its action, so
 * DeviceCommand.fromIntent can rebuild the command. That block runs only when the class is
 * initialized, so an action is recognized only after then; reading the const ACTION alone is
 * inlined and does not trigger it.
 */
package com.tordavan.zont.widgets.presentation.dto.commands.device

sealed interface ControllerDeviceCommand : DeviceCommand {

    // region ModeActivation
    class ActivateMode(
        override val origin: DeviceCommandOrigin,
        val modeId: Int
    ) : ControllerDeviceCommand {
        override val action = ACTION
        /**
         * MODE_ID is the only key here, because toIntent adds the origin separately; for example,
         * modeId 3 on device 12 becomes device_id=12 and MODE_ID=3.
         */
        override val extras: Map<String, Int> = mapOf(MODE_ID to modeId)

        companion object {
            const val ACTION = "com.tordavan.zont.ACTIVATE_HEATING_MODE"
            private const val MODE_ID = "MODE_ID"

            init {
                // This mirrors toIntent, and an Intent without MODE_ID parses as modeId -1 rather
                // than failing.
                DeviceCommand.register(ACTION) { intent ->
                    ActivateMode(
                        intent.extractOrigin(),
                        intent.getIntExtra(MODE_ID, -1),
                    )
                }
            }
        }

    }
    // endregion

    // region GuardZone
    class SetGuard(
        override val origin: DeviceCommandOrigin,
        val zoneId: Int,
        val enabled: Boolean
    ) : ControllerDeviceCommand {
        override val action = ACTION
        /**
         * This map mixes Int and Boolean values, hence the Map<String, Any> type.
         */
        override val extras: Map<String, Any> = mapOf(ZONE_ID to zoneId, ENABLED to enabled)

        companion object {
            const val ACTION = "com.tordavan.zont.SET_HEATING_GUARD"
            const val ZONE_ID = "ZONE_ID"
            const val ENABLED = "ENABLED"

            init {
                // A missing ZONE_ID parses as -1 and a missing ENABLED parses as false.
                DeviceCommand.register(ACTION) { intent ->
                    SetGuard(
                        intent.extractOrigin(),
                        intent.getIntExtra(ZONE_ID, -1),
                        intent.getBooleanExtra(ENABLED, false)
                    )
                }
            }
        }
    }
    // endregion

    // region Button
    class TriggerButton(
        override val origin: DeviceCommandOrigin,
        buttonId: Int,
    ) : DeviceCommand.ButtonCommand(
        ACTION,
        origin,
        buttonId
    ), ControllerDeviceCommand {
        companion object {
            const val ACTION = "com.tordavan.zont.TRIGGER_HEATING_BUTTON"

            init {
                // BUTTON_ID resolves to ButtonCommand's "button_id" key, the same key its extras
                // wrote.
                DeviceCommand.register(ACTION) { intent ->
                    TriggerButton(
                        intent.extractOrigin(),
                        intent.getIntExtra(BUTTON_ID, -1),
                    )
                }
            }
        }
    }
    // endregion

    // region ToggleButton
    class TriggerToggleButton(
        override val origin: DeviceCommandOrigin,
        buttonId: Int,
        state: Boolean
    ) : DeviceCommand.ToggleButtonCommand(
        ACTION,
        origin,
        buttonId,
        state
    ), ControllerDeviceCommand {
        companion object{
            const val ACTION = "com.tordavan.zont.TRIGGER_TOGGLE_HEATING_BUTTON"

            init {
                // STATE and BUTTON_ID come from the supertype companions and match
                // ToggleButtonCommand.extras; a missing state parses as false.
                DeviceCommand.register(ACTION) { intent ->
                    TriggerToggleButton(
                        intent.extractOrigin(),
                        intent.getIntExtra(BUTTON_ID, -1),
                        intent.getBooleanExtra(STATE, false),
                    )
                }
            }
        }
    }
    // endregion

}
