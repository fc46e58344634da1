/*
 * Holds the launch settings for the notification widgets and moves them between an Intent's
 * extras, SharedPreferences and the log. The settings are the server URI, auth token, client
 * version, device id list, a confirmation flag and a per-device sound JSON object. loadFromIntent
 * reads the extras passed in, saveToSharedPreferences persists them, and loadFromSharedPreferences
 * rebuilds the object later, so the save format and the load parser must stay in step. equals
 * compares every field, so two sets of launch values can be checked for any difference.
 */
package com.tordavan.zont.notificationwidget;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.net.URI;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Параметры запуска, передаваемые через Intent или SharedPreferences
 */

class StartParams {
    URI server_uri;

    String auth_token;
    String client_version;
    /**
     * Device ids in the given order; they are saved as one comma-joined string and parsed back in
     * the same order.
     */
    int[] device_ids;
    boolean enable_confirmation;
    /**
     * Persisted through its toString text, and equals also compares that text, so both objects
     * must serialise to identical strings to count as equal.
     */
    JSONObject enable_sounds_for_devices;

    StartParams(URI server_uri, String auth_token, String client_version, int[] device_ids, boolean enable_confirmation, JSONObject enable_sounds_for_devices) {
        this.server_uri = server_uri;
        this.auth_token = auth_token;
        this.client_version = client_version;
        this.device_ids = device_ids;
        this.enable_confirmation = enable_confirmation;
        this.enable_sounds_for_devices = enable_sounds_for_devices;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (!(obj instanceof StartParams))
            return false;
        StartParams o = (StartParams)obj;
        // Device ids are compared element by element via Arrays.equals, and the sound settings by
        // their JSON text rather than by structure.
        return server_uri.equals(o.server_uri)
                && auth_token.equals(o.auth_token)
                && (client_version == o.client_version || client_version.equals(o.client_version))
                && Arrays.equals(device_ids, o.device_ids)
                && (enable_confirmation == o.enable_confirmation)
                && (enable_sounds_for_devices.toString().equals(o.enable_sounds_for_devices.toString()))
                ;
    }

    /**
     * These keys are shared by saveToSharedPreferences and loadFromSharedPreferences; the sound
     * key is also the Intent extra name read in loadFromIntent.
     */
    private static final String LAST_SERVER_URL = "last_server_url";
    private static final String LAST_AUTH_TOKEN = "last_auth_token";
    private static final String LAST_CLIENT_VERSION = "last_client_version";
    private static final String LAST_DEVICE_IDS = "last_device_ids";
    private static final String LAST_ENABLE_CONFIRMATION = "last_enable_confirmation";
    private static final String ENABLE_SOUNDS_FOR_DEVICE = "enable_sounds_for_devices";

    /**
     * Вывести содержимое в лог
     */
    void dump() {
        Log.i("ZONTWIDGETS", String.format("START_PARAMS server_uri %s", server_uri));
        Log.i("ZONTWIDGETS", String.format("START_PARAMS client_version %s", client_version));
        // Only a placeholder is logged for the token, never its value.
        Log.i("ZONTWIDGETS", String.format("START_PARAMS auth_token xxxxxxxx"));
        Log.i("ZONTWIDGETS", String.format("START_PARAMS device_ids.size = %s", device_ids.length));
        for (int id: device_ids)
            Log.i("ZONTWIDGETS", String.format("START_PARAMS device_ids[] = %s", id));
        Log.i("ZONTWIDGETS", String.format("START_PARAMS enable_confirmation = %s", enable_confirmation));
        Log.i("ZONTWIDGETS", String.format("START_PARAMS enable_sounds_for_devices[] = %s", enable_sounds_for_devices.toString()));
    }

    /**
     * Сохранить содержимое в SharedPreferences
     */
    void saveToSharedPreferences(SharedPreferences prefs) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(LAST_SERVER_URL, server_uri.toString());
        editor.putString(LAST_CLIENT_VERSION, client_version);
        editor.putString(LAST_AUTH_TOKEN, auth_token);

        // Each id is followed by a comma, e.g. ids {3, 7} are stored as "3,7,"; on load,
        // String.split drops the trailing empty piece and gives ["3", "7"].
        StringBuilder id_list = new StringBuilder();
        for (int i = 0; i < device_ids.length; ++i) {
            id_list.append(device_ids[i]);
            id_list.append(",");
        }
        editor.putString(LAST_DEVICE_IDS, id_list.toString());
        editor.putBoolean(LAST_ENABLE_CONFIRMATION, enable_confirmation);
        editor.putString(ENABLE_SOUNDS_FOR_DEVICE, enable_sounds_for_devices.toString());
        // apply updates the in-memory preferences at once and writes to disk asynchronously, so a
        // load right after this already sees the new values.
        editor.apply();
    }

    /**
     * Загрузить содержимое из SharedPreferences
     */
    static StartParams loadFromSharedPreferences(SharedPreferences prefs) {
        String server_url = prefs.getString(LAST_SERVER_URL, "");
        if (server_url == null) {
            // ничего не загрузили
            return null;
        }

        String device_list = prefs.getString(LAST_DEVICE_IDS, "");
        int[] device_id_list;
        // An empty string, as written for a zero-length id array, becomes an empty array instead
        // of being split into one empty piece that Integer.parseInt would reject.
        if (device_list.isEmpty()) {
            device_id_list = new int[0];
        } else {
            String[] device_id_strings = device_list.split(",");
            device_id_list = new int[device_id_strings.length];
            for (int i = 0; i < device_id_strings.length; ++i) {
                // A piece that is not a decimal integer makes parseInt throw NumberFormatException
                // out of this method.
                device_id_list[i] = Integer.parseInt(device_id_strings[i]);
            }
        }

        // Confirmation defaults to on when the key was never saved, the same default
        // loadFromIntent uses.
        boolean enable_confirmation = prefs.getBoolean(LAST_ENABLE_CONFIRMATION, true);
        String json_str = prefs.getString(ENABLE_SOUNDS_FOR_DEVICE, "");
        // Starts as an empty object so that when the stored text is missing or is not valid JSON,
        // the constructor below throws, the catch keeps this empty object, and the result is still
        // non-null.
        JSONObject json = new JSONObject();
        try {
            json = new JSONObject(json_str);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new StartParams(URI.create(server_url),
                prefs.getString(LAST_AUTH_TOKEN, ""),
                prefs.getString(LAST_CLIENT_VERSION, ""),
                device_id_list, enable_confirmation, json);
    }

    /**
     * Загрузить параметры из Intent
     */
    static StartParams loadFromIntent(Intent startIntent) {
        // URI.create throws IllegalArgumentException if the server_url extra is not a valid URI.
        URI server_uri = URI.create(startIntent.getStringExtra("server_url"));
        String auth_token = startIntent.getStringExtra("auth_token");
        String client_version = startIntent.getStringExtra("client_version");
        // getIntArrayExtra returns null when the extra is absent, and that null is stored as is.
        int[] device_ids = startIntent.getIntArrayExtra("device_ids");
        boolean enable_confirmation = startIntent.getBooleanExtra("enable_confirmation", true);
        String json_str = startIntent.getStringExtra(ENABLE_SOUNDS_FOR_DEVICE);
        JSONObject json = new JSONObject();
        try {
            json = new JSONObject(json_str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new StartParams(
                server_uri,
                auth_token,
                client_version,
                device_ids,
                enable_confirmation,
                json
        );
    }
}
