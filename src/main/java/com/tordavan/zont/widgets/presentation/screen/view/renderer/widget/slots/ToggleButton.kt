/*
 * Renders a toggle button slot whose colours show the button's active state, or a loading
 * placeholder while loading is true. Clicks take the same onCommandClickAction path as ButtonSlot.
 */
package com.tordavan.zont.widgets.presentation.screen.view.renderer.widget.slots

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import androidx.glance.ButtonDefaults
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.layout.fillMaxSize
import androidx.glance.text.TextStyle

import com.tordavan.zont.widgets.domain.models.device.entities.displayName
import com.tordavan.zont.widgets.presentation.dto.commands.device.DeviceCommand
import com.tordavan.zont.widgets.presentation.screen.view.renderer.shared.LoadingContainer
import com.tordavan.zont.widgets.presentation.screen.view.renderer.widget.handlers.onCommandClickAction

import org.openapitools.client.models.ToggleButton

@Composable
fun ToggleButtonSlot(button: ToggleButton, loading: Boolean, command: DeviceCommand) {
    // Only active == true gets primary/onPrimary. Every other value falls to the else branch's
    // surface/onSurface colours.
    val (backgroundColor, contentColor) = when (button.active) {
        true -> GlanceTheme.colors.primary to GlanceTheme.colors.onPrimary
        else -> GlanceTheme.colors.surface to GlanceTheme.colors.onSurface
    }

    // The colours are worked out before this check, but while loading they go unused because
    // LoadingContainer replaces the button.
    when (loading) {
        true -> LoadingContainer()
        false -> androidx.glance.Button(
            text = button.displayName(),
            onClick = onCommandClickAction(command),
            modifier = GlanceModifier.fillMaxSize(),
            style = TextStyle(fontSize = 12.sp),
            colors = ButtonDefaults.buttonColors(
                backgroundColor,
                contentColor
            )
        )
    }

}
