/*
 * Shows one icon per page of a bound ViewPager in a horizontally scrolling row, marks the current
 * page's icon as selected, and scrolls that icon to the centre. setViewPager makes this view the
 * pager's listener and builds the icons through refreshItems. Page selections then reach
 * setCurrentItem, and each pager callback is passed on to one optional outside listener. Centring
 * runs in a posted Runnable kept in a field, so it can be cancelled or posted again.
 */
package com.prileria.layouts.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prileria.layouts.AppResources.Styleable;

public class PageIconIndicator extends HorizontalScrollView implements IPageIndicator {

    /**
     * Icon width and height in pixels; 6 unless the itemradius attribute is set.
     */
    private int itemRadius;
    /**
     * Margin on each side of every icon, so neighbouring icons are 2 * itemSpace apart; 0 unless
     * itemspace is set.
     */
    private int itemSpace;
    private final LinearLayout container;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * The pending centring task, or null once it has run; kept so a newer selection or a detach
     * can cancel it.
     */
    private Runnable scrollRunnable;
    private int currentItem;
    private boolean showSingleIndicator;

    public PageIconIndicator(Context context) {
        this(context, null);
    }

    public PageIconIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, Styleable.PageIndicator, 0, 0);
        final int count = ta.getIndexCount();
        itemRadius = 6;
        // Gravity of the icon row inside the scroll view; CENTER unless android:gravity is given.
        int gravity = Gravity.CENTER;
        for (int i = 0; i < count; i++) {
            int index = ta.getIndex(i);
            if (index == Styleable.PageIndicator_itemspace) {
                itemSpace = ta.getDimensionPixelSize(index, 20);
            } else if (index == Styleable.PageIndicator_android_gravity) {
                gravity = ta.getInt(index, Gravity.CENTER);
            } else if (index == Styleable.PageIndicator_itemradius) {
                itemRadius = ta.getDimensionPixelSize(index, itemRadius);
            }
        }
        ta.recycle();
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, gravity);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, containerParams);
    }

    private void scrollToItem(final int page) {
        final View child = container.getChildAt(page);

        // Only the newest selection is centred; an earlier task that has not yet run is dropped.
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }

        // centers the selected icon horizontally
        scrollRunnable = new Runnable() {

            @Override
            public void run() {
                // Example: icon left 300, icon width 12, view width 200 gives 300 - (200 - 12) / 2
                // = 206, which puts the icon's centre at the view's centre.
                int scrollPos = child.getLeft() - (getWidth() - child.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                scrollRunnable = null;
            }
        };
        post(scrollRunnable);
    }

    public void setGravity(int gravity) {
        container.setGravity(gravity);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A task still pending at detach is resumed here, since detaching removes it from the
        // queue but leaves the field set.
        if (scrollRunnable != null) {
            post(scrollRunnable);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
    }

    /**
     * When false, a pager with exactly one page shows no icon; takes effect on the next
     * refreshItems.
     */
    public void setEnableShowIndicatorInOneNum(boolean showSingleIndicator) {
        this.showSingleIndicator = showSingleIndicator;
    }

    @Override
    public void onPageScrollStateChanged(int nScrollState) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(nScrollState);
        }
    }

    @Override
    public void onPageScrolled(int nPosition, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(nPosition, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    public void setViewPager(ViewPager nViewPager) {
        if (viewPager != nViewPager) {
            if (viewPager != null) {
                // The old pager stops reporting here, and this view becomes the new pager's only
                // listener; outside listeners go through setOnPageChangeListener instead.
                viewPager.setOnPageChangeListener(null);
            }
            PagerAdapter adapter = nViewPager.getAdapter();
            if (adapter == null) {
                throw new IllegalStateException("ViewPager does not have adapter instance.");
            }
            viewPager = nViewPager;
            viewPager.setOnPageChangeListener(this);
            refreshItems();
        }
    }

    public void refreshItems() {
        container.removeAllViews();
        // The adapter must implement IndicatorIconProvider or this cast throws ClassCastException;
        // a pager must already be bound.
        IndicatorIconProvider adapter = (IndicatorIconProvider) viewPager.getAdapter();
        if (adapter == null) return;
        final int count = adapter.getCount();
        // Returning here leaves the row empty and skips reselecting.
        if (count == 1 && !showSingleIndicator) return;

        for (int i = 0; i < count; i++) {
            ImageView iv = new ImageView(getContext());
            iv.setImageResource(adapter.getIconResId(i));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemRadius, itemRadius, 1);
            params.leftMargin = itemSpace;
            params.rightMargin = itemSpace;
            iv.setLayoutParams(params);
            container.addView(iv);
        }
        // An index at or above a non-zero count is pulled back to the last page before reselecting.
        if (currentItem >= count && count > 0) {
            currentItem = count - 1;
        }
        setCurrentItem(currentItem);
        requestLayout();
    }

    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        currentItem = item;
        // When the page changes, the pager reports it through onPageSelected, which calls back
        // into this method with the same index.
        viewPager.setCurrentItem(item);

        int tabCount = container.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            View child = container.getChildAt(i);
            // An index outside 0..tabCount-1 leaves every icon unselected and skips scrolling.
            boolean isSelected = (i == item);
            child.setSelected(isSelected);
            if (isSelected) {
                scrollToItem(item);
            }
        }
    }

    /**
     * Receives each callback forwarded from the bound pager; one listener at a time, null to stop.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }
}
