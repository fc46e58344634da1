/*
 * Glance click callback that reads a device id from the click's action parameters and opens the
 * app on that device through a deep link, starting a view activity from the widget's context.
 */
package com.tordavan.zont.widgets.presentation.screen.view.renderer.widget

import android.content.Context
import android.content.Intent
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import com.tordavan.zont.widgets.presentation.shared.lib.DeepLinkBuilder

class GoToApp : ActionCallback {

    override suspend fun onAction(context: Context, glanceId: GlanceId, parameters: ActionParameters) {

        // The lookup is nullable: it yields null when the click carried no device id, and that
        // value goes to the builder as is.
        val deviceId = parameters[DEVICE_ID_PARAMETER]

        val deepLinkUri = DeepLinkBuilder.openDevice(deviceId)
        val intent = Intent(Intent.ACTION_VIEW, deepLinkUri).apply {
            // NEW_TASK is needed because the context is not an activity, and CLEAR_TOP finishes
            // any activities above the target if it is already in the task.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }

        context.startActivity(intent)
    }

    companion object {
        val DEVICE_ID_PARAMETER = ActionParameters.Key<Int>("device_id")
    }
}
