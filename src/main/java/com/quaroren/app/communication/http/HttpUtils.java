/*
 * Both checks accept null; isBlank also counts text that is only whitespace, trimmed away, as
 * blank.
 */
package com.quaroren.app.communication.http;

/**
 * Text checks for URLs and paths.
 */
public class HttpUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }
}
