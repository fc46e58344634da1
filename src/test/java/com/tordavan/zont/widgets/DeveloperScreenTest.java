/*
 * Opens MainActivity against a DeviceServer and checks what its Compose screen lists. It also
 * checks that tapping a device pins a home-screen widget and brings up the shade notifications.
 * Start.loaded waits until the screen has loaded and Start.texts collects its texts. The
 * Start.ServiceCalls shadow applies to the whole class, and the pin test adds Start.Launcher to
 * act as the launcher. Each test closes the server and resets the serializer through
 * ProcessState.endProcess; the pin test also resets WorkManager first with ProcessState.startWork.
 */
package com.tordavan.zont.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import androidx.compose.ui.semantics.SemanticsNode;

import com.tordavan.zont.Start;
import com.tordavan.zont.widgets.app.MainActivity;
import com.tordavan.zont.widgets.presentation.shade.ShadeForeground;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.DeviceServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Start.ServiceCalls.class)
public class DeveloperScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private DeviceServer server;

    @Before
    public void start() throws Exception {
        server = DeviceServer.fromFile(new File("stubs/server/devices.json"), "token").start(0);
    }

    @After
    public void stop() throws Exception {
        server.close();
        ProcessState.endProcess();
    }

    private SemanticsNode screen;

    /** Opens the screen pointed at the stand-in, and returns what it shows once the devices are loaded. */
    private List<String> open() throws Exception {
        // The host extra points the screen at the local server.
        Intent intent = new Intent(app, MainActivity.class).putExtra("host", server.url());
        screen = Start.loaded(Robolectric.buildActivity(MainActivity.class, intent).setup().get().getWindow().getDecorView());
        return Start.texts(screen);
    }

    @Test
    public void theListShowsTheServersDevices() throws Exception {
        // The login on the server lets the device list load; anErrorAnswerLeavesNoDevices shows
        // the result without it.
        server.login("demo_user", "YOUR_PASSWORD");
        List<String> shown = open();
        assertTrue(shown.toString(), shown.containsAll(List.of("Кроссовер", "Коттедж")));
    }

    @Test
    public void anErrorAnswerLeavesNoDevices() throws Exception {
        // Without a login the device request is answered with an error, and the screen shows only
        // its empty-list text.
        assertEquals(List.of("No devices available"), open());
    }

    @Test
    @Config(shadows = Start.Launcher.class)
    public void aTapPinsAWidgetWithTheMockPresetAndTheMockShadePresetsShow() throws Exception {
        // Notification permission and a fresh WorkManager are set before the screen opens, so the
        // shade can post and the work runs with this test's Application.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ProcessState.startWork(app);
        Start.Launcher launcher = Start.Launcher.of(app);
        Start.Services services = new Start.Services();
        server.login("demo_user", "YOUR_PASSWORD");
        open();
        // Start.tap returns false when no node on the screen has that text.
        assertTrue(Start.tap(screen, "Котельная H-700"));
        ScreenWidgetTest.await(() -> launcher.pinned != null, () -> "no pin request");
        // The launcher binds widget id 11. Until the pin callback arrives, the widget shows its
        // setup prompt.
        launcher.add(11);
        ScreenWidgetTest.await(() -> launcher.shown(11).contains("Нажмите для настройки"), () -> "widget shows " + launcher.shown(11));
        // Sending the pin callback with the widget id completes the pin, after which the widget
        // shows the device.
        launcher.pinned.send(app, 0, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 11));
        ScreenWidgetTest.await(() -> launcher.shown(11).containsAll(List.of("700-ка", "Стоит")), () -> "widget shows " + launcher.shown(11));

        Set<String> shade = new HashSet<>();
        // On each poll it starts any requested services, then collects the sub-text of the shade's
        // foreground notification and of every active notification. It stops once both ztc and
        // c2000+ appear.
        ScreenWidgetTest.await(() -> {
            try {
                services.runStarted();
            } catch (ClassNotFoundException e) {
                // Wrapped because a BooleanSupplier cannot throw a checked exception.
                throw new IllegalStateException(e);
            }
            if (services.isRunning(ShadeForeground.class)) {
                shade.add(shadowOf(services.get(ShadeForeground.class)).getLastForegroundNotification().extras.getString(Notification.EXTRA_SUB_TEXT));
            }
            for (StatusBarNotification shown : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
                shade.add(shown.getNotification().extras.getString(Notification.EXTRA_SUB_TEXT));
            }
            return shade.containsAll(List.of("ztc", "c2000+"));
        }, () -> "shade shows " + shade);
    }
}
