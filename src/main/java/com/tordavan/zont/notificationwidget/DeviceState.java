/*
 * Keeps the latest known state of one device, built from a JSON object and then updated key by
 * key. Top-level keys fill settings such as type, name, capabilities, thermometers, thermostat
 * modes, target temperatures and the z3k config. The nested "io" object fills live values such as
 * guard, autostart, siren, engine and boiler state. Callers mark a control as pending with a
 * setXLoading method, and the flag stays set until setIO next receives the matching io key; guard,
 * autostart, siren and engine updates are also reported to the listener. The query methods choose
 * between the extended thermostat modes and the older mode set to resolve the main zone's mode
 * name, target temperature and thermometer.
 */
package com.tordavan.zont.notificationwidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceState {
    /**
     * Receives both the previous and the new value on every matching io update, even when they are
     * equal, so implementations must compare them to detect a real change.
     */
    public interface DeviceStateChangeListener {
        void onDeviceStateChange(int zontId, DeviceProperty property, boolean old_state, boolean new_state);
    }
    /**
     * One value for each io key that notifies the listener: guard-state, auto-ignition (only when
     * it carries "state"), siren and engine-state; engine-block, webasto and z3k-state update
     * fields without a callback.
     */
    public enum DeviceProperty {
        GUARD_STATE,
        AUTOSTART,
        SIREN,
        ENGINE
    }
    /**
     * Read once from the "id" key with optInt, so a missing or non-numeric id becomes 0; it is
     * passed to every listener call.
     */
    private final int id;
    /**
     * Assigned only after fillFromJSON returns, so while the constructor runs it is still null and
     * the initial io values raise no callbacks.
     */
    private final DeviceStateChangeListener changeListener;
    private String deviceType;
    private String widgetType;
    private String name;
    private boolean online;
    private boolean guardActive;
    /**
     * Set by setGuardStateLoading and cleared by either a "guard-state" or a "z3k-state" io
     * update.
     */
    private boolean guardStateLoading;

    /**
     * autoStartActive is true for any auto-ignition state except "disabled", while
     * autoStartEnabled is true only for "enabled"; a third state value therefore gives active true
     * and enabled false.
     */
    private boolean autoStartActive;
    private boolean autoStartAvailable;
    private boolean autoStartEnabled;
    private boolean autoStartLoading;

    private boolean sirenActive;
    private boolean sirenLoading;

    private boolean engineBlockActive;
    private boolean engineBlockLoading;

    private boolean webastoActive;
    private boolean webastoLoading;

    private boolean engineOn;

    //это состояние только охраны г3k.
    private JSONObject z3k_state;

    //здесь конфигурация г3k
    private JSONObject z3k_config;

    public int getId() { return id; }
    String getDeviceType() { return deviceType; }
    String getWidgetType() { return widgetType; }
    public String getName() { return name; }
    boolean isOnline() { return online; }
    void setOnline(boolean o) { online = o; }
    public boolean isGuardActive() { return guardActive; }
    boolean isGuardStateLoading() { return guardStateLoading; }
    void setGuardStateLoading() { guardStateLoading = true; }

    boolean isAutoStartActive() { return autoStartActive; }
    boolean isAutoStartAvailable() { return autoStartAvailable; }
    boolean isAutoStartEnabled() { return autoStartEnabled; }
    boolean isAutoStartLoading() { return autoStartLoading; }
    void setAutoStartLoading() { autoStartLoading = true; }

    boolean isSirenActive() { return sirenActive; }
    boolean isSirenLoading() { return sirenLoading; }
    void setSirenLoading() { sirenLoading = true; }

    boolean isEngineBlockActive() { return engineBlockActive; }
    boolean isEngineBlockLoading() { return engineBlockLoading; }
    void setEngineBlockLoading() { engineBlockLoading = true; }

    boolean isWebastoActive() { return webastoActive; }
    boolean isWebastoLoading() { return webastoLoading; }
    void setWebastoLoading() { webastoLoading = true; }

    boolean isEngineOn() { return engineOn; }

    boolean isThermostatEnableGuard() { return thermostatEnableGuard; }
    boolean isThermostatEnabled() { return thermostatEnabled; }

    /**
     * Stays null until a "capabilities" setting arrives, and each such setting replaces the whole
     * list.
     */
    private List<String> capabilities;
    boolean hasCapability(String cap) {
        // Exact string match on the list; any query returns false while no capabilities have been
        // received.
        return capabilities != null && capabilities.indexOf(cap) != -1;
    }

    /**
     * Sorted in ascending getSort() order when set, so every list built from it keeps that order.
     */
    private ThermometerState[] thermometers;
    /**
     * Builds a new list on each call containing only thermometers assigned to a slot, and returns
     * an empty list when no thermometers were received.
     */
    ArrayList<ThermometerState> getActiveThermometers() {
        if ( thermometers == null)
            return new ArrayList<>();

        ArrayList<ThermometerState> res = new ArrayList<>();
        for ( ThermometerState th : thermometers) {
            if (th.isAssignedToSlot()) {
                res.add(th);
            }
        }
        return res;
    }

    /**
     * Returns the first active thermometer, in sort order, whose slot equals idx; thermometers
     * without a slot number are skipped, and null means no match.
     */
    ThermometerState thermometerBySlot(int idx) {
        for ( ThermometerState th : getActiveThermometers() ) {
            if (th.isAssignedToSlot()) {
                if (th.getSlot() != null && th.getSlot() == idx)
                    return th;
            }
        }
        return null;
    }

    private ThermostatOldMode thermostatOldMode = ThermostatOldMode.UNKNOWN; /* < устаревшее определение режима */
    private ThermostatOldTargetTemps thermostatOldTargetTemps; /* < целевые температуры устаревших режимов */

    private ThermostatExtModeDescriptor[] thermostatExtModes; /* < новые режимы */
    private Integer thermostatExtMode; /* < индекс дескриптора текущего режима или null */

    /**
     * Filled from "thermostat_target_temps" with keys 0 to size-1; when it holds more than two
     * entries, the main-zone queries below return null and isBoilerWorking returns false.
     */
    private Map<Integer, ThermostatTargetTemp> thermostatTargetTemps;

    private boolean thermostatEnableGuard;
    private boolean thermostatEnabled;
    private LastBoilerState lastBoilerState;

    public LastBoilerState getLastBoilerState() { return lastBoilerState; }

    public JSONObject get_z3k_config() { return z3k_config; }

    public JSONObject get_z3k_state() { return z3k_state; }

    /**
     * Returns the config array when present, otherwise a new empty array, so callers never receive
     * null; the same holds for the two getters below.
     */
    public JSONArray get_wired_temperature_sensors()
    {
        if (z3k_config != null)
        {
            JSONArray wt = z3k_config.optJSONArray("wired_temperature_sensors");
            if (wt != null)
                return wt;
        }
        return new JSONArray();
    }

    public JSONArray get_radiosensors()
    {
        if (z3k_config != null)
        {
            JSONArray sens = z3k_config.optJSONArray("radiosensors");
            if (sens != null)
                return sens;
        }
        return new JSONArray();
    }

    public JSONArray get_guard_zones()
    {
        if (z3k_config != null)
        {
            JSONArray gz = z3k_config.optJSONArray("guard_zones");
            if (gz != null)
                return gz;
        }
        return new JSONArray();
    }

    /**
     * Only the first guard zone is checked; its id (0 if missing) is used as a string key into
     * z3k_state.
     */
    public boolean isGuardOnZ3K()
    {
        JSONArray gz = get_guard_zones();
        if(gz.length() == 0)
            return false;

        int id =  gz.optJSONObject(0).optInt("id", 0);
        // get_z3k_state() is null until a "z3k-state" io key arrives, and then no zone is on guard.
        JSONObject state = get_z3k_state() == null ? null : get_z3k_state().optJSONObject(String.valueOf(id));

        if (state == null)
            return false;

        // Only bit 0 of "onguard" counts: a value of 3 gives 3 & 1 = 1 and returns true, while a
        // value of 2 gives 0 and returns false.
        int onguard = (state.optInt("onguard", 0) & 1 ) ;
        if (onguard > 0)
            return true;
        else
            return false;
    }

    DeviceState(JSONObject jso, DeviceStateChangeListener aChangeListener) {
        id = jso.optInt("id");
        // Settings are applied before io values, because fillFromJSON handles the "io" key after
        // every top-level key.
        fillFromJSON(jso);
        changeListener = aChangeListener;
    }


    private void fillFromJSON(JSONObject jso) {
        fillSettingsFromJSON(jso);

        if ( jso.has("io") ) {
            fillIOFromJSON( jso.optJSONObject("io") );
        }
    }

    /**
     * Returns a new empty object when the key is missing or its value is not a JSON object, so the
     * caller can read from the result without a null check.
     */
    JSONObject optJSONObjectOrEmpty(JSONObject json, String key) {
        JSONObject val = json.optJSONObject(key);
        if (val == null) {
            val = new JSONObject();
        }
        return val;
    }

    void fillSettingsFromJSON(JSONObject jso) {
        String key;
        Iterator<String> keys = jso.keys();
        while( keys.hasNext() ) {
            key = keys.next();
            // Every key is offered to setSetting, and keys it does not recognise are ignored.
            setSetting(key, jso.opt(key)); // jso.get throws an exception, jso.opt doesn't
        }
    }

    /**
     * Each branch checks the key and, for most keys, the value type; a value of the wrong type is
     * ignored and keeps the previous setting. The exceptions are thermostat_mode,
     * thermostat_mode_temps and thermostat_ext_mode, which reset to UNKNOWN or null on any other
     * value, including JSON null.
     */
    private void setSetting(String key, Object value) {
        if ("device_type".equals(key) && value instanceof JSONObject)
            deviceType = ((JSONObject)value).optString("code");

        if ("widget_type".equals(key) && value instanceof String)
            widgetType = (String)value;


        if ("name".equals(key) && value instanceof String)
            name = (String)value;

        if ("online".equals(key) && value instanceof Boolean)
            online = (boolean)value;

        if ("capabilities".equals(key) && value instanceof JSONArray) {
            JSONArray caps = (JSONArray) value;
            capabilities = new ArrayList<>(caps.length());
            for (int i=0,sz=caps.length(); i<sz; i++)
                capabilities.add(caps.optString(i));
        }

        if ("thermostat_enable_guard".equals(key) && value instanceof Boolean)
            thermostatEnableGuard = (boolean)value;

        if ("thermostat_enabled".equals(key) && value instanceof Boolean)
            thermostatEnabled = (boolean)value;


        if ("thermometers".equals(key) && value instanceof JSONArray) {
            JSONArray jba = (JSONArray)value;
            // A non-object entry leaves its slot null, because the array is sized to the full JSON
            // length.
            thermometers = new ThermometerState[jba.length()];

            for (int i = 0; i < jba.length(); ++i) {
                JSONObject o = jba.optJSONObject(i);
                if (o != null) {
                    thermometers[i] = new ThermometerState(o);
                }
            }

            // The sort is stable, so thermometers with equal sort values keep their JSON order;
            // sort values 3, 1, 2 end up as 1, 2, 3.
            Arrays.sort(thermometers, new Comparator<ThermometerState>() {
                @Override
                public int compare(ThermometerState a, ThermometerState b) {
                    if (a.getSort() < b.getSort())
                        return -1;
                    else if (a.getSort() > b.getSort())
                        return 1;
                    else
                        return 0;
                }
            });
        }

        if ("thermostat_mode".equals(key)) {
            if ( value instanceof String)
                thermostatOldMode = ThermostatOldMode.fromString((String)value);
            else
                thermostatOldMode = ThermostatOldMode.UNKNOWN;
        }

        if ("thermostat_mode_temps".equals(key)) {
            if ( value instanceof JSONObject)
                thermostatOldTargetTemps = new ThermostatOldTargetTemps((JSONObject)value);
            else
                thermostatOldTargetTemps = null;
        }

        if ("thermostat_ext_modes_config".equals(key) && value instanceof JSONObject) {
            JSONObject config = (JSONObject) value;
            // The config is read as an object keyed "0", "1" and so on, with its length taken as
            // the number of keys: with keys "0" and "2" the array has two slots, slot 1 is null
            // because "1" is missing, and "2" is never read.
            thermostatExtModes = new ThermostatExtModeDescriptor[config.length()];

            for( int i = 0; i < config.length(); ++i ){
                JSONObject jobj = config.optJSONObject(Integer.toString(i));
                if (jobj != null) {
                    thermostatExtModes[i] = new ThermostatExtModeDescriptor(jobj);
                } else {
                    thermostatExtModes[i] = null;
                }
            }
        }

        if ("thermostat_ext_mode".equals(key)) {
            // Only an Integer value is kept as the mode index; any other type clears it, and
            // thermostatCurrentModeName then falls back to the old mode.
            if (value instanceof Integer)
                thermostatExtMode = (Integer) value;
            else
                thermostatExtMode = null;
        }

        if ("thermostat_target_temps".equals(key) && value instanceof JSONObject) {
            JSONObject tmpMap = (JSONObject) value;
            thermostatTargetTemps = new HashMap<>();
            // Keys are read as "0" up to length-1 in the same way as the ext modes config; a
            // missing key leaves that index out of the map instead of storing null.
            for ( int i = 0; i < tmpMap.length(); ++i) {
                JSONObject temps = tmpMap.optJSONObject(Integer.toString(i));
                if (temps != null)
                {
                    thermostatTargetTemps.put(i, new ThermostatTargetTemp(temps));
                }
            }
        }

        if ("z3k_config".equals(key) && value instanceof JSONObject)
            z3k_config = (JSONObject)value;

    }

    private void fillIOFromJSON(JSONObject jso) {
        String key;
        Iterator<String> keys = jso.keys();
        while( keys.hasNext() ) {
            key = keys.next();
            setIO(key, jso.opt(key)); // jso.get throws an exception, jso.opt doesn't
        }
    }

    void setIO(String key, Object value) {
        // Any guard-state string other than "enabled" counts as inactive.
        if ("guard-state".equals(key) && value instanceof String) {
            boolean oldGuardActive = guardActive;
            guardActive = "enabled".equals(value);
            guardStateLoading = false;
            if ( changeListener != null )
                changeListener.onDeviceStateChange(id, DeviceProperty.GUARD_STATE, oldGuardActive, guardActive);
        }

        if ("auto-ignition".equals(key) && value instanceof JSONObject) {
            JSONObject ignition = (JSONObject)value;
            // Without a "state" entry, active and enabled keep their values, the loading flag
            // stays set and no callback is made; "available" is handled on its own.
            if ( ignition.has("state") ) {
                boolean oldAutoStartActive = autoStartActive;
                autoStartEnabled = "enabled".equals( ignition.optString("state") );
                autoStartActive = ! "disabled".equals( ignition.optString("state") );
                autoStartLoading = false;
                if ( changeListener != null )
                    changeListener.onDeviceStateChange(id, DeviceProperty.AUTOSTART, oldAutoStartActive, autoStartActive);
            }
            if ( ignition.has("available") ) {
                autoStartAvailable = ignition.optBoolean("available");
            }
        }

        if ("siren".equals(key) && value instanceof Boolean) {
            boolean oldSirenActive = sirenActive;
            sirenActive = (boolean) value;
            sirenLoading = false;
            if ( changeListener != null )
                changeListener.onDeviceStateChange(id, DeviceProperty.SIREN, oldSirenActive, sirenActive);
        }

        if ("engine-block".equals(key) && value instanceof Boolean) {
            engineBlockActive = (boolean) value;
            engineBlockLoading = false;
        }

        if ("webasto".equals(key) && value instanceof Boolean) {
            webastoActive = (boolean) value;
            webastoLoading = false;
        }

        if ("engine-state".equals(key) && value instanceof Boolean) {
            boolean oldEngine = engineOn;
            engineOn = (boolean) value;
            if ( changeListener != null )
                changeListener.onDeviceStateChange(id, DeviceProperty.ENGINE, oldEngine, engineOn);
        }

        if ("last-boiler-state".equals(key) && value instanceof JSONObject)
        {
            lastBoilerState = new LastBoilerState((JSONObject) value);
        }

        if ("z3k-state".equals(key) && value instanceof JSONObject)
        {
            z3k_state = (JSONObject) value;
            // Z3K devices report guard through this object rather than through guard-state, so a
            // new state also ends a pending guard request.
            guardStateLoading = false;
        }
    }

    /**
     * Updates every thermometer with this uuid, including ones not assigned to a slot, and does
     * nothing when none matches or no thermometers were received.
     */
    void updateThermometerState(String uuid, Double value) {
        if (thermometers == null)
            return;

        for ( ThermometerState th : thermometers) {
            if ( uuid.equals( th.getUUID() ) ) {
                th.updateValue(value);
            }
        }
    }

    /**
     * The extended mode is used only when both the index and the descriptors exist; an index past
     * the end, or one that points to a null slot, gives an empty name. Otherwise the old mode is
     * named, with the full-off flag taken as false when no old target temperatures are stored.
     */
    String thermostatCurrentModeName() {
        if (thermostatExtMode != null && thermostatExtModes != null) {
            // A slot stored as null (missing key in thermostat_ext_modes_config) has no name either.
            if (thermostatExtMode >= thermostatExtModes.length || thermostatExtModes[thermostatExtMode] == null)
                return "";
            return thermostatExtModes[thermostatExtMode].getName();
        } else
            return thermostatOldMode.toString(thermostatOldTargetTemps != null ? thermostatOldTargetTemps.isFullOff() : false);
    }

    Double mainZoneTargetTemp() {
        // When target temps exist, only the map is consulted: with at most two entries the
        // temperature under key 1 is returned, otherwise null, and the old-mode values below are
        // never reached.
        if ( thermostatTargetTemps != null ) {
            if ( thermostatTargetTemps.size() <= 2 ) {
                ThermostatTargetTemp temp = thermostatTargetTemps.get(1);
                if ( temp != null && temp.getTemperature() != null )
                    return temp.getTemperature();
            }
            return null;
        }

        // An active extended mode without a target temps map has no main-zone target, and the old
        // modes need their stored temperatures.
        if ((thermostatExtMode != null && thermostatExtModes != null) || thermostatOldTargetTemps == null )
            return null;

        switch (thermostatOldMode) {
            case ECONOM:
                return thermostatOldTargetTemps.getEconom();
            case COMFORT:
                return thermostatOldTargetTemps.getComfort();
            case IDLE:
                // In IDLE with full-off set, the heating has no target, so null is returned
                // instead of the idle temperature.
                if (thermostatOldTargetTemps.isFullOff())
                    return null;
                return thermostatOldTargetTemps.getIdle();
            default:
                return null;
        }
    }

    /**
     * The current extended mode's zone-to-slot mapping wins when it resolves to an active
     * thermometer; otherwise the first active thermometer, in sort order, that has a CONTROL
     * function for this zone is returned.
     */
    ThermometerState currentThermometerForZone(int zoneId) {
        if (thermostatExtModes != null && thermostatExtMode != null
                && thermostatExtMode < thermostatExtModes.length
                && thermostatExtModes[thermostatExtMode] != null) {
            Integer assignedSlot = thermostatExtModes[thermostatExtMode].zoneSensors.get(zoneId);
            if ( assignedSlot != null ) {
                ThermometerState th = thermometerBySlot(assignedSlot);
                if ( th != null )
                    return th;
            }
        }

        for ( ThermometerState therm : getActiveThermometers() ) {
            for(ThermometerFunction function: therm.getFunctions()) {
                if (function.getKind() == ThermometerFunctionKind.CONTROL &&
                    function.getZoneId() != null &&
                    function.getZoneId() == zoneId) {
                    return therm;
                }
            }
        }

        return null;
    }

    /**
     * Zone 1 is the main zone; with more than two target temps this returns null, matching
     * mainZoneTargetTemp.
     */
    ThermometerState mainZoneTargetThermometer() {
        if ( thermostatTargetTemps != null ) {
            if ( thermostatTargetTemps.size() > 2 )
                return null;
        }
        return currentThermometerForZone(1);
    }

    Double mainZoneTargetThermometerValue() {
        ThermometerState th = mainZoneTargetThermometer();
        // A value is shown only when the thermometer's last state is OK; any other state gives
        // null.
        if ( th != null && th.getLastState() == LastThermometerState.OK )
            return th.getLastValue();
        return null;
    }

    boolean isBoilerWorking() {
        if ( thermostatTargetTemps != null ) {
            if ( thermostatTargetTemps.size() > 2 )
                return false;
        }
        // The boiler counts as working only while the last boiler state reports a positive work
        // time; a missing state or missing time gives false.
        return lastBoilerState != null &&
               lastBoilerState.getWorkTime() != null &&
               lastBoilerState.getWorkTime() > 0;
    }

    boolean hasGuard() {
        // Guard is shown either when the device reports the has_guard_state capability or when the
        // thermostat_enable_guard setting is true.
        return hasCapability("has_guard_state") || isThermostatEnableGuard();
    }
}
