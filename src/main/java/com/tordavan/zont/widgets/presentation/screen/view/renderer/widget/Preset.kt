/*
 * Lays out one preset's widget as a scaffold. The title bar is the Header built from the preset's
 * id, device id, name and theme. Below it sits a column in which the slots content takes the
 * remaining height, with an optional footer underneath.
 */
package com.tordavan.zont.widgets.presentation.screen.view.renderer.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.appwidget.components.Scaffold
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.padding
import com.tordavan.zont.widgets.presentation.screen.dto.ScreenDisplayPreset

@Composable
internal fun Preset(
    preset: ScreenDisplayPreset,
    online: Boolean,
    isLoading: Boolean,
    footer: (@Composable () -> Unit)? = null,
    slots: @Composable () -> Unit,
) {

    // Horizontal padding is 4.dp, and the background comes from GlanceTheme so it follows the
    // widget's color scheme.
    Scaffold(
        titleBar = {
            Header(
                presetId = preset.id,
                deviceId = preset.deviceId,
                online = online,
                name = preset.name,
                theme = preset.theme,
                isLoading = isLoading,
            )
        },
        backgroundColor = GlanceTheme.colors.background,
        horizontalPadding = 4.dp
    ) {


        Column(
            modifier = GlanceModifier
                .fillMaxSize()
        ) {
            // defaultWeight makes this box take the height left after the footer is measured,
            // which keeps the footer at the bottom.
            Box(
                modifier = GlanceModifier
                    .fillMaxWidth()
                    .defaultWeight()
            ) {
                slots()
            }

            // With no footer, the slots box fills the whole column.
            if (footer != null) {
                Box(
                    modifier = GlanceModifier
                        .padding(
                            horizontal = 16.dp,
                            vertical = 4.dp,
                        )
                ) {
                    footer()
                }

            }
        }

    }

}
