package com.tordavan.zont.notificationwidget;

import android.net.Uri;

/**
 * Utilities to generate Intent's Uri.
 */
class Intents {
    /**
     * Converts deviceState of a device to a corresponding Uri.
     */
    static public Uri makeDeviceUri(DeviceState deviceState) {
        // The name is appended as a second path segment; a null name becomes the text "null".
        return new Uri.Builder()
                .scheme("zont")
                .authority("device")
                .appendPath(String.valueOf(deviceState.getId()))
                .appendPath(String.valueOf(deviceState.getName()))
                .build();
    }
}
