package com.quaroren.authorized.common;

import java.util.Iterator;
import java.util.List;

/**
 * List helpers for server pages.
 */
public class ListUtil {
    /**
     * Tidies a page for display: drops null entries, in place, and returns the same list.
     */
    public static <T> List<T> arrange(List<T> list) {
        // Changes the given list in place; a null list throws, and an unmodifiable list throws
        // once a null entry is found.
        for (Iterator<T> it = list.iterator(); it.hasNext(); ) {
            if (it.next() == null) it.remove();
        }
        return list;
    }
}
