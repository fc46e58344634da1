/*
 * Draws a full-size placeholder that asks the user to set up the widget: an icon above a centred
 * message. Tapping anywhere runs GoToWidgetSettings, which opens the settings screen.
 */
package com.tordavan.zont.widgets.presentation.screen.view.renderer

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.padding
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle
import com.tordavan.zont.R
import com.tordavan.zont.widgets.presentation.screen.view.renderer.shared.IconWithDescription

@Composable
fun Configure(message: String?) {
    Column(
        modifier = GlanceModifier
            .fillMaxSize()
            .clickable(
                onClick = actionRunCallback<GoToWidgetSettings>()
            )
            .background(GlanceTheme.colors.background),
        verticalAlignment = Alignment.CenterVertically,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The 4dp bottom padding keeps the icon from touching the message below it.
        IconWithDescription(
            R.drawable.zont,
            "Widget settings",
            size = 48.dp,
            modifier = GlanceModifier.padding(bottom = 4.dp)
        )
        Text(
            text = message ?: "Нажмите для настройки",
            style = TextStyle(
                color = GlanceTheme.colors.onBackground,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            ),
        )
    }
}
