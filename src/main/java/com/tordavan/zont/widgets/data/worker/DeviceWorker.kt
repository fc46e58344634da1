/*
 * Polls a device in the background through WorkManager and pushes the fetched state to the screen
 * and shade widgets. The companion helpers build one-off requests that wait 15 minutes and need a
 * network connection. They enqueue each request under a unique name that equals its tag, and
 * cancel requests by that tag. A run fetches the device and re-enqueues itself when it carries a
 * widget tag. It then maps the response, schedules an extra vehicle run from the autostart end
 * time, and broadcasts the serialized device to both receivers.
 */
package com.tordavan.zont.widgets.data.worker

import android.content.Context
import android.util.Log
import androidx.hilt.work.HiltWorker
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.tordavan.zont.widgets.data.api.ApiResponse
import com.tordavan.zont.widgets.data.mappers.DeviceMapper
import com.tordavan.zont.widgets.data.repository.DeviceRepository
import com.tordavan.zont.widgets.data.serializer.JsonSerializer
import com.tordavan.zont.widgets.domain.models.device.DerivedDevice
import com.tordavan.zont.widgets.domain.models.device.VehicleDevice
import com.tordavan.zont.widgets.presentation.dto.commands.widget.UpdateWidgetCommand
import com.tordavan.zont.widgets.presentation.screen.communication.ScreenReceiver
import com.tordavan.zont.widgets.presentation.shade.communication.ShadeReceiver
import com.tordavan.zont.widgets.presentation.shared.lib.IntentBuilder
import com.tordavan.zont.widgets.presentation.shared.lib.Time
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.util.concurrent.TimeUnit

/**
 * A failed fetch and a successful one both end in Result.success and differ only in the boolean
 * under the "response" output key, so WorkManager never retries a failed fetch; the next attempt
 * comes only from a follow-up request.
 */
