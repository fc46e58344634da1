/*
 * Shows a circular progress indicator tinted with the theme's onBackground color, the same default
 * tint IconWithDescription uses.
 */
package com.tordavan.zont.widgets.presentation.screen.view.renderer.shared

import androidx.compose.runtime.Composable
import androidx.glance.GlanceTheme
import androidx.glance.appwidget.CircularProgressIndicator

@Composable
fun LoadingIndicator() {
  CircularProgressIndicator(color = GlanceTheme.colors.onBackground)
}
