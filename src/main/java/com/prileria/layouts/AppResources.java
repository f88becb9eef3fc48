/*
 * Re-exposes resource ids from the library's generated R class and from android.R under fixed
 * nested class names, so view code can refer to AppResources instead of R. Each constant only
 * copies its R counterpart, so a constant's name must match its R field exactly; renaming or
 * removing the attribute in the resource files breaks the build here. The int[] arrays are
 * attribute sets for obtainStyledAttributes. The plain int entries are indexes into the TypedArray
 * that call returns for the matching array.
 */
package com.prileria.layouts;

/**
 * Resource ids read by the com.prileria.layouts views, taken from the generated R.
 */
public final class AppResources {

    /**
     * Ids of theme attributes that name a default style.
     */
    public static final class AttrIds {
        /**
         * Reference to a theme attribute, passed as the default-style attribute when a view
         * resolves its styled attributes.
         */
        public static final int tileAdapterViewStyle = com.prileria.layouts.R.attr.tileAdapterViewStyle;
    }

    /**
     * Layout ids used by the views.
     */
    public static final class LayoutIds {
        /**
         * Comes from the platform's android.R, not the library's R, so it does not depend on the
         * library's resources.
         */
        public static final int simple_list_item_1 = android.R.layout.simple_list_item_1;
    }

