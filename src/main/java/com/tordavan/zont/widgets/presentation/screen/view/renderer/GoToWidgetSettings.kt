/*
 * When the widget is tapped, opens the app's preset-attach screen through a deep link built from
 * this widget's id.
 */
package com.tordavan.zont.widgets.presentation.screen.view.renderer

import android.content.Context
import android.content.Intent
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.action.ActionCallback
import com.tordavan.zont.widgets.presentation.shared.lib.DeepLinkBuilder

class GoToWidgetSettings : ActionCallback {
    override suspend fun onAction(context: Context, glanceId: GlanceId, parameters: ActionParameters) {
        val glanceManager = GlanceAppWidgetManager(context)
        // The link takes the platform's integer widget id, so the Glance id is converted first.
        val widgetId = glanceManager.getAppWidgetId(glanceId)
        val uri = DeepLinkBuilder.openAttachPreset(widgetId)
        val intent = Intent(Intent.ACTION_VIEW, uri).apply {
            // NEW_TASK lets a non-activity context start an activity. CLEAR_TOP closes any
            // activities stacked above an existing instance of the target.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }
}
