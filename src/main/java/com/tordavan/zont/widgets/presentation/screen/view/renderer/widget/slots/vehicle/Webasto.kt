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
 * Webasto heater toggle; a tap sends the negation of `enabled`, e.g. a running heater sends false.
 */
@Composable
fun WebastoSlot(
    originId: Int,
    enabled: Boolean,
    visible: Boolean,
) {
    // `visible` gates clicks; the heater state itself never disables the button.
    IconButton(
        onClick = onCommandClickAction(VehicleDeviceCommand.Webasto(DeviceCommandOrigin(originId), !enabled)),
        enabled = visible
    ) {
        // Primary shows the heater running, onSurface shows it off.
        val colorProvider = if (enabled) GlanceTheme.colors.primary else GlanceTheme.colors.onSurface

        IconWithDescription(
            R.drawable.webasto,
            "Vehicle webasto",
            32.dp,
            colorProvider
        )
    }
}