    /**
     * Pairs of an attribute array and its indexes, grouped by styleable name. Each index is valid
     * only in a TypedArray obtained with that same array.
     */
    public static final class Styleable {
        /**
         * Attribute set for the alphabet navigator. The entries below are indexes into a
         * TypedArray obtained with it.
         */
        public static final int[] AlphabetNavigator = com.prileria.layouts.R.styleable.AlphabetNavigator;
        public static final int AlphabetNavigator_alphabet = com.prileria.layouts.R.styleable.AlphabetNavigator_alphabet;
        public static final int AlphabetNavigator_alphadialog = com.prileria.layouts.R.styleable.AlphabetNavigator_alphadialog;
        public static final int AlphabetNavigator_alphalist = com.prileria.layouts.R.styleable.AlphabetNavigator_alphalist;
        public static final int AlphabetNavigator_alphaspace = com.prileria.layouts.R.styleable.AlphabetNavigator_alphaspace;
        public static final int AlphabetNavigator_alphatoptextlinelen = com.prileria.layouts.R.styleable.AlphabetNavigator_alphatoptextlinelen;
        /**
         * An android_ prefix marks a platform attribute taken into this styleable, here the
         * standard textColor, rather than one declared by the library.
         */
        public static final int AlphabetNavigator_android_textColor = com.prileria.layouts.R.styleable.AlphabetNavigator_android_textColor;
        public static final int AlphabetNavigator_android_textSize = com.prileria.layouts.R.styleable.AlphabetNavigator_android_textSize;
        /**
         * This Badge set also has the PaddingTopAdd and PaddingTopSub indexes, which
         * LayoutResources' copy of Badge lacks.
         */
        public static final int[] Badge = com.prileria.layouts.R.styleable.Badge;
        public static final int Badge_badgeColor = com.prileria.layouts.R.styleable.Badge_badgeColor;
        public static final int Badge_badgeMargin = com.prileria.layouts.R.styleable.Badge_badgeMargin;
        public static final int Badge_badgePadding = com.prileria.layouts.R.styleable.Badge_badgePadding;
        public static final int Badge_badgePaddingTopAdd = com.prileria.layouts.R.styleable.Badge_badgePaddingTopAdd;
        public static final int Badge_badgePaddingTopSub = com.prileria.layouts.R.styleable.Badge_badgePaddingTopSub;
        public static final int Badge_badgePosition = com.prileria.layouts.R.styleable.Badge_badgePosition;
        public static final int Badge_badgeRadius = com.prileria.layouts.R.styleable.Badge_badgeRadius;
        public static final int Badge_badgeResource = com.prileria.layouts.R.styleable.Badge_badgeResource;
        /**
         * Border attribute set. It has a general borders, borderColor and borderWidth group plus
         * per-side size, color and padding entries for bottom, left, right and top.
         */
        public static final int[] BorderableViews = com.prileria.layouts.R.styleable.BorderableViews;
        public static final int BorderableViews_borderBottom = com.prileria.layouts.R.styleable.BorderableViews_borderBottom;
        public static final int BorderableViews_borderBottomColor = com.prileria.layouts.R.styleable.BorderableViews_borderBottomColor;
        public static final int BorderableViews_borderBottomPaddingLeft = com.prileria.layouts.R.styleable.BorderableViews_borderBottomPaddingLeft;
        public static final int BorderableViews_borderBottomPaddingRight = com.prileria.layouts.R.styleable.BorderableViews_borderBottomPaddingRight;
        public static final int BorderableViews_borderBottomSize = com.prileria.layouts.R.styleable.BorderableViews_borderBottomSize;
        /**
         * borders, borderColor and borderWidth are the three entries BorderRadioGroup reads,
         * though it takes them straight from R.
         */
        public static final int BorderableViews_borderColor = com.prileria.layouts.R.styleable.BorderableViews_borderColor;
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
        public static final int BorderableViews_borders = com.prileria.layouts.R.styleable.BorderableViews_borders;
        /**
         * Attribute set for the hint; the entries below index into its TypedArray.
         */
        public static final int[] Hint = com.prileria.layouts.R.styleable.Hint;
        public static final int Hint_hintColor = com.prileria.layouts.R.styleable.Hint_hintColor;
        public static final int Hint_hintMargin = com.prileria.layouts.R.styleable.Hint_hintMargin;
        public static final int Hint_hintPadding = com.prileria.layouts.R.styleable.Hint_hintPadding;
        public static final int Hint_hintPosition = com.prileria.layouts.R.styleable.Hint_hintPosition;
        public static final int Hint_hintRadius = com.prileria.layouts.R.styleable.Hint_hintRadius;
        public static final int Hint_hintResource = com.prileria.layouts.R.styleable.Hint_hintResource;
        public static final int Hint_hintText = com.prileria.layouts.R.styleable.Hint_hintText;
        public static final int Hint_hintTextSize = com.prileria.layouts.R.styleable.Hint_hintTextSize;
        public static final int Hint_hintWidth = com.prileria.layouts.R.styleable.Hint_hintWidth;
        /**
         * Attribute set for the page indicator, with gravity from the platform attributes and the
         * item radius and spacing from the library.
         */
        public static final int[] PageIndicator = com.prileria.layouts.R.styleable.PageIndicator;
        public static final int PageIndicator_android_gravity = com.prileria.layouts.R.styleable.PageIndicator_android_gravity;
        public static final int PageIndicator_itemradius = com.prileria.layouts.R.styleable.PageIndicator_itemradius;
        public static final int PageIndicator_itemspace = com.prileria.layouts.R.styleable.PageIndicator_itemspace;
        /**
         * Attribute set for the password cell. The maxLength entry is the platform attribute; the
         * rest are declared by the library.
         */
        public static final int[] Passwordcell = com.prileria.layouts.R.styleable.Passwordcell;
        public static final int Passwordcell_android_maxLength = com.prileria.layouts.R.styleable.Passwordcell_android_maxLength;
        public static final int Passwordcell_passwordBorderColor = com.prileria.layouts.R.styleable.Passwordcell_passwordBorderColor;
        public static final int Passwordcell_passwordBorderRadius = com.prileria.layouts.R.styleable.Passwordcell_passwordBorderRadius;
        public static final int Passwordcell_passwordBorderWidth = com.prileria.layouts.R.styleable.Passwordcell_passwordBorderWidth;
        public static final int Passwordcell_passwordChar = com.prileria.layouts.R.styleable.Passwordcell_passwordChar;
        public static final int Passwordcell_passwordHeight = com.prileria.layouts.R.styleable.Passwordcell_passwordHeight;
        public static final int Passwordcell_passwordResource = com.prileria.layouts.R.styleable.Passwordcell_passwordResource;
        /**
         * The Seperator spelling follows the R field name and must stay as it is for the constant
         * to compile.
         */
        public static final int Passwordcell_passwordSeperatorColor = com.prileria.layouts.R.styleable.Passwordcell_passwordSeperatorColor;
        public static final int Passwordcell_passwordSeperatorWidth = com.prileria.layouts.R.styleable.Passwordcell_passwordSeperatorWidth;
        public static final int Passwordcell_passwordWidth = com.prileria.layouts.R.styleable.Passwordcell_passwordWidth;
        /**
         * Attribute set for the tile list view: grid size, clipping, animation and entry settings.
         * Each entry below indexes into its TypedArray.
         */
        public static final int[] TileListView = com.prileria.layouts.R.styleable.TileListView;
        public static final int TileListView_animatedTransitionDuration = com.prileria.layouts.R.styleable.TileListView_animatedTransitionDuration;
        public static final int TileListView_clipCol = com.prileria.layouts.R.styleable.TileListView_clipCol;
        public static final int TileListView_clipCount = com.prileria.layouts.R.styleable.TileListView_clipCount;
        public static final int TileListView_clipPosition = com.prileria.layouts.R.styleable.TileListView_clipPosition;
        public static final int TileListView_clipRow = com.prileria.layouts.R.styleable.TileListView_clipRow;
        public static final int TileListView_col = com.prileria.layouts.R.styleable.TileListView_col;
        public static final int TileListView_decileAnimationCacheEnabled = com.prileria.layouts.R.styleable.TileListView_decileAnimationCacheEnabled;
        public static final int TileListView_decileGap = com.prileria.layouts.R.styleable.TileListView_decileGap;
        public static final int TileListView_decileOrientation = com.prileria.layouts.R.styleable.TileListView_decileOrientation;
        public static final int TileListView_enableAnimation = com.prileria.layouts.R.styleable.TileListView_enableAnimation;
        public static final int TileListView_entries = com.prileria.layouts.R.styleable.TileListView_entries;
        public static final int TileListView_row = com.prileria.layouts.R.styleable.TileListView_row;
        public static final int TileListView_tileInAnimation = com.prileria.layouts.R.styleable.TileListView_tileInAnimation;
        public static final int TileListView_tileOutAnimation = com.prileria.layouts.R.styleable.TileListView_tileOutAnimation;
    }
}
