/*
 * Glance action that refreshes one device when tapped. It reads the device id from the action
 * parameters and asks the throttler whether an update may run. If allowed, it enqueues a one-time
 * DeviceWorker with the id as input data.
 */
package com.tordavan.zont.widgets.presentation.screen.view.renderer.widget

import android.content.Context
import android.util.Log
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf

import com.tordavan.zont.widgets.data.worker.DeviceWorker
import com.tordavan.zont.widgets.presentation.shared.lib.ActionThrottler

class UpdateDeviceCallback : ActionCallback {

    override suspend fun onAction(context: Context, glanceId: GlanceId, parameters: ActionParameters) {
        // Null when the action was built without this key; the tap then does nothing.
        val deviceId = parameters[DEVICE_ID_PARAMETER]

        if (deviceId != null) {

            if (!ActionThrottler.canPerform(deviceId)) {
                Log.d(TAG, "Throttled: пропускаем обновление deviceId=$deviceId")
                return
            }

            // The id is passed under the string key "DEVICE_ID" in the worker's input data.
            val workRequest = OneTimeWorkRequestBuilder<DeviceWorker>()
                .setInputData(workDataOf("DEVICE_ID" to deviceId))
                .build()

            // Plain enqueue, not unique work, so each tap the throttler allows adds a separate
            // request.
            WorkManager.getInstance(context).enqueue(workRequest)
        }
    }

    companion object {
        const val TAG = "UpdateDeviceCallback"
        val DEVICE_ID_PARAMETER = ActionParameters.Key<Int>("DEVICE_ID")
    }
}
