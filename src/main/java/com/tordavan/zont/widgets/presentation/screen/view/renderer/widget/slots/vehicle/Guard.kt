/*
 * Shows the vehicle guard as a toggle: an IconButton sends a Guard command for the origin, and the
 * shared GuardStateView draws the current state.
 */
package com.tordavan.zont.widgets.presentation.screen.view.renderer.widget.slots.vehicle

import androidx.compose.runtime.Composable
import com.tordavan.zont.widgets.presentation.dto.commands.device.DeviceCommandOrigin
import com.tordavan.zont.widgets.presentation.dto.commands.device.VehicleDeviceCommand
import com.tordavan.zont.widgets.presentation.screen.view.renderer.shared.IconButton
import com.tordavan.zont.widgets.presentation.screen.view.renderer.widget.handlers.onCommandClickAction
import com.tordavan.zont.widgets.presentation.screen.view.renderer.widget.slots.GuardStateView

@Composable
fun VehicleGuardSlot(
    originId: Int,
    isActive: Boolean,
    enabled: Boolean,
) {
    // A tap asks for the opposite state, e.g. true sends false; only `enabled` controls clicks.
    IconButton(
        onClick = onCommandClickAction(VehicleDeviceCommand.Guard(DeviceCommandOrigin(originId), !isActive)),
        enabled = enabled
    ) {
        // Gets the current state, not the requested one, so the view changes only after `isActive`
        // changes.
        GuardStateView(isActive)
    }
}
