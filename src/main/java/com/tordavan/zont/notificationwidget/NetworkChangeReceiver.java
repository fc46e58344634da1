/*
 * Turns system connectivity broadcasts into WidgetService actions: any active network means
 * available, none means unavailable. Other broadcast actions, and a missing ConnectivityManager,
 * are ignored.
 */
package com.tordavan.zont.notificationwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager cm =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            return;
        }
        boolean isNetworkAvailable = (cm.getActiveNetworkInfo() != null);
        Log.i(LogTag.TAG, String.format("NetworkInfo: %s", isNetworkAvailable));

        String action = (isNetworkAvailable)
                ? "com.tordavan.zont.ACTION_NETWORK_AVAILABLE"
                : "com.tordavan.zont.ACTION_NETWORK_UNAVAILABLE";

        Intent zontNetworkIntent = new Intent(action, null, context, WidgetService.class);
        try {
            context.startService(zontNetworkIntent);
        } catch (IllegalStateException ex) {
            Log.i(LogTag.TAG, String.format("Cannot start widgets: %s", ex));
        }
    }
}
