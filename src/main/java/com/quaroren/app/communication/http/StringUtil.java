package com.quaroren.app.communication.http;

/**
 * Text check; null counts as empty.
 */
public class StringUtil {

    public static boolean isEmpty(String text) {
        // Only null or zero length counts as empty; whitespace does not.
        return text == null || text.length() == 0;
    }
}
