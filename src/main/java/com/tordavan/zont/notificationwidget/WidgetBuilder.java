/*
 * Template for turning a DeviceState into a notification with a custom layout. Subclasses supply
 * the RemoteViews layout through createContent and an optional status-bar icon through smallIcon.
 * createNotification fills the builder, builds it and then tries to mark the result for custom
 * icons on MIUI. Shared helpers create pending intents for opening a device and for enabling or
 * disabling a setting, set button images, texts and click targets, and toggle the standard name,
 * connection and offline views.
 */
package com.tordavan.zont.notificationwidget;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import java.lang.reflect.Field;
import java.util.Objects;

/**
 * Template for notification/widget builder.
 */
abstract class WidgetBuilder {
    /**
     * Build the notification for device.
     *
     * @param context Implicit android.app.Context parameter
     * @param builder Implicit NotificationCompat.Builder parameter
     * @param is_connected Does the mobile app have connection to the Zont server
     * @param device Device status
     */
    private NotificationCompat.Builder createBuilder(Context context, NotificationCompat.Builder builder, final boolean is_connected, final DeviceState device) {
        // createContent is called once for the collapsed view and once for the expanded view, so
        // each gets its own RemoteViews instance.
        builder.setCustomContentView(createContent(context, is_connected, device));
        builder.setCustomBigContentView(createContent(context, is_connected, device));

        // This may be null when no MainActivity is found, which leaves the notification with no
        // tap action.
        builder.setContentIntent(createDeviceOpenIntent(context, device));
        // sort by id in notification list
        builder.setSortKey(String.format("%s", device.getId()));
        // hide system default time
        builder.setShowWhen(false);

        // A null from smallIcon falls back to the generic status-bar drawable, looked up by name.
        SmallIconOptions iconOptions = smallIcon(context, is_connected, device);
        if (iconOptions != null) {
            builder.setSmallIcon(iconOptions.drawable);
        } else {
            builder.setSmallIcon(ResourceUtils.getDrawableId(context, "zont_statusbar_24"));
        }
        return builder;
    }

    Notification createNotification(Context context, NotificationCompat.Builder builder, final boolean is_connected, final DeviceState device) {
        // The MIUI field is set on the built Notification, so this step must follow build().
        Notification n = createBuilder(context, builder, is_connected, device).build();
        enableIconsForMIUI(n);
        return n;
    }

    /**
     * Enable notification icon on MIUI.
     */
    private void enableIconsForMIUI(Notification notification) {
        // Uses reflection on the MIUI notification class. On other systems the class or field
        // lookup throws, the empty catch swallows it, and the notification stays unchanged.
        try {
            Object miuiNotification = Class.forName("android.app.MiuiNotification").newInstance();
            Field customizedIcon = miuiNotification.getClass().getDeclaredField("customizedIcon");
            customizedIcon.setAccessible(true);
            customizedIcon.set(miuiNotification, true);

            Field field = notification.getClass().getField("extraNotification");
            field.setAccessible(true);
            field.set(notification, miuiNotification);
        } catch (Exception e) {
        }
    }

    /**
     * Create PendingIntent to open device application.
     *
     * @param context Implicit core.app.Context parameter
     * @return Device open intent
     */
    PendingIntent createDeviceOpenIntent(Context context, DeviceState device) {
        final Uri data_uri = Intents.makeDeviceUri(device);

        // MainActivity ищется по имени класса среди активностей пакета

        try {
            // Scans the app's own declared activities and uses the first one whose class name ends
            // with .MainActivity; with no match the loop ends and null is returned.
            PackageInfo pi = context.getApplicationContext().getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_ACTIVITIES);
            for (ActivityInfo info : pi.activities) {
                if (info.name.endsWith(".MainActivity")) {
                    // Request code 0 is shared by all devices, but the intent data is the
                    // per-device URI, so Android keeps a separate PendingIntent for each device;
                    // FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
                    return PendingIntent.getActivity(
                            context,
                            0,
                            new Intent("com.tordavan.zont.OPEN_DEVICE", data_uri, context.getApplicationContext(), Class.forName(info.name)),
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                }
            }
        } catch (Exception ignored) {
            // Any failure, such as missing package info or a class that cannot be loaded, ends
            // here and falls through to return null.
            System.out.println("WidgetBuilder: didn't found MainActivity!?");
        }
        return null;
    }

    /**
     * Build PendingIntent for directly set boolean setting.
     */
    PendingIntent createBooleanActionIntent(Context context, DeviceState device, String action, boolean enable) {
        Uri base_uri = Intents.makeDeviceUri(device);
        Uri.Builder uri_builder = base_uri.buildUpon();
        // The last path segment carries the requested state, e.g. the device URI with /enable
        // appended when enable is true.
        uri_builder.appendPath(enable ? "enable" : "disable");
        Uri full_uri = uri_builder.build();

        KeyguardManager keyguard_manager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);

