/*
 * Keeps a live map of selected devices in sync with the server and pushes every change to a
 * Renderer. start() opens a WebSocket to the base URI; once it opens, the device list is fetched
 * with a POST to api/devices, which rebuilds the devices map and marks the tracker connected, and
 * socket events then update single DeviceState entries and trigger a re-render. Commands such as
 * guard or siren toggles are POSTed, and the device is marked loading at once. A socket close or
 * failure, or a failed device load, schedules a reconnect on the Handler with a growing delay
 * unless the tracker is stopped or the network is known to be lost. The devices map is shared by
 * the socket, HTTP and handler threads and is guarded by synchronizing on it, while socket
 * replacement and reconnect scheduling use the tracker's own lock.
 */
package com.tordavan.zont.notificationwidget;

import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.WebSocket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible for communication with ZONTs API, loading state and
 * providing notifications to callers.
 */
public class DevicesStateTracker {
    /**
     * Sent as X-ZONT-Client on both the socket handshake and every API POST.
     */
    private final String api_client = "app-widget";
    private static final String X_ZONT_CLIENT         = "X-ZONT-Client";
    private static final String X_ZONT_TOKEN          = "X-ZONT-Token";
    private static final String X_ZONT_COMET_SESSION  = "X-ZONT-Comet-Session";
    private static final String X_ZONT_CLIENT_VERSION = "X-ZONT-Client-Version";
    private static final String X_ZONT_BRAND          = "X-ZONT-Brand";
    private static final String X_ZONT_FOR_WIDGETS    = "X-ZONT-for-Widgets";

    /**
     * Content type of every POST body built in makeRequest.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /* Callback which is used to notify outside of this object about device
     * state updates.
     */
    public interface Renderer {
        /**
         * Called on socket, HTTP-callback and handler threads; through callDisplay it gets the
         * tracker's own devices map while active, read under that map's lock, and an empty map
         * otherwise.
         */
        void display(boolean is_connected, Map<Integer, DeviceState> devices);
    }

    private final Renderer renderer;
    private final URI uri;
    private final String auth_token, client_version;
    private final Set<Integer> device_ids;
    private final OkHttpClient client;
    private DeviceState.DeviceStateChangeListener changeListener;

    /**
     * A no-argument Handler binds to the looper of the thread that builds the tracker;
     * requestDevices and delayed reconnects run there.
     */
    private Handler handler;
    /**
     * Keyed by device id and holding only ids from device_ids that the last api/devices response
     * returned; every access synchronizes on this map.
     */
    final Map<Integer, DeviceState> devices = new HashMap<>();

    private WebSocket websocket = null;
    /**
     * Set from a "_comet_session" event and sent back as X-ZONT-Comet-Session on the next connect;
     * cleared on "_comet_session_expired" and on stop.
     */
    private String session_id = null;
    private boolean isConnected = false;  // connection is WS connect + api/devices loaded
    private boolean isWebSocketConnected = false;
    /**
     * Set while a delayed reconnect is pending, so repeated failures don't queue several
     * reconnects.
     */
    private boolean isWaitingToReconnect = false;

    /**
     * The first retry waits 2000 ms; each failure then multiplies the next wait by 1.5 with 10%
     * Gaussian jitter, capped at 30000 ms before jitter (about 2000, 3000, 4500 ms and so on). A
     * successful device load resets it to 2000.
     */
    private IReconnectTimingPolicy reconnectTimingPolicy = new ReconnectTimingPolicy(2000, 30000);

    /**
     * True between start and stop; while false the renderer gets an empty map and no reconnect is
     * made.
     */
    private boolean active = false;
    /**
     * Starts true and is updated by networkAvailable and networkLost; onDisconnect reads it to
     * decide whether to retry.
     */
    private boolean isNetworkAvailable = true;

    DevicesStateTracker(Renderer renderer, URI uri, String auth_token,
            String client_version, Set<Integer> device_ids, DeviceState.DeviceStateChangeListener changeListener) {
        this.changeListener = changeListener;
        this.handler = new Handler();
        this.renderer = renderer;

        this.uri = uri;
        this.auth_token = auth_token;
        this.client_version = client_version;
        this.device_ids = device_ids;
        // The ping interval makes OkHttp ping the socket every 30 s and fail it when the server
        // stops answering, which leads to onDisconnect and a retry.
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .pingInterval(30, TimeUnit.SECONDS)
                .build();
    }
    private void callDisplay() {
        callDisplay(true);
    }
    /**
     * is_connected is passed through as given; holding the map lock keeps socket events from
     * changing a DeviceState while the renderer reads it.
     */
    private void callDisplay(boolean is_connected) {
        synchronized (this.devices) {
            if (this.active) {
                renderer.display(is_connected, this.devices);
            } else {
                renderer.display(is_connected, new HashMap<>());
            }
        }
    }
    /**
     * Uses the combined flag, so a redraw before the device list has loaded shows the disconnected
     * state.
     */
    void forceRerender() {
        callDisplay(isConnected);
    }

