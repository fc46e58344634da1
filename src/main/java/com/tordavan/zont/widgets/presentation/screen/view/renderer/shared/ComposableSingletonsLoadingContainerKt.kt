/*
 * Keeps one composable lambda that draws a circular progress indicator in the theme's onBackground
 * color.
 */
package com.tordavan.zont.widgets.presentation.screen.view.renderer.shared

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.glance.GlanceTheme
import androidx.glance.appwidget.CircularProgressIndicator

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsLoadingContainerKt {
    /**
     * An object field, so every caller shares this one lambda instance.
     */
    val lambda1 =
        composableLambdaInstance(
            1709922453,
            false,
            @Composable {
                CircularProgressIndicator(
                    color = GlanceTheme.colors.onBackground,
                )
            },
        )
}
