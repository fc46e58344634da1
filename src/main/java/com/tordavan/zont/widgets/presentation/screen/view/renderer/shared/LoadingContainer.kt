/*
 * Fills its area with a background color, rounds the corners and centers the shared progress
 * indicator inside.
 */
package com.tordavan.zont.widgets.presentation.screen.view.renderer.shared

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.background
import androidx.glance.appwidget.cornerRadius
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.padding
import androidx.glance.unit.ColorProvider

@Composable
fun LoadingContainer(
  modifier: GlanceModifier = GlanceModifier.fillMaxSize(),
  background: ColorProvider = GlanceTheme.colors.background,
) {
  Box(
    modifier = modifier
      .background(background)
      .padding(8.dp)
      .cornerRadius(16.dp),
    contentAlignment = Alignment.Center,
  ) {
    LoadingIndicator()
  }
}
