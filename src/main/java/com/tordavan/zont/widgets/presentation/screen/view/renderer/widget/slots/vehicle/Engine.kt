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
 * Toggle slot for the engine; `enabled` is the current running state and the click sends its
 * negation, e.g. true sends false.
 */
@Composable
fun EngineSlot(
    originId: Int,
    enabled: Boolean,
    visible: Boolean,
) {
    // Clickability follows `visible`, not `enabled`, so a running engine can still be switched
    // off.
    IconButton(
        onClick = onCommandClickAction(VehicleDeviceCommand.Engine(DeviceCommandOrigin(originId), !enabled)),
        enabled = visible
    ) {
        // Colour reflects current state only: primary when enabled, onSurface otherwise.
        val colorProvider = if (enabled) GlanceTheme.colors.primary else GlanceTheme.colors.onSurface

        IconWithDescription(
            R.drawable.start_engine,
            "Engine slot",
            32.dp,
            colorProvider
        )
    }
}
