/*
 * Exercises the screen widgets end to end. A Start.Bridge calls the ScreenWidget and ShadeWidget
 * actions with JSON argument arrays, Start.Launcher hosts the widgets by id, and a DeviceServer
 * serves the devices that the CONTROLLER and VEHICLE presets name. A typical test adds a widget
 * id, attaches a preset and waits until the hosted views show the given texts. It then taps views,
 * answers the dialog activities that were started, or sends push broadcasts, and waits again.
 * Setup resets WorkManager before the server and bridge start, and teardown resets the serializer,
 * so each test's Application is the one that work and parsing see.
 */
package com.tordavan.zont.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.tordavan.zont.Start;
import com.tordavan.zont.widgets.data.remote.PushReceiver;
import com.tordavan.zont.widgets.data.worker.DeviceWorker;
import com.tordavan.zont.widgets.presentation.shade.ShadeForeground;
import com.tordavan.zont.widgets.presentation.shared.ui.ConfirmationDialog;
import com.tordavan.zont.widgets.presentation.shared.ui.VehicleDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

import stub.DeviceServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Start.Launcher.class, Start.ServiceCalls.class})
public class ScreenWidgetTest {
    // A controller preset for device 202 with a sensor slot and a toggle-button slot. Tests build
    // variants by replacing its name or device id.
    static final String CONTROLLER = "{\"type\": \"controller\", \"id\": \"home\", \"name\": \"Дача\", \"deviceId\": 202,"
            + " \"slots\": [{\"id\": \"1\", \"source\": {\"id\": 1, \"entity\": \"sensor\"}},"
            + " {\"id\": \"2\", \"source\": {\"id\": 2, \"entity\": \"toggle_button\"}}]}";
    // A vehicle preset for device 201 with a single start-command slot.
    static final String VEHICLE = "{\"type\": \"vehicle\", \"id\": \"car\", \"name\": \"Машина\", \"deviceId\": 201,"
            + " \"slots\": [{\"id\": \"1\", \"source\": {\"type\": \"command\", \"command\": \"start\"}}]}";

    private final Application app = RuntimeEnvironment.getApplication();
    private Start.Launcher launcher;
    private DeviceServer server;
    private Start.Bridge bridge;

    @Before
    public void start() throws Exception {
        ProcessState.startWork(app);
        server = DeviceServer.fromFile(new File("stubs/server/devices.json"), "token").start(0);
        bridge = Start.launch();
        launcher = Start.Launcher.of(app);
    }

    @After
    public void stop() throws Exception {
        server.close();
        ProcessState.endProcess();
    }

    private String call(String action, String args) throws Exception {
        // Every ${server} in the arguments is replaced by the server's URL before the call.
        return bridge.call("ScreenWidget", action, args.replace("${server}", server.url()));
    }

    private void attach(int widgetId, String preset) throws Exception {
        // The arguments are the widget id, the quoted preset, "push", the token and the server
        // URL. A successful answer contains " S01 ".
        assertTrue(call("attachPreset", "[" + widgetId + ", " + JSONObject.quote(preset) + ", \"push\", \"token\", \"${server}\"]").contains(" S01 "));
    }

    private void await(int widgetId, String... texts) throws Exception {
        // Passes once every given text is among those the widget shows; the failure message lists
        // what it did show.
        await(() -> launcher.shown(widgetId).containsAll(List.of(texts)), () -> "widget " + widgetId + " shows " + launcher.shown(widgetId));
    }

