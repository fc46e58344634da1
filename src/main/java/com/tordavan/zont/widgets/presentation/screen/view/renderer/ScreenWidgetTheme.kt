/*
 * Wraps the light and dark schemes as Glance color providers for the widget.
 */
package com.tordavan.zont.widgets.presentation.screen.view.renderer

import androidx.glance.material3.ColorProviders

internal object ScreenWidgetTheme {
    val colors = ColorProviders(
        light = LightColors,
        dark = DarkColors,
    )
}
