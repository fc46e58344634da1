package com.tordavan.zont.notificationwidget;

/**
 * This static class stores log tag used in all logs
 */
public class LogTag {
    /**
     * TAG is "ZONTWIDGETS"
     */
    public static final String TAG = "ZONTWIDGETS";
}
