/*
 * Renders a number formatted by Formatter, followed by its unit, in a vertically centered row.
 * TemperatureValue wraps this with a degree sign as the unit. A null value renders nothing.
 */
package com.tordavan.zont.widgets.presentation.screen.view.renderer.shared

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.layout.Alignment
import androidx.glance.layout.Row
import androidx.glance.layout.padding
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider

import com.tordavan.zont.widgets.presentation.shared.lib.Formatter

/**
 * Универсальный компонент для отображения числового значения с единицей измерения.
 */
@Composable
fun ValueWithUnit(
  value: Float?,
  unit: String?,
  color: ColorProvider,
  style: TextStyle = TextStyle(
    color = color,
    fontSize = 16.sp,
    textAlign = TextAlign.Center,
  ),
) {
  // Returning early emits no composable at all, so a missing value takes up no space in the
  // layout.
  if (value == null) return
  Row(verticalAlignment = Alignment.CenterVertically) {
    Text(
      text = Formatter.formatFloat(value),
      modifier = GlanceModifier.padding(horizontal = 2.dp),
      style = style,
    )
    // The unit gets only the color, not the caller's style, so it keeps the default font size
    // while the number uses the style's size. A null unit becomes an empty text.
    Text(
      text = unit ?: "",
      style = TextStyle(color = color),
    )
  }
}

/**
 * Компонент для отображения значения температуры.
 */
@Composable
fun TemperatureValue(
  value: Float?,
  fontSize: Float = 16f,
  color: ColorProvider = GlanceTheme.colors.onBackground,
  style: TextStyle = TextStyle(
    color = color,
    fontSize = fontSize.sp,
    textAlign = TextAlign.Center,
  ),
) {
  // If the caller passes an explicit style, it replaces the default built from fontSize and color,
  // and fontSize then has no effect; color still tints the degree sign.
  ValueWithUnit(value, "°", color, style)
}
