/*
 * Turns hex color strings into Glance ColorProviders. hexToColor uses Android's parser and
 * replaces the alpha. hexToRgba moves trailing alpha to the front.
 */
package com.tordavan.zont.widgets.presentation.screen.view.renderer.shared

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.glance.unit.ColorProvider

@Composable
fun hexToColor(hex: String?, default: ColorProvider? = null, alpha: Float = 1f): ColorProvider {
    if (hex == null) {
        return default ?: ColorProvider(Color.Transparent) // если цвета нет - то возвращается цвет по умолчанию
    }

    val color = Color(android.graphics.Color.parseColor(hex)).copy(alpha = alpha)
    return ColorProvider(color)
}

// Converts #RRGGBBAA (or #RRGGBB) into an ARGB color
fun hexToRgba(hex: String): ColorProvider {
    val clean = hex.removePrefix("#")
    val value = if (clean.length == 6) "${clean}FF" else clean
    val rgb = value.substring(0, 6)
    val alpha = value.substring(6, 8)
    // Parsed as Long because an alpha of 80 or more exceeds Int's range; toInt keeps the 32 bits,
    // e.g. "#11223380" gives "80112233", alpha 0x80.
    val argb = (alpha + rgb).toLong(16).toInt()
    return ColorProvider(Color(argb))
}
