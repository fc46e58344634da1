/*
 * Renders a vehicle button as a shared ButtonSlot whose command triggers that button by its id on
 * the device identified by `originId`.
 */
package com.tordavan.zont.widgets.presentation.screen.view.renderer.widget.slots.vehicle

import androidx.compose.runtime.Composable
import com.tordavan.zont.widgets.presentation.dto.commands.device.DeviceCommandOrigin
import com.tordavan.zont.widgets.presentation.dto.commands.device.VehicleDeviceCommand
import com.tordavan.zont.widgets.presentation.screen.view.renderer.widget.slots.ButtonSlot
import org.openapitools.client.models.Button

/**
 * `enabled` is passed inverted as `loading`, so a disabled button shows as loading rather than as
 * a separate disabled state.
 */
@Composable
fun VehicleButtonSlot(
    originId: Int,
    button: Button,
    enabled: Boolean,
) {
    ButtonSlot(
        name = button.name,
        loading = !enabled,
        command = VehicleDeviceCommand.TriggerButton(
            origin = DeviceCommandOrigin(originId),
            buttonId = button.id,
        ),
    )
}
