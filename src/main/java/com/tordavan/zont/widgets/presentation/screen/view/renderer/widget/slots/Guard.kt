/*
 * Draws a guard-zone icon whose drawable and tint follow the on flag: on gives guard_on tinted
 * primary, and off gives guard_off tinted onSurface.
 */
package com.tordavan.zont.widgets.presentation.screen.view.renderer.widget.slots

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceTheme

import com.tordavan.zont.R
import com.tordavan.zont.widgets.presentation.screen.view.renderer.shared.IconWithDescription

@Composable
fun GuardStateView(on: Boolean, size: Dp = 32.dp) {
    val (icon, color) = if (on) R.drawable.guard_on to GlanceTheme.colors.primary
    else R.drawable.guard_off to GlanceTheme.colors.onSurface

    IconWithDescription(
        resId = icon,
        description = "Guard zone",
        size = size,
        provider = color,
    )
}
