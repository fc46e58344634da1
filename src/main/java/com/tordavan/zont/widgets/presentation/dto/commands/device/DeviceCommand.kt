/*
 * Defines the command contract and its round trip through an Android Intent: toIntent writes the
 * action, the origin's device_id and the extras, and fromIntent hands the Intent to the parser
 * registered for that action. Button and toggle commands stack their extras. asEntity and
 * asCommand sort a command by what it targets.
 */
package com.tordavan.zont.widgets.presentation.dto.commands.device

import android.content.Context
import android.content.Intent
import com.tordavan.zont.widgets.domain.models.presets.sources.CommandType
import com.tordavan.zont.widgets.domain.models.presets.sources.EntityType
import com.tordavan.zont.widgets.presentation.dto.extensions.putCommandExtras

sealed interface DeviceCommand {

    val origin: DeviceCommandOrigin
    val deviceId: Int
        get() = origin.deviceId
    val action: String

    // # EXTRAS
    val extras: Map<String, Any>
        get() = emptyMap()

    // END EXTRAS

    // region INTENT CREATION
    fun toIntent(context: Context? = null, clazz: Class<*>? = null): Intent = Intent(action)
        .putOrigin(origin)
        .putCommandExtras(extras)
        .apply { if (clazz!=null && context!=null) setClass(context, clazz) }

    /**
     * Base for button commands that takes its action as a constructor argument; its extras hold
     * the button id under BUTTON_ID.
     */
    sealed class ButtonCommand(
        override val action: String,
        override val origin: DeviceCommandOrigin,
        val buttonId: Int,
    ) : DeviceCommand {
        override val extras: Map<String, Any>
            get() = mapOf(BUTTON_ID to buttonId)

        companion object {
            const val BUTTON_ID = "button_id"
        }
    }

    sealed class ToggleButtonCommand(
        action: String,
        origin: DeviceCommandOrigin,
        buttonId: Int,
        val state: Boolean,
    ) : ButtonCommand(
        action,
        origin,
        buttonId
    ) {
        /**
         * Adds state to the parent's map, so buttonId 7 with state true gives {button_id=7,
         * state=true}.
         */
        override val extras: Map<String, Any>
            get() = super.extras + (STATE to state)

        companion object {
            const val STATE = "state"
        }
    }

    companion object {
        /**
         * Maps an action string to its parser; registering the same action twice keeps the last
         * creator.
         */
        private  val registry = mutableMapOf<String, (Intent) -> DeviceCommand?>()

        const val DEVICE_ID = "device_id"

        fun register(action: String, creator: (Intent) -> DeviceCommand?) {
            registry[action] = creator
        }

        /**
         * Returns null when the Intent has no action or no parser is registered for it, including
         * when the command's class is not yet initialized.
         */
        fun fromIntent(intent: Intent): DeviceCommand? =
            registry[intent.action]?.invoke(intent)
    }

}

/**
 * A missing device_id gives an origin whose deviceId is -1.
 */
fun Intent.extractOrigin() = DeviceCommandOrigin(getIntExtra(DeviceCommand.DEVICE_ID, -1))

fun Intent.putOrigin(origin: DeviceCommandOrigin) = putExtra(DeviceCommand.DEVICE_ID, origin.deviceId)

/**
 * Pairs the target's id with its kind for mode, guard-zone, button and toggle-button commands from
 * both command sets; any other command gives null.
 */
fun DeviceCommand.asEntity() : Pair<Int, EntityType>? = when(this) {
    is ControllerDeviceCommand.ActivateMode -> modeId to EntityType.MODE

    is VehicleDeviceCommand.TriggerToggleButton -> buttonId to EntityType.TOGGLE_BUTTON
    is ControllerDeviceCommand.TriggerToggleButton -> buttonId to EntityType.TOGGLE_BUTTON
    is VehicleDeviceCommand.TriggerButton -> buttonId to EntityType.BUTTON
    is ControllerDeviceCommand.TriggerButton -> buttonId to EntityType.BUTTON
    is ControllerDeviceCommand.SetGuard -> zoneId to EntityType.GUARD_ZONE

    else -> null
}

/**
 * Returns the CommandType held by the six listed vehicle commands; every controller command gives
 * null.
 */
fun DeviceCommand.asCommand() : CommandType? = when(this) {
    is VehicleDeviceCommand.Start -> command
    is VehicleDeviceCommand.Block -> command
    is VehicleDeviceCommand.Engine -> command
    is VehicleDeviceCommand.Guard -> command

    is VehicleDeviceCommand.Siren -> command
    is VehicleDeviceCommand.Webasto -> command

    else -> null
}
