/*
 * Copies size elements starting at begin into a new ArrayList. A null list gives null and an empty
 * list gives an empty copy.
 */
package com.quaroren.util;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {

	public static <T> List<T> subList(List<T> list, int begin, int size) {

		List<T> result;
		if (list == null) {
			result = null;
		} else if (list.isEmpty()) {
			result = new ArrayList<T>(0);
		} else {
			result = new ArrayList<T>(size);
			// Example: begin 2, size 3 copies indexes 2, 3 and 4.
			for (int i = 0; i < size; i++) {
				result.add(list.get(i + begin));
			}
		}

		return result;

	}
}
