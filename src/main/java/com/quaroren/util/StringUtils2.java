package com.quaroren.util;

/**
 * <p>Operations on {@link CharSequence} that are
 * {@code null} safe.</p>
 *
 * <p>The class focuses on the commonly used operations on
 * {@code CharSequence}.</p>
 *
 */
public class StringUtils2 {
	/**
     * <p>Checks if a String is empty (""), null or whitespace only.</p>
     *
     * <pre>
     * StringUtils2.isBlank(null)      = true
     * StringUtils2.isBlank("")        = true
     * StringUtils2.isBlank(" ")       = true
     * StringUtils2.isBlank("bob")     = false
     * StringUtils2.isBlank("  bob  ") = false
     * </pre>
     *
     * @param str  the String to check, may be null
     * @return {@code true} if the String is null, empty or whitespace only
     */
    public static boolean isBlank(String str) {
        // trim() removes characters up to U+0020, so control characters count as blank but a
        // non-breaking space does not.
        return str == null || str.trim().length() == 0;
    }
    
    /**
     * <p>Checks if a CharSequence is empty ("") or null.</p>
     *
     * <pre>
     * StringUtils2.isEmpty(null)      = true
     * StringUtils2.isEmpty("")        = true
     * StringUtils2.isEmpty(" ")       = false
     * StringUtils2.isEmpty("bob")     = false
     * StringUtils2.isEmpty("  bob  ") = false
     * </pre>
     *
     * @param cs  the CharSequence to check, may be null
     * @return {@code true} if the CharSequence is empty or null
     */
    public static boolean isEmpty(CharSequence cs) {
        // Checks length only, so " " is not empty. The FileUtils2 path helpers therefore process a
        // whitespace-only path.
        return cs == null || cs.length() == 0;
    }
}
