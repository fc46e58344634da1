/*
 * Builds the notification widget and status-bar icon for a heating device with a thermostat,
 * boiler and temperature sensors. createContent shows the thermostat mode, the main zone target
 * and the boiler flame only for an online device with a usable thermostat. It also marks boiler
 * failure, sets up the guard toggle and adds up to three thermometer tiles. smallIcon picks one
 * icon by priority, mapping a temperature to a numbered icon through smallIconFromThermValue and
 * ZTHWidgetIcons.
 */
package com.tordavan.zont.notificationwidget;

import android.content.Context;
import android.graphics.Color;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class ZTHWidgetBuilder extends WidgetBuilder {
    /**
     * Null input gives null, and a non-OK state or missing value gives the danger icon. Otherwise
     * the rounded reading, e.g. 19.5 to 20, picks a numbered icon in the on or off style set by
     * isHeatingOn.
     */
    SmallIconOptions smallIconFromThermValue(Context appContext, ThermometerState therm, boolean isHeatingOn) {
        if (therm == null) {
            return null;
        }

        if (therm.getLastState() != LastThermometerState.OK || therm.getLastValue() == null) {
            return new SmallIconOptions(ResourceUtils.getDrawableId(appContext, "status_bar_danger"));
        }

        return ZTHWidgetIcons.smallIconForTemperature(appContext, isHeatingOn, (int) Math.round(therm.getLastValue()));
    }

    /**
     * First match wins: offline or API failure, siren, boiler failure, main zone target
     * thermometer, first active thermometer, guard state. Any thermometer, even one with a bad
     * reading, returns an icon, so guard state is reached only when no thermometer is available.
     */
    @Override
    SmallIconOptions smallIcon(Context appContext, boolean apiOk, DeviceState state) {
        if (!apiOk || !state.isOnline()) {
            // always show warning icon for offline state
            return new SmallIconOptions(ResourceUtils.getDrawableId(appContext, "status_bar_danger"));
        }

        if (state.isSirenActive()) {
            return new SmallIconOptions(ResourceUtils.getDrawableId(appContext, "status_bar_siren"));
        }

        if (state.getLastBoilerState() != null && state.getLastBoilerState().isFail()) {
            return new SmallIconOptions(ResourceUtils.getDrawableId(appContext, "status_bar_danger"));
        }

        ThermometerState therm = state.mainZoneTargetThermometer(); // if main thermometer set

        if (therm != null) {
            return smallIconFromThermValue(appContext, therm, state.isBoilerWorking());
        }

        ArrayList<ThermometerState> activeThermometers = state.getActiveThermometers();
        if (activeThermometers.size() > 0) {
            return smallIconFromThermValue(appContext, activeThermometers.get(0), state.isBoilerWorking());
        }

        if (state.hasGuard()) {
            int iconId;
            if (state.isGuardActive()) {
                iconId = ResourceUtils.getDrawableId(appContext, "status_bar_guard_on");
            } else {
                iconId = ResourceUtils.getDrawableId(appContext, "status_bar_guard_off");
            }

            return new SmallIconOptions(iconId);
        }

        return null; // no icon available
    }

    @Override
    RemoteViews createContent(Context appContext, boolean apiOk, DeviceState state) {
        RemoteViews result = new RemoteViews(appContext.getPackageName(), ResourceUtils.getLayoutId(appContext, "zth_widget"));
        updateStandardChildren(appContext, result, apiOk, state);

        boolean boilerFail = state.getLastBoilerState() != null && state.getLastBoilerState().isFail();

        setVisibility(result, ResourceUtils.getId(appContext, "thermostat_status_line"), apiOk && state.isOnline() && !boilerFail);

        boolean onlineVisible = apiOk && state.isOnline();
        // Needs an online device and either the thermostat capability or an optional thermostat
        // that is enabled; e.g. has_optional_thermostat with the thermostat disabled hides the
        // mode, target and flame.
        boolean thermOnlineVisible = onlineVisible && (
                state.hasCapability("has_thermostat") || (
                        state.hasCapability("has_optional_thermostat") && state.isThermostatEnabled()
                ));

        setVisibility(result, ResourceUtils.getId(appContext, "thermostat_mode"), thermOnlineVisible);
        result.setTextViewText(ResourceUtils.getId(appContext, "thermostat_mode"), state.thermostatCurrentModeName());

        Double mainTemp = state.mainZoneTargetTemp();
        setVisibility(result, ResourceUtils.getId(appContext, "target_temp"), thermOnlineVisible && mainTemp != null);
        // A null target hides the view and writes an empty string; otherwise a decimal shows only
        // if the value has one, e.g. 21.5 gives 21.5° and 22.0 gives 22°.
        result.setTextViewText(ResourceUtils.getId(appContext, "target_temp"), mainTemp != null ? formatTemp(mainTemp, true, false) : "");

        setVisibility(result, ResourceUtils.getId(appContext, "boiler_flame"), thermOnlineVisible && state.isBoilerWorking());

        setVisibility(result, ResourceUtils.getId(appContext, "boiler_fail"), boilerFail);
        // Only switches the offline icon on; with no failure this method leaves it untouched.
        if (boilerFail) {
            setVisibility(result, ResourceUtils.getId(appContext, "device_offline_icon"), true);
        }

        updateButton(result, state.hasGuard(), state.isGuardActive(), state.isGuardStateLoading(),
                ResourceUtils.getId(appContext, "guard_button"),
                ResourceUtils.getId(appContext, "guard_button__image"),
                ResourceUtils.getId(appContext, "guard_button__progress"),
                ResourceUtils.getId(appContext, "guard_button__hidden_text"),
                ResourceUtils.getDrawableId(appContext, "widget_guard_on"),
                ResourceUtils.getDrawableId(appContext, "widget_guard_off"),
                "Под охраной",
                "Снято с охраны",
                createBooleanActionIntent(appContext, state, "com.tordavan.zont.CHANGE_GUARD", !state.isGuardActive())
        );

        // Decimals show for up to two active thermometers, and at most three tiles are added.
        fillThermometers(appContext, result, state, 2, 3);

        return result;
    }

    /**
     * Rounds to an integer when decimals are off or the value is whole, unless explicitFract
     * forces a decimal; e.g. 19.84 with decimals on gives 19.8°.
     */
    private static String formatTemp(double temp, boolean showFraction, boolean explicitFract) {
        if (!showFraction || ((temp % 1.0) == 0.0 && !explicitFract)) {
            return String.format(Locale.US, "%d°", Math.round(temp));
        } else {
            return String.format(Locale.US, "%.1f°", temp);
        }
    }

    /**
     * Uses active thermometers in the order DeviceState returns them; e.g. with four active and
     * limits 2 and 3, decimals are off and the first three get tiles. Math.min keeps subList in
     * range when fewer are active, and an empty list leaves the container cleared.
     */
    private void fillThermometers(Context appContext, RemoteViews parentWidget, DeviceState state, int maxSensorsForHalves, int maxSensors) {
        parentWidget.removeAllViews(ResourceUtils.getId(appContext, "thermometers"));

        ArrayList<ThermometerState> activeThermometers = state.getActiveThermometers();
        boolean showFractional = activeThermometers.size() <= maxSensorsForHalves;
        List<ThermometerState> visiblePart = activeThermometers.subList(0, Math.min(activeThermometers.size(), maxSensors));

        for (ThermometerState thermometer : visiblePart) {
            RemoteViews view = new RemoteViews(appContext.getPackageName(), ResourceUtils.getLayoutId(appContext, "thermometer"));

            if (thermometer.getLastState() == LastThermometerState.OK && thermometer.getLastValue() != null) {
                view.setTextViewText(ResourceUtils.getId(appContext, "widget_thermometer_value"),
                        formatTemp(thermometer.getLastValue(), showFractional, false));
            } else {
                // A non-OK state or a missing value shows a red warning sign in place of a number.
                view.setTextViewText(ResourceUtils.getId(appContext, "widget_thermometer_value"), "\u26A0");
                view.setTextColor(ResourceUtils.getId(appContext, "widget_thermometer_value"), 0xFFC4443B); // RED
            }

            // Color.parseColor throws IllegalArgumentException if the colour string is not one it
            // recognizes.
            view.setInt(ResourceUtils.getId(appContext, "widget_thermometer_color"), "setBackgroundColor", Color.parseColor(thermometer.getColor()));

            parentWidget.addView(ResourceUtils.getId(appContext, "thermometers"), view);
        }
    }
}
