/*
 * Fills an unconfigured slot with a fixed text label inside BoxContainer, coloured with the
 * theme's onSurface so it reads against the surface.
 */
package com.tordavan.zont.widgets.presentation.screen.view.renderer.widget.slots

import androidx.compose.runtime.Composable
import androidx.glance.GlanceTheme
import androidx.glance.text.TextStyle

import com.tordavan.zont.widgets.presentation.screen.view.renderer.shared.BoxContainer

@Composable
fun EmptySlot() {
    BoxContainer {
        androidx.glance.text.Text(
            text = "Не настроено",
            style = TextStyle(color = GlanceTheme.colors.onSurface)
        )
    }
}
