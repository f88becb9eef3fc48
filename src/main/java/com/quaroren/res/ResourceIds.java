/*
 * Gathers the resource ids used by the widget views into static fields, each copied from the
 * generated com.quaroren.res.R when the class loads. The fields are grouped by resource kind in
 * nested classes. A view reads its attributes by passing one StyleableIds array to
 * obtainStyledAttributes, then reading each value from the returned TypedArray with the matching
 * index constant. Colors, drawables, view ids and layouts go to the usual resource and view
 * lookups.
 */
package com.quaroren.res;

/**
 * Resource ids read by the com.quaroren.widget views, taken from the generated R.
 */
public final class ResourceIds {

    /**
     * Color resource ids. These are ids, not color values, so each must be resolved through a
     * color lookup before painting.
     */
    public static final class ColorIds {
        public static final int black = com.quaroren.res.R.color.black;
        public static final int tone_secondery5 = com.quaroren.res.R.color.tone_secondery5;
        public static final int tone_text3 = com.quaroren.res.R.color.tone_text3;
    }

    /**
     * Drawable resource ids, to be loaded through the Resources or Context drawable lookup.
     */
    public static final class DrawableIds {
        public static final int cell_default = com.quaroren.res.R.drawable.cell_default;
        public static final int gray_right_arrow = com.quaroren.res.R.drawable.gray_right_arrow;
    }

    /**
     * View ids. findViewById with one of these returns a view only when the inflated layout
     * declares that id.
     */
    public static final class IdIds {
        public static final int bottomLine = com.quaroren.res.R.id.bottomLine;
        public static final int ivRightImage = com.quaroren.res.R.id.ivRightImage;
        public static final int rlContainer = com.quaroren.res.R.id.rlContainer;
        public static final int topLine = com.quaroren.res.R.id.topLine;
        public static final int tvSubtitle = com.quaroren.res.R.id.tvSubtitle;
        public static final int tvTitle = com.quaroren.res.R.id.tvTitle;
    }

    /**
     * A layout resource id, to be given to a LayoutInflater.
     */
    public static final class LayoutIds {
        public static final int item_cell_view_subtitle = com.quaroren.res.R.layout.item_cell_view_subtitle;
    }

