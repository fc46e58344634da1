/*
 * Maps thermometer function strings to constants. fromString returns null, not UNKNOWN, for
 * unmatched or null input, and ThermometerState drops any entry that gets null.
 */
package com.tordavan.zont.notificationwidget;

enum ThermometerFunctionKind {
    UNKNOWN,
    CONTROL,
    CONTROL_RESERVE,
    OUTSIDE,
    HEAT;


    static ThermometerFunctionKind fromString(String kind) {
        if ("control".equals(kind)) {
            return CONTROL;
        } else if ("control-reserve".equals(kind)) {
            return CONTROL_RESERVE;
        } else if ("outside".equals(kind)) {
            return OUTSIDE;
        } else if ("heat".equals(kind)) {
            return HEAT;
        } else {
            return null;
        }
    }
}
