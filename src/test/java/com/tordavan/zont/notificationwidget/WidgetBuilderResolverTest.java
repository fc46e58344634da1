/*
 * Renders the notification that WidgetBuilderResolver builds for a device parsed from inline JSON,
 * and checks the device name, the status-bar icon and the button images it chose. render passes
 * the JSON through DeviceState into notificationForDevice and inflates the notification's
 * contentView into a real View. It then stores the small icon's resource id in that view's tag, so
 * one View carries everything the test asserts on. imageOf reads back which drawable resource an
 * ImageView was created from.
 */
package com.tordavan.zont.notificationwidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.tordavan.zont.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetBuilderResolverTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private View render(String deviceJson) throws Exception {
        // Builds the device from the JSON alone, with null as the second constructor argument.
        DeviceState device = new DeviceState(new JSONObject(deviceJson), null);
        Notification notification = WidgetBuilderResolver.notificationForDevice(
                context, new NotificationCompat.Builder(context, "zont-widgets"), true, device);
        // apply inflates the RemoteViews into an ordinary View so children can be found by id; no
        // parent is needed just for lookups.
        View view = notification.contentView.apply(context, null);
        // The tag holds the small icon's resource id as an Integer, which assertEquals compares
        // with the boxed R.drawable id.
        view.setTag(notification.getSmallIcon().getResId());
        return view;
    }

    private static int imageOf(View view, int id) {
        // Robolectric's drawable shadow remembers the resource id the drawable was created from,
        // which is what gets compared with R.drawable ids.
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rendersZtcAndZthDevicesFromTheirJson() throws Exception {
        View ztc = render("{\"id\": 11, \"name\": \"Машина\", \"widget_type\": \"ztc\", \"online\": true,"
                + " \"device_type\": {\"code\": \"ZTC-720\"},"
                + " \"capabilities\": [\"has_guard_state\", \"has_siren_control\", \"has_autostart\"],"
                + " \"io\": {\"guard-state\": \"enabled\", \"siren\": false,"
                + " \"auto-ignition\": {\"state\": \"disabled\", \"available\": false}}}");
        assertEquals("Машина", ((TextView) ztc.findViewById(R.id.device_name)).getText().toString());
        assertEquals(R.drawable.status_bar_guard_on, ztc.getTag());
        assertEquals(R.drawable.widget_guard_on, imageOf(ztc, R.id.guard_button__image));
        assertEquals(R.drawable.widget_siren_off, imageOf(ztc, R.id.siren_button__image));
        assertEquals(R.drawable.widget_autostart_disabled, imageOf(ztc, R.id.autostart_button__image));
        // The capabilities list names only guard, siren and autostart, and the webasto button is
        // expected to be GONE.
        assertEquals(View.GONE, ztc.findViewById(R.id.webasto_button).getVisibility());

        View zth = render("{\"id\": 12, \"name\": \"Дача\", \"widget_type\": \"zth\", \"online\": true,"
                + " \"capabilities\": [\"has_thermostat\"], \"thermostat_enable_guard\": true,"
                + " \"thermometers\": [{\"uuid\": \"a\", \"slot\": 0, \"sort\": 0, \"last_state\": \"ok\", \"last_value\": -4.6}],"
                + " \"io\": {\"guard-state\": \"disabled\"}}");
        assertEquals("Дача", ((TextView) zth.findViewById(R.id.device_name)).getText().toString());
        // The reading of -4.6 is expected to give the minus_5 icon, just as -3.2 gives minus_3 in
        // WidgetServiceTest. With guard-state disabled, the _off variant is expected.
        assertEquals(R.drawable.zth_status_bar_minus_5_off, zth.getTag());
        assertEquals(R.drawable.widget_guard_off, imageOf(zth, R.id.guard_button__image));
    }
}
