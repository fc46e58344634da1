/*
 * Glance click callback that opens the configuration screen for a widget's preset. It maps the
 * clicked widget's Glance id to its platform app widget id, then builds a deep link from that id
 * and the preset id passed with the click.
 */
package com.tordavan.zont.widgets.presentation.screen.view.renderer.widget

import android.content.Context
import android.content.Intent
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.action.ActionCallback
import com.tordavan.zont.widgets.presentation.shared.lib.DeepLinkBuilder

class GoToWidgetConfiguration :
    ActionCallback {

    override suspend fun onAction(context: Context, glanceId: GlanceId, parameters: ActionParameters) {

        val presetId = parameters[PRESET_ID_PARAMETER]
        val appWidgetManager = GlanceAppWidgetManager(context)
        // Converts the Glance-side id into the integer app widget id that the configuration deep
        // link expects.
        val widgetId = appWidgetManager.getAppWidgetId(glanceId)

        // Without a preset id nothing is launched and the click does nothing.
        if (presetId != null) {
            val deepLinkUri = DeepLinkBuilder.openConfigurePreset(
                widgetId = widgetId,
                presetId = presetId,
            )
            val intent = Intent(Intent.ACTION_VIEW, deepLinkUri).apply {
                // The same flags as in GoToApp, since this also starts an activity from a
                // non-activity context.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }

            context.startActivity(intent)
        }
    }

    companion object {
        val PRESET_ID_PARAMETER = ActionParameters.Key<String>("preset_id")
    }
}
