package com.tordavan.zont;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.TextView;

import org.apache.cordova.ExposedJsApi;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.DeviceServer;

/**
 * The program's start here, in its host (Robolectric), not a test: the stand-in device server
 * with a devices file, the Application and the Cordova start activity, then the plugin calls
 * given as -Dcalls ("Service.action [json args]", one a line, "${server}" standing for the
 * stand-in's url), passed through Cordova's bridge as the app's JavaScript passes them. It prints
 * each call's result and the notifications the app then shows, and saves a picture of them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Start.ServiceCalls.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /** Cordova's JavaScript side of the bridge, for one started MainActivity. */
    public static class Bridge {
        private final WebView webView;
        private final int secret;
        private int callbackId;

        public Bridge(MainActivity activity) {
            webView = activity.findViewById(100);
            JsPromptResult result = new JsPromptResult(r -> { });
            shadowOf(webView).getWebChromeClient().onJsPrompt(webView, webView.getUrl(), "", "gap_init:3", result);
            secret = Integer.parseInt(result.getStringResult());
        }

        /** Calls service.action with the JSON args; answers what the bridge returns at once. */
        public String call(String service, String action, String args) throws Exception {
            ExposedJsApi api = (ExposedJsApi) shadowOf(webView).getJavascriptInterface("_cordovaNative");
            return api.exec(secret, service, action, service + ++callbackId, args);
        }
    }

    /** Starts MainActivity up to resumed; its window is not drawn (the splash screen would hold it). */
    public static Bridge launch() {
        return new Bridge(Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume().get());
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (DeviceServer server = DeviceServer.fromFile(new File(System.getProperty("devices", "stubs/server/devices.json")), "token").start(0)) {
            System.out.println("device server: " + server.url());
            // The host plays the app's raw sounds.
            for (java.lang.reflect.Field sound : R.raw.class.getFields()) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://com.tordavan.zont/" + sound.getInt(null))),
                        new ShadowMediaPlayer.MediaInfo(250, 0));
            }
            Bridge bridge = launch();
            Services services = new Services();
            for (String line : System.getProperty("calls", "").split("\n")) {
                if (line.isBlank()) continue;
                String[] call = line.trim().split("[. ]", 3);
                System.out.println("> " + line.trim());
                System.out.println("< " + bridge.call(call[0], call[1], call.length > 2 ? call[2].replace("${server}", server.url()) : "[]"));
                for (int i = 0; i < 40; i++) {
                    services.runStarted();
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(50);
                }
            }
            show(app, new File(System.getProperty("picture", "target/start.png")));
        }
    }

    /**
     * The context's service starts (startForegroundService goes through startService) and stops,
     * queued in one list in the order the app made them, from whichever thread: true, a start.
     */
    @Implements(className = "android.app.ContextImpl")
    public static class ServiceCalls extends ShadowContextImpl {
        static final List<Map.Entry<Intent, Boolean>> made = new ArrayList<>();

        @Implementation
        protected ComponentName startService(Intent intent) {
            synchronized (made) {
                made.add(Map.entry(intent, true));
            }
            return super.startService(intent);
        }

        @Implementation
        protected boolean stopService(Intent intent) {
            synchronized (made) {
                made.add(Map.entry(intent, false));
            }
            return super.stopService(intent);
        }

        @Resetter
        public static void reset() {
            synchronized (made) {
                made.clear();
            }
        }
    }

    /**
     * Does the system's part: the services the app starts run, and those it stops end, in the
     * order the app made the calls, as the system plays them. The caller installs ServiceCalls.
     */
    public static class Services {
        private final Map<String, ServiceController<?>> running = new HashMap<>();
        private int startId;

        public void runStarted() throws ClassNotFoundException {
            for (Map.Entry<Intent, Boolean> call; (call = next()) != null; ) {
                Intent intent = call.getKey();
                String name = intent.getComponent().getClassName();
                if (!call.getValue()) {
                    ServiceController<?> service = running.remove(name);
                    if (service != null) service.destroy();
                    continue;
                }
                if (!running.containsKey(name)) {
                    running.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
                }
                running.get(name).withIntent(intent).startCommand(0, ++startId);
            }
        }

        private static Map.Entry<Intent, Boolean> next() {
            synchronized (ServiceCalls.made) {
                return ServiceCalls.made.isEmpty() ? null : ServiceCalls.made.remove(0);
            }
        }

        public boolean isRunning(Class<? extends Service> service) {
            return running.containsKey(service.getName());
        }

        public Service get(Class<? extends Service> service) {
            return (Service) running.get(service.getName()).get();
        }
    }

    private static void show(Application app, File picture) throws Exception {
        List<View> views = new ArrayList<>();
        for (StatusBarNotification shown : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
            Notification notification = shown.getNotification();
            View view = notification.contentView.apply(app, null);
            List<String> texts = new ArrayList<>();
            texts(view, texts);
            System.out.println("notification " + shown.getId() + " [" + app.getResources().getResourceEntryName(notification.getSmallIcon().getResId()) + "] " + texts);
            view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            views.add(view);
        }
        int height = 1;
        for (View view : views) height += view.getHeight() + 8;
        Bitmap bitmap = Bitmap.createBitmap(720, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View view : views) {
            view.draw(canvas);
            canvas.translate(0, view.getHeight() + 8);
        }
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + picture);
    }

    private static void texts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
