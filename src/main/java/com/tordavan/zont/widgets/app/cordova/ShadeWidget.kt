/*
 * Bridges JavaScript calls from Cordova to the shade (notification) widget receiver and also plays
 * app sounds. execute matches the action, stores host and tokens through AppConfigProvider where
 * the action carries them, then sends a ShadeWidgetCommand broadcast and answers OK. Unlike the
 * screen plugin, it has no try/catch, so a missing or mistyped argument throws out of execute to
 * Cordova. Sound playback is handed off to playSounds, which sends its own success or error
 * result.
 */
package com.tordavan.zont.widgets.app.cordova

import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import android.util.Log
import com.tordavan.zont.notificationwidget.API
import com.tordavan.zont.widgets.data.providers.AppConfigProvider
import com.tordavan.zont.widgets.presentation.shade.communication.ShadeReceiver
import com.tordavan.zont.widgets.presentation.shade.dto.ShadeWidgetCommand
import com.tordavan.zont.widgets.presentation.shared.lib.IntentBuilder
import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaPlugin
import org.apache.cordova.PluginResult
import org.json.JSONArray
import org.json.JSONObject

//TODO: Добавить гварды для аргументов и одновременно с логом писать платфоную аналитику
//TODO: как обрабатывать ошибки Cordova?
//TODO: где fallback значения для каких-то полей?
class ShadeWidget : CordovaPlugin() {

    /**
     * Action names matched in execute; the single-widget delete is matched by the literal
     * "deleteOne".
     */
    companion object {
        const val TAG = "CordovaNotificationWidget"
        const val PLAY_SOUNDS = "play_sounds"
        const val INIT_WIDGETS = "initWidgets"
        const val DISPLAY_WIDGET = "displayWidget"
        const val DELETE_ONE = "deleteAll"
        const val DELETE_ALL = "deleteAll"
        const val HIDE_WIDGET = "hideWidget"
    }

    override fun execute(action: String, args: JSONArray, callbackContext: CallbackContext): Boolean {
        // Built on every call, before the action is known.
        val applicationContext: Context = cordova.activity.applicationContext
        val appConfigProvider = AppConfigProvider(applicationContext)
        val intentBuilder = IntentBuilder(applicationContext, ShadeReceiver::class.java)

        when (action) {
            INIT_WIDGETS -> {

                Log.i(TAG, "START_WIDGET")

                // Argument order is host, pushToken, authToken, presets, then three more slots.
                // All seven must be present, with slot 5 a boolean and slot 6 an object, or the
                // getters throw before the config is saved.
                val host = args.getString(0)
                val pushToken = args.getString(1)
                val authToken = args.getString(2)
                val widgetPresets = args.getString(3)
                val forceDeleteAll = args.getString(4)
                val turnOnWidget = args.getBoolean(5)
                val widget = args.getJSONObject(6)

                Log.d(TAG, "host: $host")
                appConfigProvider.setConfig(
                    AppConfigProvider.AppConfig(
                        host = host,
                        authToken = authToken,
                        pushToken = pushToken
                    )
                )

                // The presets string is passed through unparsed, as received in slot 3.
                intentBuilder.sendBroadcast(
                    ShadeWidgetCommand.InitWidgets(widgets = widgetPresets).toIntent()
                )
                callbackContext.sendPluginResult(PluginResult(PluginResult.Status.OK))
                return true
            }
            PLAY_SOUNDS -> {
                // playSounds answers the callback itself, so true is returned whether it reported
                // success or error.
                playSounds(args, callbackContext)
                return true
            }
            DELETE_ALL -> {
                intentBuilder.sendBroadcast(
                    ShadeWidgetCommand.DeleteAll().toIntent()
                )
                callbackContext.sendPluginResult(PluginResult(PluginResult.Status.OK))
                return true
            }
            "deleteOne" -> {
                // The id is kept as text; a number such as 7 becomes "7".
                val widgetID = args.get(0).toString()
                intentBuilder.sendBroadcast(
                    ShadeWidgetCommand.DeleteOne(widgetID).toIntent()
                )
                callbackContext.sendPluginResult(PluginResult(PluginResult.Status.OK))
                return true
            }
            DISPLAY_WIDGET -> {
                // Order here is host, pushToken, authToken, widget, which differs from the screen
                // plugin's create order of preset, pushToken, authToken, host.
                val host = args.getString(0)
                val pushToken = args.getString(1)
                val authToken = args.getString(2)
                val widget = args.getString(3)
                appConfigProvider.setConfig(
                    AppConfigProvider.AppConfig(
                        host = host,
                        authToken = authToken,
                        pushToken = pushToken
                    )
                )
                intentBuilder.sendBroadcast(
                    ShadeWidgetCommand.DisplayWidget(widget).toIntent()
                )
                callbackContext.sendPluginResult(PluginResult(PluginResult.Status.OK))
                return true
            }
            // Only pushToken is read here; it answers OK as displayWidget does.
            HIDE_WIDGET -> {
                val pushToken = args.getString(0)
                intentBuilder.sendBroadcast(
                    ShadeWidgetCommand.HideWidget(pushToken).toIntent()
                )
                callbackContext.sendPluginResult(PluginResult(PluginResult.Status.OK))
                return true
            }
        }
        // Unmatched actions return false without a callback result.
        return false
    }

    private fun playSounds(args: JSONArray, callbackContext: CallbackContext) {
        // A null from API.getArgsObject makes the !! throw a NullPointerException out of execute.
        val dataObj: JSONObject? = API.getArgsObject(args)
        // A missing "sound" key yields the "" default, which takes the error path with a
        // "Ringtone" property in the result.
        val sound = dataObj!!.optString("sound", "")
        if (sound == "") {
            val resObj = JSONObject()
            API.addProperty(resObj, "Ringtone", "sound===null")
            callbackContext.error(resObj)
            return
        }
        // Maps each JavaScript sound name to a raw resource name, e.g. "siren" looks up raw
        // "alarm". Unknown names give -1, and a known name whose resource is absent gives 0.
        val soundId = when (sound) {
            "guard_on" -> getRawId(cordova.context, "guard_on")
            "guard_off" -> getRawId(cordova.context, "guard_off")
            "start" -> getRawId(cordova.context, "third_start")
            "stop" -> getRawId(cordova.context, "third_stop")
            "siren" -> getRawId(cordova.context, "alarm")
            else -> -1
        }
        val uri = Uri.parse("android.resource://com.tordavan.zont/$soundId")
        val ringtone = RingtoneManager.getRingtone(cordova.activity.applicationContext, uri)
        // Success is reported as soon as play() returns, not when the sound finishes.
        ringtone.play()
        val resObj: JSONObject = JSONObject()
        API.addProperty(resObj, "Ringtone", "play")
        callbackContext.success(resObj)
    }

    private fun getRawId(context: Context, target: String): Int {
        // getIdentifier searches the running app's own package and returns 0 when no such raw
        // resource exists.
        return context.resources.getIdentifier(target, "raw", context.packageName)
    }
}
