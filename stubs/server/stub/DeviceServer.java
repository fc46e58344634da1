/*
 * Serves three kinds of request on one loopback MockWebServer. /ws upgrades to a websocket that
 * only pushes device events. Paths under /api/widget/v3/ go to widget(), which changes the device
 * JSON at once and answers with the changed device. Other POST /api/ paths take a command whose
 * change the single-thread devicesClock applies deviceDelayMs later, then sends an event to every
 * open socket. Request handling, the delayed changes and the public setters except login all lock
 * the same server object while they touch the shared devices array. Tests read and edit that array
 * through device(), which returns the live entry.
 */
package stub;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ServerSocketFactory;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the remote device server, which commands real heating controllers and car alarms
 * and is not rebuilt here. It listens on loopback only, keeps the state of the devices it is
 * given (the device JSON of {@code api/devices}), applies the commands it receives to that state
 * and reports each change over the comet websocket, as a device would a moment later.
 *
 * <p>It also serves the widget API of {@code api/widget-api.yaml} under {@code /api/widget/v3}:
 * there a device is the entry's fields of the widget models ({@code org.openapitools.client.models.Device}),
 * and a command changes them at once and answers with the changed device.
 */
public class DeviceServer implements AutoCloseable {
    private MockWebServer server;
    private final List<Socket> accepted = new CopyOnWriteArrayList<>();
    private final okhttp3.mockwebserver.Dispatcher dispatcher;
    private final ScheduledExecutorService devicesClock = Executors.newSingleThreadScheduledExecutor();
    private final List<WebSocket> sockets = new CopyOnWriteArrayList<>();
    private final AtomicInteger connections = new AtomicInteger();
    private final JSONArray devices;
    private final String token;
    /** The account the widget API also takes, in basic auth, once {@link #login} names it. */
    private String account;
    private static final String WIDGET_API = "/api/widget/v3/";
    /** The widget API's operations, each as its method and path with every id as N. */
    private static final List<String> WIDGET_ROUTES = Arrays.asList("GET devices/N", "POST devices/N/modes/N/activate",
            "POST devices/N/guard_zones/N", "POST devices/N/buttons/N/trigger", "POST ztc/N/buttons/N/trigger",
            "POST ztc/N/startup", "POST ztc/N/siren", "POST ztc/N/engine_block", "POST ztc/N/guard");
    /** The fields of an entry that make up a device of the widget API. */
    private static final String[] WIDGET_DEVICE = {"id", "name", "online", "sim_info", "guard_zones", "sensors",
            "circuits", "modes", "controls", "car_state", "device_info"};
    /** How long a device takes to report a command's result. */
    long deviceDelayMs = 300;

