/*
 * Adapts a heating toggle button to the shared ToggleButtonSlot by binding it to a
 * TriggerToggleButton command for the given device.
 */
package com.tordavan.zont.widgets.presentation.screen.view.renderer.widget.slots.controller

import androidx.compose.runtime.Composable

import com.tordavan.zont.widgets.presentation.dto.commands.device.ControllerDeviceCommand
import com.tordavan.zont.widgets.presentation.dto.commands.device.DeviceCommandOrigin
import com.tordavan.zont.widgets.presentation.screen.view.renderer.widget.slots.ToggleButtonSlot

import org.openapitools.client.models.ToggleButton

/**
 * The command's state is true when button.active is true or null and false only when it is
 * explicitly false, so a button with an unknown state sends true.
 */
@Composable
fun HeatingToggleButtonSlot(
    deviceId: Int,
    button: ToggleButton,
    loading: Boolean
) = ToggleButtonSlot(
    button = button,
    loading = loading,
    command = ControllerDeviceCommand.TriggerToggleButton(
        origin = DeviceCommandOrigin(deviceId),
        buttonId = button.id,
        state = button.active != false
    )
)
