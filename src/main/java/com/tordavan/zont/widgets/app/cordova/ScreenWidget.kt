/*
 * Bridges JavaScript calls from Cordova to the screen widget receiver. Each call to execute builds
 * a config provider and an intent builder from the application context, then matches the action
 * name and turns its arguments into a ScreenWidgetCommand broadcast. The create and attach actions
 * save host and tokens through AppConfigProvider before broadcasting. A handled action sends OK
 * and returns true. An unknown action, or any exception, returns false with no result sent to the
 * callback.
 */
package com.tordavan.zont.widgets.app.cordova

import android.content.Context
import android.util.Log
import com.tordavan.zont.widgets.app.ActivityExtractor
import com.tordavan.zont.widgets.data.providers.AppConfigProvider
import com.tordavan.zont.widgets.presentation.screen.communication.ScreenReceiver
import com.tordavan.zont.widgets.presentation.screen.dto.ScreenWidgetCommand
import com.tordavan.zont.widgets.presentation.shared.lib.IntentBuilder
import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaPlugin
import org.apache.cordova.PluginResult
import org.json.JSONArray
import org.json.JSONException

//TODO: Добавить гварды для аргументов и одновременно с логом писать платфоную аналитику
class ScreenWidget : CordovaPlugin() {

    /**
     * Action names the JavaScript side must pass exactly as written.
     */
    companion object {
        const val TAG = "CordovaScreenWidget"
        const val ATTACH_PRESET = "attachPreset"
        const val SYNC_PRESET = "syncWidgetPreset"
        const val CREATE_WIDGET = "createWidget"
        const val DELETE_ONE = "deleteOne"
        const val DELETE_ALL = "deleteAll"
    }

    override fun execute(action: String, args: JSONArray, callbackContext: CallbackContext): Boolean {
        Log.d(TAG, "Received action: $action")
        return try {
            val applicationContext: Context = cordova.activity.applicationContext
            val appConfigProvider = AppConfigProvider(applicationContext)
            val intentBuilder = IntentBuilder(applicationContext, ScreenReceiver::class.java)

            // Runs with the current Cordova activity before the action is matched, so it happens
            // for unknown actions too.
            ActivityExtractor.init(cordova.activity)
            when (action) {
                DELETE_ALL -> {
                    intentBuilder.sendBroadcast(ScreenWidgetCommand.DeleteAll().toIntent())
                    callbackContext.sendPluginResult(PluginResult(PluginResult.Status.OK))
                    true
                }

                DELETE_ONE -> {
                    // get(0).toString() accepts a number or a string, e.g. 42 becomes "42". A
                    // missing slot throws JSONException, which is caught below and turned into
                    // false.
                    val widgetID = args.get(0).toString()
                    intentBuilder.sendBroadcast(ScreenWidgetCommand.DeleteOne(widgetID).toIntent())
                    callbackContext.sendPluginResult(PluginResult(PluginResult.Status.OK))
                    true
                }

                SYNC_PRESET -> {
                    val widgetID = args.get(0).toString()
                    // getBoolean accepts a JSON boolean or the strings "true"/"false"; anything
                    // else throws before the broadcast is sent.
                    val moveToBack = args.getBoolean(1)
                    intentBuilder.sendBroadcast(ScreenWidgetCommand.SyncWidgetPreset(widgetID).toIntent())
                    callbackContext.sendPluginResult(PluginResult(PluginResult.Status.OK))
                    // The broadcast and OK result go out before the task moves;
                    // moveTaskToBack(true) backgrounds the whole task even when this activity is
                    // not its root.
                    if (moveToBack) cordova.activity.moveTaskToBack(true)
                    true
                }

                CREATE_WIDGET -> {
                    // Argument order here is preset, pushToken, authToken, host. ATTACH_PRESET
                    // uses the same order, shifted by one slot for the widget id.
                    val presetJson = args.get(0).toString()
                    val pushToken = args.get(1).toString()
                    val authToken = args.get(2).toString()
                    val host = args.get(3).toString()

                    Log.d(TAG, "Parsed WidgetPreset: $presetJson")
                    Log.d(TAG, "host: $host")

                    // Saved before the pin request is broadcast, so the config is already in place
                    // when the command is handled.
                    appConfigProvider.setConfig(
                        AppConfigProvider.AppConfig(
                            host = host,
                            authToken = authToken,
                            pushToken = pushToken
                        )
                    )

                    intentBuilder.sendBroadcast(
                        ScreenWidgetCommand.WidgetPinRequest(
                            preset = presetJson
                        ).toIntent()
                    )
                    callbackContext.sendPluginResult(PluginResult(PluginResult.Status.OK))

                    true
                }

                ATTACH_PRESET -> {
                    // Slot 0 holds the widget id as text; the remaining slots follow the create
                    // order.
                    val widgetIdString = args.get(0).toString()
                    val presetJson = args.get(1).toString()
                    val pushToken = args.get(2).toString()
                    val authToken = args.get(3).toString()
                    val host = args.get(4).toString()

                    Log.d(TAG, "Widget ID: $widgetIdString")
                    Log.d(TAG, "Preset JSON: $presetJson")
                    Log.d(TAG, "Parsed WidgetPreset: $presetJson")
                    Log.d(TAG, "pushToken: $pushToken")
                    Log.d(TAG, "host: $host")

                    appConfigProvider.setConfig(
                        AppConfigProvider.AppConfig(
                            host = host,
                            authToken = authToken,
                            pushToken = pushToken
                        )
                    )

                    // Parsing happens after setConfig, so a non-numeric id such as "abc" leaves
                    // the new config saved. The NumberFormatException then goes to the generic
                    // catch, which returns false and sends no callback result.
                    val widgetId = widgetIdString.toInt()
                    intentBuilder.sendBroadcast(
                        ScreenWidgetCommand.AttachPreset(
                            preset = presetJson,
                            widgetId = widgetId
                        ).toIntent()
                    )
                    callbackContext.sendPluginResult(PluginResult(PluginResult.Status.OK))
                    // Unlike syncWidgetPreset, this action always moves the task to the back.
                    cordova.activity.moveTaskToBack(true)
                    true
                }

                else -> {
                    false
                }
            }

        } catch (e: JSONException) {
            // JSONException is caught before Exception because it is a subclass. In both handlers
            // the callback gets no result.
            Log.e(TAG, "JSON parsing error", e)
            false
        } catch (e: Exception) {
            Log.e(TAG, "Unexpected error", e)
            false
        }
    }
}
