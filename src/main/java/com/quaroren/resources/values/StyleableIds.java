/*
 * Holds the flow layout's and grid layout's styleable arrays and their attribute indexes. Each
 * index is valid only for a TypedArray obtained with its own array.
 */
package com.quaroren.resources.values;

/**
 * Styleables of the flow and grid layouts, taken from the generated R.
 */
public final class StyleableIds {

    public static final int[] FlowLayout = com.quaroren.emailyzkz.R.styleable.FlowLayout;
    /**
     * A separate array for per-child layout parameters. Its two layout_ indexes apply to a
     * TypedArray built from FlowLayout_LayoutParams, while FlowLayout_horizontalSpacing and
     * FlowLayout_verticalSpacing belong to the FlowLayout array itself.
     */
    public static final int[] FlowLayout_LayoutParams = com.quaroren.emailyzkz.R.styleable.FlowLayout_LayoutParams;
    public static final int FlowLayout_LayoutParams_layout_horizontalSpacing = com.quaroren.emailyzkz.R.styleable.FlowLayout_LayoutParams_layout_horizontalSpacing;
    public static final int FlowLayout_LayoutParams_layout_verticalSpacing = com.quaroren.emailyzkz.R.styleable.FlowLayout_LayoutParams_layout_verticalSpacing;
    /**
     * Position of the platform gravity attribute within FlowLayout, set in XML as android:gravity.
     */
    public static final int FlowLayout_android_gravity = com.quaroren.emailyzkz.R.styleable.FlowLayout_android_gravity;
    public static final int FlowLayout_divider_color = com.quaroren.emailyzkz.R.styleable.FlowLayout_divider_color;
    public static final int FlowLayout_divider_size = com.quaroren.emailyzkz.R.styleable.FlowLayout_divider_size;
    public static final int FlowLayout_floworientation = com.quaroren.emailyzkz.R.styleable.FlowLayout_floworientation;
    public static final int FlowLayout_horizontalSpacing = com.quaroren.emailyzkz.R.styleable.FlowLayout_horizontalSpacing;
    public static final int FlowLayout_lastindexFillParent = com.quaroren.emailyzkz.R.styleable.FlowLayout_lastindexFillParent;
    public static final int FlowLayout_maxCountInRow = com.quaroren.emailyzkz.R.styleable.FlowLayout_maxCountInRow;
    public static final int FlowLayout_verticalSpacing = com.quaroren.emailyzkz.R.styleable.FlowLayout_verticalSpacing;
    public static final int[] GridLayout = com.quaroren.emailyzkz.R.styleable.GridLayout;
    public static final int GridLayout_rowCount = com.quaroren.emailyzkz.R.styleable.GridLayout_rowCount;
}
