/*
 * Renders one widget slot as a full-size command button labelled with name, or as a loading
 * placeholder when loading is true. Tapping the button routes the command through
 * onCommandClickAction.
 */
package com.tordavan.zont.widgets.presentation.screen.view.renderer.widget.slots

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import androidx.glance.ButtonDefaults
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.layout.fillMaxSize
import androidx.glance.text.TextStyle

import com.tordavan.zont.widgets.presentation.dto.commands.device.DeviceCommand
import com.tordavan.zont.widgets.presentation.screen.view.renderer.shared.LoadingContainer
import com.tordavan.zont.widgets.presentation.screen.view.renderer.widget.handlers.onCommandClickAction

@Composable
fun ButtonSlot(name: String, loading: Boolean, command: DeviceCommand) {
    // While loading is true, LoadingContainer replaces the button, so no click action is attached
    // and the command can't be tapped again until loading turns false.
    when (loading) {
        true -> LoadingContainer()
        false -> androidx.glance.Button(
            text = name,
            onClick = onCommandClickAction(command),
            modifier = GlanceModifier.fillMaxSize(),
            style = TextStyle(fontSize = 12.sp),
            colors = ButtonDefaults.buttonColors(
                GlanceTheme.colors.surface,
                GlanceTheme.colors.onSurface
            )
        )
    }
}