@HiltWorker
internal class DeviceWorker @AssistedInject constructor(
    @Assisted private val context: Context,
    @Assisted workerParams: WorkerParameters,
    private val repository: DeviceRepository
) : CoroutineWorker(context, workerParams) {
    private val mapper = DeviceMapper()

    override suspend fun doWork(): Result {
        // A missing id falls back to -1, which is still passed to the repository unchecked.
        val deviceId = inputData.getInt(DEVICE_ID, -1)
        val tag = inputData.getString(WORKER_TAG)
        val response = repository.getDevice(deviceId)

        // Tagged workers re-enqueue themselves to keep polling the device
        if (tag != null) {
            // Re-enqueued before the fetch result is known, so polling continues even when this
            // run fails; it is appended behind this run, since KEEP would find this run still
            // active under the same name and drop the follow-up.
            schedule(context, deviceId, tag, ExistingWorkPolicy.APPEND_OR_REPLACE)
        }

        Log.d(TAG, "Started with DEVICE_ID=$deviceId")

        return when (response) {
            is ApiResponse.Error -> {
                Log.e(TAG, "Cannot receive device from worker")

                Result.success(Data.Builder().putBoolean("response", false).build())
            }

            is ApiResponse.Success -> {

                val derivedDevice = mapper.mapDevice(response.data)

                // Only vehicle devices get the extra run; a null car state or autostart yields a
                // null until, which makes scheduleVehicle cancel any pending vehicle run instead.
                if (derivedDevice is VehicleDevice) {
                    val id = derivedDevice.id
                    val carState = derivedDevice.carState
                    val until = carState?.autostart?.until

                    scheduleVehicle(context, id, until)
                }

                val json = JsonSerializer.encodeNullable(derivedDevice)

                // The same intent goes to both receivers, so each widget kind refreshes from a
                // single fetch.
                val refreshMessage = UpdateWidgetCommand.RefreshDevice(json).toIntent()

                IntentBuilder(context, ScreenReceiver::class.java).sendBroadcast(refreshMessage)
                IntentBuilder(context, ShadeReceiver::class.java).sendBroadcast(refreshMessage)

                Result
                    .success(Data.Builder().putBoolean("response", true).build())
            }
        }
    }

    companion object {
        const val TAG = "DeviceWorker"
        private const val SCREEN_WIDGET_PREFIX = "SCREEN_WIDGET"
        private const val SHADE_WIDGET_PREFIX = "SHADE_WIDGET"

        const val DEVICE_ID = "DEVICE_ID"
        const val WORKER_TAG = "TAG"

        /**
         * The prefixes keep vehicle, shade and screen unique-work names apart, so two widget kinds
         * using the same id do not collide on one chain.
         */
        private fun generateVehicleDeviceTag(id: Int) = "VEHICLE_WORKER_$id"
        fun generateShadeWidgetTag(id: String) = "${SHADE_WIDGET_PREFIX}_WORKER_$id"
        fun generateScreenWidgetTag(id: Int) = "${SCREEN_WIDGET_PREFIX}_WORKER_$id"

        /**
         * With the default KEEP policy, calling this again while a request with this name is
         * pending or running leaves that request in place, so repeated scheduling does not stack
         * polls. The tag is written into the input data, which makes a run re-enqueue itself, and
         * onto the request, which is what unschedule cancels by.
         */
        fun schedule(
            context: Context,
            deviceId: Int,
            tag: String,
            policy: ExistingWorkPolicy = ExistingWorkPolicy.KEEP
        ) {
            Log.d(TAG, "Create schedule worker for Tag:$tag, DeviceId:$deviceId")

            buildRequest(
                deviceId = deviceId,
                data = { it.putString(WORKER_TAG, tag) },
                request = { it.addTag(tag) }).let { request ->
                WorkManager.getInstance(context).enqueueUniqueWork(
                    tag,
                    policy,
                    request
                )
            }
        }

        fun unschedule(context: Context, tag: String) {
            Log.d(TAG, "Remove schedule worker for $tag")
            WorkManager.getInstance(context).cancelAllWorkByTag(tag)
        }

        /**
         * Example: until 1000 and now 940 give a delay of 60 + 5 = 65 seconds, while an until of 0
         * or null cancels the vehicle run. This request carries no WORKER_TAG, so its run does not
         * re-enqueue itself and repeats only if the fetched device again reports an autostart end.
         */
        fun scheduleVehicle(context: Context, deviceId: Int, until: Int?) {
            val timestamp = Time.now()

            if (until != null && until > 0) {
                val remainingSeconds = until - timestamp

                Log.d("scheduleVehicle", "remainingSeconds: $remainingSeconds + 5")

                work(context, deviceId, generateVehicleDeviceTag(deviceId)) {
                    // This overrides the 15-minute delay, because buildRequest applies the request
                    // lambda after setting its default delay.
                    it.setInitialDelay(remainingSeconds + 5, TimeUnit.SECONDS)
                }
            } else {
                unscheduleVehicle(context, deviceId)
            }
        }

        fun unscheduleVehicle(context: Context, deviceId: Int) {
            unschedule(context, generateVehicleDeviceTag(deviceId))
        }

        /**
         * Every request gets the device id, a 15-minute start delay and a connected-network
         * constraint. The optional lambdas run last, so callers can add input keys or override
         * builder settings.
         */
        private fun buildRequest(
            deviceId: Int,
            data: ((Data.Builder) -> Unit)? = null,
            request: ((OneTimeWorkRequest.Builder) -> Unit)? = null
        ): OneTimeWorkRequest {
            val extra = Data.Builder().putInt(DEVICE_ID, deviceId)

            val constraints = Constraints
                .Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            return OneTimeWorkRequest
                .Builder(DeviceWorker::class.java)
                .setInitialDelay(15, TimeUnit.MINUTES)
                .setConstraints(constraints)
                .setInputData(extra.apply { data?.invoke(this) }.build())
                .apply { request?.invoke(this) }
                .build()
        }

        private fun work(
            context: Context,
            deviceId: Int,
            tag: String,
            request: ((OneTimeWorkRequest.Builder) -> Unit)? = null
        ) {
            // APPEND_OR_REPLACE chains a new vehicle run behind an unfinished one with the same
            // name instead of dropping it.
            WorkManager
                .getInstance(context)
                .enqueueUniqueWork(
                    tag,
                    ExistingWorkPolicy.APPEND_OR_REPLACE,
                    buildRequest(
                        deviceId = deviceId,
                        request = {
                            it.addTag(tag)
                            request?.invoke(it)
                        }
                    )
                )
        }
    }
}
