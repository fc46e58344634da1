package stub;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
