package com.prileria.layouts.widgets;

/**
 * Pager adapter side of PageIconIndicator: the page count and the icon shown for each page.
 */
public interface IndicatorIconProvider {
    int getCount();

    /**
     * Returns the resource id of the icon for the page at position.
     */
    int getIconResId(int position);
}
