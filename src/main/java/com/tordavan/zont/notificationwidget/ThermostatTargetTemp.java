/*
 * Reads a thermostat target from JSON: a manual flag that defaults to false, and a temperature
 * that stays null when JSONUtils gives none for "temp".
 */
package com.tordavan.zont.notificationwidget;

import org.json.JSONObject;

public class ThermostatTargetTemp {
    private boolean manual;
    private Double temperature;

    boolean isManual() {
        return manual;
    }

    Double getTemperature() {
        return temperature;
    }

    ThermostatTargetTemp(JSONObject jsonObject) {
        manual = jsonObject.optBoolean("manual", false);
        temperature = JSONUtils.optDoubleOrNull(jsonObject, "temp");
    }
}