        SharedPreferences preferences = context.getSharedPreferences("com.tordavan.zont.notificationwidget.PREFS", Context.MODE_PRIVATE);
        StartParams startParams = StartParams.loadFromSharedPreferences(preferences);
        // requireNonNull throws NullPointerException if the loader returns null; the flag is read
        // even when the locked branch below ignores it.
        boolean enable_confirmation = Objects.requireNonNull(startParams).enable_confirmation;
        // при заблокированном защищённом экране действие идёт через прокси-активность
        if (keyguard_manager.isKeyguardLocked() && keyguard_manager.isKeyguardSecure()) {
            // This check comes before the confirmation flag, so on a locked secure screen the
            // proxy activity is used whatever that flag says.
            return PendingIntent.getActivity(context, 0, new Intent(action, full_uri, context, LockedIntentProxyActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE );
        } else {
            if (!enable_confirmation) {
                // Without confirmation, the action goes straight to WidgetService as a service
                // intent.
                return PendingIntent.getService(context, 0, new Intent(action, full_uri, context, WidgetService.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                // With confirmation, a dialog activity receives the action, the URI and the device
                // name before anything is done.
                Intent intent = new Intent(action, full_uri, context, ConfirmationDialogActivity.class);
                intent.putExtra("device_name", device.getName());
                return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }
        }
    }

    /**
     * Configure button view that is always enabled.
     */
    static void updateButton(RemoteViews map, boolean show_button, boolean turned_on, boolean show_alt_view, int container, int image_id, int alt_view_id, int text_id, int image_on, int image_off, String text_on, String text_off, PendingIntent action) {
        // Passes enabled as true, so the 0 disabled image and the null default text are never
        // chosen.
        updateDisableableButton(map, show_button, true, turned_on, show_alt_view, container, image_id, alt_view_id, text_id, 0, image_on, image_off, null, text_on, text_off, action);
    }

    /**
     * Configure button view.
     *
     * When show_alt_view is set, the image is hidden and alt_view_id is shown instead.
     */
    static void updateDisableableButton(RemoteViews map, boolean show_button, boolean enabled, boolean turned_on, boolean show_alt_view, int container, int image_id, int alt_view_id, int text_id, int image_disabled, int image_on, int image_off, String text_default, String text_on, String text_off, PendingIntent action) {
        map.setViewVisibility(container, show_button ? View.VISIBLE : View.GONE);
        // The image has three cases: image_disabled when disabled, otherwise image_on or image_off
        // by turned_on; the text below follows the same rule with text_default, text_on and
        // text_off.
        map.setImageViewResource(image_id, enabled ? (turned_on ? image_on : image_off) : image_disabled);
        map.setViewVisibility(image_id, show_alt_view ? View.GONE : View.VISIBLE);
        map.setViewVisibility(alt_view_id, show_alt_view ? View.VISIBLE : View.GONE);
        map.setTextViewText(text_id, enabled ? (turned_on ? text_on : text_off) : text_default);
        // The click intent is attached to the image view only, even when the button is disabled or
        // the image is hidden by the alternate view.
        map.setOnClickPendingIntent(image_id, action);
    }

    /**
     * Set visibility state of view.
     */
    void setVisibility(RemoteViews map, int id, boolean visible) {
        map.setViewVisibility(id, visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Set fields common for all devices.
     */
    void updateStandardChildren(Context context, RemoteViews map, boolean is_connected, DeviceState device) {
        // device name
        map.setTextViewText(ResourceUtils.getId(context, "device_name"), device.getName());

        // These flags split three cases: not connected shows only the no-connection view;
        // connected and online shows the device type and the buttons; connected but offline shows
        // the offline icon and text.
        boolean show_device_type = is_connected && device.isOnline();
        boolean show_no_connection = !is_connected;
        boolean show_offline = is_connected && !device.isOnline();
        boolean show_buttons = is_connected && device.isOnline();

        // network device name
        map.setTextViewText(ResourceUtils.getId(context, "device_type"), device.getDeviceType());
        setVisibility(map, ResourceUtils.getId(context, "device_type"), show_device_type);

        // no connection
        setVisibility(map, ResourceUtils.getId(context, "no_connection"), show_no_connection);

        // device is offline
        setVisibility(map, ResourceUtils.getId(context, "device_offline_icon"), show_offline);
        setVisibility(map, ResourceUtils.getId(context, "device_offline"), show_offline);

        // show buttons
        setVisibility(map, ResourceUtils.getId(context, "buttons"), show_buttons);
    }

    /**
     * Build DeviceLayout content.
     *
     * @return Root notification layout
     */
    abstract RemoteViews createContent(Context context, boolean is_connected, DeviceState device);

    /**
     * Build smallIcon.
     *
     * @return Notification icon
     */
    abstract SmallIconOptions smallIcon(Context context, boolean is_connected, DeviceState device);

    /**
     * Wraps the drawable resource id returned by smallIcon; a subclass returns null instead to get
     * the default icon.
     */
    static class SmallIconOptions {
        final int drawable;

        SmallIconOptions(int drawable) {
            this.drawable = drawable;
        }
    }
}
