/*
 * Defines two widget update commands that each carry one string extra under their own action, and
 * registers with WidgetCommand a creator that rebuilds the command from an intent; registration
 * runs when the class is first initialized, so fromIntent returns null for that action until then.
 */
package com.tordavan.zont.widgets.presentation.dto.commands.widget

sealed class UpdateWidgetCommand : WidgetCommand {
    data class ApplyDeviceState   (val deviceState: String) : UpdateWidgetCommand() {
        override val action: String = ACTION
        override val extras: Map<String, String> = mapOf(DEVICE_STATE to deviceState)

        companion object {
            const val ACTION = "com.tordavan.zont.APPLY_DEVICE_STATE"
            const val DEVICE_STATE = "device_state"

            init {
                // Returns null when the device_state extra is absent, so fromIntent also yields
                // null.
                WidgetCommand.register(ACTION) { intent ->
                    intent.getStringExtra(DEVICE_STATE)?.let { ApplyDeviceState(it) }
                }
            }
        }
    }
    data class RefreshDevice(val device: String) : UpdateWidgetCommand() {
        override val action: String = ACTION
        override val extras: Map<String, String> = mapOf(DEVICE to device)

        companion object {
            const val ACTION = "com.tordavan.zont.REFRESH_DEVICE"
            const val DEVICE = "device"

            init {
                WidgetCommand.register(ACTION) { intent ->
                    intent.getStringExtra(DEVICE)?.let { RefreshDevice(it) }
                }
            }
        }
    }
}
