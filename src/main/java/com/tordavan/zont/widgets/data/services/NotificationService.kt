/*
 * Wraps NotificationManagerCompat to create channels and to post and cancel notifications. Each
 * channel is created only once per id, so a later call with other settings leaves the existing
 * channel as it is. notify checks the POST_NOTIFICATIONS permission first and reports success as a
 * Boolean instead of throwing, so callers must check the result to know whether anything was
 * shown.
 */
package com.tordavan.zont.widgets.data.services

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

class NotificationService(
    private val context: Context,
    private val notificationManager:NotificationManagerCompat
) {

    fun createNotificationChannel(
        channelId: String,
        name: String,
        description: String? = null,
        enableLights: Boolean = true,
        lightColor: Int = Color.WHITE,
        enableVibration: Boolean = true,
        vibrationPattern: LongArray? = null
    ) {
        // Channels exist only from API 26, so on older versions this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // If a channel with this id already exists, the call returns without changing its
            // name, lights or vibration.
            if (notificationManager.getNotificationChannel(channelId) == null) {
                val channel = NotificationChannel(
                    channelId,
                    name,
                    NotificationManager.IMPORTANCE_DEFAULT
                ).apply {
                    this.description = description
                    this.enableLights(enableLights)
                    this.lightColor = lightColor
                    this.enableVibration(enableVibration)
                    // A null pattern leaves the channel's default vibration pattern in place.
                    vibrationPattern?.let { this.vibrationPattern = it }
                }
                notificationManager.createNotificationChannel(channel)
            }
        }
    }

    fun notify(
        tag: String?,
        notificationId: Int,
        notification: Notification
    ): Boolean {
        // Without the granted permission, nothing is posted, a warning is logged and false is
        // returned.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
            == PackageManager.PERMISSION_GRANTED
        ) {
            try {
                notificationManager.notify(tag, notificationId, notification)
                return true
            } catch (e: SecurityException) {
                Log.e("NotificationService", "Permission denied for notify", e)
            }
        } else {
            Log.w("NotificationService", "Permission not granted")
        }
        return false
    }

    /**
     * The tag and id must match those used in notify; a null tag matches notifications that were
     * posted with a null tag.
     */
    fun cancel(tag: String?, notificationId: Int) {
        notificationManager.cancel(tag, notificationId)
    }

    fun cancelAll() {
        notificationManager.cancelAll()
    }
}
