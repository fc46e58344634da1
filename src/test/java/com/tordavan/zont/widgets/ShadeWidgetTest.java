/*
 * Robolectric tests that drive the app's ShadeWidget bridge actions against a DeviceServer loaded
 * from stubs/server/devices.json, then check the results: notifications posted under
 * ShadePresenter's tag, the foreground notification of the ShadeForeground service, the
 * WorkManager jobs tagged per preset, and the device state the server holds. Each test gets a new
 * server on a free loopback port, a bridge from Start.launch and a Start.Services in start. The
 * stop method closes the server before ProcessState.endProcess. Work the app finishes later is
 * waited for with await, or with settle where a test must show that nothing changes.
 */
package com.tordavan.zont.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.tordavan.zont.R;
import com.tordavan.zont.Start;
import com.tordavan.zont.widgets.data.worker.DeviceWorker;
import com.tordavan.zont.widgets.presentation.shade.ShadeForeground;
import com.tordavan.zont.widgets.presentation.shade.ShadePresenter;
import com.tordavan.zont.widgets.presentation.shade.local.ShadeIdsStore;
import com.tordavan.zont.widgets.presentation.shared.ui.ConfirmationDialog;
import com.tordavan.zont.widgets.presentation.shared.ui.VehicleDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import stub.DeviceServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Start.ServiceCalls.class)
public class ShadeWidgetTest {
    /**
     * Preset heating on device 202. Its one action is toggle button 2, which the tests reach as
     * foreground().actions[0]. Other tests derive presets from it by string replacement, such as
     * id second or device 999.
     */
    static final String CONTROLLER = "{\"type\": \"controller\", \"id\": \"heating\", \"name\": \"Коттедж\", \"deviceId\": 202,"
            + " \"slots\": {\"compact\": [{\"id\": \"1\", \"source\": {\"id\": 1, \"entity\": \"sensor\"}}],"
            + " \"expanded\": [{\"id\": \"2\", \"source\": {\"id\": 1, \"entity\": \"guard_zone\"}}]},"
            + " \"actions\": [{\"id\": \"3\", \"source\": {\"id\": 2, \"entity\": \"toggle_button\"}}]}";
    /**
     * Preset car on device 201 with the guard command and then the start command; a test clicks
     * child 1 of compact_slots, so the start slot must stay second.
     */
    static final String VEHICLE = "{\"type\": \"vehicle\", \"id\": \"car\", \"name\": \"Кроссовер\", \"deviceId\": 201,"
            + " \"slots\": {\"compact\": [{\"id\": \"1\", \"source\": {\"type\": \"command\", \"command\": \"guard\"}},"
            + " {\"id\": \"2\", \"source\": {\"type\": \"command\", \"command\": \"start\"}}]}}";

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);
    private DeviceServer server;
    private Start.Bridge bridge;
    private Start.Services services;

    @Before
    public void start() throws Exception {
        // Granted before the process work starts and the bridge launches, so the app runs with the
        // notification permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ProcessState.startWork(app);
        // Port 0 lets the system pick a free port, so each call takes url() rather than a fixed
        // address; "token" is the same string the tests pass to initWidgets and displayWidget.
        server = DeviceServer.fromFile(new File("stubs/server/devices.json"), "token").start(0);
        bridge = Start.launch();
        services = new Start.Services();
    }

    @After
    public void stop() throws Exception {
        // Closing the server first cancels its scheduled device changes before
        // ProcessState.endProcess runs.
        server.close();
        ProcessState.endProcess();
    }

    /**
     * Each of up to 200 rounds runs the services started so far, idles the main looper through 100
     * ms of its clock, then tests the condition, so even a condition already true costs one round.
     * Failed rounds also sleep 25 ms of real time for background threads such as the server's
     * device clock. At worst that adds up to 20 s of looper time and 5 s of sleep before fail.
     */
    private void await(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            services.runStarted();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            Thread.sleep(25);
        }
        fail("condition not met");
    }

    /** Lets the app finish what it started: two seconds of its own time and of the device's. */
    private void settle() throws Exception {
        // Each round is one await that returns at once, followed by 50 ms of real sleep; forty
        // sleeps add up to 2 s, well past the server's 300 ms deviceDelayMs.
        for (int i = 0; i < 40; i++) {
            await(() -> true);
            Thread.sleep(50);
        }
    }

    private String call(String action, String args) throws Exception {
        // The ${server} placeholder is replaced by the server url before the ShadeWidget call;
        // tests search the returned text for markers such as " S01 " and " F09 ".
        return bridge.call("ShadeWidget", action, args.replace("${server}", server.url()));
    }

    private Notification regular(String presetId) {
        // The notification id comes from generateWidgetId applied to the preset id; null means no
        // such widget is posted.
        return shadowOf(notifications).getNotification(ShadePresenter.SHADE_WIDGET_TAG, ShadePresenter.Companion.generateWidgetId(presetId));
    }

    private Notification foreground() {
        // Null whenever ShadeForeground is not running, even if a notification was put in the
        // foreground earlier.
        return services.isRunning(ShadeForeground.class) ? shadowOf(services.get(ShadeForeground.class)).getLastForegroundNotification() : null;
    }

    private List<WorkInfo> workers(String presetId) {
        try {
            // get() blocks on WorkManager's future; its checked exceptions are rethrown unchecked
            // so await's lambdas can call this.
            return WorkManager.getInstance(app).getWorkInfosByTag(DeviceWorker.Companion.generateShadeWidgetTag(presetId)).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void initWidgets() throws Exception {
        // The preset array is quoted into one JSON string, so the bridge receives it as a string
        // argument and not as an array.
        String presets = JSONObject.quote("[" + CONTROLLER + ", " + VEHICLE + "]");
        assertTrue(call("initWidgets", "[\"${server}\", \"push\", \"token\", " + presets + ", \"false\", true, {}]").contains(" S01 "));
        // With CONTROLLER first, heating takes the foreground and car is posted as a regular
        // notification; a later test swaps the order and expects the reverse.
        await(() -> foreground() != null && regular("car") != null);
    }

    @Test
    public void initWidgetsShowsEachPresetFilledFromItsDevice() throws Exception {
        initWidgets();
        assertEquals("Коттедж", foreground().extras.getString(Notification.EXTRA_SUB_TEXT));
        assertEquals("Кроссовер", regular("car").extras.getString(Notification.EXTRA_SUB_TEXT));
        assertTrue(call("hideWidget", "[\"car\"]").contains(" S01 "));
        await(() -> regular("car") == null);

        // Only the id changes to second, so this preset reads the same device 202 as heating but
        // gets its own notification id.
        call("displayWidget", "[\"${server}\", \"push\", \"token\", " + JSONObject.quote(CONTROLLER.replace("\"heating\"", "\"second\"")) + "]");
        await(() -> regular("second") != null);
    }

    @Test
    public void deleteOneAndDeleteAllRemoveTheWidgetsAndTheirWorkers() throws Exception {
        initWidgets();
        // The worker is waited for separately because the notifications alone do not show that it
        // is enqueued.
        await(() -> !workers("car").isEmpty());
        assertEquals(WorkInfo.State.ENQUEUED, workers("car").get(0).getState());
        call("deleteOne", "[\"car\"]");
        await(() -> regular("car") == null && foreground() != null);
        assertEquals(WorkInfo.State.CANCELLED, workers("car").get(0).getState());

        // deleteAll with a foreground and a regular widget shown: none of them comes back.
        call("displayWidget", "[\"${server}\", \"push\", \"token\", " + JSONObject.quote(VEHICLE) + "]");
        await(() -> regular("car") != null);
        call("deleteAll", "[]");
        // This uses settle rather than await because the assertions below check that nothing comes
        // back, which only passing time can show.
        settle();
        assertFalse(services.isRunning(ShadeForeground.class));
        assertNull(regular("heating"));
        assertNull(regular("car"));
        assertFalse(new ShadeIdsStore(app).hasForeground());
        for (String preset : List.of("heating", "car")) {
            // allMatch covers every worker under the tag, including any from the second
            // displayWidget call; an empty list also passes.
            assertTrue(workers(preset).stream().allMatch(work -> work.getState() == WorkInfo.State.CANCELLED));
        }
    }

    @Test
    public void theWidgetMovedIntoTheForegroundKeepsUpdating() throws Exception {
        // VEHICLE goes first here, so car takes the foreground and heating is posted as a regular
        // notification.
        String presets = JSONObject.quote("[" + VEHICLE + ", " + CONTROLLER + "]");
        call("initWidgets", "[\"${server}\", \"push\", \"token\", " + presets + ", \"false\", true, {}]");
        await(() -> foreground() != null && regular("heating") != null);
        call("deleteOne", "[\"car\"]");
        // Once car is deleted, heating's regular notification goes and the foreground shows
        // heating's name instead.
        await(() -> regular("heating") == null && foreground() != null && "Коттедж".equals(foreground().extras.getString(Notification.EXTRA_SUB_TEXT)));
        tapToggle(AlertDialog.BUTTON_POSITIVE);
        await(() -> toggleActive() && "Работает".equals(foreground().actions[0].title.toString()));
    }

    /**
     * The latest dialog of this kind: the load timeout of an earlier test's Cordova activity may
     * show an error dialog of its own meanwhile.
     */
    static <T extends Dialog> T latest(Class<T> kind) {
        // The scan runs newest first, so the most recent dialog of the kind wins; null means none
        // was shown.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (kind.isInstance(shown.get(i))) return kind.cast(shown.get(i));
        }
        return null;
    }

    /** Taps the heating widget's toggle action and answers the confirmation. */
    private void tapToggle(int answer) throws Exception {
        // The idle after sending the first action's PendingIntent lets it start an activity, whose
        // intent buildActivity runs through setup so the confirmation dialog is shown.
        foreground().actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildActivity(ConfirmationDialog.class, shadowOf(app).getNextStartedActivity()).setup();
        latest(AlertDialog.class).getButton(answer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean toggleActive() {
        // Reads the live state the server holds for device 202: whether its first toggle button is
        // active.
        return server.device(202).optJSONObject("controls").optJSONArray("toggle_buttons").optJSONObject(0).optBoolean("active");
    }

    @Test
    public void aButtonSendsItsCommandOnceConfirmedAndShowsTheNewState() throws Exception {
        initWidgets();
        assertEquals("Стоит", foreground().actions[0].title.toString());
        // Answering no must leave the server's toggle untouched, which only settling for a while
        // can show.
        tapToggle(AlertDialog.BUTTON_NEGATIVE);
        settle();
        assertFalse(toggleActive());

        tapToggle(AlertDialog.BUTTON_POSITIVE);
        await(() -> toggleActive() && "Работает".equals(foreground().actions[0].title.toString()));
    }

    @Test
    public void theStartButtonOfARunningEngineGoesThroughVehicleDialog() throws Exception {
        // device() returns the server's own entry, so these edits change its stored state before
        // initWidgets reads it; autostart is kept to watch its status afterwards.
        JSONObject autostart = server.device(201).getJSONObject("car_state").put("engine_on", true).getJSONObject("autostart");
        autostart.put("status", "enabled");
        initWidgets();
        // The notification's RemoteViews are inflated to reach compact_slots; child 1 is the start
        // slot.
        ViewGroup slots = regular("car").contentView.apply(app, null).findViewById(R.id.compact_slots);
        slots.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildActivity(VehicleDialog.class, shadowOf(app).getNextStartedActivity()).setup();
        ArrayList<View> stop = new ArrayList<>();
        latest(BottomSheetDialog.class).getWindow().getDecorView().findViewsWithText(stop, "Выключить", View.FIND_VIEWS_WITH_TEXT);
        stop.get(0).performClick();
        // The server sets this status to disabled on the startup command disabled.
        await(() -> "disabled".equals(autostart.optString("status")));
    }

    @Test
    public void aCommandTheDeviceRefusesShowsItsMessage() throws Exception {
        initWidgets();
        // With toggle_buttons empty the server no longer finds toggle 2; the toast expected below
        // is the error_ui text of its no_such_button failure.
        server.device(202).getJSONObject("controls").put("toggle_buttons", new JSONArray());
        tapToggle(AlertDialog.BUTTON_POSITIVE);
        await(() -> "Кнопка не найдена".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPresetWhoseDeviceCannotBeFetchedShowsNothing() throws Exception {
        // Every 202 in the preset becomes 999, a device the test expects the server not to give;
        // settle leaves the app time to give up.
        String preset = JSONObject.quote(CONTROLLER.replace("202", "999"));
        call("displayWidget", "[\"${server}\", \"push\", \"token\", " + preset + "]");
        settle();
        assertNull(foreground());
        assertNull(regular("heating"));
        assertEquals("Не удалось получить устройство", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playSoundsPlaysTheNamedSoundAndAnswersTheErrorWithoutOne() throws Exception {
        // ShadowMediaPlayer needs media info for a data source before it can be prepared; this
        // registers the raw alarm resource with a 200 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://com.tordavan.zont/" + R.raw.alarm)),
                new ShadowMediaPlayer.MediaInfo(200, 0));
        assertTrue(call("play_sounds", "[{\"sound\": \"siren\"}]").contains(" S01 "));
        String result = call("play_sounds", "[{\"sound\": \"\"}]");
        // The result doubles as the assertion message, so a failure shows what came back; an empty
        // sound name must answer F09 with sound===null in the text.
        assertTrue(result, result.contains(" F09 ") && result.contains("sound===null"));
    }
}
