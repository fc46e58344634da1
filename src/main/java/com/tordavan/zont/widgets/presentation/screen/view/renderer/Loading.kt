/*
 * Shows the widget's loading placeholder: a rounded box in the background colour that fills the
 * widget, with LoadingIndicator centred in it.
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
import com.tordavan.zont.widgets.presentation.screen.view.renderer.shared.LoadingIndicator

@Composable
fun WidgetLoading() {
    Box(
        modifier = GlanceModifier
            .background(GlanceTheme.colors.background)
            .fillMaxSize()
            .padding(4.dp)
            .cornerRadius(16.dp),
        contentAlignment = Alignment.Center
    ) {
        LoadingIndicator()
    }
}
