package com.tordavan.zont.notificationwidget;

public interface IReconnectTimingPolicy {
    /**
     * Returns the delay in milliseconds to wait before the next attempt.
     */
    int failure(); // called on every failure
    void success(); // called on every successful connection
}
