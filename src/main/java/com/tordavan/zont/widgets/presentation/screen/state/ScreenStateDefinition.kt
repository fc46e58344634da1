/*
 * Stores each Glance widget's ScreenState as JSON text in its own DataStore file under the app's
 * files directory. getDataStore builds the DataStore, which finds its file through getLocation and
 * reads and writes through ScreenStateSerializer. When no file exists yet, the serializer's
 * NotConfigured default is returned.
 */
package com.tordavan.zont.widgets.presentation.screen.state

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.Serializer
import androidx.glance.state.GlanceStateDefinition

import com.tordavan.zont.widgets.data.serializer.JsonSerializer

import java.io.File
import java.io.InputStream
import java.io.OutputStream

import kotlinx.serialization.SerializationException

object ScreenStateDefinition : GlanceStateDefinition<ScreenState> {

    /**
     * The prefix is joined to the lowercased key with no separator, so key "Abc" becomes file
     * "WIDGET_STATEabc".
     */
    private const val SCREEN_STATE_PREFIX = "WIDGET_STATE"

    override suspend fun getDataStore(context: Context, fileKey: String): DataStore<ScreenState> {
        return DataStoreFactory.create(
            serializer = ScreenStateSerializer,
            produceFile = { getLocation(context, fileKey) }
        )
    }

    /**
     * Because the key is lowercased, keys that differ only by letter case share one file.
     */
    override fun getLocation(context: Context, fileKey: String) = File(
        context.filesDir,
        "$SCREEN_STATE_PREFIX${fileKey.lowercase()}"
    )

    object ScreenStateSerializer : Serializer<ScreenState> {
        // DataStore returns this value before anything has been written, so a new widget starts
        // out unconfigured.
        override val defaultValue = ScreenState.NotConfigured()

        override suspend fun readFrom(input: InputStream): ScreenState {
            try {
                return JsonSerializer.json.decodeFromString(
                    ScreenState.serializer(),
                    input.readBytes().decodeToString()
                )
            } catch (exception: SerializationException) {
                // Only JSON decoding errors are caught here; they are rethrown as a plain
                // Exception that keeps the parser's message.
                throw Exception("Не удалось прочитать состояние виджета: ${exception.message}")
            }
        }

        override suspend fun writeTo(t: ScreenState, output: OutputStream) {
            // use closes the output stream after the single write, even when encoding throws.
            output.use {
                it.write(
                    JsonSerializer.json.encodeToString(
                        ScreenState.serializer(),
                        t
                    ).encodeToByteArray()
                )
            }
        }
    }
}