    /**
     * Dispatches one socket event by its "event" field; unknown types are ignored and events for
     * ids not in devices are dropped. Any exception, such as a missing field, is logged and
     * swallowed here, so the rest of the batch still runs.
     */
    private void onMessage(JSONObject event) {
        try {
            String type = event.getString("event");
            if ("_comet_session".equals(type)) {
                setSessionId(event.getString("session"));
            } else if ("_comet_session_expired".equals(type)) {
                setSessionId(null);
            } else if ("io_value_changed".equals(type)) {
                int id = event.getInt("device_id");
                synchronized (this.devices) {
                    if (this.devices.containsKey(id)) {
                        DeviceState device = this.devices.get(id);
                        JSONObject port = event.getJSONObject("port");
                        // The port value is passed in its raw JSON type, which may be a string,
                        // number, boolean or object.
                        device.setIO(port.getString("name"), port.get("value"));
                        this.callDisplay();
                    }
                }
            } else if ("io_ports".equals(type)) {
                // "ports" maps a device id written as a decimal string to an object of port name
                // to value, for example {"12": {"siren": true}} sets siren on device 12. A
                // non-numeric key makes parseInt throw, which ends the loop for the remaining
                // devices.
                JSONObject ports = event.getJSONObject("ports");
                synchronized (this.devices) {
                    for (Iterator<String> it = ports.keys(); it.hasNext();) {
                        String k = it.next();
                        int id = Integer.parseInt(k);
                        DeviceState state = this.devices.get(id);
                        if (state == null) continue;

                        JSONObject kv = ports.getJSONObject(k);
                        for (Iterator<String> it2 = kv.keys(); it2.hasNext();) {
                            String pn = it2.next();
                            Object value = kv.get(pn);
                            state.setIO(pn, value);
                        }
                    }
                }
                // Renders once after the whole batch, even when no device matched.
                this.callDisplay();
            } else if ("updated".equals(type)) {
                int id = event.getInt("device_id");
                synchronized (this.devices) {
                    if (this.devices.containsKey(id)) {
                        // The whole event object is handed over, not just a sub-field.
                        this.devices.get(id).fillSettingsFromJSON(event);
                    }
                }
                this.callDisplay();
            } else if ("online".equals(type)) {
                int id = event.getInt("device_id");
                synchronized (this.devices) {
                    DeviceState state = this.devices.get(id);
                    if (state != null) {
                        state.setOnline(true);
                    }
                }
                this.callDisplay();
            } else if ("offline".equals(type)) {
                int id = event.getInt("device_id");
                synchronized (this.devices) {
                    DeviceState state = this.devices.get(id);
                    if (state != null) {
                        state.setOnline(false);
                    }
                }
                this.callDisplay();
            } else if ("new_data".equals(type)) {
                int id = event.getInt("device_id");
                synchronized (this.devices) {
                    DeviceState state = this.devices.get(id);
                    if (state != null) {
                        // Expected shape: {"temperature": {"t1": {"temperature": [[a, 20.5], [b,
                        // 21.0]]}}}; the last inner pair wins, so t1 gets 21.0.
                        JSONObject zonttemps = event.optJSONObject("temperature");
                        if (zonttemps != null) {
                            for (Iterator<String> it = zonttemps.keys(); it.hasNext();) {
                                String tid = it.next();
                                JSONObject zonttemp = zonttemps.optJSONObject(tid);
                                if (zonttemp == null) {
                                    continue;
                                }
                                JSONArray zonttemp_data = zonttemp.optJSONArray("temperature");
                                if (zonttemp_data == null) {
                                    continue;
                                }
                                // get latest one of them
                                zonttemp_data = zonttemp_data.optJSONArray(zonttemp_data.length() - 1);
                                if (zonttemp_data == null) {
                                    continue;
                                }
                                // optDouble returns NaN when index 1 is missing or not a number.
                                state.updateThermometerState(tid, zonttemp_data.optDouble(1));
                            }
                        }
                    }
                }
                this.callDisplay();
            }
        }
        catch (Exception e)
        {
            Log.e("ZONTWIDGETS", "EXCEPTION IN ONMESSAGE");
            Log.e("ZONTWIDGETS", "EXCEPTION:", e);
            Log.i("ZONTWIDGETS", "======================");
        }
    }

