package com.tordavan.zont.notificationwidget;

import org.json.JSONObject;

/**
 * Optional numeric fields of the device JSON: null when the key is absent or null.
 */
final class JSONUtils {
    static Integer optIntOrNull(JSONObject object, String name) {
        // isNull is true for a missing key as well as for JSON null, so neither reads as 0.
        return object.isNull(name) ? null : object.optInt(name);
    }

    static Double optDoubleOrNull(JSONObject object, String name) {
        return object.isNull(name) ? null : object.optDouble(name);
    }
}
