/*
 * Wraps the shared toggle-button slot for a vehicle, binding a TriggerToggleButton command to this
 * vehicle's id and the button's id.
 */
package com.tordavan.zont.widgets.presentation.screen.view.renderer.widget.slots.vehicle

import androidx.compose.runtime.Composable

import com.tordavan.zont.widgets.presentation.dto.commands.device.DeviceCommandOrigin
import com.tordavan.zont.widgets.presentation.dto.commands.device.VehicleDeviceCommand
import com.tordavan.zont.widgets.presentation.screen.view.renderer.widget.slots.ToggleButtonSlot

import org.openapitools.client.models.ToggleButton

@Composable
fun VehicleToggleButtonSlot(vehicleId: Int, button: ToggleButton, loading: Boolean) {
    ToggleButtonSlot(
        button = button,
        loading = loading,
        command = VehicleDeviceCommand.TriggerToggleButton(
            origin = DeviceCommandOrigin(vehicleId),
            buttonId = button.id,
            state = button.active != false,
        )
    )
}
