/*
 * Re-exposes styleable ids from the library's generated R class under
 * LayoutResources.StyleableIds. Each array is an attribute set for obtainStyledAttributes. Each
 * int is an index into the TypedArray returned for that array. Every entry copies the R field of
 * the same name, so the names must stay in line with the resource declarations. The Badge and
 * BorderableViews entries repeat those in AppResources, with the differences noted there.
 */
package com.prileria.layouts;

/**
 * Resource ids read by the com.prileria.layouts views, taken from the generated R.
 */
public final class LayoutResources {

    /**
     * Holds the styleable arrays and their indexes, listed as they are named in R.
     */
    public static final class StyleableIds {
        /**
         * AlignTextView appears only here, not in AppResources.
         */
        public static final int[] AlignTextView = com.prileria.layouts.R.styleable.AlignTextView;
        /**
         * Index of the align attribute in a TypedArray obtained with AlignTextView.
         */
        public static final int AlignTextView_align = com.prileria.layouts.R.styleable.AlignTextView_align;
        /**
         * This copy lacks the PaddingTopAdd and PaddingTopSub indexes that AppResources includes
         * for Badge.
         */
        public static final int[] Badge = com.prileria.layouts.R.styleable.Badge;
        public static final int Badge_badgeColor = com.prileria.layouts.R.styleable.Badge_badgeColor;
        public static final int Badge_badgeMargin = com.prileria.layouts.R.styleable.Badge_badgeMargin;
        public static final int Badge_badgePadding = com.prileria.layouts.R.styleable.Badge_badgePadding;
        public static final int Badge_badgePosition = com.prileria.layouts.R.styleable.Badge_badgePosition;
        public static final int Badge_badgeRadius = com.prileria.layouts.R.styleable.Badge_badgeRadius;
        public static final int Badge_badgeResource = com.prileria.layouts.R.styleable.Badge_badgeResource;
        /**
         * Same attribute set as AppResources.Styleable.BorderableViews. An index taken from either
         * class fits a TypedArray obtained with either array.
         */
        public static final int[] BorderableViews = com.prileria.layouts.R.styleable.BorderableViews;
        /**
         * Per-side entries come in groups of size, color and two padding values for each of
         * bottom, left, right and top.
         */
        public static final int BorderableViews_borderBottom = com.prileria.layouts.R.styleable.BorderableViews_borderBottom;
        public static final int BorderableViews_borderBottomColor = com.prileria.layouts.R.styleable.BorderableViews_borderBottomColor;
        public static final int BorderableViews_borderBottomPaddingLeft = com.prileria.layouts.R.styleable.BorderableViews_borderBottomPaddingLeft;
        public static final int BorderableViews_borderBottomPaddingRight = com.prileria.layouts.R.styleable.BorderableViews_borderBottomPaddingRight;
        public static final int BorderableViews_borderBottomSize = com.prileria.layouts.R.styleable.BorderableViews_borderBottomSize;
        /**
         * borderColor, borderWidth and borders are the values BorderRadioGroup reads.
         */
        public static final int BorderableViews_borderColor = com.prileria.layouts.R.styleable.BorderableViews_borderColor;
        /**
         * borderInsidePadding is the one border entry not tied to a single side.
         */
        public static final int BorderableViews_borderInsidePadding = com.prileria.layouts.R.styleable.BorderableViews_borderInsidePadding;
        public static final int BorderableViews_borderLeft = com.prileria.layouts.R.styleable.BorderableViews_borderLeft;
        public static final int BorderableViews_borderLeftColor = com.prileria.layouts.R.styleable.BorderableViews_borderLeftColor;
        public static final int BorderableViews_borderLeftPaddingBottom = com.prileria.layouts.R.styleable.BorderableViews_borderLeftPaddingBottom;
        public static final int BorderableViews_borderLeftPaddingTop = com.prileria.layouts.R.styleable.BorderableViews_borderLeftPaddingTop;
        public static final int BorderableViews_borderLeftSize = com.prileria.layouts.R.styleable.BorderableViews_borderLeftSize;
        public static final int BorderableViews_borderRight = com.prileria.layouts.R.styleable.BorderableViews_borderRight;
        public static final int BorderableViews_borderRightColor = com.prileria.layouts.R.styleable.BorderableViews_borderRightColor;
        public static final int BorderableViews_borderRightPaddingBottom = com.prileria.layouts.R.styleable.BorderableViews_borderRightPaddingBottom;
        public static final int BorderableViews_borderRightPaddingTop = com.prileria.layouts.R.styleable.BorderableViews_borderRightPaddingTop;
        public static final int BorderableViews_borderRightSize = com.prileria.layouts.R.styleable.BorderableViews_borderRightSize;
        public static final int BorderableViews_borderTop = com.prileria.layouts.R.styleable.BorderableViews_borderTop;
        public static final int BorderableViews_borderTopColor = com.prileria.layouts.R.styleable.BorderableViews_borderTopColor;
        public static final int BorderableViews_borderTopPaddingLeft = com.prileria.layouts.R.styleable.BorderableViews_borderTopPaddingLeft;
        public static final int BorderableViews_borderTopPaddingRight = com.prileria.layouts.R.styleable.BorderableViews_borderTopPaddingRight;
        public static final int BorderableViews_borderTopSize = com.prileria.layouts.R.styleable.BorderableViews_borderTopSize;
        public static final int BorderableViews_borderWidth = com.prileria.layouts.R.styleable.BorderableViews_borderWidth;
        /**
         * The last of the border entries listed in this class.
         */
        public static final int BorderableViews_borders = com.prileria.layouts.R.styleable.BorderableViews_borders;
    }
}