    private void setSessionId(String sid) {
        this.session_id = sid;
    }

    /**
     * Does nothing after stop, or once both the socket is open and devices are loaded. Any existing
     * socket is cancelled first so at most one stays live.
     */
    private synchronized void reconnectIfNotConnected() {
        if (this.isConnected || !this.active) {
            return;
        }
        if (null != this.websocket) {
            this.websocket.cancel(); // close connection
        }
        Headers.Builder hb = new Headers.Builder()
                .set(X_ZONT_CLIENT, this.api_client)
                .set(X_ZONT_TOKEN, this.auth_token)
                .set(X_ZONT_FOR_WIDGETS, "true")
                .set("Sec-WebSocket-Protocol", "zont-comet");

        // Sending the stored session id lets the new socket carry on the previous comet session;
        // after expiry or stop none is sent.
        if (null != this.session_id) {
            hb.set(X_ZONT_COMET_SESSION, this.session_id);
        }

        Log.i("ZONTWIDGETS", "TRYING TO CONNECT");
        String full_uri = uri.toString().replaceFirst("http", "ws") + "ws";
        Request request = new Request.Builder().url(full_uri)
                .headers(hb.build())
                .build();
        // Connects asynchronously; the outcome arrives later on an OkHttp thread through
        // WebSocketListener.
        this.websocket = client.newWebSocket(request, new WebSocketListener());
    }
    public void start() {
        this.active = true;
        this.reconnectIfNotConnected();
    }
    /**
     * Clearing the session makes the next start open a fresh comet session. The empty render goes
     * straight to the renderer with the connected flag true and without the devices lock.
     */
    public void stop() {
        this.active = false;
        this.session_id = null;
        if (null != this.websocket) {
            this.websocket.cancel();
        }
        renderer.display(true, new HashMap<>());
    }
    /**
     * Acts only on a change from lost to available, so repeated notices are ignored; since the
     * flag starts true, a first "available" notice does nothing.
     */
    void networkAvailable() {
        if (!this.isNetworkAvailable) {
            this.isNetworkAvailable = true;
            if (!this.isConnected) this.reconnectIfNotConnected();
        }
    }

    /**
     * Only records the state and leaves an open socket alone; if that socket then drops,
     * onDisconnect waits instead of retrying until networkAvailable is called.
     */
    void networkLost() {
        this.isNetworkAvailable = false;
    }

