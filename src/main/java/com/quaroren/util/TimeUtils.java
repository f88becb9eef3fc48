package com.quaroren.util;

/**
 * Clock of the app's timing logs.
 */
public class TimeUtils {

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
