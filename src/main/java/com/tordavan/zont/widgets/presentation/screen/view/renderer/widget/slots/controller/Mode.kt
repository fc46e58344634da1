/*
 * Renders one controller mode as a Glance tile: a loading placeholder while a command is pending,
 * otherwise a button that sends a mode-activation command for this device. The tile colour comes
 * from the mode's hex colour, and both states share the same background, so the tile keeps its
 * tone while loading.
 */
package com.tordavan.zont.widgets.presentation.screen.view.renderer.widget.slots.controller

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.Button
import androidx.glance.ButtonDefaults
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.padding
import androidx.glance.text.FontWeight
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider

import com.tordavan.zont.widgets.presentation.dto.commands.device.ControllerDeviceCommand
import com.tordavan.zont.widgets.presentation.dto.commands.device.DeviceCommandOrigin
import com.tordavan.zont.widgets.presentation.screen.view.renderer.shared.LoadingContainer
import com.tordavan.zont.widgets.presentation.screen.view.renderer.shared.hexToColor
import com.tordavan.zont.widgets.presentation.screen.view.renderer.widget.handlers.onCommandClickAction

@Composable
fun ModeSlot(
    deviceId: Int,
    modeId: Int,
    name: String,
    color: String?,
    active: Boolean,
    loading: Boolean
) {
    // Both branches use the mode's colour with the theme surface as the fallback; only inactive
    // modes pass an alpha of 0.2f, so active and inactive tiles differ in tone.
    val background: ColorProvider = if (active) hexToColor(
        color,
        default = GlanceTheme.colors.surface
    ) else hexToColor(
        color,
        default = GlanceTheme.colors.surface,
        alpha = 0.2f
    )

    // While loading, the placeholder replaces the button entirely, so the tile has no click action
    // and cannot send another activation.
    if (loading) {
        LoadingContainer(
            background = background
        )
    } else {
        // The click action wraps an ActivateMode command that targets this mode id on the device
        // given by deviceId; the same command is built whether or not the mode is already active.
        val action = onCommandClickAction(
            ControllerDeviceCommand.ActivateMode(
                origin = DeviceCommandOrigin(deviceId),
                modeId = modeId
            )
        )

        // Names are capped at two lines, and inactive modes get Medium weight while the active one
        // stays Normal; the content colour is always the theme's onPrimary, whatever the
        // background.
        Button(
            text = name,
            onClick = action,
            modifier = GlanceModifier.fillMaxSize().padding(8.dp),
            style = TextStyle(
                fontSize = 14.sp,
                fontWeight = if (active) FontWeight.Normal else FontWeight.Medium
            ),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = background,
                contentColor = GlanceTheme.colors.onPrimary
            ),
            maxLines = 2
        )
    }
}
