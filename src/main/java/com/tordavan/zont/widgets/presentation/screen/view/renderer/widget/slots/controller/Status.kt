/*
 * Draws a 36 dp status badge with the status's display name centred inside. Its fill and border
 * both use the theme primary colour when the status is active and onSurface otherwise.
 */
package com.tordavan.zont.widgets.presentation.screen.view.renderer.widget.slots.controller

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.layout.size
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle

import com.tordavan.zont.widgets.domain.models.device.entities.displayName
import com.tordavan.zont.widgets.domain.models.device.entities.isActive
import com.tordavan.zont.widgets.presentation.screen.view.renderer.shared.BoxContainer

import org.openapitools.client.models.Status

@Composable
fun StatusSlot(status: Status) {
    val active = status.isActive
    val color = if (active) {
        GlanceTheme.colors.primary
    } else {
        GlanceTheme.colors.onSurface
    }
    BoxContainer(
        modifier = GlanceModifier.size(36.dp),
        bgColor = color,
        borderColor = color
    ) {
        // The text colour is the argument that BoxContainer passes to its content lambda, so
        // BoxContainer sets it, not the colour chosen above.
        Text(
            text = status.displayName(),
            style = TextStyle(color = it, textAlign = TextAlign.Center)
        )
    }
}
