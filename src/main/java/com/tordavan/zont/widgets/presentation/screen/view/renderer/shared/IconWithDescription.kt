/*
 * Glance composables that draw a drawable resource as a square image of the given size, tinted
 * with a color provider when one is given. FailureIcon reuses IconWithDescription with a fixed
 * failure drawable and description and picks one of two colors for it.
 */
package com.tordavan.zont.widgets.presentation.screen.view.renderer.shared

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.glance.ColorFilter
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.layout.size
import androidx.glance.unit.ColorProvider

import com.tordavan.zont.R

@Composable
fun IconWithDescription(
  @DrawableRes resId: Int,
  description: String,
  size: Dp = 24.dp,
  provider: ColorProvider? = GlanceTheme.colors.onBackground,
  modifier: GlanceModifier = GlanceModifier,
) {
  Image(
    provider = ImageProvider(resId),
    contentDescription = description,
    modifier = modifier.size(size),
    colorFilter = provider?.let { ColorFilter.tint(it) },
  )
}

@Composable
fun FailureIcon(
  size: Dp = 18.dp,
  color: ColorProvider = GlanceTheme.colors.error,
  useOnError: Boolean = false,
  onColor: ColorProvider = GlanceTheme.colors.onError,
) {
  IconWithDescription(
    resId = R.drawable.failure,
    description = "Heating circuit in alarm",
    size = size,
    provider = if (useOnError) onColor else color,
  )
}
