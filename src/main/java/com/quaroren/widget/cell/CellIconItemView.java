/*
 * Builds a clickable list-row view with a left icon, a title, a right-side image and optional top
 * and bottom divider lines, by inflating a fixed layout and styling its children from XML
 * attributes. The constructor calls initViews, which finds the five child views and only then
 * calls applyAttributes, so all later methods rely on those references. Each appearance setting is
 * held in a field and pushed to its child view. The margin setters store a value and rewrite the
 * child's RelativeLayout parameters through one update helper per part. Getters just return the
 * fields, which can differ from what is shown when a default resource was used.
 */
package com.quaroren.widget.cell;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaroren.resources.ResourceIds;

public class CellIconItemView extends FrameLayout {

	/**
	 * Divider thickness in pixels and the height of both line views; it stays 1 unless the
	 * lineSize attribute is given.
	 */
	private int lineSize = 1;
	private String title;
	private int titleColor;
	/**
	 * Begins as 15 sp and is replaced by a pixel value in applyAttributes, so the getter returns
	 * pixels after construction.
	 */
	private int titleTextSize = 15;
	private Drawable bgDrawable;
	private Drawable rightImage;
	private TextView titleView;
	private ImageView rightImageView;
	private ImageView iconView;
	private RelativeLayout container;
	private int titleMarginLeft;
	private int titleMarginRight;
	private int rightImageMarginLeft;
	private int rightImageMarginRight;

	private boolean hasTopLine;
	private boolean hasBottomLine;
	private int topLineColor;
	private int bottomLineColor;
	private View topLineView;
	private View bottomLineView;
	private int topLineMarginLeft;
	private int topLineMarginRight;
	private int bottomLineMarginLeft;
	private int bottomLineMarginRight;
	private int iconMarginLeft;
	private int iconMarginRight;
	/**
	 * Stays null when no icon attribute is given. In that case the icon view keeps whatever image
	 * the inflated layout gave it.
	 */
	private Drawable iconDrawable;

