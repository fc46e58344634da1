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
 * Toggle slot for engine blocking; `isActive` is the current state, so a tap always requests the
 * opposite state.
 */
@Composable
fun EngineBlockSlot(
    originId: Int,
    isActive: Boolean,
    enabled: Boolean,
) {
    // `enabled` is the button's own flag, so a disabled slot still renders but does not
    // accept taps.
    IconButton(
        onClick = onCommandClickAction(VehicleDeviceCommand.Block(DeviceCommandOrigin(originId), !isActive)),
        enabled = enabled
    ) {
        // Primary colour marks the block as active; onSurface marks it inactive, matching the
        // state sent as the negation.
        val colorProvider = if (isActive) GlanceTheme.colors.primary else GlanceTheme.colors.onSurface

        IconWithDescription(
            R.drawable.block_engine,
            "Vehicle engine block",
            32.dp,
            colorProvider
        )
    }
}
