/*
 * Read-only pairing of a thermometer function kind with an optional zone id, built by
 * ThermometerState for each recognised entry in its functions array.
 */
package com.tordavan.zont.notificationwidget;

class ThermometerFunction {
    private ThermometerFunctionKind kind;
    private Integer zoneId;

    public ThermometerFunctionKind getKind() {
        return kind;
    }

    public Integer getZoneId() {
        return zoneId;
    }

    ThermometerFunction(ThermometerFunctionKind kind, Integer zoneId) {
        this.kind = kind;
        this.zoneId = zoneId;
    }
}
