/*
 * Builds a clickable list-row view by inflating a fixed layout that holds a title, a right-side
 * image and optional top and bottom divider lines, then styles those children from XML attributes.
 * The constructor runs initViews, which looks up the child views and only then calls
 * applyAttributes, so every other method relies on those child references being set. Each
 * appearance value is kept in a field and copied onto its child view. The margin setters store a
 * number and then rewrite that child's RelativeLayout parameters through a shared update helper.
 * Setters change the view at once, while getters only return the stored field.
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

public class CellBasicItemView extends FrameLayout {

	/**
	 * Divider thickness in pixels, used as the height of both line views; it stays 1 unless the
	 * lineSize attribute is given.
	 */
	private int lineSize = 1;
	private String title;
	private int titleColor;
	/**
	 * Starts as a size in sp (15) and is overwritten with a pixel value in applyAttributes, so
	 * after construction the getter returns pixels.
	 */
	private int titleTextSize = 15;
	private Drawable bgDrawable;
	private Drawable rightImage;
	private TextView titleView;
	private ImageView rightImageView;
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

	public CellBasicItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context, attrs);
	}

	/**
	 * With null attributes, applyAttributes only computes its default colours and size and applies
	 * none of them, so the children stay as inflated.
	 */
	public CellBasicItemView(Context context) {
		this(context, null);
	}

	private void initViews(Context context, AttributeSet attrs) {
		// Inflating with this as the root attaches the layout's children under this FrameLayout,
		// so the lookups below search that tree.
		View initView = View.inflate(context, ResourceIds.LayoutIds.item_cell_view_basic, this);
		titleView = (TextView) initView.findViewById(ResourceIds.IdIds.tvTitle);
		rightImageView = (ImageView) initView.findViewById(ResourceIds.IdIds.ivRightImage);
		container = (RelativeLayout) initView.findViewById(ResourceIds.IdIds.rlContainer);

		topLineView = initView.findViewById(ResourceIds.IdIds.topLine);
		bottomLineView = initView.findViewById(ResourceIds.IdIds.bottomLine);

		// Must come after the lookups, because applyAttributes writes straight into titleView,
		// container, rightImageView and both line views.
		applyAttributes(context, attrs);

	}

	private void applyAttributes(Context context, AttributeSet attrs) {

		// The defaults are read before the attribute check, so the getters return resource colours
		// even when no attributes were supplied.
		topLineColor = context.getResources().getColor(ResourceIds.ColorIds.tone_secondery5);
		bottomLineColor = context.getResources().getColor(ResourceIds.ColorIds.tone_secondery5);
		titleColor = context.getResources().getColor(ResourceIds.ColorIds.tone_text3);

		// Converts the 15 sp default to pixels by the scaled density and truncates it, e.g. 15 ×
		// 2.0 = 30 px, or 15 × 2.625 = 39.375, which becomes 39 px. The titleSize attribute falls
		// back to this value.
		titleTextSize = (int) (this.getResources().getDisplayMetrics().scaledDensity * titleTextSize);

		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.CellBasicItemView);
			title = a.getString(ResourceIds.StyleableIds.CellBasicItemView_title);
			// An absent or empty title leaves the inflated text in place, while the field still
			// holds null or the empty string.
			if (!TextUtils.isEmpty(title)) {
				titleView.setText(title);
			}
			titleColor = a.getColor(ResourceIds.StyleableIds.CellBasicItemView_titleColor, titleColor);
			titleView.setTextColor(titleColor);
			// getDimensionPixelSize already returns pixels, so the size is applied with
			// COMPLEX_UNIT_PX to avoid scaling it by density a second time.
			titleTextSize = a.getDimensionPixelSize(ResourceIds.StyleableIds.CellBasicItemView_titleSize, titleTextSize);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
			bgDrawable = a.getDrawable(ResourceIds.StyleableIds.CellBasicItemView_background);
			// With no background attribute, the container gets cell_default but the bgDrawable
			// field stays null. The right image falls back to gray_right_arrow in the same way.
			if (bgDrawable != null) {
				container.setBackgroundDrawable(bgDrawable);
			} else {
				container.setBackgroundResource(ResourceIds.DrawableIds.cell_default);
			}
			rightImage = a.getDrawable(ResourceIds.StyleableIds.CellBasicItemView_rightImage);
			if (rightImage != null) {
				rightImageView.setImageDrawable(rightImage);
			} else {
				rightImageView.setImageResource(ResourceIds.DrawableIds.gray_right_arrow);
			}
			// Read before either line layout is updated, because both helpers copy lineSize into
			// the line's height.
			lineSize = a.getDimensionPixelSize(ResourceIds.StyleableIds.CellBasicItemView_lineSize, lineSize);

			// The top line is set to GONE unless the attribute is true, so a hidden line takes no
			// space.
			hasTopLine = a.getBoolean(ResourceIds.StyleableIds.CellBasicItemView_topLine, false);
			if (hasTopLine) {
				topLineView.setVisibility(VISIBLE);
			} else {
				topLineView.setVisibility(GONE);
			}
			topLineColor = a.getColor(ResourceIds.StyleableIds.CellBasicItemView_topLineColor, topLineColor);
			topLineView.setBackgroundColor(topLineColor);

			topLineMarginLeft = a.getDimensionPixelSize(ResourceIds.StyleableIds.CellBasicItemView_topLineMarginLeft,
					topLineMarginLeft);
			topLineMarginRight = a.getDimensionPixelSize(ResourceIds.StyleableIds.CellBasicItemView_topLineMarginRight,
					topLineMarginRight);
			// Writes both top-line margins and lineSize to the view in one layout-params update.
			updateTopLineLayout();

			hasBottomLine = a.getBoolean(ResourceIds.StyleableIds.CellBasicItemView_bottomLine, hasBottomLine);
			if (hasBottomLine) {
				bottomLineView.setVisibility(VISIBLE);
			} else {
				bottomLineView.setVisibility(GONE);
			}

			bottomLineColor = a.getColor(ResourceIds.StyleableIds.CellBasicItemView_bottomLineColor, bottomLineColor);
			bottomLineView.setBackgroundColor(bottomLineColor);

			// Only the left margin is read here; bottomLineMarginRight keeps its current value, 0
			// at this point, and changes only through its setter.
			bottomLineMarginLeft = a.getDimensionPixelSize(
					ResourceIds.StyleableIds.CellBasicItemView_bottomLineMarginLeft, bottomLineMarginLeft);
			updateBottomLineLayout();

			titleMarginLeft = a.getDimensionPixelSize(ResourceIds.StyleableIds.CellBasicItemView_titleMarginLeft,
					titleMarginLeft);
			titleMarginRight = a.getDimensionPixelSize(ResourceIds.StyleableIds.CellBasicItemView_titleMarginRight,
					titleMarginRight);
			updateTitleLayout();

			rightImageMarginLeft = a.getDimensionPixelSize(
					ResourceIds.StyleableIds.CellBasicItemView_rightImageMarginLeft, rightImageMarginLeft);
			rightImageMarginRight = a.getDimensionPixelSize(
					ResourceIds.StyleableIds.CellBasicItemView_rightImageMarginRight, rightImageMarginRight);
			updateRightImageLayout();

			// Returns the TypedArray to the framework, so nothing may be read from it after this
			// call.
			a.recycle();
		}

	}

	/**
	 * The listener is attached to the inner container rather than to this view. This view is
	 * returned so that calls can be chained.
	 */
	public CellBasicItemView setItemClickListener(OnClickListener listener) {
		container.setOnClickListener(listener);
		return this;
	}

	/**
	 * The cast needs the line view to be a direct child of a RelativeLayout in the inflated
	 * layout. Calling setLayoutParams makes the new margins and height trigger a relayout.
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

	/**
	 * Sets only the horizontal margins; the title's size and positioning rules stay as inflated.
	 */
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

	public String getTitle() {
		return title;
	}

	/**
	 * Unlike applyAttributes, this sets the text even when title is null or empty.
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
	 * The one-argument setTextSize treats its value as sp, so the view scales this number by
	 * density, whereas applyAttributes stores and applies pixels.
	 */
	public void setTitleTextSize(int titleTextSize) {
		this.titleTextSize = titleTextSize;
		this.titleView.setTextSize(titleTextSize);
	}

	public Drawable getBgDrawable() {
		return bgDrawable;
	}

	/**
	 * Passing null clears the container background instead of falling back to cell_default.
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

	public int getTopLineMarginLeft() {
		return topLineMarginLeft;
	}

	/**
	 * Each margin setter stores its value and calls the part's update helper, which rewrites all
	 * of that part's layout params, including the other margin and, for lines, lineSize.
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
	 * GONE is used rather than INVISIBLE, so a hidden line gives up its space in the layout.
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

}
