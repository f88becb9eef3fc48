/*
 * Gathers resource ids from the app's R into nested holder classes grouped by resource type, so
 * the widget views reach colors, drawables, view ids, layouts and styleables through one place.
 * Nothing is computed here; each field only copies the matching R value when the holder class is
 * initialised. The styleable part works in pairs: an int[] array goes to obtainStyledAttributes,
 * and the TypedArray it returns is read at the index constants that carry that array's name as
 * prefix. The view ids are looked up among the children of the inflated layouts.
 */
package com.quaroren.resources;

/**
 * Resource ids read by the com.quaroren.widget views, taken from the generated R.
 */
public final class ResourceIds {

    /**
     * These are color resource ids, not ARGB values. They must be resolved through Resources
     * before they are drawn or set on a view.
     */
    public static final class ColorIds {
        public static final int tone_secondery5 = com.quaroren.emailyzkz.R.color.tone_secondery5;
        public static final int tone_text3 = com.quaroren.emailyzkz.R.color.tone_text3;
    }

    /**
     * Drawable resource ids, which are likewise resolved through Resources rather than being
     * drawables themselves.
     */
    public static final class DrawableIds {
        public static final int cell_default = com.quaroren.emailyzkz.R.drawable.cell_default;
        public static final int gray_right_arrow = com.quaroren.emailyzkz.R.drawable.gray_right_arrow;
    }

    /**
     * View ids for findViewById. A lookup only finds a child if the inflated layout declares a
     * view with that id; otherwise findViewById returns null.
     */
    public static final class IdIds {
        public static final int bottomLine = com.quaroren.emailyzkz.R.id.bottomLine;
        public static final int ivIcon = com.quaroren.emailyzkz.R.id.ivIcon;
        public static final int ivRightImage = com.quaroren.emailyzkz.R.id.ivRightImage;
        public static final int rlContainer = com.quaroren.emailyzkz.R.id.rlContainer;
        public static final int topLine = com.quaroren.emailyzkz.R.id.topLine;
        public static final int tvTitle = com.quaroren.emailyzkz.R.id.tvTitle;
    }

    /**
     * Layout resource ids for inflation, the counterpart of the view ids above.
     */
    public static final class LayoutIds {
        public static final int item_cell_view_basic = com.quaroren.emailyzkz.R.layout.item_cell_view_basic;
        public static final int item_cell_view_icon = com.quaroren.emailyzkz.R.layout.item_cell_view_icon;
    }