	public CellIconItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context, attrs);
	}

	/**
	 * With null attributes, applyAttributes computes its defaults but applies nothing, so every
	 * child stays as inflated.
	 */
	public CellIconItemView(Context context) {
		this(context, null);
	}

	private void initViews(Context context, AttributeSet attrs) {
		// Using this as the inflation root attaches the layout's children directly under this
		// FrameLayout.
		View initView = View.inflate(context, ResourceIds.LayoutIds.item_cell_view_icon, this);
		titleView = (TextView) initView.findViewById(ResourceIds.IdIds.tvTitle);
		iconView = (ImageView) initView.findViewById(ResourceIds.IdIds.ivIcon);
		rightImageView = (ImageView) initView.findViewById(ResourceIds.IdIds.ivRightImage);
		container = (RelativeLayout) initView.findViewById(ResourceIds.IdIds.rlContainer);

		topLineView = initView.findViewById(ResourceIds.IdIds.topLine);
		bottomLineView = initView.findViewById(ResourceIds.IdIds.bottomLine);

		// Must follow the lookups, because applyAttributes writes directly into all of the child
		// views found above.
		applyAttributes(context, attrs);

	}

	private void applyAttributes(Context context, AttributeSet attrs) {

		// The colour defaults are read up front so the getters have resource values even without
		// attributes; they are also the fallbacks for the colour attributes.
		topLineColor = context.getResources().getColor(ResourceIds.ColorIds.tone_secondery5);
		bottomLineColor = context.getResources().getColor(ResourceIds.ColorIds.tone_secondery5);
		titleColor = context.getResources().getColor(ResourceIds.ColorIds.tone_text3);

		// Turns the 15 sp default into truncated pixels by the scaled density, e.g. 15 × 3.0 = 45
		// px, or 15 × 2.625 = 39.375, which becomes 39 px. The titleSize attribute falls back to
		// this.
		titleTextSize = (int) (this.getResources().getDisplayMetrics().scaledDensity * titleTextSize);

		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.CellIconItemView);
			title = a.getString(ResourceIds.StyleableIds.CellIconItemView_title);
			// A missing or empty title leaves the inflated text unchanged.
			if (!TextUtils.isEmpty(title)) {
				titleView.setText(title);
			}
			titleColor = a.getColor(ResourceIds.StyleableIds.CellIconItemView_titleColor, titleColor);
			titleView.setTextColor(titleColor);
			// The attribute is resolved to pixels, so COMPLEX_UNIT_PX applies it without a second
			// density scaling.
			titleTextSize = a.getDimensionPixelSize(ResourceIds.StyleableIds.CellIconItemView_titleSize, titleTextSize);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
			bgDrawable = a.getDrawable(ResourceIds.StyleableIds.CellIconItemView_background);
			// A missing background shows cell_default while bgDrawable stays null; a missing right
			// image likewise shows gray_right_arrow.
			if (bgDrawable != null) {
				container.setBackgroundDrawable(bgDrawable);
			} else {
				container.setBackgroundResource(ResourceIds.DrawableIds.cell_default);
			}
			rightImage = a.getDrawable(ResourceIds.StyleableIds.CellIconItemView_rightImage);
			if (rightImage != null) {
				rightImageView.setImageDrawable(rightImage);
			} else {
				rightImageView.setImageResource(ResourceIds.DrawableIds.gray_right_arrow);
			}
			// Unlike the background and right image, a missing icon has no fallback resource.
			iconDrawable = a.getDrawable(ResourceIds.StyleableIds.CellIconItemView_icon);
			if (iconDrawable != null) {
				iconView.setImageDrawable(iconDrawable);
			}
			// Must be read before the two line-layout helpers run, since both copy lineSize into
			// the line height.
			lineSize = a.getDimensionPixelSize(ResourceIds.StyleableIds.CellIconItemView_lineSize, lineSize);

			// Both lines are set to GONE unless their attribute is true, so a hidden line takes no
			// space.
			hasTopLine = a.getBoolean(ResourceIds.StyleableIds.CellIconItemView_topLine, false);
			if (hasTopLine) {
				topLineView.setVisibility(VISIBLE);
			} else {
				topLineView.setVisibility(GONE);
			}
			topLineColor = a.getColor(ResourceIds.StyleableIds.CellIconItemView_topLineColor, topLineColor);
			topLineView.setBackgroundColor(topLineColor);

			hasBottomLine = a.getBoolean(ResourceIds.StyleableIds.CellIconItemView_bottomLine, false);
			if (hasBottomLine) {
				bottomLineView.setVisibility(VISIBLE);
			} else {
				bottomLineView.setVisibility(GONE);
			}

			bottomLineColor = a.getColor(ResourceIds.StyleableIds.CellIconItemView_bottomLineColor, bottomLineColor);
			bottomLineView.setBackgroundColor(bottomLineColor);

			// The margins are applied after visibility and colour. Each helper touches only its
			// own view, so the only ordering need is that lineSize is already read.
			topLineMarginLeft = a.getDimensionPixelSize(ResourceIds.StyleableIds.CellIconItemView_topLineMarginLeft,
					topLineMarginLeft);
			topLineMarginRight = a.getDimensionPixelSize(ResourceIds.StyleableIds.CellIconItemView_topLineMarginRight,
					topLineMarginRight);
			updateTopLineLayout();

			// Only the left bottom margin comes from attributes; bottomLineMarginRight stays 0
			// until its setter is called.
			bottomLineMarginLeft = a.getDimensionPixelSize(
					ResourceIds.StyleableIds.CellIconItemView_bottomLineMarginLeft, bottomLineMarginLeft);
			updateBottomLineLayout();

			titleMarginLeft = a.getDimensionPixelSize(ResourceIds.StyleableIds.CellIconItemView_titleMarginLeft,
					titleMarginLeft);
			titleMarginRight = a.getDimensionPixelSize(ResourceIds.StyleableIds.CellIconItemView_titleMarginRight,
					titleMarginRight);
			updateTitleLayout();

			rightImageMarginLeft = a.getDimensionPixelSize(
					ResourceIds.StyleableIds.CellIconItemView_rightImageMarginLeft, rightImageMarginLeft);
			rightImageMarginRight = a.getDimensionPixelSize(
					ResourceIds.StyleableIds.CellIconItemView_rightImageMarginRight, rightImageMarginRight);
			updateRightImageLayout();

			// The icon margins default to 0 and are written in one layout-params update.
			iconMarginLeft = a.getDimensionPixelSize(ResourceIds.StyleableIds.CellIconItemView_iconMarginLeft,
					iconMarginLeft);
			iconMarginRight = a.getDimensionPixelSize(ResourceIds.StyleableIds.CellIconItemView_iconMarginRight,
					iconMarginRight);
			updateIconLayout();

			// The TypedArray is returned to the framework here, so no attribute may be read after
			// this call.
			a.recycle();
		}

	}

	/**
	 * Clicks are handled by the inner container, not by this view. This view is returned so calls
	 * can be chained.
	 */
	public CellIconItemView setItemClickListener(OnClickListener listener) {
		container.setOnClickListener(listener);
		return this;
	}

	/**
	 * The cast needs the line view to sit directly inside a RelativeLayout. setLayoutParams is
	 * what makes the changed margins and height take effect in layout.
	 */
	private void updateBottomLineLayout() {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomLineView.getLayoutParams();
		layoutParams.leftMargin = bottomLineMarginLeft;
		layoutParams.rightMargin = bottomLineMarginRight;
		layoutParams.height = lineSize;
		bottomLineView.setLayoutParams(layoutParams);
	}

	private void updateTopLineLayout() {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topLineView.getLayoutParams();
		layoutParams.leftMargin = topLineMarginLeft;
		layoutParams.rightMargin = topLineMarginRight;
		layoutParams.height = lineSize;
		topLineView.setLayoutParams(layoutParams);
	}

	private void updateTitleLayout() {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
		layoutParams.leftMargin = titleMarginLeft;
		layoutParams.rightMargin = titleMarginRight;
		titleView.setLayoutParams(layoutParams);
	}

	private void updateRightImageLayout() {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rightImageView.getLayoutParams();
		layoutParams.leftMargin = rightImageMarginLeft;
		layoutParams.rightMargin = rightImageMarginRight;
		rightImageView.setLayoutParams(layoutParams);
	}

	/**
	 * The cast assumes a RelativeLayout parent, as for the other helpers; only the horizontal
	 * margins change, and the icon's size rules stay as inflated.
	 */
	private void updateIconLayout() {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
		layoutParams.leftMargin = iconMarginLeft;
		layoutParams.rightMargin = iconMarginRight;
		iconView.setLayoutParams(layoutParams);
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Sets the text even for null or empty input, unlike the attribute path.
	 */
	public void setTitle(String title) {
		this.title = title;
		this.titleView.setText(title);
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
		this.titleView.setTextColor(titleColor);
	}

	public int getTitleTextSize() {
		return titleTextSize;
	}

	/**
	 * The one-argument setTextSize reads the value as sp, so it is density-scaled, while
	 * applyAttributes works in pixels.
	 */
	public void setTitleTextSize(int titleTextSize) {
		this.titleTextSize = titleTextSize;
		this.titleView.setTextSize(titleTextSize);
	}

	public Drawable getBgDrawable() {
		return bgDrawable;
	}

	/**
	 * Passing null clears the background rather than restoring cell_default.
	 */
	public void setBgDrawable(Drawable bgDrawable) {
		this.bgDrawable = bgDrawable;
		this.container.setBackgroundDrawable(bgDrawable);
	}

	public Drawable getRightImage() {
		return rightImage;
	}

	public void setRightImage(Drawable rightImage) {
		this.rightImage = rightImage;
		this.rightImageView.setImageDrawable(rightImage);
	}

	public Drawable getIconImage() {
		return iconDrawable;
	}

	/**
	 * Passing null clears the icon view's image.
	 */
	public void setIconImage(Drawable iconImage) {
		this.iconDrawable = iconImage;
		this.iconView.setImageDrawable(iconImage);
	}

	public int getTopLineMarginLeft() {
		return topLineMarginLeft;
	}

	/**
	 * Each margin setter stores the value and reapplies all of that part's layout params through
	 * its helper.
	 */
	public void setTopLineMarginLeft(int topLineMarginLeft) {
		this.topLineMarginLeft = topLineMarginLeft;
		updateTopLineLayout();
	}

	public int getTopLineMarginRight() {
		return topLineMarginRight;
	}

	public void setTopLineMarginRight(int topLineMarginRight) {
		this.topLineMarginRight = topLineMarginRight;
		updateTopLineLayout();
	}

	public int getBottomLineMarginLeft() {
		return bottomLineMarginLeft;
	}

	public void setBottomLineMarginLeft(int bottomLineMarginLeft) {
		this.bottomLineMarginLeft = bottomLineMarginLeft;
		updateBottomLineLayout();
	}

	public int getBottomLineMarginRight() {
		return bottomLineMarginRight;
	}

	public void setBottomLineMarginRight(int bottomLineMarginRight) {
		this.bottomLineMarginRight = bottomLineMarginRight;
		updateBottomLineLayout();
	}

	/**
	 * GONE rather than INVISIBLE, so a hidden line frees its space in the layout.
	 */
	public void setHasTopLine(boolean hasTopLine) {
		this.hasTopLine = hasTopLine;
		if (hasTopLine) {
			topLineView.setVisibility(VISIBLE);
		} else {
			topLineView.setVisibility(GONE);
		}
	}

	public int getTopLineColor() {
		return topLineColor;
	}

	public void setTopLineColor(int topLineColor) {
		this.topLineColor = topLineColor;
		topLineView.setBackgroundColor(topLineColor);
	}

	public void setHasBottomLine(boolean hasBottomLine) {
		this.hasBottomLine = hasBottomLine;
		if (hasBottomLine) {
			bottomLineView.setVisibility(VISIBLE);
		} else {
			bottomLineView.setVisibility(GONE);
		}
	}

	public int getBottomLineColor() {
		return bottomLineColor;
	}

	public void setBottomLineColor(int bottomLineColor) {
		this.bottomLineColor = bottomLineColor;
		this.bottomLineView.setBackgroundColor(bottomLineColor);
	}

	public int getTitleMarginLeft() {
		return titleMarginLeft;
	}

	public void setTitleMarginLeft(int titleMarginLeft) {
		this.titleMarginLeft = titleMarginLeft;
		updateTitleLayout();
	}

	public int getTitleMarginRight() {
		return titleMarginRight;
	}

	public void setTitleMarginRight(int titleMarginRight) {
		this.titleMarginRight = titleMarginRight;
		updateTitleLayout();
	}

	public int getRightImageMarginLeft() {
		return rightImageMarginLeft;
	}

	public void setRightImageMarginLeft(int rightImageMarginLeft) {
		this.rightImageMarginLeft = rightImageMarginLeft;
		updateRightImageLayout();
	}

	public int getRightImageMarginRight() {
		return rightImageMarginRight;
	}

	public void setRightImageMarginRight(int rightImageMarginRight) {
		this.rightImageMarginRight = rightImageMarginRight;
		updateRightImageLayout();
	}

	public int getIconMarginLeft() {
		return iconMarginLeft;
	}

	public void setIconMarginLeft(int iconMarginLeft) {
		this.iconMarginLeft = iconMarginLeft;
		updateIconLayout();
	}

	public int getIconMarginRight() {
		return iconMarginRight;
	}

	public void setIconMarginRight(int iconMarginRight) {
		this.iconMarginRight = iconMarginRight;
		updateIconLayout();
	}

}
