package com.quaroren.app.communication.utils;

/**
 * Text check; null counts as empty.
 */
public class StringUtils {

    public static boolean isEmpty(String text) {
        // Whitespace-only text is not empty; only null and zero length count.
        return text == null || text.length() == 0;
    }
}
