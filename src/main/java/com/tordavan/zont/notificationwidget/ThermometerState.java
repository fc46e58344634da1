/*
 * Parses one thermometer's JSON object into its uuid, slot, sort order, colour, last state, last
 * value and list of functions. A caller can later replace the reading through updateValue. The
 * constructor tolerates missing keys by using defaults or null. updateValue keeps state and value
 * consistent: a null reading sets MALFUNCTION with no value, and any number sets OK with that
 * value.
 */
package com.tordavan.zont.notificationwidget;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class ThermometerState {
    private String uuid;
    private Integer slot;
    private Integer sort;
    private String color;
    private LastThermometerState lastState;
    private Double lastValue;
    private List<ThermometerFunction> functions;

    String getUUID() {
        return uuid;
    }

    Integer getSlot() {
        return slot;
    }

    /**
     * The slot counts as assigned whenever the slot key gave a non-null value through JSONUtils.
     */
    boolean isAssignedToSlot() {
        return slot != null;
    }

    Integer getSort() {
        return sort;
    }

    String getColor() {
        return color;
    }

    LastThermometerState getLastState() {
        return lastState;
    }

    Double getLastValue() {
        return lastValue;
    }

    List<ThermometerFunction> getFunctions() {
        return functions;
    }

    ThermometerState(JSONObject jsonObject) {
        uuid = jsonObject.optString("uuid");
        slot = JSONUtils.optIntOrNull(jsonObject, "slot");
        sort = JSONUtils.optIntOrNull(jsonObject, "sort");
        // A fixed default colour string is used when the key is absent.
        color = jsonObject.optString("color", "#2ababe");

        // A missing key reads as "unknown", and any text other than the three recognised ones also
        // maps to UNKNOWN.
        String lastStateRaw = jsonObject.optString("last_state", "unknown");
        if ("malfunction".equals(lastStateRaw)) {
            lastState = LastThermometerState.MALFUNCTION;
        } else if ("not_connected".equals(lastStateRaw)) {
            lastState = LastThermometerState.NOT_CONNECTED;
        } else if ("ok".equals(lastStateRaw)) {
            lastState = LastThermometerState.OK;
        } else {
            lastState = LastThermometerState.UNKNOWN;
        }

        lastValue = JSONUtils.optDoubleOrNull(jsonObject, "last_value");

        functions = new ArrayList<>();
        JSONArray functionsArray = jsonObject.optJSONArray("functions");
        if (functionsArray != null) {
            for (int i = 0; i < functionsArray.length(); i++) {
                // Array elements that are not objects are skipped, and entries whose f text is not
                // a known kind are dropped, so the list can be shorter than the array; e.g.
                // [{"f":"heat"},{"f":"x"}] yields a single HEAT function.
                JSONObject functionObject = functionsArray.optJSONObject(i);
                if (functionObject != null) {
                    ThermometerFunctionKind kind = ThermometerFunctionKind.fromString(functionObject.optString("f"));
                    Integer zone = JSONUtils.optIntOrNull(functionObject, "zone");
                    if (kind != null) {
                        functions.add(new ThermometerFunction(kind, zone));
                    }
                }
            }
        }
    }

    void updateValue(Double value) {
        if (value == null) {
            lastState = LastThermometerState.MALFUNCTION;
            lastValue = null;
        } else {
            lastState = LastThermometerState.OK;
            lastValue = value;
        }
    }
}
