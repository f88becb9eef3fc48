/*
 * Copies resource ids into nested holder classes so the widget views can reach them without naming
 * the app's R directly. AttrIds holds an attribute id, LayoutIds holds a platform layout, and
 * StyleableIds holds the attribute arrays of the border and tile list views together with each
 * attribute's position in its array. A view passes one of the int[] arrays to
 * obtainStyledAttributes and then reads the returned TypedArray at the matching index constants.
 * An array and its indexes must therefore always be used together.
 */
package com.quaroren.resource;

/**
 * Resource ids read by the com.quaroren.widget views, taken from the generated R.
 */
public final class ResourceIds {

    /**
     * Holds an attribute resource id, not an index into a styleable array. It names an attribute
     * looked up through the theme rather than a slot of a TypedArray.
     */
    public static final class AttrIds {
        public static final int tileAdapterViewStyle = com.quaroren.emailyzkz.R.attr.tileAdapterViewStyle;
    }

    /**
     * Comes from the platform's android.R rather than the app's R, so it does not depend on the
     * app's own resources.
     */
    public static final class LayoutIds {
        public static final int simple_list_item_1 = android.R.layout.simple_list_item_1;
    }

    /**
     * Each int[] field lists attribute ids. Each int field named Array_attr is the position of
     * attr inside the array named Array; for example, Border_borderColor is where the borderColor
     * value sits in a TypedArray built from Border.
     */
    public static final class StyleableIds {
        /**
         * Pass this array to obtainStyledAttributes. The Border_ indexes that follow are
         * meaningful only for a TypedArray built from it.
         */
        public static final int[] Border = com.quaroren.emailyzkz.R.styleable.Border;
        public static final int Border_border = com.quaroren.emailyzkz.R.styleable.Border_border;
        public static final int Border_borderBottomColor = com.quaroren.emailyzkz.R.styleable.Border_borderBottomColor;
        public static final int Border_borderBottomPaddingLeft = com.quaroren.emailyzkz.R.styleable.Border_borderBottomPaddingLeft;
        public static final int Border_borderBottomPaddingRight = com.quaroren.emailyzkz.R.styleable.Border_borderBottomPaddingRight;
        public static final int Border_borderBottomSize = com.quaroren.emailyzkz.R.styleable.Border_borderBottomSize;
        public static final int Border_borderColor = com.quaroren.emailyzkz.R.styleable.Border_borderColor;
        public static final int Border_borderDrawableBottom = com.quaroren.emailyzkz.R.styleable.Border_borderDrawableBottom;
        public static final int Border_borderDrawableLeft = com.quaroren.emailyzkz.R.styleable.Border_borderDrawableLeft;
        public static final int Border_borderDrawableRight = com.quaroren.emailyzkz.R.styleable.Border_borderDrawableRight;
        public static final int Border_borderDrawableTop = com.quaroren.emailyzkz.R.styleable.Border_borderDrawableTop;
        public static final int Border_borderInsidePadding = com.quaroren.emailyzkz.R.styleable.Border_borderInsidePadding;
        public static final int Border_borderLeftColor = com.quaroren.emailyzkz.R.styleable.Border_borderLeftColor;
        public static final int Border_borderLeftPaddingBottom = com.quaroren.emailyzkz.R.styleable.Border_borderLeftPaddingBottom;
        public static final int Border_borderLeftPaddingTop = com.quaroren.emailyzkz.R.styleable.Border_borderLeftPaddingTop;
        public static final int Border_borderLeftWidth = com.quaroren.emailyzkz.R.styleable.Border_borderLeftWidth;
        public static final int Border_borderRightColor = com.quaroren.emailyzkz.R.styleable.Border_borderRightColor;
        public static final int Border_borderRightPaddingBottom = com.quaroren.emailyzkz.R.styleable.Border_borderRightPaddingBottom;
        public static final int Border_borderRightPaddingTop = com.quaroren.emailyzkz.R.styleable.Border_borderRightPaddingTop;
        public static final int Border_borderRightWidth = com.quaroren.emailyzkz.R.styleable.Border_borderRightWidth;
        public static final int Border_borderTopColor = com.quaroren.emailyzkz.R.styleable.Border_borderTopColor;
        public static final int Border_borderTopPaddingLeft = com.quaroren.emailyzkz.R.styleable.Border_borderTopPaddingLeft;
        public static final int Border_borderTopPaddingRight = com.quaroren.emailyzkz.R.styleable.Border_borderTopPaddingRight;
        public static final int Border_borderTopWidth = com.quaroren.emailyzkz.R.styleable.Border_borderTopWidth;
        public static final int Border_borderWidth = com.quaroren.emailyzkz.R.styleable.Border_borderWidth;
        /**
         * The TileListView_ indexes below address a TypedArray built from this array, not from
         * Border. Using them on another array would read the wrong slot.
         */
        public static final int[] TileListView = com.quaroren.emailyzkz.R.styleable.TileListView;
        public static final int TileListView_animatedTransitionDuration = com.quaroren.emailyzkz.R.styleable.TileListView_animatedTransitionDuration;
        public static final int TileListView_clipCol = com.quaroren.emailyzkz.R.styleable.TileListView_clipCol;
        public static final int TileListView_clipCount = com.quaroren.emailyzkz.R.styleable.TileListView_clipCount;
        public static final int TileListView_clipPosition = com.quaroren.emailyzkz.R.styleable.TileListView_clipPosition;
        public static final int TileListView_clipRow = com.quaroren.emailyzkz.R.styleable.TileListView_clipRow;
        public static final int TileListView_col = com.quaroren.emailyzkz.R.styleable.TileListView_col;
        public static final int TileListView_decileAnimationCacheEnabled = com.quaroren.emailyzkz.R.styleable.TileListView_decileAnimationCacheEnabled;
        public static final int TileListView_decileGap = com.quaroren.emailyzkz.R.styleable.TileListView_decileGap;
        public static final int TileListView_decileOrientation = com.quaroren.emailyzkz.R.styleable.TileListView_decileOrientation;
        public static final int TileListView_enableAnimation = com.quaroren.emailyzkz.R.styleable.TileListView_enableAnimation;
        public static final int TileListView_entries = com.quaroren.emailyzkz.R.styleable.TileListView_entries;
        public static final int TileListView_row = com.quaroren.emailyzkz.R.styleable.TileListView_row;
        public static final int TileListView_tileInAnimation = com.quaroren.emailyzkz.R.styleable.TileListView_tileInAnimation;
        public static final int TileListView_tileOutAnimation = com.quaroren.emailyzkz.R.styleable.TileListView_tileOutAnimation;
    }
}
