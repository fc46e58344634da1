/*
 * Defines the light and dark Material 3 color schemes that ScreenWidgetTheme passes to Glance.
 * Each Color takes an 0xAARRGGBB literal. Both schemes share primary, secondary, inversePrimary
 * and scrim. They differ in tertiary, background, surface and error colors.
 */
package com.tordavan.zont.widgets.presentation.screen.view.renderer

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color

/**
 * Every color here is fully opaque (alpha FF) except two. Scrim has alpha 80, so it is half
 * transparent. Background has alpha CE, which is 206 of 255 or about 81%, so whatever lies behind
 * the widget shows slightly through.
 */
val LightColors = ColorScheme(
    primary = Color(0xFF2ABABE),
    onPrimary = Color(0xFFFFFFFF),
    primaryContainer = Color(0xFF2ABABE),
    onPrimaryContainer = Color(0xFF000000),
    inversePrimary = Color(0xFFABD0D3),
    secondary = Color(0xFF03DAC6),
    onSecondary = Color(0xFF000000),
    secondaryContainer = Color(0xFF018786),
    onSecondaryContainer = Color(0xFFFFFFFF),
    tertiary = Color(0xFFFFA441),
    onTertiary = Color(0xFFFFFFFF),
    tertiaryContainer = Color(0xFFFFA441),
    onTertiaryContainer = Color(0xFF000000),
    background = Color(0xCEE5E5E5),
    onBackground = Color(0xFF595959),
    surface = Color(0xFFDCDCDC),
    onSurface = Color(0xFF595959),
    surfaceVariant = Color(0xFFEEEEEE),
    onSurfaceVariant = Color(0xFF000000),
    surfaceTint = Color(0xFF6200EE),
    inverseSurface = Color(0xFF121212),
    inverseOnSurface = Color(0xFFFFFFFF),
    error = Color(0xFFB00020),
    onError = Color(0xFFFFFFFF),
    errorContainer = Color(0xFFB00020),
    onErrorContainer = Color(0xFFFFFFFF),
    outline = Color(0xFF000000),
    outlineVariant = Color(0xFF000000),
    scrim = Color(0x80000000),
    surfaceBright = Color(0xFFF5F5F5),
    surfaceDim = Color(0xFF616161),
    surfaceContainer = Color(0xFFFAFAFA),
    surfaceContainerHigh = Color(0xFFEEEEEE),
    surfaceContainerHighest = Color(0xFFDDDDDD),
    surfaceContainerLow = Color(0xFFBDBDBD),
    surfaceContainerLowest = Color(0xFF9E9E9E),
)
/**
 * Mirrors the light scheme's slots with darker surfaces and white on-colors. Background is again
 * the only translucent surface: its alpha C1 is 193 of 255, about 76%. Error colors are lighter
 * here than in the light scheme so they stay readable on dark grey.
 */
val DarkColors = ColorScheme(
    primary = Color(0xFF2ABABE),
    onPrimary = Color(0xFFFFFFFF),
    primaryContainer = Color(0xFF2ABABE),
    onPrimaryContainer = Color(0xFF000000),
    inversePrimary = Color(0xFFABD0D3),
    secondary = Color(0xFF03DAC6),
    onSecondary = Color(0xFF000000),
    secondaryContainer = Color(0xFF018786),
    onSecondaryContainer = Color(0xFFFFFFFF),
    tertiary = Color(0xFFF1A919),
    onTertiary = Color(0xFFFFFFFF),
    tertiaryContainer = Color(0xFFF1A919),
    onTertiaryContainer = Color(0xFFFFFFFF),
    background = Color(0xC1525252),
    onBackground = Color(0xFFFFFFFF),
    surface = Color(0xFF525252),
    onSurface = Color(0xFFFFFFFF),
    surfaceVariant = Color(0xFF303030),
    onSurfaceVariant = Color(0xFFFFFFFF),
    surfaceTint = Color(0xFFBB86FC),
    inverseSurface = Color(0xFF000000),
    inverseOnSurface = Color(0xFF121212),
    error = Color(0xFFFF5252),
    onError = Color(0xFFFFFFFF),
    errorContainer = Color(0xFFEE7979),
    onErrorContainer = Color(0xFF000000),
    outline = Color(0xFFFFFFFF),
    outlineVariant = Color(0xFFCCCCCC),
    scrim = Color(0x80000000),
    surfaceBright = Color(0xFF121212),
    surfaceDim = Color(0xFF616161),
    surfaceContainer = Color(0xFF121212),
    surfaceContainerHigh = Color(0xFF2C2C2C),
    surfaceContainerHighest = Color(0xFF3B3B3B),
    surfaceContainerLow = Color(0xFF4F4F4F),
    surfaceContainerLowest = Color(0xFF616161),
)