    /**
     * An int[] field lists attribute ids, and each Name_attr int is the position of attr within
     * the array Name. That position is valid only for a TypedArray obtained with that same array.
     */
    public static final class StyleableIds {
        /**
         * AlignTextView_align indexes a TypedArray obtained with this array.
         */
        public static final int[] AlignTextView = com.quaroren.emailyzkz.R.styleable.AlignTextView;
        public static final int AlignTextView_align = com.quaroren.emailyzkz.R.styleable.AlignTextView_align;
        public static final int[] AlphabetNavigator = com.quaroren.emailyzkz.R.styleable.AlphabetNavigator;
        public static final int AlphabetNavigator_alphabet = com.quaroren.emailyzkz.R.styleable.AlphabetNavigator_alphabet;
        public static final int AlphabetNavigator_alphadialog = com.quaroren.emailyzkz.R.styleable.AlphabetNavigator_alphadialog;
        public static final int AlphabetNavigator_alphalist = com.quaroren.emailyzkz.R.styleable.AlphabetNavigator_alphalist;
        public static final int AlphabetNavigator_alphaspace = com.quaroren.emailyzkz.R.styleable.AlphabetNavigator_alphaspace;
        public static final int AlphabetNavigator_alphatoptextlinelen = com.quaroren.emailyzkz.R.styleable.AlphabetNavigator_alphatoptextlinelen;
        /**
         * The android_ prefix marks platform attributes declared inside this styleable. textColor
         * and textSize are read at these indexes like the custom attributes, so the view takes
         * them from the ordinary android: XML attributes.
         */
        public static final int AlphabetNavigator_android_textColor = com.quaroren.emailyzkz.R.styleable.AlphabetNavigator_android_textColor;
        public static final int AlphabetNavigator_android_textSize = com.quaroren.emailyzkz.R.styleable.AlphabetNavigator_android_textSize;
        /**
         * The Badge_ indexes that follow belong to this array and to no other.
         */
        public static final int[] Badge = com.quaroren.emailyzkz.R.styleable.Badge;
        public static final int Badge_badgeColor = com.quaroren.emailyzkz.R.styleable.Badge_badgeColor;
        public static final int Badge_badgeMargin = com.quaroren.emailyzkz.R.styleable.Badge_badgeMargin;
        public static final int Badge_badgePadding = com.quaroren.emailyzkz.R.styleable.Badge_badgePadding;
        public static final int Badge_badgePosition = com.quaroren.emailyzkz.R.styleable.Badge_badgePosition;
        public static final int Badge_badgeRadius = com.quaroren.emailyzkz.R.styleable.Badge_badgeRadius;
        public static final int Badge_badgeResource = com.quaroren.emailyzkz.R.styleable.Badge_badgeResource;
        /**
         * Border and its indexes read the same R fields as the StyleableIds holder in
         * com.quaroren.resource.ResourceIds, so both classes hold equal values.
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
         * The CellBasicItemView_ indexes address a TypedArray built from this array. Its
         * attributes cover the background, the top and bottom lines, the title text and the
         * right-hand image.
         */
        public static final int[] CellBasicItemView = com.quaroren.emailyzkz.R.styleable.CellBasicItemView;
        public static final int CellBasicItemView_background = com.quaroren.emailyzkz.R.styleable.CellBasicItemView_background;
        public static final int CellBasicItemView_bottomLine = com.quaroren.emailyzkz.R.styleable.CellBasicItemView_bottomLine;
        public static final int CellBasicItemView_bottomLineColor = com.quaroren.emailyzkz.R.styleable.CellBasicItemView_bottomLineColor;
        public static final int CellBasicItemView_bottomLineMarginLeft = com.quaroren.emailyzkz.R.styleable.CellBasicItemView_bottomLineMarginLeft;
        public static final int CellBasicItemView_lineSize = com.quaroren.emailyzkz.R.styleable.CellBasicItemView_lineSize;
        public static final int CellBasicItemView_rightImage = com.quaroren.emailyzkz.R.styleable.CellBasicItemView_rightImage;
        public static final int CellBasicItemView_rightImageMarginLeft = com.quaroren.emailyzkz.R.styleable.CellBasicItemView_rightImageMarginLeft;
        public static final int CellBasicItemView_rightImageMarginRight = com.quaroren.emailyzkz.R.styleable.CellBasicItemView_rightImageMarginRight;
        public static final int CellBasicItemView_title = com.quaroren.emailyzkz.R.styleable.CellBasicItemView_title;
        public static final int CellBasicItemView_titleColor = com.quaroren.emailyzkz.R.styleable.CellBasicItemView_titleColor;
        public static final int CellBasicItemView_titleMarginLeft = com.quaroren.emailyzkz.R.styleable.CellBasicItemView_titleMarginLeft;
        public static final int CellBasicItemView_titleMarginRight = com.quaroren.emailyzkz.R.styleable.CellBasicItemView_titleMarginRight;
        public static final int CellBasicItemView_titleSize = com.quaroren.emailyzkz.R.styleable.CellBasicItemView_titleSize;
        public static final int CellBasicItemView_topLine = com.quaroren.emailyzkz.R.styleable.CellBasicItemView_topLine;
        public static final int CellBasicItemView_topLineColor = com.quaroren.emailyzkz.R.styleable.CellBasicItemView_topLineColor;
        public static final int CellBasicItemView_topLineMarginLeft = com.quaroren.emailyzkz.R.styleable.CellBasicItemView_topLineMarginLeft;
        public static final int CellBasicItemView_topLineMarginRight = com.quaroren.emailyzkz.R.styleable.CellBasicItemView_topLineMarginRight;
        /**
         * CellIconItemView repeats most attribute names of CellBasicItemView and adds icon,
         * iconMarginLeft and iconMarginRight. Its indexes belong to this array, though, so
         * CellIconItemView_title and CellBasicItemView_title may differ in value. One view's
         * indexes must never be used to read a TypedArray obtained with the other's array.
         */
        public static final int[] CellIconItemView = com.quaroren.emailyzkz.R.styleable.CellIconItemView;
        public static final int CellIconItemView_background = com.quaroren.emailyzkz.R.styleable.CellIconItemView_background;
        public static final int CellIconItemView_bottomLine = com.quaroren.emailyzkz.R.styleable.CellIconItemView_bottomLine;
        public static final int CellIconItemView_bottomLineColor = com.quaroren.emailyzkz.R.styleable.CellIconItemView_bottomLineColor;
        public static final int CellIconItemView_bottomLineMarginLeft = com.quaroren.emailyzkz.R.styleable.CellIconItemView_bottomLineMarginLeft;
        public static final int CellIconItemView_icon = com.quaroren.emailyzkz.R.styleable.CellIconItemView_icon;
        public static final int CellIconItemView_iconMarginLeft = com.quaroren.emailyzkz.R.styleable.CellIconItemView_iconMarginLeft;
        public static final int CellIconItemView_iconMarginRight = com.quaroren.emailyzkz.R.styleable.CellIconItemView_iconMarginRight;
        public static final int CellIconItemView_lineSize = com.quaroren.emailyzkz.R.styleable.CellIconItemView_lineSize;
        public static final int CellIconItemView_rightImage = com.quaroren.emailyzkz.R.styleable.CellIconItemView_rightImage;
        public static final int CellIconItemView_rightImageMarginLeft = com.quaroren.emailyzkz.R.styleable.CellIconItemView_rightImageMarginLeft;
        public static final int CellIconItemView_rightImageMarginRight = com.quaroren.emailyzkz.R.styleable.CellIconItemView_rightImageMarginRight;
        public static final int CellIconItemView_title = com.quaroren.emailyzkz.R.styleable.CellIconItemView_title;
        public static final int CellIconItemView_titleColor = com.quaroren.emailyzkz.R.styleable.CellIconItemView_titleColor;
        public static final int CellIconItemView_titleMarginLeft = com.quaroren.emailyzkz.R.styleable.CellIconItemView_titleMarginLeft;
        public static final int CellIconItemView_titleMarginRight = com.quaroren.emailyzkz.R.styleable.CellIconItemView_titleMarginRight;
        public static final int CellIconItemView_titleSize = com.quaroren.emailyzkz.R.styleable.CellIconItemView_titleSize;
        public static final int CellIconItemView_topLine = com.quaroren.emailyzkz.R.styleable.CellIconItemView_topLine;
        public static final int CellIconItemView_topLineColor = com.quaroren.emailyzkz.R.styleable.CellIconItemView_topLineColor;
        public static final int CellIconItemView_topLineMarginLeft = com.quaroren.emailyzkz.R.styleable.CellIconItemView_topLineMarginLeft;
        public static final int CellIconItemView_topLineMarginRight = com.quaroren.emailyzkz.R.styleable.CellIconItemView_topLineMarginRight;
    }
}
