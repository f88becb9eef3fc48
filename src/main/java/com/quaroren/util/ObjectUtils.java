/*
 * Tests whether a reference is null or holds no elements, choosing the check by its runtime type.
 */
package com.quaroren.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class ObjectUtils {
    
	/**
	 * Returns true for null and for empty arrays, char sequences, collections and maps.
	 */
	public static boolean isEmpty(Object ref) {
		boolean result = true;
        if (ref != null) {
			// Array.getLength also handles primitive arrays, which cannot be cast to Object[].
			if (ref.getClass().isArray()) {
				result = (Array.getLength(ref) == 0);
            } else if (ref instanceof CharSequence) {
				result = (((CharSequence) ref).length() == 0);
            } else if (ref instanceof Collection) {
				result = ((Collection<?>) ref).isEmpty();
            } else if (ref instanceof Map) {
				result = ((Map<?, ?>) ref).isEmpty();
            } else {
				// Any other non-null object, such as an Integer, counts as not empty.
				result = false;
            }
        }
		return result;
    }
}
