package com.tordavan.zont.widgets.presentation.screen.view.renderer.widget.slots.vehicle

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceTheme
import com.tordavan.zont.R
import com.tordavan.zont.widgets.presentation.dto.commands.device.DeviceCommandOrigin
import com.tordavan.zont.widgets.presentation.dto.commands.device.VehicleDeviceCommand
import com.tordavan.zont.widgets.presentation.screen.view.renderer.shared.IconButton
import com.tordavan.zont.widgets.presentation.screen.view.renderer.shared.IconWithDescription
import com.tordavan.zont.widgets.presentation.screen.view.renderer.widget.handlers.onCommandClickAction

/**
 * Webasto heater toggle; a tap sends the negation of `isActive`, e.g. a running heater sends false.
 */
@Composable
fun WebastoSlot(
    originId: Int,
    isActive: Boolean,
    enabled: Boolean,
) {
    // `enabled` gates clicks; the heater state itself never disables the button.
    IconButton(
        onClick = onCommandClickAction(VehicleDeviceCommand.Webasto(DeviceCommandOrigin(originId), !isActive)),
        enabled = enabled
    ) {
        // Primary shows the heater running, onSurface shows it off.
        val colorProvider = if (isActive) GlanceTheme.colors.primary else GlanceTheme.colors.onSurface

        // The tap command holds the isActive of this composition, so it always negates the state
        // as last drawn. The description does not change with the heater state.
        IconWithDescription(
            R.drawable.webasto,
            "Vehicle webasto",
            32.dp,
            colorProvider
        )
    }
}
