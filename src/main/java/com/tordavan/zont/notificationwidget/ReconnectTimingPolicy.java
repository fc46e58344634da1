package com.tordavan.zont.notificationwidget;

import java.util.Random;

/**
 * This class represents reconnection policy.
 * It knows initial time to wait before reconnection and a scaling rate
 * for a time.
 *
 * ReconnectTimingPolicy supports reset on successful connection to the server.
 *
 * It adds some Gaussian noise to the delay.
 */
public class ReconnectTimingPolicy implements IReconnectTimingPolicy {
    ReconnectTimingPolicy(double initialWait, double maxWait) {
        this.initial = initialWait;
        this.max = maxWait;
        this.success();
    }
    private double max;
    private double initial;
    private double next;
    private final double jitter = 0.1;
    private final double factor = 1.5;
    private Random random = new Random();

    @Override
    public void success() {
        this.next = this.initial;
    }

    @Override
    public int failure() {
        // Returns the delay scheduled before this call, then grows the next one by 1.5x up to max,
        // with 10% Gaussian jitter. From 2000 the sequence is 2000, then about 3000, then about
        // 4500. Jitter is added after the cap, so a delay can exceed max slightly.
        double current = this.next;
        this.next = Math.min(this.next * this.factor, this.max);
        this.next = (int)Math.round(this.next + (this.jitter * this.next * this.random.nextGaussian()));
        return (int)current;
    }
}
