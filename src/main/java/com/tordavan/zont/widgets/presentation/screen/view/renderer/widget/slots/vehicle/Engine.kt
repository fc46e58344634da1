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
 * Toggle slot for the engine; `isActive` is the current running state and the click sends its
 * negation, e.g. true sends false.
 */
@Composable
fun EngineSlot(
    originId: Int,
    isActive: Boolean,
    enabled: Boolean,
) {
    // Clickability follows `enabled`, not `isActive`, so a running engine can still be switched
    // off.
    IconButton(
        onClick = onCommandClickAction(VehicleDeviceCommand.Engine(DeviceCommandOrigin(originId), !isActive)),
        enabled = enabled
    ) {
        // Colour reflects current state only: primary when active, onSurface otherwise.
        val colorProvider = if (isActive) GlanceTheme.colors.primary else GlanceTheme.colors.onSurface

        IconWithDescription(
            R.drawable.start_engine,
            "Engine slot",
            32.dp,
            colorProvider
        )
    }
}
