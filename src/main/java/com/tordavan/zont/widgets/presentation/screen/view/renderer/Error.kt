/*
 * Fills the widget with a rounded box in the theme's error colour and centres the given message as
 * plain text.
 */
package com.tordavan.zont.widgets.presentation.screen.view.renderer

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.padding
import androidx.glance.text.Text

@Composable
fun Error(
    message: String
) {
    Box(
        modifier = GlanceModifier
            .background(GlanceTheme.colors.error)
            .fillMaxSize()
            .padding(4.dp)
            .cornerRadius(16.dp),
        contentAlignment = Alignment.Center
    ) {
        // The text has no explicit style, so it uses Glance's default text style rather than the
        // theme's onError colour.
        Text(message)
    }
}