    /**
     * Each int[] lists the attribute ids of one declare-styleable group. Each int beside it is a
     * position in that array, not an attribute id, and is valid only with its own group's array.
     */
    public static final class StyleableIds {
        /**
         * Pass this to obtainStyledAttributes; the Badge_ indexes below then read its values from
         * the returned TypedArray.
         */
        public static final int[] Badge = com.quaroren.res.R.styleable.Badge;
        public static final int Badge_badgeColor = com.quaroren.res.R.styleable.Badge_badgeColor;
        public static final int Badge_badgeMargin = com.quaroren.res.R.styleable.Badge_badgeMargin;
        public static final int Badge_badgePadding = com.quaroren.res.R.styleable.Badge_badgePadding;
        public static final int Badge_badgePaddingTopAdd = com.quaroren.res.R.styleable.Badge_badgePaddingTopAdd;
        public static final int Badge_badgePaddingTopSub = com.quaroren.res.R.styleable.Badge_badgePaddingTopSub;
        public static final int Badge_badgePosition = com.quaroren.res.R.styleable.Badge_badgePosition;
        public static final int Badge_badgeRadius = com.quaroren.res.R.styleable.Badge_badgeRadius;
        public static final int Badge_badgeResource = com.quaroren.res.R.styleable.Badge_badgeResource;
        /**
         * The attribute array of the Border group. The Border_ indexes below read only from a
         * TypedArray obtained with this array.
         */
        public static final int[] Border = com.quaroren.res.R.styleable.Border;
        public static final int Border_border = com.quaroren.res.R.styleable.Border_border;
        public static final int Border_borderBottomColor = com.quaroren.res.R.styleable.Border_borderBottomColor;
        public static final int Border_borderBottomPaddingLeft = com.quaroren.res.R.styleable.Border_borderBottomPaddingLeft;
        public static final int Border_borderBottomPaddingRight = com.quaroren.res.R.styleable.Border_borderBottomPaddingRight;
        public static final int Border_borderBottomSize = com.quaroren.res.R.styleable.Border_borderBottomSize;
        public static final int Border_borderColor = com.quaroren.res.R.styleable.Border_borderColor;
        public static final int Border_borderDrawableBottom = com.quaroren.res.R.styleable.Border_borderDrawableBottom;
        public static final int Border_borderDrawableLeft = com.quaroren.res.R.styleable.Border_borderDrawableLeft;
        public static final int Border_borderDrawableRight = com.quaroren.res.R.styleable.Border_borderDrawableRight;
        public static final int Border_borderDrawableTop = com.quaroren.res.R.styleable.Border_borderDrawableTop;
        public static final int Border_borderInsidePadding = com.quaroren.res.R.styleable.Border_borderInsidePadding;
        public static final int Border_borderLeftColor = com.quaroren.res.R.styleable.Border_borderLeftColor;
        public static final int Border_borderLeftPaddingBottom = com.quaroren.res.R.styleable.Border_borderLeftPaddingBottom;
        public static final int Border_borderLeftPaddingTop = com.quaroren.res.R.styleable.Border_borderLeftPaddingTop;
        public static final int Border_borderLeftWidth = com.quaroren.res.R.styleable.Border_borderLeftWidth;
        public static final int Border_borderRightColor = com.quaroren.res.R.styleable.Border_borderRightColor;
        public static final int Border_borderRightPaddingBottom = com.quaroren.res.R.styleable.Border_borderRightPaddingBottom;
        public static final int Border_borderRightPaddingTop = com.quaroren.res.R.styleable.Border_borderRightPaddingTop;
        public static final int Border_borderRightWidth = com.quaroren.res.R.styleable.Border_borderRightWidth;
        public static final int Border_borderTopColor = com.quaroren.res.R.styleable.Border_borderTopColor;
        public static final int Border_borderTopPaddingLeft = com.quaroren.res.R.styleable.Border_borderTopPaddingLeft;
        public static final int Border_borderTopPaddingRight = com.quaroren.res.R.styleable.Border_borderTopPaddingRight;
        public static final int Border_borderTopWidth = com.quaroren.res.R.styleable.Border_borderTopWidth;
        public static final int Border_borderWidth = com.quaroren.res.R.styleable.Border_borderWidth;
        /**
         * The attribute array of the CellSubtitleItemView group, used together with the
         * CellSubtitleItemView_ indexes that follow.
         */
        public static final int[] CellSubtitleItemView = com.quaroren.res.R.styleable.CellSubtitleItemView;
        public static final int CellSubtitleItemView_background = com.quaroren.res.R.styleable.CellSubtitleItemView_background;
        /**
         * A styleable index, unrelated to IdIds.bottomLine, which is a view id with the same name.
         */
        public static final int CellSubtitleItemView_bottomLine = com.quaroren.res.R.styleable.CellSubtitleItemView_bottomLine;
        public static final int CellSubtitleItemView_bottomLineColor = com.quaroren.res.R.styleable.CellSubtitleItemView_bottomLineColor;
        public static final int CellSubtitleItemView_bottomLineMarginLeft = com.quaroren.res.R.styleable.CellSubtitleItemView_bottomLineMarginLeft;
        public static final int CellSubtitleItemView_lineSize = com.quaroren.res.R.styleable.CellSubtitleItemView_lineSize;
        public static final int CellSubtitleItemView_rightImage = com.quaroren.res.R.styleable.CellSubtitleItemView_rightImage;
        public static final int CellSubtitleItemView_rightImageMarginLeft = com.quaroren.res.R.styleable.CellSubtitleItemView_rightImageMarginLeft;
        public static final int CellSubtitleItemView_rightImageMarginRight = com.quaroren.res.R.styleable.CellSubtitleItemView_rightImageMarginRight;
        public static final int CellSubtitleItemView_subTitle = com.quaroren.res.R.styleable.CellSubtitleItemView_subTitle;
        public static final int CellSubtitleItemView_subTitleColor = com.quaroren.res.R.styleable.CellSubtitleItemView_subTitleColor;
        public static final int CellSubtitleItemView_subTitleMarginLeft = com.quaroren.res.R.styleable.CellSubtitleItemView_subTitleMarginLeft;
        public static final int CellSubtitleItemView_subTitleMarginRight = com.quaroren.res.R.styleable.CellSubtitleItemView_subTitleMarginRight;
        public static final int CellSubtitleItemView_subTitleSize = com.quaroren.res.R.styleable.CellSubtitleItemView_subTitleSize;
        public static final int CellSubtitleItemView_title = com.quaroren.res.R.styleable.CellSubtitleItemView_title;
        public static final int CellSubtitleItemView_titleColor = com.quaroren.res.R.styleable.CellSubtitleItemView_titleColor;
        public static final int CellSubtitleItemView_titleMarginLeft = com.quaroren.res.R.styleable.CellSubtitleItemView_titleMarginLeft;
        public static final int CellSubtitleItemView_titleMarginRight = com.quaroren.res.R.styleable.CellSubtitleItemView_titleMarginRight;
        public static final int CellSubtitleItemView_titleSize = com.quaroren.res.R.styleable.CellSubtitleItemView_titleSize;
        public static final int CellSubtitleItemView_topLine = com.quaroren.res.R.styleable.CellSubtitleItemView_topLine;
        public static final int CellSubtitleItemView_topLineColor = com.quaroren.res.R.styleable.CellSubtitleItemView_topLineColor;
        public static final int CellSubtitleItemView_topLineMarginLeft = com.quaroren.res.R.styleable.CellSubtitleItemView_topLineMarginLeft;
        public static final int CellSubtitleItemView_topLineMarginRight = com.quaroren.res.R.styleable.CellSubtitleItemView_topLineMarginRight;
        /**
         * The attribute array of the Hint group, read with the Hint_ indexes below.
         */
        public static final int[] Hint = com.quaroren.res.R.styleable.Hint;
        public static final int Hint_hintColor = com.quaroren.res.R.styleable.Hint_hintColor;
        public static final int Hint_hintMargin = com.quaroren.res.R.styleable.Hint_hintMargin;
        public static final int Hint_hintPadding = com.quaroren.res.R.styleable.Hint_hintPadding;
        public static final int Hint_hintPosition = com.quaroren.res.R.styleable.Hint_hintPosition;
        public static final int Hint_hintRadius = com.quaroren.res.R.styleable.Hint_hintRadius;
        public static final int Hint_hintResource = com.quaroren.res.R.styleable.Hint_hintResource;
        public static final int Hint_hintText = com.quaroren.res.R.styleable.Hint_hintText;
        public static final int Hint_hintTextSize = com.quaroren.res.R.styleable.Hint_hintTextSize;
        public static final int Hint_hintWidth = com.quaroren.res.R.styleable.Hint_hintWidth;
        /**
         * The attribute array of the PageIndicator group, read with the PageIndicator_ indexes
         * below.
         */
        public static final int[] PageIndicator = com.quaroren.res.R.styleable.PageIndicator;
        /**
         * The android_ prefix marks the framework attribute android:gravity, so a layout sets it
         * as android:gravity on this view.
         */
        public static final int PageIndicator_android_gravity = com.quaroren.res.R.styleable.PageIndicator_android_gravity;
        public static final int PageIndicator_itemradius = com.quaroren.res.R.styleable.PageIndicator_itemradius;
        public static final int PageIndicator_itemspace = com.quaroren.res.R.styleable.PageIndicator_itemspace;
        /**
         * The attribute array of the TimeLineView group, read with the TimeLineView_ indexes
         * below.
         */
        public static final int[] TimeLineView = com.quaroren.res.R.styleable.TimeLineView;
        public static final int TimeLineView_line = com.quaroren.res.R.styleable.TimeLineView_line;
        public static final int TimeLineView_lineOrientation = com.quaroren.res.R.styleable.TimeLineView_lineOrientation;
        public static final int TimeLineView_linePadding = com.quaroren.res.R.styleable.TimeLineView_linePadding;
        /**
         * An index into the TimeLineView array only. CellSubtitleItemView_lineSize names an
         * attribute the same way but indexes a different array, so the two cannot be swapped.
         */
        public static final int TimeLineView_lineSize = com.quaroren.res.R.styleable.TimeLineView_lineSize;
        public static final int TimeLineView_marker = com.quaroren.res.R.styleable.TimeLineView_marker;
        public static final int TimeLineView_markerInCenter = com.quaroren.res.R.styleable.TimeLineView_markerInCenter;
        public static final int TimeLineView_markerSize = com.quaroren.res.R.styleable.TimeLineView_markerSize;
    }
}