    public DeviceServer(JSONArray devices, String token) {
        this.devices = devices;
        this.token = token;
        dispatcher = new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    return DeviceServer.this.dispatch(request);
                } catch (JSONException e) {
                    return json(400, "{\"ok\": false, \"error\": \"bad_request\"}");
                }
            }
        };
    }

    public static DeviceServer fromFile(File devicesJson, String token) throws IOException, JSONException {
        return new DeviceServer(new JSONArray(new String(Files.readAllBytes(devicesJson.toPath()), StandardCharsets.UTF_8)), token);
    }

    /** Lets the widget API take this account's name and password instead of the token. */
    public DeviceServer login(String user, String password) {
        account = okhttp3.Credentials.basic(user, password);
        return this;
    }

    public DeviceServer start(int port) throws IOException {
        server = new MockWebServer();
        server.setDispatcher(dispatcher);
        server.setServerSocketFactory(new ServerSocketFactory() {
            @Override
            public ServerSocket createServerSocket() throws IOException {
                return new ServerSocket() {
                    @Override
                    public Socket accept() throws IOException {
                        Socket socket = super.accept();
                        accepted.add(socket);
                        return socket;
                    }
                };
            }

            @Override
            public ServerSocket createServerSocket(int port) {
                throw new UnsupportedOperationException();
            }

            @Override
            public ServerSocket createServerSocket(int port, int backlog) {
                throw new UnsupportedOperationException();
            }

            @Override
            public ServerSocket createServerSocket(int port, int backlog, InetAddress address) {
                throw new UnsupportedOperationException();
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), port);
        return this;
    }

    /** The server url as the app takes it, ending in "/". */
    public String url() {
        return server.url("/").toString();
    }

    /** How many websocket connections the app has opened. */
    public int connections() {
        return connections.get();
    }

    @Override
    public void close() throws IOException {
        devicesClock.shutdownNow();
        server.shutdown();
    }

    /** Drops every open connection, as a lost network does. */
    public void dropConnections() throws IOException {
        sockets.clear();
        for (Socket socket : accepted) socket.close();
        accepted.clear();
    }

    public synchronized JSONObject device(int id) {
        for (int i = 0; i < devices.length(); i++) {
            JSONObject device = devices.optJSONObject(i);
            if (device.optInt("id") == id) return device;
        }
        return null;
    }

    /** A port of the device changes by itself (someone armed the alarm, the engine started). */
    public synchronized void setIo(int id, String port, Object value) throws JSONException {
        device(id).getJSONObject("io").put(port, value);
        send(new JSONObject().put("event", "io_value_changed").put("device_id", id)
                .put("port", new JSONObject().put("name", port).put("value", value)));
    }

    public synchronized void setOnline(int id, boolean online) throws JSONException {
        device(id).put("online", online);
        send(new JSONObject().put("event", online ? "online" : "offline").put("device_id", id));
    }

    /** The device changes its settings, e.g. its name. */
    public synchronized void update(int id, JSONObject settings) throws JSONException {
        JSONObject device = device(id);
        JSONObject event = new JSONObject().put("event", "updated").put("device_id", id);
        for (String key : keys(settings)) {
            device.put(key, settings.get(key));
            event.put(key, settings.get(key));
        }
        send(event);
    }

    /** A thermometer of the device reports a new reading. */
    public synchronized void newTemperature(int id, String uuid, double value) throws JSONException {
        JSONArray thermometers = device(id).getJSONArray("thermometers");
        for (int i = 0; i < thermometers.length(); i++) {
            JSONObject thermometer = thermometers.getJSONObject(i);
            if (uuid.equals(thermometer.optString("uuid"))) thermometer.put("last_value", value).put("last_state", "ok");
        }
        long now = System.currentTimeMillis() / 1000;
        send(new JSONObject().put("event", "new_data").put("device_id", id).put("temperature",
                new JSONObject().put(uuid, new JSONObject().put("temperature", new JSONArray().put(new JSONArray().put(now).put(value))))));
    }

    private synchronized MockResponse dispatch(RecordedRequest request) throws JSONException {
        String path = request.getPath();
        // The socket only carries events; what it reports is asked for through the api calls.
        if (path.equals("/ws")) {
            connections.incrementAndGet();
            return new MockResponse().setHeader("Sec-WebSocket-Protocol", "zont-comet").withWebSocketUpgrade(new WebSocketListener() {
                @Override
                public void onOpen(WebSocket socket, Response response) {
                    sockets.add(socket);
                    socket.send("[{\"event\": \"_comet_session\", \"session\": \"" + UUID.randomUUID() + "\"}]");
                }

                @Override
                public void onFailure(WebSocket socket, Throwable t, Response response) {
                    sockets.remove(socket);
                }

                @Override
                public void onClosing(WebSocket socket, int code, String reason) {
                    sockets.remove(socket);
                    socket.close(code, null);
                }
            });
        }
        if (path.startsWith(WIDGET_API)) {
            if (!token.equals(request.getHeader("X-ZONT-Token")) && (account == null || !account.equals(request.getHeader("Authorization")))) {
                return json(403, "{\"ok\": false, \"error\": \"invalid_token\"}");
            }
            return widget(request);
        }
        if (!request.getMethod().equals("POST") || !path.startsWith("/api/")) {
            return json(404, "{\"ok\": false, \"error\": \"not_found\"}");
        }
        if (!token.equals(request.getHeader("X-ZONT-Token"))) {
            return json(403, "{\"ok\": false, \"error\": \"invalid_token\"}");
        }
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        switch (path) {
            case "/api/devices": {
                JSONArray ids = body.optJSONArray("device_ids");
                JSONArray found = new JSONArray();
                for (int i = 0; i < devices.length(); i++) {
                    JSONObject device = devices.getJSONObject(i);
                    for (int j = 0; ids != null && j < ids.length(); j++) {
                        if (ids.getInt(j) == device.getInt("id")) found.put(device);
                    }
                }
                return json(200, new JSONObject().put("ok", true).put("devices", found).toString());
            }
            case "/api/set_io_port": {
                int id = body.getInt("device_id");
                JSONObject device = device(id);
                if (device == null) return json(404, "{\"ok\": false, \"error\": \"no_such_device\"}");
                String port = body.getString("portname");
                Object value = body.get("value");
                Object old = device.getJSONObject("io").opt(port);
                // An object port (auto-ignition) keeps the fields the command does not set.
                if (value instanceof JSONObject && old instanceof JSONObject) {
                    JSONObject merged = new JSONObject(old.toString());
                    for (String key : keys((JSONObject) value)) merged.put(key, ((JSONObject) value).get(key));
                    value = merged;
                }
                Object result = value;
                later(() -> setIo(id, port, result));
                return json(200, "{\"ok\": true}");
            }
            case "/api/send_z3k_command": {
                int id = body.getInt("device_id");
                JSONObject device = device(id);
                if (device == null || !"ZoneOnGuard".equals(body.optString("command_name"))) {
                    return json(404, "{\"ok\": false, \"error\": \"unknown_command\"}");
                }
                String zone = String.valueOf(body.getInt("object_id"));
                int onguard = body.getJSONObject("command_args").getInt("onguard");
                later(() -> {
                    JSONObject state = device.getJSONObject("io").getJSONObject("z3k-state");
                    state.put(zone, new JSONObject().put("onguard", onguard));
                    send(new JSONObject().put("event", "io_ports").put("ports",
                            new JSONObject().put(String.valueOf(id), new JSONObject().put("z3k-state", state))));
                });
                return json(200, "{\"ok\": true}");
            }
            default:
                return json(404, "{\"ok\": false, \"error\": \"not_found\"}");
        }
    }

    /** One call of the widget API; its failures answer 200 with ok false, as the app reads them. */
    private MockResponse widget(RecordedRequest request) throws JSONException {
        String rest = request.getRequestUrl().encodedPath().substring(WIDGET_API.length());
        String[] segments = rest.split("/");
        String route = request.getMethod() + " " + rest.replaceAll("/\\d{1,9}", "/N");
        if (route.equals("GET devices")) {
            List<String> ids = request.getRequestUrl().queryParameterValues("ids");
            JSONArray found = new JSONArray();
            for (int i = 0; i < devices.length(); i++) {
                JSONObject device = devices.getJSONObject(i);
                // No ids asks for every device.
                if (ids.isEmpty() || ids.contains(String.valueOf(device.getInt("id")))) found.put(widgetDevice(device));
            }
            return json(200, new JSONObject().put("ok", true).put("devices", found).toString());
        }
        if (!WIDGET_ROUTES.contains(route)) return json(404, "{\"ok\": false, \"error\": \"not_found\"}");
        JSONObject device = device(Integer.parseInt(segments[1]));
        if (device == null) return failure("no_such_device", "Устройство не найдено");
        if (route.equals("GET devices/N")) {
            return json(200, new JSONObject().put("ok", true).put("device", widgetDevice(device)).toString());
        }
        int objectId = segments.length > 3 ? Integer.parseInt(segments[3]) : 0;
        String text = request.getBody().readUtf8();
        JSONObject body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
        JSONObject car = device.optJSONObject("car_state");
        switch (route) {
            case "POST devices/N/modes/N/activate": {
                JSONObject mode = byId(device.optJSONArray("modes"), objectId);
                if (mode == null) return failure("no_such_mode", "Режим не найден");
                JSONArray possible = mode.getJSONArray("can_be_applied");
                // Without a circuit the mode goes to every circuit it can be applied to.
                JSONArray circuits = body.isNull("circuit_id") ? possible : new JSONArray().put(body.getInt("circuit_id"));
                for (int i = 0; i < circuits.length(); i++) {
                    if (!contains(possible, circuits.getInt(i))) return failure("no_such_circuit", "Режим нельзя включить на этом контуре");
                }
                JSONArray modes = device.getJSONArray("modes");
                for (int i = 0; i < modes.length(); i++) {
                    JSONObject other = modes.getJSONObject(i);
                    JSONArray applied = new JSONArray();
                    JSONArray was = other.optJSONArray("applied");
                    for (int j = 0; was != null && j < was.length(); j++) {
                        if (!contains(circuits, was.getInt(j))) applied.put(was.getInt(j));
                    }
                    if (other == mode) for (int j = 0; j < circuits.length(); j++) applied.put(circuits.getInt(j));
                    other.put("applied", applied);
                }
                break;
            }
            case "POST devices/N/guard_zones/N": {
                JSONObject zone = byId(device.optJSONArray("guard_zones"), objectId);
                if (zone == null) return failure("no_such_zone", "Охранная зона не найдена");
                boolean enable = body.getBoolean("enable");
                zone.put("state", enable ? "enabled" : "disabled");
                // Disarming silences the zone's alarm.
                if (!enable) zone.put("alarm", false);
                break;
            }
            case "POST devices/N/buttons/N/trigger":
            case "POST ztc/N/buttons/N/trigger": {
                JSONObject controls = device.optJSONObject("controls");
                JSONObject toggle = controls == null ? null : byId(controls.getJSONArray("toggle_buttons"), objectId);
                if (toggle != null) {
                    // A toggle without a target state flips.
                    toggle.put("active", body.isNull("target_state") ? !toggle.optBoolean("active") : body.getBoolean("target_state"));
                } else if (controls == null || byId(controls.getJSONArray("buttons"), objectId) == null) {
                    return failure("no_such_button", "Кнопка не найдена");
                }
                break;
            }
            case "POST ztc/N/startup": {
                if (car == null) return failure("not_a_vehicle", "Устройство не поддерживает команду");
                JSONObject autostart = car.getJSONObject("autostart");
                String command = body.getString("command");
                boolean webasto = command.equals("webasto");
                if (!command.equals("disabled") && !autostart.getBoolean(webasto ? "available_webasto" : "available")) {
                    return failure("unavailable", webasto ? "Подогреватель недоступен" : "Автозапуск недоступен");
                }
                switch (command) {
                    case "disabled":
                        autostart.put("status", "disabled");
                        car.put("engine_on", false);
                        break;
                    case "enabled":
                    case "engine":
                    case "delay":
                        autostart.put("status", "enabled");
                        car.put("engine_on", true);
                        break;
                    case "webasto":
                        autostart.put("status", "webasto");
                        break;
                    default:
                        return failure("unknown_command", "Неизвестная команда");
                }
                // time is how long the start runs, in seconds.
                autostart.put("until", command.equals("disabled") || body.isNull("time") ? JSONObject.NULL
                        : System.currentTimeMillis() / 1000 + body.getInt("time"));
                break;
            }
            case "POST ztc/N/siren":
            case "POST ztc/N/engine_block":
            case "POST ztc/N/guard": {
                if (car == null) return failure("not_a_vehicle", "Устройство не поддерживает команду");
                boolean enable = body.getBoolean("enable");
                if (segments[2].equals("guard")) car.put("guard", enable ? "enabled" : "disabled");
                else car.put(segments[2], enable);
                break;
            }
            default:
                return json(404, "{\"ok\": false, \"error\": \"not_found\"}");
        }
        return json(200, new JSONObject().put("ok", true).put("device", widgetDevice(device)).toString());
    }

    private static JSONObject widgetDevice(JSONObject entry) throws JSONException {
        JSONObject device = new JSONObject();
        for (String key : WIDGET_DEVICE) {
            if (entry.has(key)) device.put(key, entry.get(key));
        }
        return device;
    }

    private static JSONObject byId(JSONArray items, int id) {
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null && item.optInt("id") == id) return item;
        }
        return null;
    }

    private static boolean contains(JSONArray ids, int id) throws JSONException {
        for (int i = 0; i < ids.length(); i++) {
            if (ids.getInt(i) == id) return true;
        }
        return false;
    }

    private static MockResponse failure(String error, String errorUi) throws JSONException {
        return json(200, new JSONObject().put("ok", false).put("error", error).put("error_ui", errorUi).toString());
    }

    private static Iterable<String> keys(JSONObject object) {
        return object::keys;
    }

    private interface Change {
        void apply() throws JSONException;
    }

    private void later(Change change) {
        devicesClock.schedule(() -> {
            synchronized (DeviceServer.this) {
                try {
                    change.apply();
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }, deviceDelayMs, TimeUnit.MILLISECONDS);
    }

    private void send(JSONObject event) {
        String frame = new JSONArray().put(event).toString();
        for (WebSocket socket : sockets) socket.send(frame);
    }

    private static MockResponse json(int code, String body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body);
    }
}
