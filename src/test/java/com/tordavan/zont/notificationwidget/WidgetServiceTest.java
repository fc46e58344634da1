/*
 * Drives WidgetService under Robolectric against a DeviceServer loaded from
 * stubs/server/devices.json. Each test starts the service with the show-widgets extras and waits
 * for the notifications, which are keyed by device id. It then changes device state on the server,
 * or taps widget buttons, and waits for the rendered RemoteViews to follow. The helpers widget,
 * image, text and visible re-inflate a device's current notification on every call and return a
 * neutral value while it is absent. A widget tap is only recorded as a started service intent, so
 * tap and deliver hand it back to the same ServiceController for the command to run.
 */
package com.tordavan.zont.notificationwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordavan.zont.R;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import stub.DeviceServer;

@RunWith(RobolectricTestRunner.class)
public class WidgetServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);
    private DeviceServer server;
    /**
     * The service under test. stop destroys it only when it is non-null, because a test may
     * destroy it itself and clear the field.
     */
    private ServiceController<WidgetService> service;

    @Before
    public void startServer() throws Exception {
        // start(0) takes any free port, and the service learns the address from server.url(). The
        // tests pass "token" as the valid token, while aRefusedDeviceListLeadsToAReconnect passes
        // a different one.
        server = DeviceServer.fromFile(new File("stubs/server/devices.json"), "token").start(0);
    }

    @After
    public void stop() throws Exception {
        // Guarded because aStoppedServiceConnectsNoMore has already destroyed the service and set
        // the field to null.
        if (service != null) service.destroy();
        server.close();
    }

    /** Starts the service as API.java's start_widget does. */
    private void show(String token, boolean confirmation, String sounds, int... deviceIds) {
        // device_ids is an int array, and the helpers look up notifications by those same ids.
        // enable_sounds_for_devices is a JSON object string keyed by device id.
        Intent intent = new Intent(app, WidgetService.class).setAction(Actions.ACTION_SHOW_WIDGETS)
                .putExtra("server_url", server.url())
                .putExtra("auth_token", token)
                .putExtra("client_version", "26.3.4")
                .putExtra("device_ids", deviceIds)
                .putExtra("enable_confirmation", confirmation)
                .putExtra("enable_sounds_for_devices", sounds);
        // The first intent arrives with start id 1; later intents go through deliver with start id
        // 2.
        service = Robolectric.buildService(WidgetService.class, intent).create().startCommand(0, 1);
    }

    private static void await(BooleanSupplier condition) {
        // Runs up to 200 rounds of 100 ms looper time plus 25 ms real sleep, which is 20 s
        // simulated and about 5 s of wall time before failing.
        for (int i = 0; i < 200; i++) {
            // idleFor runs the main-looper tasks that fall due within the next 100 ms, moving
            // delayed work forward. The real sleep then gives other threads time to act.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        fail("condition not met");
    }

    private View widget(int deviceId) {
        Notification notification = shadowOf(notifications).getNotification(deviceId);
        // Inflates the latest notification for that id on every call, so callers always see the
        // newest RemoteViews. Returns null while no notification has that id.
        return notification == null ? null : notification.contentView.apply(app, null);
    }

    private int image(int deviceId, int viewId) {
        View widget = widget(deviceId);
        // Returns 0 when there is no widget; resource ids are never 0, so this never matches a
        // drawable.
        return widget == null ? 0 : shadowOf(((ImageView) widget.findViewById(viewId)).getDrawable()).getCreatedFromResId();
    }

    private String text(int deviceId, int viewId) {
        View widget = widget(deviceId);
        return widget == null ? null : ((TextView) widget.findViewById(viewId)).getText().toString();
    }

    private boolean visible(int deviceId, int viewId) {
        View widget = widget(deviceId);
        // Returns false when the widget is absent, so waits for a view to hide also need the
        // widget to exist.
        return widget != null && widget.findViewById(viewId).getVisibility() == View.VISIBLE;
    }

    /** Taps a view of the widget, and hands the service what the tap started. */
    private void tap(int deviceId, int viewId) {
        // The click is only recorded as a started service, not run, so it is fetched from the
        // shadow application and delivered by hand.
        widget(deviceId).findViewById(viewId).performClick();
        deliver(shadowOf(app).getNextStartedService());
    }

    private void deliver(Intent intent) {
        // Reuses the running service instance, so the command sees the state built up by earlier
        // intents.
        service.withIntent(intent).startCommand(0, 2);
    }

    private static void answer(int button) {
        // Clicks a button of the most recent dialog, then idles so the work posted by the button's
        // listener finishes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Object io(int deviceId, String port) {
        // Reads the server's current value for a port from the device's io object; opt gives null
        // when the port is missing.
        return server.device(deviceId).optJSONObject("io").opt(port);
    }

    @Test
    public void showsOneWidgetPerDeviceAndFollowsTheServersEvents() throws Exception {
        show("token", false, "{}", 101, 102, 103);
        await(() -> widget(101) != null && widget(102) != null && widget(103) != null);
        // Exactly one of the three notifications is the foreground one, and which one it is is not
        // fixed.
        int foreground = shadowOf(service.get()).getLastForegroundNotificationId();
        assertTrue(foreground == 101 || foreground == 102 || foreground == 103);
        assertEquals("Машина", text(101, R.id.device_name));

        // Each server-side change is followed by a wait rather than an immediate assert, because
        // the widget only updates once the event reaches the service.
        server.setIo(101, "guard-state", "enabled");
        await(() -> image(101, R.id.guard_button__image) == R.drawable.widget_guard_on);
        server.update(101, new JSONObject().put("name", "Седан"));
        await(() -> "Седан".equals(text(101, R.id.device_name)));
        server.newTemperature(102, "t1", -3.2);
        // A new reading of -3.2 on thermometer t1 should switch device 102's small icon to
        // minus_3.
        await(() -> shadowOf(notifications).getNotification(102).getSmallIcon().getResId() == R.drawable.zth_status_bar_minus_3_off);
        server.setOnline(102, false);
        await(() -> visible(102, R.id.device_offline));
        server.setOnline(102, true);
        await(() -> !visible(102, R.id.device_offline));
    }

    @Test
    public void aDeviceOfAnUnknownWidgetTypeGetsNoNotification() {
        // The test waits for 102 first, so the missing notification for 105 is not merely a slow
        // one.
        show("token", false, "{}", 102, 105);
        await(() -> widget(102) != null);
        assertNull(widget(105));
    }

    @Test
    public void eachButtonSendsItsCommandAndShowsProgressUntilTheDeviceAnswers() {
        show("token", false, "{}", 101, 103, 104);
        await(() -> widget(101) != null && widget(103) != null && widget(104) != null);
        // Each row holds the image to tap, its progress view, the io port the server must change,
        // and the value that port must reach.
        Object[][] buttons = {
                {R.id.guard_button__image, R.id.guard_button__progress, "guard-state", "enabled"},
                {R.id.siren_button__image, R.id.siren_button__progress, "siren", true},
                {R.id.engine_block_button__image, R.id.engine_block_button__progress, "engine-block", true},
                {R.id.webasto_button__image, R.id.webasto_button__progress, "webasto", true},
        };
        for (Object[] button : buttons) {
            tap(101, (int) button[0]);
            // The progress view is visible right after the tap, before the server has answered.
            assertTrue(visible(101, (int) button[1]));
            // Passes only once the server holds the new value and the progress view is hidden
            // again.
            await(() -> button[3].equals(io(101, (String) button[2])) && !visible(101, (int) button[1]));
        }
        // Autostart keeps its state inside an object, so both its state field and the button icon
        // are checked.
        tap(101, R.id.autostart_button__image);
        await(() -> "enabled".equals(((JSONObject) io(101, "auto-ignition")).optString("state"))
                && image(101, R.id.autostart_button__image) == R.drawable.widget_autostart_on);

        tap(103, R.id.guard_button__image);
        await(() -> image(103, R.id.guard_button__image) == R.drawable.widget_guard_on);
        // For device 103 the tap must leave onguard set to 1 in entry 7 of the server's z3k-state.
        assertEquals(1, ((JSONObject) io(103, "z3k-state")).optJSONObject("7").optInt("onguard"));

        tap(104, R.id.autostart_button__image);
        // For device 104 the autostart tap ends in this toast.
        assertEquals("Автозапуск недоступен", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmationAsksFirstAndALockedKeyguardGoesThroughTheProxy() {
        show("token", true, "{}", 101, 103);
        await(() -> widget(101) != null && widget(103) != null);

        // With confirmation enabled, the tap starts ConfirmationDialogActivity rather than a
        // service, and the activity is built from that recorded intent.
        widget(101).findViewById(R.id.siren_button__image).performClick();
        Robolectric.buildActivity(ConfirmationDialogActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        answer(AlertDialog.BUTTON_NEGATIVE);
        // A negative answer starts no service at all.
        assertNull(shadowOf(app).getNextStartedService());

        widget(101).findViewById(R.id.siren_button__image).performClick();
        Robolectric.buildActivity(ConfirmationDialogActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        answer(AlertDialog.BUTTON_POSITIVE);
        // The positive answer starts the service intent, which is then handed to the running
        // service.
        deliver(shadowOf(app).getNextStartedService());
        await(() -> Boolean.TRUE.equals(io(101, "siren")));

        // A lock change re-renders: the buttons now go through LockedIntentProxyActivity.
        KeyguardManager keyguard = app.getSystemService(KeyguardManager.class);
        // A locked, secure keyguard together with a screen-off broadcast makes the service render
        // its widgets again.
        shadowOf(keyguard).setKeyguardLocked(true);
        shadowOf(keyguard).setIsKeyguardSecure(true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // The re-render started a service intent, which is delivered here so the service handles
        // it before the next checks.
        deliver(shadowOf(app).getNextStartedService());
        // A command that did not come through the proxy is refused, the Z3K guard as the others.
        deliver(new Intent(Actions.ACTION_CHANGE_GUARD_Z3K, Uri.parse("zont://device/103/Котельная/enable"), app, WidgetService.class));
        assertFalse(visible(103, R.id.guard_button__progress));
        widget(101).findViewById(R.id.guard_button__image).performClick();
        Intent proxied = shadowOf(app).getNextStartedActivity();
        // While locked, the tap starts LockedIntentProxyActivity instead of the dialog or the
        // service.
        assertEquals(LockedIntentProxyActivity.class.getName(), proxied.getComponent().getClassName());
        Robolectric.buildActivity(LockedIntentProxyActivity.class, proxied).setup();
        // The proxy activity starts the confirmation dialog, and a positive answer then starts the
        // service intent.
        Robolectric.buildActivity(ConfirmationDialogActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        answer(AlertDialog.BUTTON_POSITIVE);
        deliver(shadowOf(app).getNextStartedService());
        await(() -> "enabled".equals(io(101, "guard-state")));
    }

    @Test
    public void stateChangesPlayTheSoundsTheDeviceHasOn() throws Exception {
        // Only device 101 has sound settings, and only its guard sound is enabled.
        show("token", false, "{\"101\": {\"app_sounds\": {\"guard\": true}}}", 101, 102);
        await(() -> widget(101) != null && widget(102) != null);
        Vibrator vibrator = app.getSystemService(Vibrator.class);
        // Only guard_on can be played, so another sound would end without the vibration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://com.tordavan.zont/" + R.raw.guard_on)),
                new ShadowMediaPlayer.MediaInfo(200, 0));

        server.setIo(102, "guard-state", "enabled");
        await(() -> image(102, R.id.guard_button__image) == R.drawable.widget_guard_on);
        // Device 102 has no sound settings, so its guard change must not vibrate.
        assertEquals(0, shadowOf(vibrator).getMilliseconds());

        server.setIo(101, "guard-state", "enabled");
        // The guard_on sound for 101 finishes after its 200 ms, and the vibration totals 400 ms.
        await(() -> shadowOf(vibrator).getMilliseconds() == 400);
    }

    @Test
    public void aRestartReloadsTheSavedParametersAndALostNetworkReconnectsWhenBack() throws Exception {
        show("token", false, "{}", 101);
        await(() -> widget(101) != null);
        // Destroying the service and cancelling every notification leaves only what the service
        // saved on the first start.
        service.destroy();
        notifications.cancelAll();

        // A null intent carries no extras, so the widget can only come back from the parameters
        // saved by the first start.
        service = Robolectric.buildService(WidgetService.class, null).create().startCommand(0, 1);
        // Two connections are counted: one from the first start and one from the restart.
        await(() -> widget(101) != null && server.connections() == 2);

        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Every registered callback hears that the network is lost, and the server closes its
        // side, so the widget shows no connection.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onLost(connectivity.getActiveNetwork());
        }
        server.dropConnections();
        await(() -> visible(101, R.id.no_connection));
        // A full minute of looper time passes without any new connection while the network is
        // down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(2, server.connections());

        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            // Once the network is reported available again, a new connection is made and the
            // no-connection view hides.
            callback.onAvailable(connectivity.getActiveNetwork());
        }
        await(() -> server.connections() >= 3 && !visible(101, R.id.no_connection));
    }

    @Test
    public void aDeviceWithPartOfItsDataStillShows() throws Exception {
        // The Z3K controller's guard zones come before any z3k-state; the thermostat's ext mode
        // becomes one that its modes config lacks.
        server.device(103).getJSONObject("io").remove("z3k-state");
        server.device(102).put("thermostat_ext_mode", 0)
                .put("thermostat_ext_modes_config", new JSONObject("{\"0\": {\"name\": \"Дом\"}, \"2\": {\"name\": \"Гости\"}}"));
        show("token", false, "{}", 102, 103);
        // Mode 0 is in the config, so its name is shown. Device 103 still renders although
        // z3k-state is missing.
        await(() -> "Дом".equals(text(102, R.id.thermostat_mode)) && widget(103) != null);
        // Without z3k-state, the Z3K guard button shows the off image.
        assertEquals(R.drawable.widget_guard_off, image(103, R.id.guard_button__image));

        server.update(102, new JSONObject().put("thermostat_ext_mode", 1));
        // Mode 1 is not in the modes config, so the mode text becomes empty.
        await(() -> "".equals(text(102, R.id.thermostat_mode)));
    }

    @Test
    public void aStoppedServiceConnectsNoMore() throws Exception {
        show("token", false, "{}", 101);
        await(() -> widget(101) != null);
        server.dropConnections();
        // The widget shows no connection while a reconnect is pending.
        await(() -> visible(101, R.id.no_connection));
        // The reconnect is pending, and then the network goes and comes back.
        service.destroy();
        service = null;
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onLost(connectivity.getActiveNetwork());
            callback.onAvailable(connectivity.getActiveNetwork());
        }
        // Both looper time and real time pass, so any reconnect that was pending or triggered by
        // the network would already have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        Thread.sleep(1000);
        // The count stays at the first connection only.
        assertEquals(1, server.connections());
    }

    @Test
    public void aRefusedDeviceListLeadsToAReconnect() {
        show("wrong token", false, "{}", 101);
        // The refused device list leads to a second connection, and no widget is ever shown for
        // 101.
        await(() -> server.connections() >= 2);
        assertNull(widget(101));
    }
}
