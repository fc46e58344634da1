package com.tordavan.zont.notificationwidget;

/**
 * Enum with the following thermometer states:
 * - unknown state (yet not received state for loaded devices)
 * - malfunction
 * - not connected
 * - no issues
 *
 */
enum LastThermometerState {
    /**
     * Starting state for a loaded device with no reading yet.
     */
    UNKNOWN,
    MALFUNCTION,
    NOT_CONNECTED,
    OK
}
