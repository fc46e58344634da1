/*
 * Picks a WidgetBuilder subclass from the device's widget type string and uses it to build that
 * device's notification.
 */
package com.tordavan.zont.notificationwidget;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * Helper class for finding WidgetBuilder for device.
 */

final class WidgetBuilderResolver {
    private static WidgetBuilder widgetBuilderForDevice(DeviceState device) {
        String widget_type = device.getWidgetType();
        WidgetBuilder builder = null;
        if (widget_type != null) {
            // Matching is exact and case-sensitive: "ztc" and "z3k" each get their own builder,
            // and "zth" and "sx" share one; a null or any other type leaves builder null.
            if (widget_type.equals("ztc")) {
                builder = new ZTCWidgetBuilder();
            } else if (widget_type.equals("z3k")) {
                builder = new Z3KWidgetBuilder();
            } else if (widget_type.equals("zth") || widget_type.equals("sx")) {
                builder = new ZTHWidgetBuilder();
            }
        }
        return builder;
    }

    static Notification notificationForDevice(Context context, NotificationCompat.Builder builder, boolean is_connected, DeviceState device) {
        WidgetBuilder widget_builder = widgetBuilderForDevice(device);
        // For a device with no matching builder this returns null instead of a notification, so
        // callers must handle that case.
        return widget_builder != null ? widget_builder.createNotification(context, builder, is_connected, device) : null;
    }
}
