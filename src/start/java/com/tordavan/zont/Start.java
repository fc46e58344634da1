package com.tordavan.zont;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import kotlin.jvm.functions.Function0;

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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppWidgetManager;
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

import com.tordavan.zont.widgets.presentation.screen.communication.ScreenReceiver;

import stub.DeviceServer;

/**
 * The program's start here, in its host (Robolectric), not a test: the stand-in device server
 * with a devices file, the Application and the Cordova start activity, then the plugin calls
 * given as -Dcalls ("Service.action [json args]", one a line, "${server}" standing for the
 * stand-in's url), passed through Cordova's bridge as the app's JavaScript passes them. It plays
 * the launcher too (Launcher), accepting each pin request. With -Ddeveloper=<device name> it then
 * opens the widgets' developer screen on the stand-in and taps that device, as a user does. It
 * prints each call's result, then the notifications the app shows (their expanded views too), the
 * home-screen widgets and the developer screen, and saves a picture of them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Start.ServiceCalls.class, Start.Launcher.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /** Cordova's JavaScript side of the bridge, for one started MainActivity. */
    public static class Bridge {
        private final WebView webView;
        private final int secret;
        private int callbackId;

        public Bridge(MainActivity activity) {
            // Relies on the WebView having id 100. A null here fails in the prompt call below.
            webView = activity.findViewById(100);
            // The result is read back directly, so its confirm callback does nothing.
            JsPromptResult result = new JsPromptResult(r -> { });
            // The answer to the gap_init prompt is the bridge secret, which every exec below must
            // pass.
            shadowOf(webView).getWebChromeClient().onJsPrompt(webView, webView.getUrl(), "", "gap_init:3", result);
            secret = Integer.parseInt(result.getStringResult());
        }

        /** Calls service.action with the JSON args; answers what the bridge returns at once. */
        public String call(String service, String action, String args) throws Exception {
            ExposedJsApi api = (ExposedJsApi) shadowOf(webView).getJavascriptInterface("_cordovaNative");
            // Callback ids are the service name plus a running counter, e.g. "App1", then "App2".
            return api.exec(secret, service, action, service + ++callbackId, args);
        }
    }

    /** Starts MainActivity up to resumed; its window is not drawn (the splash screen would hold it). */
    public static Bridge launch() {
        // Runs the lifecycle in the platform's order up to resume. There is no visible() step.
        return new Bridge(Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume().get());
    }

    // Counts up across pins, so each accepted widget gets a new id, starting at 1.
    private int widgetId;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The user allows the app's notifications when it asks, as on a device.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Port 0 lets the system pick a free port. The server closes when the try block ends.
        try (DeviceServer server = DeviceServer.fromFile(new File(System.getProperty("devices", "stubs/server/devices.json")), "token").start(0)) {
            System.out.println("device server: " + server.url());
            // The host plays the app's raw sounds.
            for (java.lang.reflect.Field sound : R.raw.class.getFields()) {
                // Registers each raw resource with a 250ms duration and no preparation delay.
                // Without this, the shadow player does not know the source.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://com.tordavan.zont/" + sound.getInt(null))),
                        new ShadowMediaPlayer.MediaInfo(250, 0));
            }
            Bridge bridge = launch();
            Services services = new Services();
            Launcher launcher = Launcher.of(app);
            // One call per line. Blank lines are skipped, and an empty property runs no calls.
            for (String line : System.getProperty("calls", "").split("\n")) {
                if (line.isBlank()) continue;
                // Splits at the first two dots or spaces, e.g. "App.get [1, 2]" gives "App", "get"
                // and "[1, 2]".
                String[] call = line.trim().split("[. ]", 3);
                System.out.println("> " + line.trim());
                // Args default to an empty JSON array. ${server} is replaced only in args that are
                // given.
                System.out.println("< " + bridge.call(call[0], call[1], call.length > 2 ? call[2].replace("${server}", server.url()) : "[]"));
                // Each call's effects, such as started services and pin requests, run before the
                // next call.
                settle(services, launcher);
            }
            View screen = null;
            String developer = System.getProperty("developer");
            if (developer != null) {
                // The developer screen signs in with its own account.
                server.login("demo_user", "YOUR_PASSWORD");
                Intent intent = new Intent(app, com.tordavan.zont.widgets.app.MainActivity.class).putExtra("host", server.url());
                // setup() also makes the window visible, unlike launch().
                screen = Robolectric.buildActivity(com.tordavan.zont.widgets.app.MainActivity.class, intent).setup().get().getWindow().getDecorView();
                SemanticsNode list = loaded(screen);
                System.out.println("developer screen " + texts(list));
                // Prints false when no clickable node holds that text.
                System.out.println("tap " + developer + ": " + tap(list, developer));
                settle(services, launcher);
            }
            show(app, launcher, screen, new File(System.getProperty("picture", "target/start.png")));
        }
    }

    /** Lets the app's work run for a while, as the system does: started services, pin requests. */
    private void settle(Services services, Launcher launcher) throws Exception {
        // 40 rounds of 100ms looper time each, with 50ms real sleeps that leave room for
        // background threads.
        for (int i = 0; i < 40; i++) {
            // Services run first, so a pin request they make is accepted in the same round.
            services.runStarted();
            if (launcher.pinned != null) accept(launcher, ++widgetId);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** The developer screen's content once its device list has loaded, as a user reads and taps it. */
    public static SemanticsNode loaded(View content) throws InterruptedException {
        SemanticsNode screen = null;
        List<String> texts = List.of();
        // Stops once text other than the loading line shows, or after 200 tries. On timeout the
        // last snapshot is returned, possibly still loading.
        for (int i = 0; i < 200 && (texts.isEmpty() || texts.contains("Loading devices...")); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
            screen = compose(content).getSemanticsOwner().getUnmergedRootSemanticsNode();
            texts = texts(screen);
        }
        return screen;
    }

    private static RootForTest compose(View view) {
        // Depth-first search: the first Compose root found wins. Returns null when the tree has
        // none.
        if (view instanceof RootForTest) return (RootForTest) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RootForTest root = compose(((ViewGroup) view).getChildAt(i));
            if (root != null) return root;
        }
        return null;
    }

    public static List<String> texts(SemanticsNode node) {
        List<String> texts = new ArrayList<>();
        // Takes the node's own text only. Children follow recursively in tree order.
        List<AnnotatedString> text = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText());
        if (text != null) text.forEach(line -> texts.add(line.getText()));
        node.getChildren().forEach(child -> texts.addAll(texts(child)));
        return texts;
    }

    /** Taps the button around the text. */
    public static boolean tap(SemanticsNode node, String text) {
        AccessibilityAction<Function0<Boolean>> onClick = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsActions.INSTANCE.getOnClick());
        // Matches the first clickable node whose subtree holds the text, so the tap lands on the
        // enclosing button.
        if (onClick != null && texts(node).contains(text)) return onClick.getAction().invoke();
        // Children are tried in order, and the search stops at the first tap made.
        return node.getChildren().stream().anyMatch(child -> tap(child, text));
    }

    /**
     * The launcher: it keeps the success callback of a pin request, and shows each widget's views
     * in a host view of its own size, as a home screen does. The caller installs it.
     */
    @Implements(AppWidgetManager.class)
    public static class Launcher extends ShadowAppWidgetManager {
        public PendingIntent pinned;
        public final Map<Integer, AppWidgetHostView> hosts = new HashMap<>();

        @Implementation
        protected void updateAppWidget(int widgetId, RemoteViews views) {
            // One host per widget id, reused across updates. Each update replaces its views.
            AppWidgetHostView host = hosts.computeIfAbsent(widgetId, id -> new AppWidgetHostView(RuntimeEnvironment.getApplication()));
            host.removeAllViews();
            host.addView(views.apply(host.getContext(), host));
            // Every widget is laid out at 800x400 px, whatever its declared size.
            host.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            host.layout(0, 0, 800, 400);
        }

        @Implementation
        protected boolean requestPinAppWidget(ComponentName provider, Bundle extras, PendingIntent successCallback) {
            // Only the latest callback is kept. settle accepts it within the same round.
            pinned = successCallback;
            return true;
        }

        /** Knows the app's widget provider, as widget_info describes it, and takes pin requests. */
        public static Launcher of(Application app) {
            // The cast holds only with Launcher installed as the AppWidgetManager shadow, as the
            // @Config above does.
            Launcher launcher = Shadow.extract(AppWidgetManager.getInstance(app));
            AppWidgetProviderInfo info = new AppWidgetProviderInfo();
            // Only ScreenReceiver is known as a provider to this launcher.
            info.provider = new ComponentName(app, ScreenReceiver.class);
            launcher.addInstalledProvider(info);
            launcher.setRequestPinAppWidgetSupported(true);
            return launcher;
        }

        /**
         * Adds a widget: binds a new id to the provider and asks for its first update. Glance keeps
         * a session per widget id for the process, so each test takes ids of its own.
         */
        public void add(int widgetId) {
            Application app = RuntimeEnvironment.getApplication();
            ComponentName provider = new ComponentName(app, ScreenReceiver.class);
            // Binding first makes the id known to the manager before the update broadcast arrives.
            bindAppWidgetId(widgetId, provider);
            app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {widgetId}));
        }

        public List<String> shown(int widgetId) {
            // An id that has had no update yet shows no texts.
            return hosts.containsKey(widgetId) ? texts(hosts.get(widgetId)) : List.of();
        }

        /**
         * Unlike the texts used by show, this keeps empty texts and texts in hidden views.
         */
        private static List<String> texts(View view) {
            List<String> texts = new ArrayList<>();
            if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
            return texts;
        }
    }

    /**
     * The context's service starts (startForegroundService goes through startService) and stops,
     * queued in one list in the order the app made them, from whichever thread: true, a start.
     */
    @Implements(className = "android.app.ContextImpl")
    public static class ServiceCalls extends ShadowContextImpl {
        /**
         * Static and shared by every ContextImpl. Calls may come from background threads, so every
         * access locks the list.
         */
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

        /**
         * Robolectric calls this between runs, so queued calls do not carry over.
         */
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
            // Drains one entry at a time, so calls made while a service runs are handled in this
            // same pass.
            for (Map.Entry<Intent, Boolean> call; (call = next()) != null; ) {
                Intent intent = call.getKey();
                String name = intent.getComponent().getClassName();
                // A stop for a service that is not running is ignored.
                if (!call.getValue()) {
                    ServiceController<?> service = running.remove(name);
                    if (service != null) service.destroy();
                    continue;
                }
                if (!running.containsKey(name)) {
                    // A service is created once per class name and kept until stopped. Later
                    // starts reuse it and only call onStartCommand.
                    running.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
                }
                // One start id counter for all services, starting at 1.
                running.get(name).withIntent(intent).startCommand(0, ++startId);
            }
        }

        private static Map.Entry<Intent, Boolean> next() {
            synchronized (ServiceCalls.made) {
                // remove(0) keeps the order in which the calls were made.
                return ServiceCalls.made.isEmpty() ? null : ServiceCalls.made.remove(0);
            }
        }

        public boolean isRunning(Class<? extends Service> service) {
            return running.containsKey(service.getName());
        }

        public Service get(Class<? extends Service> service) {
            // Throws NullPointerException when the service is not running. Check isRunning first.
            return (Service) running.get(service.getName()).get();
        }
    }

    /**
     * Accepts a pin request as a launcher does: adds the widget, waits for its first update, then
     * sends the kept success callback.
     */
    private static void accept(Launcher launcher, int widgetId) throws Exception {
        launcher.add(widgetId);
        // Waits up to 100 rounds for the first update to reach a host. The callback is sent even
        // if it never does.
        for (int i = 0; i < 100 && !launcher.hosts.containsKey(widgetId); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        // The extras carry the new widget id, as a launcher fills them when sending the pin
        // callback.
        launcher.pinned.send(RuntimeEnvironment.getApplication(), 0, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        // Cleared so that settle accepts each request once.
        launcher.pinned = null;
    }

    private static void show(Application app, Launcher launcher, View screen, File picture) throws Exception {
        List<View> views = new ArrayList<>();
        for (StatusBarNotification shown : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
            Notification notification = shown.getNotification();
            // The name carries the small icon's resource entry name, so notifications can be told
            // apart.
            String name = "notification " + shown.getId() + " [" + app.getResources().getResourceEntryName(notification.getSmallIcon().getResId()) + "]";
            // Applying with a null parent inflates a standalone view.
            views.add(show(name, notification.contentView.apply(app, null)));
            // The status-bar widgets build their expanded view as a copy of the compact one: shown once.
            if (notification.bigContentView != null && notification.bigContentView.getLayoutId() != notification.contentView.getLayoutId()) views.add(show(name + " expanded", notification.bigContentView.apply(app, null)));
        }
        for (Map.Entry<Integer, AppWidgetHostView> widget : launcher.hosts.entrySet()) {
            List<String> texts = new ArrayList<>();
            texts(widget.getValue(), texts);
            System.out.println("home-screen widget " + widget.getKey() + " " + texts);
            views.add(widget.getValue());
        }
        if (screen != null) views.add(screen);
        // The picture is at least 720 px wide, the width show lays notifications out at, and grows
        // to fit the widest view.
        int width = 720;
        // Starts at 1 so createBitmap gets a positive height even when there are no views.
        int height = 1;
        for (View view : views) {
            width = Math.max(width, view.getWidth());
            // Leaves an 8px gap below each view, matching the translate in the drawing loop.
            height += view.getHeight() + 8;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View view : views) {
            // Each view draws at the canvas origin, which moves down after every view.
            view.draw(canvas);
            canvas.translate(0, view.getHeight() + 8);
        }
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + picture);
    }

    /** Prints the view's texts after its name, and lays it out at the shade's width. */
    private static View show(String name, View view) {
        List<String> texts = new ArrayList<>();
        texts(view, texts);
        System.out.println(name + " " + texts);
        // The width is fixed at 720 px and the height is unbounded, so each view takes its natural
        // height.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    private static void texts(View view, List<String> texts) {
        // Hidden views and their children are skipped, as are empty text views.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
