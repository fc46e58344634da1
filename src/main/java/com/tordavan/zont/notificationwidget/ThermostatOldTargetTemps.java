/*
 * Reads the econom, comfort and idle target temperatures and a full-off flag from JSON. The
 * defaults are 16.0, 22.0, 5.0 and false when a key is missing or, for temperatures, not numeric.
 */
package com.tordavan.zont.notificationwidget;

import org.json.JSONObject;

public class ThermostatOldTargetTemps {
    private double econom;
    private double comfort;
    private double idle;
    private boolean fullOff;

    public double getEconom() {
        return econom;
    }

    public double getComfort() {
        return comfort;
    }

    public double getIdle() {
        return idle;
    }

    public boolean isFullOff() {
        return fullOff;
    }

    public ThermostatOldTargetTemps(JSONObject jsonObject) {
        econom = jsonObject.optDouble("econom", 16.0);
        comfort = jsonObject.optDouble("comfort", 22.0);
        idle = jsonObject.optDouble("idle", 5.0);
        fullOff = jsonObject.optBoolean("full_off", false);
    }
}
