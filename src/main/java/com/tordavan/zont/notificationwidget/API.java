/*
 * Bridges Cordova JavaScript calls to native code. For "start_widget" it copies the server
 * address, token, client version, device id list, confirmation flag and per-device sound settings
 * into an intent and starts WidgetService with ACTION_SHOW_WIDGETS. For "play_sounds" it maps a
 * sound name to a raw resource and plays it as a ringtone. Results go back through the
 * CallbackContext.
 */
package com.tordavan.zont.notificationwidget;

import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class API extends CordovaPlugin {

  /**
   * Returns false for any action other than the two handled, which Cordova reports to JavaScript
   * as an unknown action.
   */
  @Override
  public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
    if (action.equals("start_widget")) {
      Log.i("ZONTWIDGETS", "START_WIDGET");
      // Arguments are positional: 0 URL, 1 token, 2 version, 3 device id array, 4 confirmation
      // flag, 5 sound settings object.
      String serverUrl = args.getString(0);
      String authToken = args.getString(1);
      String clientVersion = args.getString(2);
      JSONArray deviceIdsJson = args.getJSONArray(3);
      boolean userConfirmationDialogEnabled = args.getBoolean(4);
      JSONObject soundsEnabledForJSON = args.getJSONObject(5);
      // The device ids are copied into an int[] so they can travel as a primitive array extra.
      int[] deviceIds = new int[deviceIdsJson.length()];
      for (int i = 0; i < deviceIdsJson.length(); i++) {
        deviceIds[i] = deviceIdsJson.getInt(i);
      }
      Context appContext = cordova.getActivity().getApplicationContext();
      Intent intent = new Intent(appContext, WidgetService.class);
      intent.setAction(Actions.ACTION_SHOW_WIDGETS);
      intent.putExtra("server_url", serverUrl);
      intent.putExtra("auth_token", authToken);
      intent.putExtra("client_version", clientVersion);
      intent.putExtra("device_ids", deviceIds);
      intent.putExtra("enable_confirmation", userConfirmationDialogEnabled);
      // The sound settings object is sent as its JSON text in a String extra.
      intent.putExtra("enable_sounds_for_devices", soundsEnabledForJSON.toString());
      appContext.startService(intent);
      callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
    } else if (action.equals("play_sounds")) {
      playSounds(args, callbackContext); 
    } else return false;
    return true;
  }

  private void playSounds(JSONArray args, CallbackContext callback) {
    JSONObject arg_object = getArgsObject(args);
    String sound = arg_object.optString("sound", "");
    // A missing "sound" key also becomes "", so both cases reply with an error and play nothing.
    if (sound.equals("")) {
      JSONObject r = new JSONObject();
      addProperty(r, "Ringtone", "sound===null");
      callback.error(r);
      return;
    }
    int loc = -1;
    // Maps the requested name to a raw resource name, for example "siren" to "alarm" and "start"
    // to "third_start".
    switch (sound) {
      case "start":
        loc = ResourceUtils.getRawId(cordova.getContext(), "third_start");
        break;
      case "stop":
        loc = ResourceUtils.getRawId(cordova.getContext(), "third_stop");
        break;
      case "siren":
        loc = ResourceUtils.getRawId(cordova.getContext(), "alarm");
        break;
      case "guard_on":
        loc = ResourceUtils.getRawId(cordova.getContext(), "guard_on");
        break;
      case "guard_off":
        loc = ResourceUtils.getRawId(cordova.getContext(), "guard_off");
        break;
    }
    // Builds an android.resource URI from the package name and the numeric resource id.
    Uri notification = Uri.parse("android.resource://com.tordavan.zont/" + loc);
    Ringtone r = RingtoneManager.getRingtone(cordova.getActivity().getApplicationContext(), notification);
    r.play();

    JSONObject o = new JSONObject();
    addProperty(o, "Ringtone", "play");
    callback.success(o);
  }
  
  /**
   * Returns the first element as an object only when the array has exactly one element, otherwise
   * null.
   */
  public static JSONObject getArgsObject(JSONArray args) {
      return args.length() == 1 ? args.optJSONObject(0) : null;
  }   

  /**
   * Stores a null value as JSONObject.NULL; a JSONException from put is caught and ignored.
   */
  public static void addProperty(JSONObject obj, String key, Object value) {
      try {
          if(value == null)
            obj.put(key, JSONObject.NULL);
          else
          obj.put(key, value);
      }
      catch(JSONException e) {   }

  }
}
