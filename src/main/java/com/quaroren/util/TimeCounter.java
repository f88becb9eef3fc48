package com.quaroren.util;

/**
 * Stopwatch for timing logs: each call answers the milliseconds since the previous call.
 */
public class TimeCounter {

    /**
     * The first call measures from class loading, not from any earlier start.
     */
    private static long last = System.currentTimeMillis();

    public static synchronized long elapsed() {
        long now = System.currentTimeMillis();
        long elapsed = now - last;
        last = now;
        return elapsed;
    }
}
