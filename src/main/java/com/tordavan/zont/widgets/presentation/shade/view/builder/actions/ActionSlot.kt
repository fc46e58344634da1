/*
 * Turns a preset action into a notification action button whose tap target wraps a device command.
 * render tries the action's source as a button, then a toggle, then a mode, and returns the first
 * match, or null if none fits. Buttons and toggles come in vehicle and controller forms, so each
 * getter pairs the payload with the matching command constructor and a single renderer serves
 * both. Each rendered action has no icon, a label taken from the payload, and a PendingIntent from
 * intentCreator.
 */
package com.tordavan.zont.widgets.presentation.shade.view.builder.actions

import androidx.core.app.NotificationCompat
import com.tordavan.zont.widgets.domain.models.device.entities.displayName
import com.tordavan.zont.widgets.domain.models.presets.Action
import com.tordavan.zont.widgets.presentation.dto.commands.device.ControllerDeviceCommand
import com.tordavan.zont.widgets.presentation.dto.commands.device.DeviceCommand
import com.tordavan.zont.widgets.presentation.dto.commands.device.DeviceCommandOrigin
import com.tordavan.zont.widgets.presentation.dto.commands.device.VehicleDeviceCommand
import com.tordavan.zont.widgets.presentation.dto.preset.sources.ControllerDisplaySource
import com.tordavan.zont.widgets.presentation.dto.preset.sources.DisplaySource
import com.tordavan.zont.widgets.presentation.dto.preset.sources.VehicleDisplaySource
import com.tordavan.zont.widgets.presentation.shared.lib.PendingIntentBuilder
import org.openapitools.client.models.Button
import org.openapitools.client.models.Mode
import org.openapitools.client.models.ToggleButton

/**
 * Keeps no state besides the intent builder, so one instance can render any number of actions.
 */
class ActionSlot(
    private val intentCreator: PendingIntentBuilder,
) {

    /**
     * Returns null when the source is null, of another kind, or carries a null payload, so callers
     * must expect no action.
     */
    fun <S : DisplaySource?> render(
        action: Action<S>,
        deviceId: Int,
    ): NotificationCompat.Action? {
        val source = action.source

        getButtonData(source)?.let { (button, commandCreator) ->
            return renderButton(deviceId, button, commandCreator)
        }
        getToggleData(source)?.let { (toggle, commandCreator) ->
            return renderToggleButton(deviceId, toggle, commandCreator)
        }
        getModeData(source)?.let { mode ->
            return renderMode(deviceId, mode)
        }

        return null
    }

    /**
     * The constructor reference is typed as (DeviceCommandOrigin, Int) -> ButtonCommand, so both
     * TriggerButton constructors must fit that shape. A null button yields null, which lets render
     * fall through to the later checks.
     */
    private fun getButtonData(
        src: DisplaySource?,
    ): Pair<Button, (DeviceCommandOrigin, Int) -> DeviceCommand.ButtonCommand>? =
        when (src) {
            is VehicleDisplaySource.Entity.Button -> src.button?.let { data ->
                data to VehicleDeviceCommand::TriggerButton
            }
            is ControllerDisplaySource.Button -> src.button?.let { data ->
                data to ControllerDeviceCommand::TriggerButton
            }
            else -> null
        }

    /**
     * Same pairing as for buttons, but the command also takes a Boolean for the toggle's current
     * state.
     */
    private fun getToggleData(
        src: DisplaySource?,
    ): Pair<ToggleButton, (DeviceCommandOrigin, Int, Boolean) -> DeviceCommand.ToggleButtonCommand>? =
        when (src) {
            is VehicleDisplaySource.Entity.ToggleButton -> src.toggleButton?.let { data ->
                data to VehicleDeviceCommand::TriggerToggleButton
            }
            is ControllerDisplaySource.ToggleButton -> src.toggleButton?.let { data ->
                data to ControllerDeviceCommand::TriggerToggleButton
            }
            else -> null
        }

    private fun renderButton(
        deviceId: Int,
        button: Button,
        commandCreator: (DeviceCommandOrigin, Int) -> DeviceCommand.ButtonCommand,
    ): NotificationCompat.Action {
        // The button id selects the button within the device identified by deviceId; the command
        // becomes an intent before it is wrapped.
        val pendingIntent = intentCreator.buildConfirmationActivity(
            commandCreator(DeviceCommandOrigin(deviceId), button.id).toIntent()
        )

        // A null icon leaves the button with its text label only.
        return NotificationCompat.Action.Builder(null, button.name, pendingIntent)
            .build()
    }

    private fun renderToggleButton(
        deviceId: Int,
        toggleButton: ToggleButton,
        commandCreator: (DeviceCommandOrigin, Int, Boolean) ->
        DeviceCommand.ToggleButtonCommand,
    ): NotificationCompat.Action {
        // The current state is sent and the commander requests its inverse; a null `active` counts
        // as inactive, so a toggle with unknown state always asks to turn on.
        val pendingIntent = intentCreator.buildConfirmationActivity(
            commandCreator(
                DeviceCommandOrigin(deviceId),
                toggleButton.id,
                toggleButton.active == true,
            ).toIntent()
        )

        // Unlike buttons and modes, the label comes from the displayName extension rather than a
        // raw name field.
        return NotificationCompat.Action.Builder(null, toggleButton.displayName(), pendingIntent)
            .build()
    }

    /**
     * Only controller sources carry modes, so vehicle sources never reach renderMode; the inferred
     * return type is Mode?.
     */
    private fun getModeData(src: DisplaySource?) =
        when (src) {
            is ControllerDisplaySource.Mode -> src.mode
            else -> null
        }

    private fun renderMode(deviceId: Int, mode: Mode): NotificationCompat.Action {
        // A single command type covers modes, so no constructor pair is needed here.
        val pendingIntent = intentCreator.buildConfirmationActivity(
            ControllerDeviceCommand.ActivateMode(DeviceCommandOrigin(deviceId), mode.id).toIntent()
        )

        return NotificationCompat.Action.Builder(null, mode.name, pendingIntent)
            .build()
    }
}