    /**
     * Fire-and-forget: failures are only printed, and the response is closed whatever its status.
     */
    private void makeRequest(String resource, JSONObject json) {
        makeRequest(resource, json, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.close();
            }
        });
    }
    private void makeRequest(String resource, JSONObject json, Callback callback) {
        makeRequest(resource, json.toString(), callback);
    }
    private void makeRequest(String resource, String json, Callback callback) {
        client.newCall((new Request.Builder())
                .url(uri.toString() + "api/" + resource)
                .header(X_ZONT_CLIENT, this.api_client)
                .header(X_ZONT_TOKEN, this.auth_token)
                .header(X_ZONT_CLIENT_VERSION, this.client_version)
                .header(X_ZONT_BRAND, "zont")
                .post(RequestBody.create(JSON, json))
                .build()
                )
                .enqueue(callback);
    }

    /**
     * Called from the socket listener and from HTTP callbacks. The current socket is cancelled and
     * dropped even when a retry is already pending; only the scheduling step is skipped then. Each
     * scheduled retry calls failure(), which also lengthens the following delay.
     */
    private void reconnectAfterTimeout() {
        synchronized (this) {
            if (null != this.websocket) {
                this.websocket.cancel();
                this.websocket = null;
            }
            if (this.isWaitingToReconnect)
                return;
            else
                this.isWaitingToReconnect = true;
            int delay = this.reconnectTimingPolicy.failure();
            Log.i("ZONTWIDGETS", String.format("Active, going to reconnectIfNotConnected after %sms", delay));
            // The retry runs on the handler thread; clearing the flag first lets a failure of this
            // attempt schedule the next one.
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Holds the tracker's lock, as reconnectAfterTimeout does on the socket thread.
                    synchronized (DevicesStateTracker.this) {
                        isWaitingToReconnect = false;
                        reconnectIfNotConnected();
                    }
                }
            }, delay);
        }
    }

    /**
     * Runs on the handler thread after the socket opens; its result decides whether the tracker
     * counts as connected.
     */
    private void requestDevices() {
        Log.v("ZONTWIDGETS", "RELOADING /api/devices");
        // Set.toString of integers yields a valid JSON array, so ids {3, 7} give {"load_io": true,
        // "device_ids":[3, 7]}.
        String json = "{\"load_io\": true, \"device_ids\":" + this.device_ids + "}";
        this.makeRequest("devices", json, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("ZONTWIDGETS", "/api/devices ERROR", e);
                // A network error or a non-200 status counts as a failed connection and goes
                // through the same backoff as a dropped socket.
                reconnectAfterTimeout();
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200) {
                    Log.e("ZONTWIDGETS", String.format("failed to request devices: %s", response));
                    response.close();
                    reconnectAfterTimeout();
                    return;
                }
                Log.i("ZONTWIDGETS", "Got /api/devices RESPONSE");
                // The backoff is reset on any 200, before the body is parsed.
                reconnectTimingPolicy.success();
                String bodyString = response.body().string();
                try {
                    JSONObject data = new JSONObject(bodyString);
                    JSONArray devices_json = data.optJSONArray("devices");
                    if (devices_json == null) devices_json = new JSONArray();

                    synchronized (devices) {
                        // The map is rebuilt with new DeviceState objects, so pending loading
                        // flags and earlier socket updates are replaced by the server's copy, and
                        // devices the server omits disappear.
                        devices.clear();
                        for (int i = 0; i < devices_json.length(); ++i) {
                            JSONObject device_json = devices_json.getJSONObject(i);
                            final int id = device_json.getInt("id");
                            if (device_ids.contains(id)) {
                                final DeviceState state = new DeviceState(device_json, changeListener);
                                devices.put(id, state);
                            }
                        }
                        callDisplay();
                    }
                    // If the socket closed before this response arrived, isConnected stays false
                    // and the retry already scheduled by onDisconnect takes over.
                    if (isWebSocketConnected) {
                        isConnected = true;
                    }
                } catch (JSONException e) {
                    Log.e("ZONTWIDGETS", "Cannot parse /api/devices response:", e);
                }
            }
        });
    }

    /**
     * Sends guard-state as the string "enabled" or "disabled", then marks the device loading and
     * re-renders without waiting for the HTTP result. An unknown id still sends the request but
     * sets no flag.
     */
    void requestGuard(int device_id, boolean state) {
        JSONObject value = new JSONObject();
        try {
            value.put("device_id", device_id);
            value.put("portname", "guard-state");
            value.put("type", "string");
            value.put("value", state ? "enabled" : "disabled");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        this.makeRequest("set_io_port", value);
        synchronized (this.devices) {
            DeviceState d = this.devices.get(device_id);
            if (null != d) {
                d.setGuardStateLoading();
            }
        }
        this.callDisplay();
    }

    /**
     * Sends a ZoneOnGuard command for the first entry of the device's guard zones, with onguard 1
     * to arm or 0 to disarm. An empty zone list makes getJSONObject(0) throw JSONException, so
     * nothing is sent.
     */
    void requestGuardZ3K(int device_id, boolean should_guard) {
        JSONObject value = new JSONObject();
        try {
            JSONArray zones = this.devices.get(device_id).get_guard_zones();
            int zone_id = zones.getJSONObject(0).getInt("id");

            JSONObject command_args_on = new JSONObject("{\"onguard\": 1}");
            JSONObject command_args_off = new JSONObject("{\"onguard\": 0}");

            value.put("device_id", device_id);
            value.put("object_id", zone_id);
            value.put("command_name", "ZoneOnGuard");
            value.put("command_args", should_guard ? command_args_on : command_args_off);
            value.put("is_guaranteed", false);

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        this.makeRequest("send_z3k_command", value);
        synchronized (this.devices) {
            DeviceState d = this.devices.get(device_id);
            if (null != d) {
                d.setGuardStateLoading();
            }
        }
        this.callDisplay();

    }

    /**
     * Unlike the boolean ports, auto-ignition takes a nested object as its value, for example
     * {"state": "enabled"}.
     */
    void requestAutoStart(int device_id, boolean state) {
        JSONObject value = new JSONObject();
        try {
            value.put("device_id", device_id);
            value.put("portname", "auto-ignition");
            value.put("type", "auto-ignition");
            JSONObject data = new JSONObject();
            data.put("state", state ? "enabled" : "disabled");
            value.put("value", data);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        this.makeRequest("set_io_port", value);
        synchronized (this.devices) {
            DeviceState d = this.devices.get(device_id);
            if (null != d) {
                d.setAutoStartLoading();
            }
        }
        this.callDisplay();
    }

    /**
     * The siren port takes a plain JSON boolean; the loading flag and re-render follow as in
     * requestGuard.
     */
    void requestSiren(int device_id, boolean state) {
        JSONObject value = new JSONObject();
        try {
            value.put("device_id", device_id);
            value.put("portname", "siren");
            value.put("type", "bool");
            value.put("value", state);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        this.makeRequest("set_io_port", value);
        synchronized (this.devices) {
            DeviceState d = this.devices.get(device_id);
            if (null != d) {
                d.setSirenLoading();
            }
        }
        this.callDisplay();
    }

    /**
     * Same flow as requestSiren, on the engine-block port.
     */
    void requestEngineBlock(int device_id, boolean state) {
        JSONObject value = new JSONObject();
        try {
            value.put("device_id", device_id);
            value.put("portname", "engine-block");
            value.put("type", "bool");
            value.put("value", state);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        this.makeRequest("set_io_port", value);
        synchronized (this.devices) {
            DeviceState d = this.devices.get(device_id);
            if (null != d) {
                d.setEngineBlockLoading();
            }
        }
        this.callDisplay();
    }

    /**
     * Same flow as requestSiren, on the webasto port.
     */
    void requestWebasto(int device_id, boolean state) {
        JSONObject value = new JSONObject();
        try {
            value.put("device_id", device_id);
            value.put("portname", "webasto");
            value.put("type", "bool");
            value.put("value", state);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        this.makeRequest("set_io_port", value);
        synchronized (this.devices) {
            DeviceState d = this.devices.get(device_id);
            if (null != d) {
                d.setWebastoLoading();
            }
        }
        this.callDisplay();
    }

    /**
     * Callbacks run on OkHttp's socket thread, not the handler thread.
     */
    private final class WebSocketListener extends okhttp3.WebSocketListener {

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            Log.i("ZONTWIDGETS", String.format("WebSocket successfully opened [webSocket=%s]", webSocket));
            // This is only half of being connected; isConnected also waits for the device list.
            isWebSocketConnected = true;

            // The device load is moved to the handler thread rather than run on the socket thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    requestDevices();
                }
            });
        }

        @Override
        public void onMessage(WebSocket webSocket, String str){
            Log.i("ZONTWIDGETS", String.format("WebSocket onMessage: %s [webSocket=%s]", str, webSocket));
            try {
                JSONArray arr = new JSONArray(str);
                for (int i = 0; i < arr.length(); ++i) {
                    try {
                        DevicesStateTracker.this.onMessage(arr.getJSONObject(i));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            Log.i("ZONTWIDGETS", String.format("WebSocket closed: %d  %s [webSocket=%s]", code, reason, webSocket));
            synchronized (DevicesStateTracker.this) {
                if (webSocket != websocket) return; // a socket cancelled for a newer one
            }
            isWebSocketConnected = false;
            onDisconnect();
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            Log.i("ZONTWIDGETS", String.format("WebSocket: onError %s [webSocket=%s]", t, webSocket));
            synchronized (DevicesStateTracker.this) {
                if (webSocket != websocket) return; // a socket cancelled for a newer one
            }
            isWebSocketConnected = false;
            onDisconnect();
        }
        /**
         * Renders the disconnected state first, so the view shows the loss even when no retry
         * follows. A retry is scheduled only while active with the network available; after a
         * network loss, networkAvailable starts the reconnect.
         */
        void onDisconnect() {
            Log.i("ZONTWIDGETS", "WebSocket: onDisconnect");
            callDisplay(false);

            isWebSocketConnected = false;
            isConnected = false;

            if (active && isNetworkAvailable) {
                reconnectAfterTimeout();
            } else if (!isNetworkAvailable) {
                Log.i("ZONTWIDGETS", "Network not available, waiting for network");
            } else {
                Log.i("ZONTWIDGETS", "Inactive, not going to reconnectIfNotConnected");
            }
        }
    }
}
