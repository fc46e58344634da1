/*
 * Builds the notification widget content and status-bar icon for a device whose temperature
 * sensors and guard zones arrive as raw JSON on DeviceState. createContent reuses the zth_widget
 * layout, hides the thermostat target and flame, puts a connection-status text in the mode slot,
 * adds up to three sensor tiles through fillThermometers and sets up the guard toggle. smallIcon
 * picks one icon by a fixed priority and turns temperatures into icons through
 * smallIconFromThermValue and ZTHWidgetIcons. The class declares no fields, so each call depends
 * only on its arguments.
 */
package com.tordavan.zont.notificationwidget;

import android.content.Context;
import android.graphics.Color;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Z3KWidgetBuilder extends WidgetBuilder {
    /**
     * Builds a new RemoteViews on every call, so every view state set below comes from the given
     * state alone; the common parts are filled by updateStandardChildren before the views specific
     * to this device.
     */
    @Override
    RemoteViews createContent(Context appContext, boolean apiOk, DeviceState state) {
        RemoteViews result = new RemoteViews(appContext.getPackageName(), ResourceUtils.getLayoutId(appContext, "zth_widget"));
        updateStandardChildren(appContext, result, apiOk, state);

        // A null last boiler state counts as no failure.
        boolean boilerFail = state.getLastBoilerState() != null && state.getLastBoilerState().isFail();

        // The status line needs a working API and an online device, and it is hidden whenever the
        // boiler reports a failure.
        setVisibility(result, ResourceUtils.getId(appContext, "thermostat_status_line"), apiOk && state.isOnline() && !boilerFail);

        boolean onlineVisible = apiOk && state.isOnline();

        // термостат скрыт всегда
        boolean thermOnlineVisible = false;
        setVisibility(result, ResourceUtils.getId(appContext, "target_temp"), thermOnlineVisible);

        setVisibility(result, ResourceUtils.getId(appContext, "boiler_flame"), false);

        String status = "";
        if (onlineVisible)
        {
            status = "На связи";
        }
        else
        {
            status = "Нет связи";
        }

        // The thermostat_mode view is always visible here and holds the connection-status text
        // rather than a thermostat mode.
        setVisibility(result, ResourceUtils.getId(appContext, "thermostat_mode"), true);
        result.setTextViewText(ResourceUtils.getId(appContext, "thermostat_mode"), status);

        setVisibility(result, ResourceUtils.getId(appContext, "boiler_fail"), boilerFail);
        // The offline icon is only switched on here; with no failure this method does not touch
        // it.
        if (boilerFail) {
            setVisibility(result, ResourceUtils.getId(appContext, "device_offline_icon"), true);
        }

        fillThermometers(appContext, result, state);
        // The guard button is offered only when at least one guard zone is listed; the intent
        // carries the negated guard state, so a tap while guarded sends CHANGE_GUARD_Z3K with
        // false.
        updateButton(result, state.get_guard_zones().length() > 0, state.isGuardOnZ3K(), state.isGuardStateLoading(),
                ResourceUtils.getId(appContext, "guard_button"),
                ResourceUtils.getId(appContext, "guard_button__image"),
                ResourceUtils.getId(appContext, "guard_button__progress"),
                ResourceUtils.getId(appContext, "guard_button__hidden_text"),
                ResourceUtils.getDrawableId(appContext, "widget_guard_on"),
                ResourceUtils.getDrawableId(appContext, "widget_guard_off"),
                "Под охраной",
                "Снято с охраны",
                createBooleanActionIntent(appContext, state, "com.tordavan.zont.CHANGE_GUARD_Z3K", !state.isGuardOnZ3K())
        );

        return result;
    }

    /**
     * First match wins: offline or API failure, active siren, boiler failure, main zone target
     * thermometer, first active thermometer, then guard on or off. Null means no icon applies.
     */
    @Override
    SmallIconOptions smallIcon(Context appContext, boolean apiOk, DeviceState state) {
        // always show warning icon for offline state

        if (!apiOk || !state.isOnline()) {
            return new SmallIconOptions(ResourceUtils.getDrawableId(appContext, "status_bar_danger"));
        }

        if (state.isSirenActive()) {
            return new SmallIconOptions(ResourceUtils.getDrawableId(appContext, "status_bar_siren"));
        }

        if (state.getLastBoilerState() != null && state.getLastBoilerState().isFail()) {
            return new SmallIconOptions(ResourceUtils.getDrawableId(appContext, "status_bar_danger"));
        }

        ThermometerState therm = state.mainZoneTargetThermometer();

        if (therm != null) {
            return smallIconFromThermValue(appContext, therm, state.isBoilerWorking());
        }

        // Used only when there is no main zone target thermometer.
        ArrayList<ThermometerState> activeThermometers = state.getActiveThermometers();
        if (activeThermometers.size() > 0) {
            return smallIconFromThermValue(appContext, activeThermometers.get(0), state.isBoilerWorking());
        }

        // состояние охраны
        if (state.get_guard_zones().length() > 0)
        {
            int iconId;
            if (state.isGuardOnZ3K() ) {
                iconId = ResourceUtils.getDrawableId(appContext, "status_bar_guard_on");
            } else {
                iconId = ResourceUtils.getDrawableId(appContext, "status_bar_guard_off");
            }
            return new SmallIconOptions(iconId);
        }
        else // no guard
        {
            return null; 
        }
    }

    /**
     * A non-OK last state or a missing value gives the danger icon; otherwise the value is rounded
     * to the nearest integer, e.g. 21.6 to 22, and passed on with the heating flag.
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
     * Rounds to an integer when decimals are off, or when the value is whole and explicitFract is
     * false; otherwise shows one decimal. E.g. (22.0, true, false) gives 22°, (22.46, true, false)
     * gives 22.5°, (22.6, false, false) gives 23°.
     */
    private static String formatTemp(double temp, boolean showFraction, boolean explicitFract) {
        if (!showFraction || ((temp % 1.0) == 0.0 && !explicitFract)) {
            return String.format(Locale.US, "%d°", Math.round(temp));
        } else {
            return String.format(Locale.US, "%.1f°", temp);
        }
    }

    /**
     * Adds at most three tiles, wired sensors first and then radio sensors, each in position
     * order; live values come from the z3k state object keyed by the sensor id as a string.
     */
    private void fillThermometers(Context appContext, RemoteViews parentWidget, DeviceState state) {
        parentWidget.removeAllViews(ResourceUtils.getId(appContext, "thermometers"));

        JSONArray wtsen = state.get_wired_temperature_sensors();
        // A missing wired list, z3k state or radio list each returns right after the container was
        // cleared, so no tiles are shown.
        if (wtsen == null ) return;

        int num = wtsen.length();

        JSONObject[] wired_sensors = new JSONObject[num];
        for(int i=0; i<wtsen.length(); i++)
        {
            wired_sensors[i] = wtsen.optJSONObject(i);
        }

        JSONObject z3k_states = state.get_z3k_state();
        if (z3k_states == null) return;

        // Sorts by ascending position and puts position 0 or a missing position last; e.g.
        // positions 3, 0, 1 sort to 1, 3, 0.
        Arrays.sort(wired_sensors, new java.util.Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                int aNum = a.optInt("position",0 );
                int bNum = b.optInt("position",0 );
                if (aNum == 0 && bNum == 0) return 0;
                if (aNum == 0 ) return 1;
                if (bNum == 0 ) return -1;
                return aNum - bNum;
            }
        });

        JSONArray radiosen = state.get_radiosensors();
        // This check runs before any tile is added, so a missing radio list also hides the wired
        // sensors.
        if (radiosen == null ) return;

        num = radiosen.length();

        JSONObject[] radio_sensors = new JSONObject[num];
        for(int i=0; i<radiosen.length(); i++)
        {
            radio_sensors[i] = radiosen.optJSONObject(i);
        }
        Arrays.sort(radio_sensors, new java.util.Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                int aNum = a.optInt("position",0 );
                int bNum = b.optInt("position",0 );
                if (aNum == 0 && bNum == 0) return 0;
                if (aNum == 0 ) return 1;
                if (bNum == 0 ) return -1;
                return aNum - bNum;
            }
        });

        // дробная часть показывается, только если датчиков меньше трёх
        boolean showFractional = wired_sensors.length + radio_sensors.length < 3;

        // не более трёх датчиков всего
        int shown = 0;
        // The decimal rule counts every sensor in both lists, including ones skipped later. E.g.
        // one wired plus one radio sensor gives 2 and shows 21.5°, while three sensors show 22°.
        // The radio loop continues from the same shown count.
        for (int i=0; i<wired_sensors.length && shown <= 2; i++, shown++ )
        {
            JSONObject element = wired_sensors[i];
            JSONObject z3k_state = z3k_states.optJSONObject(String.valueOf(element.optInt("id")));
            // The decrement cancels the loop's increment, so a sensor with no state entry takes no
            // slot.
            if (z3k_state == null) { shown--; continue; }

            Z3KState.WiredTemperatureSensorsState sensorState = new Z3KState.WiredTemperatureSensorsState(z3k_state);

            RemoteViews sensorWidget = new RemoteViews(appContext.getPackageName(), ResourceUtils.getLayoutId(appContext, "thermometer"));

            if (sensorState.isSensorOk() && sensorState.getCurrTemp() != null) {
                sensorWidget.setTextViewText(ResourceUtils.getId(appContext, "widget_thermometer_value"),
                    formatTemp(sensorState.getCurrTemp(), showFractional, false));
            } else {
                // An error or a missing reading shows a red warning sign in place of a number.
                sensorWidget.setTextViewText(ResourceUtils.getId(appContext, "widget_thermometer_value"), "\u26A0");
                sensorWidget.setTextColor(ResourceUtils.getId(appContext, "widget_thermometer_value"), 0xFFC4443B); // RED
            }

            sensorWidget.setInt(ResourceUtils.getId(appContext, "widget_thermometer_color"), "setBackgroundColor", Color.parseColor(sensorState.getColor(element)));

            parentWidget.addView(ResourceUtils.getId(appContext, "thermometers"), sensorWidget);
        }

        // Radio sensors get only the slots that the wired loop left; e.g. two wired tiles leave
        // one slot, for the first radio sensor that has state.
        for (int i=0; i<radio_sensors.length && shown <= 2; i++, shown++ )
        {
            JSONObject z3k_state = z3k_states.optJSONObject(String.valueOf(radio_sensors[i].optInt("id")));
            if (z3k_state == null) { shown--; continue; }

            Z3KState.RadioSensorState sensorState = new Z3KState.RadioSensorState(z3k_state);

            RemoteViews sensorWidget = new RemoteViews(appContext.getPackageName(), ResourceUtils.getLayoutId(appContext, "thermometer"));

            if (sensorState.isSensorOk() && sensorState.getTemperature() != null) {
                sensorWidget.setTextViewText(ResourceUtils.getId(appContext, "widget_thermometer_value"),
                    formatTemp(sensorState.getTemperature(), showFractional, false));
            } else {
                sensorWidget.setTextViewText(ResourceUtils.getId(appContext, "widget_thermometer_value"), "\u26A0");
                sensorWidget.setTextColor(ResourceUtils.getId(appContext, "widget_thermometer_value"), 0xFFC4443B); // RED
            }

            sensorWidget.setInt(ResourceUtils.getId(appContext, "widget_thermometer_color"), "setBackgroundColor", Color.parseColor(sensorState.getColor(radio_sensors[i])));

            parentWidget.addView(ResourceUtils.getId(appContext, "thermometers"), sensorWidget);
        }
    }
}
