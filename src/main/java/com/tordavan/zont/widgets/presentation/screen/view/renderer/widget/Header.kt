/*
 * Draws the title bar for one device: a status icon tinted by online state, the device name, the
 * update control and an optional settings button. Clicking the settings button runs
 * GoToWidgetConfiguration with the preset id. Clicking anywhere else on the bar runs GoToApp with
 * the device id. Each callback therefore reads exactly the key that it declares.
 */
package com.tordavan.zont.widgets.presentation.screen.view.renderer.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.ImageProvider
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.cornerRadius
import androidx.glance.appwidget.components.CircleIconButton
import androidx.glance.appwidget.components.TitleBar
import androidx.glance.unit.ColorProvider
import com.tordavan.zont.R
import com.tordavan.zont.widgets.domain.models.presets.preset.ScreenPresetTheme

@Composable
internal fun Header(
    presetId: String,
    deviceId: Int,
    online: Boolean,
    name: String,
    theme: ScreenPresetTheme,
    isLoading: Boolean,
) {
    // Online pairs the online drawable with the success color, and offline pairs the offline
    // drawable with the error color. The color tints the start icon through iconColor below.
    val (onlineDrawable, onlineColor) = when (online) {
        true -> R.drawable.online to R.color.success
        false -> R.drawable.offline to R.color.error
    }

    // The modifier makes the whole bar clickable so that it opens the app, and cornerRadius 32.dp
    // rounds the bar's shape.
    TitleBar(
        startIcon = ImageProvider(onlineDrawable),
        title = name,
        actions = {
            UpdateDevice(deviceId, isLoading)
            if (theme.showSettings) {
                // Shown only when the preset theme's showSettings is true. Its presetId parameter
                // is the key that GoToWidgetConfiguration reads.
                CircleIconButton(
                    imageProvider = ImageProvider(R.drawable.settings),
                    contentDescription = "Go to settings",
                    onClick = actionRunCallback<GoToWidgetConfiguration>(
                        actionParametersOf(
                            GoToWidgetConfiguration.PRESET_ID_PARAMETER to presetId
                        )
                    ),
                    backgroundColor = null
                )
            }
        },
        iconColor = ColorProvider(onlineColor),
        modifier = GlanceModifier
            .clickable(
                onClick = actionRunCallback<GoToApp>(
                    parameters = actionParametersOf(
                        GoToApp.DEVICE_ID_PARAMETER to deviceId,
                    )
                )
            )
            .cornerRadius(32.dp)
    )
}
