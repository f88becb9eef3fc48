/*
 * A list-cell widget that inflates a layout with a title, a subtitle, a right-side image and
 * optional top and bottom divider lines inside a clickable container, then styles those children
 * from XML attributes. The constructor sets default sizes. initViews looks up the children, and
 * applyAttributes then overrides colours, sizes, drawables, line visibility and margins. Each
 * margin or line-height field is copied into its child's RelativeLayout params by an update
 * helper, so setters store the field first and then call that helper. Getters return the stored
 * fields, not values read back from the children.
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

import com.quaroren.res.ResourceIds.ColorIds;
import com.quaroren.res.ResourceIds.DrawableIds;
import com.quaroren.res.ResourceIds.IdIds;
import com.quaroren.res.ResourceIds.LayoutIds;
import com.quaroren.res.ResourceIds.StyleableIds;

public class CellSubtitleItemView extends FrameLayout {

    /**
     * Receives the background and the click listener. The update helpers cast each child's params
     * to RelativeLayout.LayoutParams, so the children must keep that params type.
     */
    private RelativeLayout containerView;

    private String title;

    private String subTitle;

    /**
     * The text sizes start as unscaled numbers and hold pixels once applyAttributes has run.
     * lineSize is always in pixels and is the height given to both divider lines.
     */
    private int titleColor, titleTextSize, subTitleColor, subTitleTextSize, lineSize;

    private Drawable bgDrawable, rightImage;

    private TextView titleView;

    private TextView subTitleView;

    private ImageView rightImageView;

    private boolean hasTopLine, hasBottomLine;

    private int topLineColor, bottomLineColor;

    private View topLineView, bottomLineView;

    private int topLineMarginLeft, topLineMarginRight, bottomLineMarginLeft, bottomLineMarginRight;

    private int titleMarginLeft, titleMarginRight;

    private int rightImageMarginLeft, rightImageMarginRight;

    private int subTitleMarginLeft, subTitleMarginRight;

    /**
     * The defaults must be set before initViews, because applyAttributes multiplies them by
     * scaledDensity and uses them as fallbacks. For example, a title size of 15 at a scaledDensity
     * of 2.0 becomes 30 px.
     */
    public CellSubtitleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.lineSize = 1;
        this.titleTextSize = 15;
        this.subTitleTextSize = 13;
        initViews(context, attrs);
    }

    /**
     * With null attributes, applyAttributes skips its whole styled block. The children then keep
     * the text, background, image and visibility from the inflated layout.
     */
    public CellSubtitleItemView(Context context) {
        this(context, null);
    }

    private void initViews(Context context, AttributeSet attrs) {
        // Inflating with this as the root attaches the layout to this FrameLayout and returns
        // this, so the lookups below search its subtree.
        View root = inflate(context, LayoutIds.item_cell_view_subtitle, this);
        titleView = (TextView) root.findViewById(IdIds.tvTitle);
        subTitleView = (TextView) root.findViewById(IdIds.tvSubtitle);

        rightImageView = (ImageView) root.findViewById(IdIds.ivRightImage);

        containerView = (RelativeLayout) root.findViewById(IdIds.rlContainer);

        topLineView = root.findViewById(IdIds.topLine);
        bottomLineView = root.findViewById(IdIds.bottomLine);

        // This must run after the lookups, because every branch in applyAttributes writes to the
        // child views.
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // These resource colours are computed before the attributes are read and serve as the
        // getColor fallbacks below.
        topLineColor = context.getResources().getColor(ColorIds.tone_secondery5);
        bottomLineColor = context.getResources().getColor(ColorIds.tone_secondery5);

        this.titleColor = context.getResources().getColor(ColorIds.tone_text3);

        // The subtitle's default colour comes from the same colour resource as the lines.
        // Reassigning topLineColor here leaves its value unchanged.
        subTitleColor = topLineColor = context.getResources().getColor(ColorIds.tone_secondery5);

        // scaledDensity includes the user's font scale, and the int cast truncates. For example,
        // 13 at a scaledDensity of 1.5 gives 19.5, which becomes 19 px.
        float density = getResources().getDisplayMetrics().scaledDensity;
        titleTextSize = (int) (titleTextSize * density);
        subTitleTextSize = (int) (subTitleTextSize * density);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.CellSubtitleItemView);
            title = a.getString(StyleableIds.CellSubtitleItemView_title);
            // A missing or empty attribute leaves the text from the inflated layout in place.
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }

            titleColor = a.getColor(StyleableIds.CellSubtitleItemView_titleColor, titleColor);
            titleView.setTextColor(titleColor);

            titleTextSize = a.getDimensionPixelSize(StyleableIds.CellSubtitleItemView_titleSize, titleTextSize);
            // getDimensionPixelSize has already converted the attribute to pixels, and so has the
            // scaled fallback. The unit must therefore be pixels, or the size would be scaled a
            // second time.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);

            bgDrawable = a.getDrawable(StyleableIds.CellSubtitleItemView_background);
            // If no background attribute is set, the container falls back to the cell_default
            // drawable rather than having no background.
            if (bgDrawable != null) {
                containerView.setBackgroundDrawable(bgDrawable);
            }
            else {
                containerView.setBackgroundResource(DrawableIds.cell_default);
            }

            rightImage = a.getDrawable(StyleableIds.CellSubtitleItemView_rightImage);
            // If no image attribute is set, the gray_right_arrow drawable is shown, so the image
            // view is never left empty here.
            if (rightImage != null) {
                rightImageView.setImageDrawable(rightImage);
            }
            else {
                rightImageView.setImageResource(DrawableIds.gray_right_arrow);
            }

            subTitle = a.getString(StyleableIds.CellSubtitleItemView_subTitle);
            if (!TextUtils.isEmpty(subTitle)) {
                subTitleView.setText(subTitle);
            }

            subTitleColor = a.getColor(StyleableIds.CellSubtitleItemView_subTitleColor, subTitleColor);
            subTitleView.setTextColor(subTitleColor);

            subTitleTextSize = a.getDimensionPixelSize(StyleableIds.CellSubtitleItemView_subTitleSize, subTitleTextSize);
            subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTitleTextSize);

            // Both lines are hidden unless their attribute is true. GONE also removes them from
            // layout, so a hidden line takes no height.
            hasTopLine = a.getBoolean(StyleableIds.CellSubtitleItemView_topLine, false);
            if (hasTopLine) {
                topLineView.setVisibility(View.VISIBLE);
            }
            else {
                topLineView.setVisibility(View.GONE);
            }

            topLineColor = a.getColor(StyleableIds.CellSubtitleItemView_topLineColor, topLineColor);
            topLineView.setBackgroundColor(topLineColor);

            hasBottomLine = a.getBoolean(StyleableIds.CellSubtitleItemView_bottomLine, false);
            if (hasBottomLine) {
                bottomLineView.setVisibility(View.VISIBLE);
            }
            else {
                bottomLineView.setVisibility(View.GONE);
            }
            // lineSize is read before updateTopLine and updateBottomLine run, so both lines get
            // the same height even though this step sits inside the bottom-line block.
            lineSize = a.getDimensionPixelSize(StyleableIds.CellSubtitleItemView_lineSize, lineSize);
            bottomLineColor = a.getColor(StyleableIds.CellSubtitleItemView_bottomLineColor, bottomLineColor);
            bottomLineView.setBackgroundColor(bottomLineColor);

            topLineMarginLeft = a.getDimensionPixelSize(StyleableIds.CellSubtitleItemView_topLineMarginLeft, topLineMarginLeft);
            topLineMarginRight = a.getDimensionPixelSize(StyleableIds.CellSubtitleItemView_topLineMarginRight, topLineMarginRight);

            updateTopLine();

            // The bottom line's right margin is not read here. It keeps its field value, 0, unless
            // setBottomLineMarginRight is called.
            bottomLineMarginLeft = a.getDimensionPixelSize(StyleableIds.CellSubtitleItemView_bottomLineMarginLeft, bottomLineMarginLeft);

            updateBottomLine();

            titleMarginLeft = a.getDimensionPixelSize(StyleableIds.CellSubtitleItemView_titleMarginLeft, titleMarginLeft);
            titleMarginRight = a.getDimensionPixelSize(StyleableIds.CellSubtitleItemView_titleMarginRight, titleMarginRight);

            updateTitleLayout();

            rightImageMarginLeft = a.getDimensionPixelSize(StyleableIds.CellSubtitleItemView_rightImageMarginLeft, rightImageMarginLeft);
            rightImageMarginRight = a.getDimensionPixelSize(StyleableIds.CellSubtitleItemView_rightImageMarginRight, rightImageMarginRight);

            updateRightImageLayout();

            subTitleMarginLeft = a.getDimensionPixelSize(StyleableIds.CellSubtitleItemView_subTitleMarginLeft, subTitleMarginLeft);
            subTitleMarginRight = a.getDimensionPixelSize(StyleableIds.CellSubtitleItemView_subTitleMarginRight, subTitleMarginRight);
            updateSubtitleLayout();

            // The TypedArray must not be read after recycle, so every attribute read has to come
            // before this call.
            a.recycle();
        }
    }

    /**
     * Writes the margins and the line height into the view's existing params. Passing them back
     * through setLayoutParams makes the change take effect.
     */
    private void updateBottomLine() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomLineView.getLayoutParams();
        params.leftMargin = bottomLineMarginLeft;
        params.rightMargin = bottomLineMarginRight;
        params.height = lineSize;
        bottomLineView.setLayoutParams(params);
    }

    private void updateTopLine() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topLineView.getLayoutParams();
        params.leftMargin = topLineMarginLeft;
        params.rightMargin = topLineMarginRight;
        params.height = lineSize;
        topLineView.setLayoutParams(params);
    }

    /**
     * Applies only the horizontal margins and keeps any other rules the layout gave the title.
     */
    private void updateTitleLayout() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        params.leftMargin = titleMarginLeft;
        params.rightMargin = titleMarginRight;
        titleView.setLayoutParams(params);
    }

    private void updateRightImageLayout() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightImageView.getLayoutParams();
        params.leftMargin = rightImageMarginLeft;
        params.rightMargin = rightImageMarginRight;
        rightImageView.setLayoutParams(params);
    }

    private void updateSubtitleLayout() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) subTitleView.getLayoutParams();
        params.leftMargin = subTitleMarginLeft;
        params.rightMargin = subTitleMarginRight;
        subTitleView.setLayoutParams(params);
    }

    /**
     * The listener goes on the inner container, not on this FrameLayout. Returning this allows
     * calls to be chained after construction.
     */
    public CellSubtitleItemView setOnCellClickListener(OnClickListener l) {
        containerView.setOnClickListener(l);
        return this;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
        titleView.setText(title);
    }

    /**
     * @return the titleColor
     */
    public int getTitleColor() {
        return this.titleColor;
    }

    /**
     * @param titleColor the titleColor to set
     */
    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        titleView.setTextColor(titleColor);
    }

    /**
     * @return the titleTextSize
     */
    public int getTitleTextSize() {
        return this.titleTextSize;
    }

    /**
     * @param titleTextSize the titleTextSize to set
     */
    public void setTitleTextSize(int titleTextSize) {
        this.titleTextSize = titleTextSize;
        // setTextSize without a unit treats the value as scaled pixels. applyAttributes instead
        // stores and applies pixels, so what getTitleTextSize returns depends on which path set it
        // last.
        titleView.setTextSize(titleTextSize);
    }

    /**
     * @return the bgDrawable
     */
    public Drawable getBgDrawable() {
        return this.bgDrawable;
    }

    /**
     * @param bgDrawable the bgDrawable to set
     */
    public void setBgDrawable(Drawable bgDrawable) {
        this.bgDrawable = bgDrawable;
        // Unlike applyAttributes, passing null here leaves the container with no background and
        // does not fall back to cell_default.
        containerView.setBackgroundDrawable(bgDrawable);
    }

    public Drawable getRightImage() {
        return rightImage;
    }

    public void setRightImage(Drawable rightImage) {
        this.rightImage = rightImage;
        // Changes only the drawable. Whether the image is shown is controlled separately by
        // setHasRightImage.
        rightImageView.setImageDrawable(rightImage);
    }

    public void setHasRightImage(boolean hasImage) {
        if (hasImage) {
            rightImageView.setVisibility(VISIBLE);
        }
        else {
            rightImageView.setVisibility(GONE);
        }
    }

    /**
     * @return the subTitle
     */
    public String getSubTitle() {
        return this.subTitle;
    }

    /**
     * @param subTitle the subTitle to set
     */
    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        subTitleView.setText(subTitle);
    }

    /**
     * @return the subTitleColor
     */
    public int getSubTitleColor() {
        return this.subTitleColor;
    }

    /**
     * @param subTitleColor the subTitleColor to set
     */
    public void setSubTitleColor(int subTitleColor) {
        this.subTitleColor = subTitleColor;
        subTitleView.setTextColor(subTitleColor);
    }

    /**
     * @return the subTitleTextSize
     */
    public int getSubTitleTextSize() {
        return this.subTitleTextSize;
    }

    /**
     * @param subTitleTextSize the subTitleTextSize to set
     */
    public void setSubTitleTextSize(int subTitleTextSize) {
        this.subTitleTextSize = subTitleTextSize;
        // Like setTitleTextSize, the value is applied in scaled pixels, not in the pixels used
        // during inflation.
        subTitleView.setTextSize(subTitleTextSize);
    }

    public int getTopLineMarginLeft() {
        return topLineMarginLeft;
    }

    public void setTopLineMarginLeft(int topLineMarginLeft) {
        this.topLineMarginLeft = topLineMarginLeft;
        updateTopLine();
    }

    public int getTopLineMarginRight() {
        return topLineMarginRight;
    }

    public void setTopLineMarginRight(int topLineMarginRight) {
        this.topLineMarginRight = topLineMarginRight;
        updateTopLine();
    }

    public int getLineSize() {
        return lineSize;
    }

    /**
     * Both lines share this height, so both params are rewritten.
     */
    public void setLineSize(int lineSize) {
        this.lineSize = lineSize;
        updateTopLine();
        updateBottomLine();
    }

    public int getBottomLineMarginLeft() {
        return bottomLineMarginLeft;
    }

    public void setBottomLineMarginLeft(int bottomLineMarginLeft) {
        this.bottomLineMarginLeft = bottomLineMarginLeft;
        updateBottomLine();
    }

    public int getBottomLineMarginRight() {
        return bottomLineMarginRight;
    }

    public void setBottomLineMarginRight(int bottomLineMarginRight) {
        this.bottomLineMarginRight = bottomLineMarginRight;
        updateBottomLine();
    }

    /**
     * The field is kept in step with the visibility, and GONE also removes the line's height from
     * layout.
     */
    public void setHasTopLine(boolean hasTopLine) {
        this.hasTopLine = hasTopLine;
        if (hasTopLine) {
            topLineView.setVisibility(VISIBLE);
        }
        else {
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

    public boolean getHasBottomLine() {
        return hasBottomLine;
    }

    public void setHasBottomLine(boolean hasBottomLine) {
        this.hasBottomLine = hasBottomLine;
        if (hasBottomLine) {
            bottomLineView.setVisibility(VISIBLE);
        }
        else {
            bottomLineView.setVisibility(GONE);
        }
    }

    public int getBottomLineColor() {
        return bottomLineColor;
    }

    public void setBottomLineColor(int bottomLineColor) {
        this.bottomLineColor = bottomLineColor;
        bottomLineView.setBackgroundColor(bottomLineColor);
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

    public int getSubtitleMarginLeft() {
        return subTitleMarginLeft;
    }

    public void setSubtitleMarginLeft(int subtitleMarginLeft) {
        this.subTitleMarginLeft = subtitleMarginLeft;
        updateSubtitleLayout();
    }

    public int getSubtitleMarginRight() {
        return subTitleMarginRight;
    }

    public void setSubtitleMarginRight(int subtitleMarginRight) {
        this.subTitleMarginRight = subtitleMarginRight;
        updateSubtitleLayout();
    }


}
