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
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.tordavan.zont.Start;
import com.tordavan.zont.widgets.app.MainActivity;
import com.tordavan.zont.widgets.presentation.shade.ShadeForeground;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function0;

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

    private static RootForTest compose(View view) {
        if (view instanceof RootForTest) return (RootForTest) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RootForTest root = compose(((ViewGroup) view).getChildAt(i));
            if (root != null) return root;
        }
        return null;
    }

    private static void texts(SemanticsNode node, List<String> texts) {
        List<AnnotatedString> text = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText());
        if (text != null) text.forEach(line -> texts.add(line.getText()));
        node.getChildren().forEach(child -> texts(child, texts));
    }

    /** Taps the button around the text. */
    private static boolean tap(SemanticsNode node, String text) {
        AccessibilityAction<Function0<Boolean>> onClick = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsActions.INSTANCE.getOnClick());
        List<String> texts = new ArrayList<>();
        texts(node, texts);
        if (onClick != null && texts.contains(text)) return onClick.getAction().invoke();
        return node.getChildren().stream().anyMatch(child -> tap(child, text));
    }

    private SemanticsNode screen;

    /** Opens the screen pointed at the stand-in, and returns what it shows once the devices are loaded. */
    private List<String> open() throws Exception {
        Intent intent = new Intent(app, MainActivity.class).putExtra("host", server.url());
        View content = Robolectric.buildActivity(MainActivity.class, intent).setup().get().getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 200 && (texts.isEmpty() || texts.contains("Loading devices...")); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
            texts.clear();
            screen = compose(content).getSemanticsOwner().getUnmergedRootSemanticsNode();
            texts(screen, texts);
        }
        return texts;
    }

    @Test
    public void theListShowsTheServersDevices() throws Exception {
        server.login("demo_user", "YOUR_PASSWORD");
        List<String> shown = open();
        assertTrue(shown.toString(), shown.containsAll(List.of("Кроссовер", "Коттедж")));
    }

    @Test
    public void anErrorAnswerLeavesNoDevices() throws Exception {
        assertEquals(List.of("No devices available"), open());
    }

    @Test
    @Config(shadows = Start.Launcher.class)
    public void aTapPinsAWidgetWithTheMockPresetAndTheMockShadePresetsShow() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ProcessState.startWork(app);
        Start.Launcher launcher = Start.Launcher.of(app);
        Start.Services services = new Start.Services();
        server.login("demo_user", "YOUR_PASSWORD");
        open();
        assertTrue(tap(screen, "Котельная H-700"));
        ScreenWidgetTest.await(() -> launcher.pinned != null, () -> "no pin request");
        launcher.add(11);
        ScreenWidgetTest.await(() -> launcher.shown(11).contains("Нажмите для настройки"), () -> "widget shows " + launcher.shown(11));
        launcher.pinned.send(app, 0, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 11));
        ScreenWidgetTest.await(() -> launcher.shown(11).containsAll(List.of("700-ка", "Стоит")), () -> "widget shows " + launcher.shown(11));

        Set<String> shade = new HashSet<>();
        ScreenWidgetTest.await(() -> {
            try {
                services.runStarted();
            } catch (ClassNotFoundException e) {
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
