/*
 * A ViewPager page-change listener type for page indicator views.
 */
package com.prileria.layouts.widgets;

import android.support.v4.view.ViewPager;

public interface IPageIndicator extends ViewPager.OnPageChangeListener {
}
