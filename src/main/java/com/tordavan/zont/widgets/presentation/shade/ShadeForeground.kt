package com.tordavan.zont.widgets.presentation.shade

import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.IBinder

import androidx.core.app.ServiceCompat

import com.tordavan.zont.widgets.presentation.dto.LoadingState
import com.tordavan.zont.widgets.presentation.shade.dto.ShadeDisplayPreset
import com.tordavan.zont.widgets.presentation.shade.view.ShadeView

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import org.openapitools.client.infrastructure.Serializer

/**
 * Shows the foreground preset of ShadePresenter: builds its notification from the extras
 * ("foregroundId", and "preset" and "loading" as JSON) and runs it as the foreground notification.
 */
@AndroidEntryPoint(Service::class)
class ShadeForeground : Hilt_ShadeForeground() {
    @Inject
    lateinit var view: ShadeView

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Each start rebuilds the notification from the intent's extras and posts it under the given
     * foreground id.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            // Because of `!!`, a start intent without "preset" or "loading" throws here before
            // anything is posted.
            val preset = Serializer.kotlinxSerializationJson.decodeFromString(
                ShadeDisplayPreset.serializer(), intent.getStringExtra("preset")!!
            )
            val loading = Serializer.kotlinxSerializationJson.decodeFromString(
                LoadingState.serializer(), intent.getStringExtra("loading")!!
            )
            ServiceCompat.startForeground(
                this,
                intent.getIntExtra("foregroundId", 0),
                view.buildWidget(preset, loading, ShadePresenter.WIDGETS_CHANNEL),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE,
            )
        }
        // START_NOT_STICKY: once the process is killed, the service is not recreated until it is
        // started again.
        return START_NOT_STICKY
    }
}
