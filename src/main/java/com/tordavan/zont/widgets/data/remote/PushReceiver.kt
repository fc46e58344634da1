/*
 * Handles a push broadcast carrying compressed device data by checking the action and a
 * "push-data" notification type, unpacking the content into JSON, decoding it as DeviceState and
 * mapping it to a derived state. Vehicle states also schedule a DeviceWorker run bounded by the
 * autostart end time. The mapped state is serialized back to JSON and broadcast to both the screen
 * and shade receivers.
 */
package com.tordavan.zont.widgets.data.remote

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import com.tordavan.zont.widgets.data.mappers.DeviceMapper
import com.tordavan.zont.widgets.data.worker.DeviceWorker
import com.tordavan.zont.widgets.domain.models.deviceState.DerivedDeviceState
import com.tordavan.zont.widgets.domain.models.deviceState.VehicleDeviceState
import com.tordavan.zont.widgets.presentation.dto.commands.widget.UpdateWidgetCommand
import com.tordavan.zont.widgets.presentation.screen.communication.ScreenReceiver
import com.tordavan.zont.widgets.presentation.shade.communication.ShadeReceiver
import com.tordavan.zont.widgets.presentation.shared.lib.IntentBuilder
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.zip.InflaterInputStream
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.decodeFromString
import org.json.JSONObject
import org.msgpack.core.MessagePack
import org.openapitools.client.infrastructure.Serializer

class PushReceiver: BroadcastReceiver() {

    private val mapper = DeviceMapper()

    companion object {
        const val TAG = "PushReceiver"
        const val ACTION = "com.tordavan.zont.PUSH_RECEIVED"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d(TAG, "Получен Intent $intent")
        // Broadcasts with any other action are ignored, so only intents built with ACTION reach
        // the parsing below.
        if (intent == null || context == null || intent.action != ACTION) return

        // A missing extra or malformed JSON yields null instead of throwing, which the next check
        // turns into an early return.
        val message = intent.getStringExtra("message")?.let { runCatching { JSONObject(it) }.getOrNull() }
        val additionalData = message?.optJSONObject("additionalData")

        val notificationType = additionalData?.optString("notification_type")
        if (message == null || notificationType == null || notificationType != "push-data") return

        // Any decoding, mapping or broadcast failure is logged and swallowed, so a bad payload
        // cannot crash the receiver.
        try {
            val content = additionalData.optString("content")

            val deviceJson = decodeDevice(content)
            Log.d(TAG, "DeviceState: $deviceJson")

            val deviceState = mapper.mapDeviceState(Serializer.kotlinxSerializationJson.decodeFromString<DeviceState>(deviceJson))

            // Only vehicle states schedule background work; until is null when carState or its
            // autostart is absent.
            if (deviceState is VehicleDeviceState) {
                DeviceWorker.scheduleVehicle(
                    context = context,
                    deviceId = deviceState.id,
                    until = deviceState.carState?.autostart?.until
                )
            }

            // The nullable serializer lets a null mapper result be sent as JSON null; the same
            // intent then goes to both receivers.
            val updateIntent = UpdateWidgetCommand.ApplyDeviceState(Serializer.kotlinxSerializationJson
                .encodeToString(DerivedDeviceState.serializer().nullable, deviceState)
            ).toIntent()

            IntentBuilder(context, ScreenReceiver::class.java).sendBroadcast(updateIntent)
            IntentBuilder(context, ShadeReceiver::class.java).sendBroadcast(updateIntent)
        } catch (e: Exception) {
            Log.e(TAG, "Не удалось преобразовать push data " + e.message)
        }
    }

}

// Base64 -> zlib inflate -> MessagePack -> JSON text
@Throws(IOException::class)
fun decodeDevice(b64: String): String {
    // java.util.Base64 exists only from API 26, so older devices use Android's decoder; malformed
    // input throws, which onReceive catches.
    val b64Raw =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
             java.util.Base64.getDecoder().decode(b64)
        else android.util.Base64.decode(b64, android.util.Base64.DEFAULT)

    // Inflates the zlib stream in 1 KB chunks until read signals end of stream.
    val msgpackBytes = InflaterInputStream(b64Raw.inputStream()).use { input ->
        val out = ByteArrayOutputStream()
        val buf = ByteArray(1024)
        while (true) {
            val r = input.read(buf)
            if (r <= 0) break
            out.write(buf, 0, r)
        }
        // Returning the buffer from use closes the inflater stream before toByteArray copies the
        // bytes.
        out
    }.toByteArray()
    // Only the first MessagePack value is unpacked, and its toString renders it as JSON text for
    // the DeviceState decoding.
    return MessagePack.newDefaultUnpacker(msgpackBytes)
        .unpackValue()
        .toString()
}
