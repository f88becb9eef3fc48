/*
 * Shows a scrollable row of icons, one per item of a bound ViewPager's adapter, and marks the
 * current one with setSelected. setViewPager must come before populateIcons or setCurrentItem; it
 * makes this view the pager's page listener and fills the row. Page callbacks are forwarded to the
 * listener from setOnPageChangeListener, and selecting an icon posts a scroll that centers it.
 */
package com.quaroren.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.quaroren.res.ResourceIds;

/**
 * Custom ViewPager indicator layout where current item has special icon.
 */
public class PageIconIndicator extends HorizontalScrollView implements IPageIndicator
{
	private final LinearLayout container;
	private int itemSpace;
	private int itemRadius;
	private ViewPager pager;
	private int selectedItem;

	private ViewPager.OnPageChangeListener pageListener;

	private Runnable scrollRunnable;

	private boolean showIndicatorForSingle;

	public PageIconIndicator(Context context)
	{
		this(context, null);
	}

	public PageIconIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.PageIndicator, 0, 0);
		int count = a.getIndexCount();
		int gravity = Gravity.CENTER;
		// Default icon size in raw pixels; itemSpace stays 0 unless its attribute is given.
		itemRadius = 6;
		for (int i = 0; i < count; i++)
		{
			int attr = a.getIndex(i);
			if (attr == ResourceIds.StyleableIds.PageIndicator_itemspace)
			{
				itemSpace = a.getDimensionPixelSize(attr, 20);
			}
			else if (attr == ResourceIds.StyleableIds.PageIndicator_android_gravity)
			{
				gravity = a.getInt(attr, Gravity.CENTER);
			}
			else if (attr == ResourceIds.StyleableIds.PageIndicator_itemradius)
			{
				itemRadius = a.getDimensionPixelSize(attr, itemRadius);
			}
		}
		a.recycle();

		setHorizontalScrollBarEnabled(false);
		container = new LinearLayout(context);
		// The gravity attribute places the icon row inside this scroll view, not the icons within
		// the row.
		FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, gravity);
		container.setOrientation(LinearLayout.HORIZONTAL);
		addView(container, containerParams);
	}

	private void scrollToItem(int position)
	{
		final View selectedChild = container.getChildAt(position);
		if (scrollRunnable != null)
		{
			removeCallbacks(scrollRunnable);
		}

		scrollRunnable = new Runnable()
		{
			public void run()
			{
				// Centers the child: a child at left 300 and 20 wide in a 200-wide view gives 300
				// - (200 - 20) / 2 = 210.
				int scrollPos = selectedChild.getLeft() - (getWidth() - selectedChild.getWidth()) / 2;
				smoothScrollTo(scrollPos, 0);
				scrollRunnable = null;
			}
		};

		post(scrollRunnable);
	}

	public void setGravity(int gravity)
	{
		container.setGravity(gravity);
	}

	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		if (scrollRunnable != null)
		{
			// A scroll still pending at detach was cancelled there and is posted again here.
			post(scrollRunnable);
		}
	}

	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		if (scrollRunnable != null)
		{
			removeCallbacks(scrollRunnable);
		}
	}

	/**
	 * Set whether show indicator when pager is only one item.
	 */
	public void setEnableShowIndicatorInOneNum(boolean enable)
	{
		showIndicatorForSingle = enable;
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
		if (pageListener != null)
		{
			pageListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		if (pageListener != null)
		{
			pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position)
	{
		setCurrentItem(position);
		if (pageListener != null)
		{
			pageListener.onPageSelected(position);
		}
	}

	/**
	 * Bind PageIconIndicator to a viewpager. Make sure viewpager has its adapter as
	 * {@link ItemProvider ItemProvider}.
	 */
	public void setViewPager(ViewPager pager)
	{
		if (this.pager == pager)
		{
			return;
		}
		if (this.pager != null)
		{
			// ViewPager holds a single listener set this way, so the old pager's slot is cleared.
			// Callers register their own listener through setOnPageChangeListener, which this view
			// forwards to.
			this.pager.setOnPageChangeListener(null);
		}
		if (pager.getAdapter() == null)
		{
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}

		this.pager = pager;
		pager.setOnPageChangeListener(this);
		populateIcons();
	}

	/**
	 * Populate icon children. All children icon will use same radius.
	 */
	public void populateIcons()
	{
		container.removeAllViews();
		// The adapter must implement ItemProvider, or this cast throws ClassCastException;
		// setViewPager must have run so pager is set.
		ItemProvider iconAdapter = (ItemProvider) pager.getAdapter();
		if (iconAdapter == null)
		{
			return;
		}

		int count = iconAdapter.getCount();
		// With one item and showIndicatorForSingle false, the row stays empty and the selection is
		// not updated.
		if (count == 1 && !showIndicatorForSingle)
		{
			return;
		}

		for (int i = 0; i < count; i++)
		{
			ImageView imageView = new ImageView(getContext());
			// The value from getItemSize(i) is used as a drawable resource id for the icon.
			imageView.setImageResource(iconAdapter.getItemSize(i));
			// itemRadius is both width and height, and itemSpace pads each side, so neighbouring
			// icons sit 2 * itemSpace apart.
			LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(itemRadius, itemRadius, 1.0f);
			iconParams.leftMargin = itemSpace;
			iconParams.rightMargin = itemSpace;
			imageView.setLayoutParams(iconParams);
			container.addView(imageView);
		}

		// Keeps the selection in range after the item count shrinks: item 5 with 3 items becomes
		// 2.
		if (selectedItem >= count && count > 0)
		{
			selectedItem = count - 1;
		}
		setCurrentItem(selectedItem);
		requestLayout();
	}

	public void setViewPager(ViewPager pager, int index)
	{
		setViewPager(pager);
		setCurrentItem(index);
	}

	/**
	 * Set current item.
	 */
	public void setCurrentItem(int item)
	{
		if (pager == null)
		{
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		selectedItem = item;
		pager.setCurrentItem(item);

		int iconCount = container.getChildCount();
		for (int i = 0; i < iconCount; i++)
		{
			View child = container.getChildAt(i);
			// Every icon except the one at item is deselected; an item outside the row selects
			// nothing and skips the scroll.
			boolean isSelected = (i == item);
			child.setSelected(isSelected);
			if (isSelected)
			{
				scrollToItem(item);
			}
		}

	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener)
	{
		pageListener = listener;
	}

}
