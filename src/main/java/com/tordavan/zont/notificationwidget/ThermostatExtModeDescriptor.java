/*
 * Reads a thermostat mode's name and its zone_sensors object, which maps zone id keys to sensor
 * slot numbers, into the zoneSensors map.
 */
package com.tordavan.zont.notificationwidget;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

class ThermostatExtModeDescriptor {
    private String name;
    Map<Integer, Integer> zoneSensors = new HashMap<>();

    String getName() {
        return name;
    }

    ThermostatExtModeDescriptor(JSONObject jsonObject) {
        name = jsonObject.optString("name");

        JSONObject zoneSensorsObject = jsonObject.optJSONObject("zone_sensors");

        if (zoneSensorsObject != null) {
            Iterator<String> iterator = zoneSensorsObject.keys();

            while (iterator.hasNext()) {
                // Keys are JSON strings converted to integers; a non-numeric key makes
                // Integer.valueOf throw NumberFormatException out of the constructor, and zones
                // whose slot is null are left out.
                String zoneIdRaw = iterator.next();
                Integer sensorSlot = JSONUtils.optIntOrNull(zoneSensorsObject, zoneIdRaw);

                if (sensorSlot != null) {
                    zoneSensors.put(Integer.valueOf(zoneIdRaw), sensorSlot);
                }
            }
        }
    }
}
