/*
 * Type for page indicators, which receive ViewPager page change callbacks.
 */
package com.quaroren.widget;

import android.support.v4.view.ViewPager;

public interface IPageIndicator extends ViewPager.OnPageChangeListener
{

}
