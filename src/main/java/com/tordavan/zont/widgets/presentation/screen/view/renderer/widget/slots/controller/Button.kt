/*
 * Renders a controller button as a generic button slot whose click sends a TriggerButton command
 * carrying the button id and the widget origin; enabled = false shows the slot in its loading
 * state instead.
 */
package com.tordavan.zont.widgets.presentation.screen.view.renderer.widget.slots.controller

import androidx.compose.runtime.Composable
import com.tordavan.zont.widgets.presentation.dto.commands.device.ControllerDeviceCommand
import com.tordavan.zont.widgets.presentation.dto.commands.device.DeviceCommandOrigin
import com.tordavan.zont.widgets.presentation.screen.view.renderer.widget.slots.ButtonSlot
import org.openapitools.client.models.Button

@Composable
fun HeatingButtonSlot(origin: Int, button: Button, enabled: Boolean) {
    ButtonSlot(
        name = button.name,
        loading = !enabled,
        command = ControllerDeviceCommand.TriggerButton(origin = DeviceCommandOrigin(origin), buttonId = button.id)
    )
}
