/*
 * Maps a rounded temperature to a status-bar drawable name, and falls back to the danger icon
 * outside -99 to 99.
 */
package com.tordavan.zont.notificationwidget;

import android.content.Context;

public final class ZTHWidgetIcons {
    private static final int min = -99;
    private static final int max = 99;

    /**
     * E.g. -5 with heating off looks up zth_status_bar_minus_5_off, and 21 with heating on looks
     * up zth_status_bar_21_on.
     */
    static WidgetBuilder.SmallIconOptions smallIconForTemperature(Context appContext, boolean isHeatingOn, int tempIcon) {
        if (tempIcon < min || tempIcon > max) {
            return new WidgetBuilder.SmallIconOptions(ResourceUtils.getDrawableId(appContext, "status_bar_danger"));
        }

        String status = isHeatingOn ? "on" : "off";
        String drawableName = String.format("zth_status_bar%s_%s_%s", tempIcon < 0 ? "_minus" : "", Math.abs(tempIcon), status);

        return new WidgetBuilder.SmallIconOptions(ResourceUtils.getDrawableId(appContext, drawableName));
    }
}
