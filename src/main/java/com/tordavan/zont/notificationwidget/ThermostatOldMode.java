/*
 * Converts thermostat mode strings to constants and constants back to display labels. fromString
 * falls back to UNKNOWN for any unmatched or null text.
 */
package com.tordavan.zont.notificationwidget;

public enum ThermostatOldMode {
    UNKNOWN,
    IDLE,
    ECONOM,
    COMFORT,
    SCHEDULE;

    public static ThermostatOldMode fromString(String mode) {
        if ("idle".equals(mode))
            return IDLE;
        else if ("econom".equals(mode))
            return ECONOM;
        else if ("comfort".equals(mode))
            return COMFORT;
        else if ("schedule".equals(mode))
            return SCHEDULE;
        else
            return UNKNOWN;
    }

    /**
     * Only the IDLE label depends on disabled: it reads as "off" when disabled and as frost
     * protection otherwise; UNKNOWN falls through to the default label.
     */
    public String toString(boolean disabled) {
        switch (this) {
            case IDLE:
                return disabled ? "Выключен": "Антизаморозка";
            case ECONOM:
                return "Эконом";
            case COMFORT:
                return "Комфорт";
            case SCHEDULE:
                return "Расписание";
            default:
                return "Неизвестный режим";
        }
    }
}