    static void await(BooleanSupplier condition, Supplier<String> state) throws Exception {
        // Runs 300 rounds of 100 ms looper time and 25 ms sleep, which is 30 s simulated and about
        // 7.5 s real before failing. DeveloperScreenTest reuses it.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            Thread.sleep(25);
        }
        fail("condition not met: " + state.get());
    }

    /** The launcher's part of a tap: on the view that shows the text or description, or the nearest one around it that takes taps. */
    private void tap(int widgetId, String text) {
        View view = find(launcher.hosts.get(widgetId), text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        // Idles so the intents and dialogs started by the click are posted before the caller looks
        // for them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        // The content description is matched as well as the text, so icon views such as the one
        // described "Go to settings" can be found.
        if (text.equals(String.valueOf(view.getContentDescription()))
                || view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        // Searches depth-first and returns the first match in child order, or null when nothing
        // matches.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private WorkInfo.State worker(int widgetId) throws Exception {
        // Takes the first work item carrying this widget's tag, which is built by DeviceWorker's
        // own tag method.
        return WorkManager.getInstance(app).getWorkInfosByTag(DeviceWorker.Companion.generateScreenWidgetTag(widgetId)).get().get(0).getState();
    }

    @Test
    public void createWidgetPinsAWidgetThatShowsTheDevice() throws Exception {
        // createWidget asks the launcher to pin a widget. The widget shows its setup prompt until
        // the pin callback carries its id.
        assertTrue(call("createWidget", "[" + JSONObject.quote(CONTROLLER) + ", \"push\", \"token\", \"${server}\"]").contains(" S01 "));
        await(() -> launcher.pinned != null, () -> "no pin request");

        launcher.add(10);
        await(10, "Нажмите для настройки");
        launcher.pinned.send(app, 0, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 10));
        await(10, "Дача", "Стоит");
    }

    @Test
    public void widgetsAddedByHandAreConfiguredSyncedAndReset() throws Exception {
        launcher.add(1);
        launcher.add(2);
        await(1, "Нажмите для настройки");
        attach(1, CONTROLLER);
        attach(2, VEHICLE);
        await(1, "Дача", "Стоит");
        await(2, "Машина");

        // The edited preset keeps the id "home", so syncing it renames widget 1 to Дом.
        assertTrue(call("syncWidgetPreset", "[" + JSONObject.quote(CONTROLLER.replace("Дача", "Дом")) + ", false]").contains(" S01 "));
        await(1, "Дом");

        // Deleting preset "home" resets widget 1 and cancels its work, while widget 2 and its
        // enqueued work stay.
        call("deleteOne", "[\"home\"]");
        await(1, "Нажмите для настройки");
        await(2, "Машина");
        assertEquals(WorkInfo.State.CANCELLED, worker(1));
        assertEquals(WorkInfo.State.ENQUEUED, worker(2));
        // deleteAll resets the remaining widget and cancels its work too.
        call("deleteAll", "[]");
        await(2, "Нажмите для настройки");
        assertEquals(WorkInfo.State.CANCELLED, worker(2));
    }

    @Test
    public void theRefreshIconRereadsTheDeviceAndASlotCommandIsConfirmed() throws Exception {
        launcher.add(3);
        attach(3, CONTROLLER);
        await(3, "21.5", "Стоит");
        // The value changes on the server only, so the widget shows 19 only after the refresh tap
        // rereads the device.
        server.device(202).getJSONArray("sensors").getJSONObject(0).put("value", 19.0);
        tap(3, "Go to settings");
        await(3, "19");

        // Tapping the toggle slot starts ConfirmationDialog, and the state becomes Работает only
        // after the positive answer.
        tap(3, "Стоит");
        Robolectric.buildActivity(ConfirmationDialog.class, shadowOf(app).getNextStartedActivity()).setup();
        ShadeWidgetTest.latest(AlertDialog.class).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(3, "Работает");
    }

    @Test
    public void theStartOfARunningEngineGoesThroughVehicleDialog() throws Exception {
        // The autostart status is enabled on the server, so the start slot opens VehicleDialog.
        // Its Выключить button must set the status to disabled.
        JSONObject autostart = server.device(201).getJSONObject("car_state").getJSONObject("autostart").put("status", "enabled");
        launcher.add(5);
        attach(5, VEHICLE);
        await(5, "Машина");
        tap(5, "Autoignition");
        Robolectric.buildActivity(VehicleDialog.class, shadowOf(app).getNextStartedActivity()).setup();
        ArrayList<View> stop = new ArrayList<>();
        // The bottom sheet's button is found by its text through findViewsWithText.
        ShadeWidgetTest.latest(BottomSheetDialog.class).getWindow().getDecorView().findViewsWithText(stop, "Выключить", View.FIND_VIEWS_WITH_TEXT);
        stop.get(0).performClick();
        await(() -> "disabled".equals(autostart.optString("status")), autostart::toString);
    }

    @Test
    public void aCommandTheDeviceRefusesShowsItsMessageAndEndsLoading() throws Exception {
        launcher.add(6);
        attach(6, CONTROLLER);
        await(6, "Стоит");
        // With no toggle buttons left on the server, the command is refused. Its message appears
        // as a toast and the widget returns to Стоит.
        server.device(202).getJSONObject("controls").put("toggle_buttons", new JSONArray());
        tap(6, "Стоит");
        Robolectric.buildActivity(ConfirmationDialog.class, shadowOf(app).getNextStartedActivity()).setup();
        ShadeWidgetTest.latest(AlertDialog.class).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> "Кнопка не найдена".equals(ShadowToast.getTextOfLatestToast()), ShadowToast::getTextOfLatestToast);
        await(6, "Стоит");
    }

    @Test
    public void aWidgetWhoseDeviceCannotBeFetchedShowsItsError() throws Exception {
        launcher.add(4);
        // No device 999 exists on the server, so the fetch fails and the widget shows its error
        // text.
        attach(4, CONTROLLER.replace("202", "999"));
        await(4, "Не удалось получить устройство");
    }

    /** The push format: the device's state as MessagePack, zlib-compressed, in base64. */
    private static String encode(JSONObject state) throws Exception {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        pack(packer, state);
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        // Closing the deflater finishes the compressed data before the bytes are read.
        try (DeflaterOutputStream out = new DeflaterOutputStream(zipped)) {
            out.write(packer.toByteArray());
        }
        return Base64.getEncoder().encodeToString(zipped.toByteArray());
    }

    // Maps JSON onto MessagePack: objects become maps, arrays become arrays, strings, booleans and
    // Integers are packed as such. Any other value is cast to Number and packed as a double, so
    // 18.5 stays 18.5 and a Long becomes a double.
    private static void pack(MessageBufferPacker packer, Object value) throws Exception {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            packer.packMapHeader(object.length());
            for (String key : object.keySet()) {
                packer.packString(key);
                pack(packer, object.get(key));
            }
        } else if (value instanceof JSONArray) {
            packer.packArrayHeader(((JSONArray) value).length());
            for (int i = 0; i < ((JSONArray) value).length(); i++) pack(packer, ((JSONArray) value).get(i));
        } else if (value instanceof String) {
            packer.packString((String) value);
        } else if (value instanceof Boolean) {
            packer.packBoolean((Boolean) value);
        } else if (value instanceof Integer) {
            packer.packInt((Integer) value);
        } else {
            packer.packDouble(((Number) value).doubleValue());
        }
    }

    /** The app's push plugin hands each message on as this broadcast. */
    private void push(String type, String content) throws Exception {
        // The content goes under additionalData, and notification_type tells the receiver what
        // kind of message it is.
        JSONObject data = new JSONObject().put("notification_type", type).put("content", content);
        // setPackage restricts the broadcast to this app's receivers.
        app.sendBroadcast(new Intent(PushReceiver.ACTION).setPackage(app.getPackageName())
                .putExtra("message", new JSONObject().put("additionalData", data).toString()));
    }

    private String temperature(double value) throws Exception {
        // One sensor, id 1, with value v, inside a state for device 202 that reuses the server's
        // own device_info.
        JSONObject sensor = new JSONObject().put("id", 1).put("v", value);
        return encode(new JSONObject().put("id", 202).put("online", true)
                .put("device_info", server.device(202).getJSONObject("device_info")).put("ss", new JSONArray().put(sensor)));
    }

    @Test
    public void theWorkerRedrawsBothKindsOfWidgetFromTheServerAndSchedulesItsNextRun() throws Exception {
        // The device's network is up and validated, as the worker's constraint asks.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Start.Services services = new Start.Services();
        // Starts any requested services, then returns the first action title of the shade's
        // foreground notification, or null while the shade is not running.
        Supplier<String> shade = () -> {
            try {
                services.runStarted();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            return services.isRunning(ShadeForeground.class)
                    ? shadowOf(services.get(ShadeForeground.class)).getLastForegroundNotification().actions[0].title.toString() : null;
        };
        // The shade takes its presets as one JSON string, so the array is quoted.
        String presets = JSONObject.quote("[" + ShadeWidgetTest.CONTROLLER + "]");
        bridge.call("ShadeWidget", "initWidgets", "[\"" + server.url() + "\", \"push\", \"token\", " + presets + ", \"false\", true, {}]");
        launcher.add(7);
        attach(7, CONTROLLER);
        await(7, "Стоит");
        await(() -> "Стоит".equals(shade.get()), shade);

        // The toggle is turned on at the server only, so the widgets change only when a worker run
        // rereads the device.
        server.device(202).getJSONObject("controls").getJSONArray("toggle_buttons").getJSONObject(0).put("active", true);
        // Sixteen minutes of looper time pass in one-minute steps, with short real sleeps so work
        // started on other threads can finish.
        for (int minute = 0; minute < 16; minute++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            Thread.sleep(50);
        }
        await(7, "Работает");
        await(() -> "Работает".equals(shade.get()), shade);
        List<WorkInfo> runs = WorkManager.getInstance(app).getWorkInfosByTag(DeviceWorker.Companion.generateScreenWidgetTag(7)).get();
        List<WorkInfo.State> states = runs.stream().map(WorkInfo::getState).collect(Collectors.toList());
        // One worker run has succeeded and the next run is queued under the same tag.
        assertTrue(states.toString(), states.contains(WorkInfo.State.SUCCEEDED) && states.contains(WorkInfo.State.ENQUEUED));
    }

    @Test
    public void aPushOfDeviceDataChangesTheWidgetsOfThatDevice() throws Exception {
        launcher.add(8);
        attach(8, CONTROLLER);
        await(8, "21.5");
        push("push-data", temperature(18.5));
        await(8, "18.5");
    }

    @Test
    public void aPushOfAnotherTypeOrOneThatCannotBeDecodedChangesNothing() throws Exception {
        launcher.add(9);
        attach(9, CONTROLLER);
        await(9, "21.5");
        // Sends a push of another type, a push-data message that cannot be decoded, and a message
        // that is not JSON; none of them may change the widget.
        push("chat", temperature(18.5));
        push("push-data", "not a payload");
        app.sendBroadcast(new Intent(PushReceiver.ACTION).setPackage(app.getPackageName()).putExtra("message", "not json"));
        // Both looper time and real time pass, so any late handling of these messages has happened
        // before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(2000);
        await(9, "21.5");
        // At least one of the bad messages is logged as an error under the receiver's tag.
        assertTrue(ShadowLog.getLogsForTag(PushReceiver.TAG).stream().anyMatch(log -> log.type == Log.ERROR));
    }
}
