/*
 * Three containers (column, row and box) give widget content a shared rounded panel that can carry
 * a border, a click action, error or tertiary theming, and a loading state. Each one first
 * resolves its background and foreground colours. It then either shows LoadingContainer in place
 * of its content or nests its layout inside BorderWrapper. The layout's modifier comes from
 * buildContainerModifier, and the content lambda receives the resolved foreground colour so text
 * and icons match the chosen background. Only RowContainer lets callers set alignment, while the
 * column and box always centre.
 */
package com.tordavan.zont.widgets.presentation.screen.view.renderer.shared

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.action.Action
import androidx.glance.action.clickable
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.Row
import androidx.glance.layout.RowScope
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.padding
import androidx.glance.unit.ColorProvider

/**
 * Lays out content vertically, centred on both axes; bgColor and fgColor are ignored whenever
 * isError or isTertiary is true.
 */
@Composable
fun ColumnContainer(
    modifier: GlanceModifier = GlanceModifier.fillMaxSize(),
    bgColor: ColorProvider = GlanceTheme.colors.surface,
    fgColor: ColorProvider = GlanceTheme.colors.onSurface,
    isTertiary: Boolean = false,
    isError: Boolean = false,
    borderColor: ColorProvider? = null,
    borderWidth: Dp = 1.5.dp,
    cornerRadius: Dp = 24.dp,
    onClick: Action? = null,
    isLoading: Boolean = false,
    content: @Composable ColumnScope.(ColorProvider) -> Unit
) {
    val (bg, fg) = resolveColors(bgColor, fgColor, isError, isTertiary)

    // While loading, content is never invoked, and the border, click action and modifier are not
    // applied either.
    if (isLoading) {
        LoadingContainer()
    } else {
        BorderWrapper(borderColor, borderWidth, cornerRadius) {
            Column(
                modifier = buildContainerModifier(modifier, bg, onClick),
                verticalAlignment = Alignment.CenterVertically,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Passing fg rather than fgColor lets the caller's text follow the error or
                // tertiary scheme when one is active.
                content(fg)
            }
        }
    }
}

/**
 * Follows the same flow as ColumnContainer, but lays content out horizontally with caller-chosen
 * alignment that defaults to centred.
 */
@Composable
fun RowContainer(
    modifier: GlanceModifier = GlanceModifier.fillMaxSize(),
    bgColor: ColorProvider = GlanceTheme.colors.surface,
    fgColor: ColorProvider = GlanceTheme.colors.onSurface,
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    horizontalAlignment: Alignment.Horizontal = Alignment.CenterHorizontally,
    isError: Boolean = false,
    isTertiary: Boolean = false,
    borderColor: ColorProvider? = null,
    borderWidth: Dp = 1.5.dp,
    cornerRadius: Dp = 24.dp,
    onClick: Action? = null,
    isLoading: Boolean = false,
    content: @Composable RowScope.(ColorProvider) -> Unit
) {
    val (bg, fg) = resolveColors(bgColor, fgColor, isError, isTertiary)

    if (isLoading) {
        LoadingContainer()
    } else {
        BorderWrapper(borderColor, borderWidth, cornerRadius) {
            Row(
                modifier = buildContainerModifier(modifier, bg, onClick),
                horizontalAlignment = horizontalAlignment,
                verticalAlignment = verticalAlignment
            ) {
                content(fg)
            }
        }
    }
}

/**
 * Box variant whose content is centred and gets no layout scope, only the foreground colour.
 */
@Composable
fun BoxContainer(
    modifier: GlanceModifier = GlanceModifier.fillMaxSize(),
    bgColor: ColorProvider = GlanceTheme.colors.surface,
    fgColor: ColorProvider = GlanceTheme.colors.onSurface,
    isTertiary: Boolean = false,
    isError: Boolean = false,
    borderColor: ColorProvider? = null,
    borderWidth: Dp = 1.5.dp,
    cornerRadius: Dp = 24.dp,
    onClick: Action? = null,
    isLoading: Boolean = false,
    content: @Composable (ColorProvider) -> Unit
) {
    val (bg, fg) = resolveColors(bgColor, fgColor, isError, isTertiary)

    if (isLoading) {
        LoadingContainer()
    } else {
        BorderWrapper(borderColor, borderWidth, cornerRadius) {
            Box(
                modifier = buildContainerModifier(modifier, bg, onClick),
                contentAlignment = Alignment.Center
            ) {
                content(fg)
            }
        }
    }
}


/**
 * isError is checked first, so a container flagged as both error and tertiary gets the error
 * colours; the caller's colours are returned unchanged only when neither flag is set.
 */
@Composable
private fun resolveColors(
    bgColor: ColorProvider,
    fgColor: ColorProvider,
    isError: Boolean,
    isTertiary: Boolean
): Pair<ColorProvider, ColorProvider> = when {
    isError -> {
        Pair(
            GlanceTheme.colors.errorContainer,
            GlanceTheme.colors.onErrorContainer,
        )
    }
    isTertiary -> {
        Pair(
            GlanceTheme.colors.tertiaryContainer,
            GlanceTheme.colors.onTertiaryContainer,
        )
    }
    else -> {
        Pair(bgColor, fgColor)
    }
}

// The border is the outer box's background showing through the padding around the inner box.
@Composable
private fun BorderWrapper(
    borderColor: ColorProvider?,
    borderWidth: Dp,
    cornerRadius: Dp,
    content: @Composable () -> Unit,
) {
    if (borderColor != null) {
        Box(
            modifier = GlanceModifier
                .background(borderColor)
                .fillMaxSize()
                .padding(borderWidth)
                .cornerRadius(cornerRadius)
        ) {
            // The inner radius is reduced by the border width so the border keeps an even
            // thickness around the corners; with the defaults, 24 dp minus 1.5 dp gives 22.5 dp. A
            // negative width is clamped to 0 dp here, which leaves the inner radius equal to the
            // outer one.
            Box(
                modifier = GlanceModifier
                    .fillMaxSize()
                    .cornerRadius(cornerRadius - borderWidth.coerceAtLeast(0.dp))
            ) {
                content()
            }
        }
    } else {
        // Without a border the box still clips to cornerRadius, so both branches give the same
        // outer shape.
        Box(
            modifier = GlanceModifier
                .fillMaxSize()
                .cornerRadius(cornerRadius)
        ) {
            content()
        }
    }
}

/**
 * The caller's modifier comes first, followed by the click action, the background, 8 dp of inner
 * padding, a fill, and a fixed 16 dp corner radius that does not follow the container's
 * cornerRadius argument.
 */
@Composable
private fun buildContainerModifier(
    modifier: GlanceModifier = GlanceModifier,
    bgColor: ColorProvider = GlanceTheme.colors.surface,
    onClick: Action? = null
) = modifier
    .let { mod ->
        if (onClick != null) {
            // Without an action the modifier is passed through unchanged, so no click handler is
            // attached.
            mod.clickable(onClick)
        } else {
            mod
        }
    }
    .background(bgColor)
    .padding(8.dp)
    .fillMaxSize()
    .cornerRadius(16.dp)
