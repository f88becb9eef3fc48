/*
 * A ViewGroup that places child views from a ListAdapter into rectangular tiles. The tile layout
 * comes from a TileProfile, built either from a column and row grid with clip settings or from a
 * custom profile. createProfile picks between the primary and swapped form by comparing the
 * configured orientation with the device orientation. onMeasure turns the profile's percentage
 * tiles into pixel tiles for the area inside the padding when the size changes or a configuration
 * call marks them dirty, rebuilds the children from the adapter when layoutDirty is set, and
 * measures each visible child against its tile. onLayout then places each child at its tile origin
 * plus the padding. The adapter's DataSetObserver only sets flags and requests layout, so every
 * rebuild happens in the next measure pass.
 */
package com.prileria.layouts.tilelayout;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.prileria.layouts.AppResources;

import java.util.ArrayList;

/**
 * T is the adapter type; the entries attribute path builds an ArrayAdapter and casts it to T, so T
 * must admit an ArrayAdapter when entries is used.
 */
public class TileLayout<T extends ListAdapter> extends ViewGroup {
    private static final String TAG = TileLayout.class.getSimpleName();
    private T adapter;
    /**
     * Grid size for the built-in profile; both are zeroed when a custom profile is installed, and
     * createProfile picks its branch from whether they are positive.
     */
    private int columns;
    private int rows;
    /**
     * Clip settings handed to TileProfile.create; clipCol and clipRow are swapped together with
     * columns and rows when the orientations differ.
     */
    private int clipPosition;
    private int clipCol;
    private int clipRow;
    private int clipCount;
    /**
     * Configured primary orientation, compared with Configuration orientation values; the
     * attribute default 2 equals Configuration.ORIENTATION_LANDSCAPE.
     */
    private int orientation;
    /**
     * The device orientation, read by createProfile each time it runs.
     */
    private int currentOrientation = Integer.MAX_VALUE;
    /**
     * Measured size from the previous onMeasure; any change forces the pixel tiles to be
     * recomputed.
     */
    private int lastWidth;
    private int lastHeight;
    /**
     * Set when the children must be rebuilt from the adapter during the next onMeasure.
     */
    private boolean layoutDirty;
    private boolean measureDirty;
    /**
     * Adapter count cached by setAdapter and the observer; it is 0 after invalidation, so no
     * children are added.
     */
    private int itemCount;
    /**
     * Pixel tiles relative to the padded content area, in profile order; null until the first
     * onMeasure, and onLayout reads it, so a measure pass must come first.
     */
    private ArrayList<Tile> tiles;
    private AdapterObserver adapterObserver;
    private TileProfile tileProfile;
    private TileProfile customProfile;
    /**
     * Padding captured once in the constructor; onMeasure and onLayout use these copies, not the
     * live padding.
     */
    private int paddingBottom;
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private boolean enableAnimation;
    private int animationDuration;
    private int tileInAnimationId;
    private int tileOutAnimationId;
    private int gap;
    private boolean decileAnimationCacheEnabled;


    public TileLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        final TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleable.TileListView, defStyleAttr, 0);
        final CharSequence[] entries = a.getTextArray(AppResources.Styleable.TileListView_entries);
        if (entries != null) {
            final ArrayAdapter adapter = new ArrayAdapter(context, AppResources.LayoutIds.simple_list_item_1, entries);
            // setAdapter runs before configureTiles and only marks layoutDirty; tiles are computed
            // later in onMeasure once both profile and adapter exist.
            setAdapter((T) adapter);
        }
        animationDuration = a.getInt(AppResources.Styleable.TileListView_animatedTransitionDuration, 750);
        decileAnimationCacheEnabled = a.getBoolean(AppResources.Styleable.TileListView_decileAnimationCacheEnabled, false);
        enableAnimation = a.getBoolean(AppResources.Styleable.TileListView_enableAnimation, true);
        tileInAnimationId = a.getResourceId(AppResources.Styleable.TileListView_tileInAnimation, 0);
        tileOutAnimationId = a.getResourceId(AppResources.Styleable.TileListView_tileOutAnimation, 0);

        // The defaults give a 3 by 2 grid with no clipping: used as is in landscape and transposed
        // to 2 by 3 in portrait.
        final int col = a.getInt(AppResources.Styleable.TileListView_col, 3);
        final int row = a.getInt(AppResources.Styleable.TileListView_row, 2);
        final int clipPosition = a.getInt(AppResources.Styleable.TileListView_clipPosition, 0);
        final int clipCol = a.getInt(AppResources.Styleable.TileListView_clipCol, 0);
        final int clipRow = a.getInt(AppResources.Styleable.TileListView_clipRow, 0);
        final int clipCount = a.getInt(AppResources.Styleable.TileListView_clipCount, 0);
        final int orientation = a.getInt(AppResources.Styleable.TileListView_decileOrientation, 2);
        // getDimension returns pixels as a float and intValue truncates, so 4.7px becomes 4.
        gap = Float.valueOf(a.getDimension(AppResources.Styleable.TileListView_decileGap, 0)).intValue();

        // Builds tileProfile and marks both flags dirty; createProfile throws
        // IllegalArgumentException when col or row is not positive, since no custom profile exists
        // yet.
        configureTiles(col, row, clipPosition, clipCol, clipRow, clipCount, orientation, gap);
        a.recycle();



        // get padding
        paddingBottom = getPaddingBottom();
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        paddingTop = getPaddingTop();

    }

    public TileLayout(Context context) {
        this(context, null);
    }

    public TileLayout(Context context, AttributeSet attrs) {
        this(context, attrs, AppResources.AttrIds.tileAdapterViewStyle);

    }

    private void init() {
        // setWillNotDraw(false) keeps this ViewGroup's own draw pass enabled.
        setClickable(true);
        setFocusableInTouchMode(true);
        setWillNotDraw(false);
        setAlwaysDrawnWithCacheEnabled(false);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children declared in XML are discarded; every child comes from the adapter through
        // layoutChildren.
        removeAllViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int h = getMeasuredHeight();
        final int w = getMeasuredWidth();


        // if size changed, recompute tiles
        if (lastWidth != w || lastHeight != h) {
            lastWidth = w;
            lastHeight = h;
            measureDirty = true;
        }


        if (measureDirty) {
            // Tiles cover only the area inside the padding; onLayout adds paddingLeft and
            // paddingTop back.
            tiles = computeTiles(tileProfile, w - paddingLeft - paddingRight, h - paddingTop - paddingBottom);
        }
        if (layoutDirty) {
            // Must follow computeTiles, since layoutChildren caps the child count at tiles.size().
            layoutChildren();
        }
        if (tiles != null) {
            final int count = getChildCount();
            int delta = 0;
            // delta counts the GONE children seen so far, so the k-th visible child takes tile k;
            // children A, GONE B, C use tiles 0 and 1.
            for (int i = 0; i < count; i++) {
                final View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    delta++;
                    continue;
                }
                final int ww = Float.valueOf(tiles.get(i - delta).width()).intValue();
                final int hh = Float.valueOf(tiles.get(i - delta).height()).intValue();
                // AT_MOST lets a child be smaller than its tile; onLayout places it at the tile's
                // top-left corner. The tile already lies inside the padding, so none is taken off.
                final int wms = MeasureSpec.makeMeasureSpec(ww, MeasureSpec.AT_MOST);
                final int hms = MeasureSpec.makeMeasureSpec(hh, MeasureSpec.AT_MOST);
                final ViewGroup.LayoutParams lp = child.getLayoutParams();
                // Under an AT_MOST parent, getChildMeasureSpec gives an AT_MOST tile size for
                // MATCH_PARENT or WRAP_CONTENT, but EXACTLY for a fixed pixel size, which may
                // exceed the tile.
                child.measure(getChildMeasureSpec(wms, 0, lp.width), getChildMeasureSpec(hms, 0, lp.height));
            }
            // The flags are cleared only when tiles exist, so a pass without tiles tries again
            // next time.
            layoutDirty = false;
            measureDirty = false;
        }


    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        int delta = 0;
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                delta++;
                continue;
            }
            // Tile origins are relative to the content area, so the padding is added; the right
            // and bottom edges come from the child's measured size.
            final int left = this.paddingLeft + Float.valueOf(tiles.get(i - delta).x()).intValue();
            final int top = this.paddingTop + Float.valueOf(tiles.get(i - delta).y()).intValue();
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }

    }


    /**
     * With a grid (columns and rows positive, no custom profile), it transposes the grid and clip
     * axes when the device orientation differs from orientation; for example, a configured
     * landscape 3 by 2 grid on a portrait device gives create(2, 3, clipPosition, clipRow,
     * clipCol, clipCount). With a custom profile and both counts at most 0, it picks
     * primaryProfile or secondaryProfile the same way. Any other mix throws
     * IllegalArgumentException.
     */
    private TileProfile createProfile() {
        currentOrientation = getResources().getConfiguration().orientation;
        TileProfile tp;
        if (columns > 0 && rows > 0 && this.customProfile == null) {
            switch (currentOrientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                case Configuration.ORIENTATION_PORTRAIT:
                    if (orientation == currentOrientation) {
                        tp = TileProfile.create(columns, rows, clipPosition, clipCol, clipRow, clipCount);
                    } else {
                        tp = TileProfile.create(rows, columns, clipPosition, clipRow, clipCol, clipCount);
                    }
                    break;
                // ORIENTATION_UNDEFINED and any other value fall back to the untransposed grid.
                default:
                    tp = TileProfile.create(columns, rows, clipPosition, clipCol, clipRow, clipCount);
                    break;
            }
        } else if (this.customProfile != null && columns <= 0 && rows <= 0) {
            switch (currentOrientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                case Configuration.ORIENTATION_PORTRAIT:
                    if (orientation == currentOrientation) {
                        //primary orientation
                        tp = this.customProfile.primaryProfile();
                    } else {
                        //reverse orientation
                        tp = this.customProfile.secondaryProfile();
                    }
                    break;
                default:
                    tp = this.customProfile.primaryProfile();
                    break;
            }
        } else {
            throw new IllegalArgumentException("tile preset illegal , couldn't generate tile profiles ");
        }
        return tp;
    }

    /**
     * @return current {@link Adapter} instance for this view.
     */
    public T getAdapter() {
        return adapter;
    }

    /**
     * Set {@link Adapter} for this view and configure automatically.
     *
     * @param adapter
     */
    public void setAdapter(T adapter) {
        if (this.adapter != null) {
            // Detaching the old observer stops the previous adapter from dirtying this layout.
            this.adapter.unregisterDataSetObserver(adapterObserver);
        }

        // Removing the old children keeps views from the previous adapter from being handed to the
        // new one.
        resetLayout();

        this.adapter = adapter;

        if (this.adapter != null) {


            this.itemCount = this.adapter.getCount();
            this.adapterObserver = new AdapterObserver();
            this.adapter.registerDataSetObserver(adapterObserver);

            this.layoutDirty = true;
        }

        this.requestLayout();
    }


    /**
     * @return current layout profile set, if not, return <code>null</code>
     */
    public TileProfile getCustomLayoutProfile() {
        return this.customProfile;
    }

    /**
     * Set layout profile for this view, this includes all cell's location and dimension.
     *
     * @param profile
     */
    public void setCustomLayoutProfile(TileProfile profile, int orientation) {
        setCustomLayoutProfile(profile, orientation, gap);
    }

    /**
     * Set layout profile for this view, this includes all tile's location and dimension.
     *
     * @param profile
     */
    public void setCustomLayoutProfile(TileProfile profile, int orientation, int gap) {
        // Zeroing the grid counts is required: with customProfile set and columns or rows
        // positive, createProfile throws.
        this.columns = 0;
        this.rows = 0;
        this.orientation = orientation;
        this.customProfile = profile;
        this.tileProfile = createProfile();
        this.measureDirty = true;
        this.layoutDirty = true;
        requestLayout();
    }


    public int getAnimatedTransitionDuration() {
        return animationDuration;
    }

    public void setAnimatedTransitionDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    public int getTileInAnimationId() {
        return tileInAnimationId;
    }

    public void setTileInAnimationId(int tileInAnimationId) {
        this.tileInAnimationId = tileInAnimationId;
    }

    public int getTileOutAnimationId() {
        return tileOutAnimationId;
    }

    public void setTileOutAnimationId(int tileOutAnimationId) {
        this.tileOutAnimationId = tileOutAnimationId;
    }

    public void setEnableAnimation(boolean enableAnimation) {
        this.enableAnimation = enableAnimation;
    }


    private void layoutChildren() {
        // removeAllViewsInLayout avoids requesting another layout while this runs inside
        // onMeasure.
        this.removeAllViewsInLayout();
        if (this.adapter == null) {
            return;
        }
        final int len = this.itemCount;
        // Children stop at the smaller of the item count and the tile count; 8 items on 6 tiles
        // show items 0 to 5.
        for (int i = 0; i < len && i < tiles.size(); i++) {
            addChildView(i);
        }

    }

    private void addChildView(int position) {
        if (this.adapter == null || position >= itemCount) {
            return;
        }
        // layoutChildren removes all children first and adds positions in order, so getChildCount
        // equals position on that path and reuseView is null.
        final View reuseView = position < getChildCount() ? getChildAt(position) : null;
        final View view = this.adapter.getView(position, reuseView, this);
        // A returned reuse view is already a child and must not be added twice.
        if (view == reuseView) {
            return;
        }
        if (view.getLayoutParams() == null) {
            // The default MATCH_PARENT lets onMeasure give the child up to its full tile.
            final ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(lp);
        }

        // Adding in layout skips requestLayout, which would otherwise trigger another pass while
        // measuring.
        addViewInLayout(view, position, view.getLayoutParams(), true);

    }

    /**
     * Profile tiles hold percentages of the content area, each scaled and rounded to pixels: w
     * 1000 and x 33.3 give 333, and h 600 and height 50 give 300. The tile id is kept.
     */
    private ArrayList<Tile> computeTiles(TileProfile profile, int w, int h) {
        final ArrayList<Tile> tileList = new ArrayList<>();
        for (Tile tile : profile.tiles()) {
            final int x = (int) Math.round(w * (tile.x() / 100.0));
            final int y = (int) Math.round(h * (tile.y() / 100.0));
            final int ww = (int) Math.round(w * (tile.width() / 100.0));
            final int hh = (int) Math.round(h * (tile.height() / 100.0));
            tileList.add(new Tile(x, y, ww, hh, tile.id()));
        }

        return tileList;
    }

    /**
     * Installs a grid profile and drops any custom one; columns and rows must be positive, or
     * createProfile throws after the fields are already assigned.
     */
    public void configureTiles(int columns, int rows, int clipPosition, int clipCol, int clipRow, int clipCount, int orientation, int gap) {
        this.orientation = orientation;
        this.columns = columns;
        this.rows = rows;
        this.clipCol = clipCol;
        this.clipRow = clipRow;
        this.clipPosition = clipPosition;
        this.clipCount = clipCount;
        this.customProfile = null;
        this.tileProfile = createProfile();
        this.measureDirty = true;
        this.layoutDirty = true;
        requestLayout();
    }


    private void resetLayout() {
        removeAllViewsInLayout();
        // Integer.MAX_VALUE matches no Configuration orientation; the next createProfile run
        // overwrites it.
        currentOrientation = Integer.MAX_VALUE;
    }

    public void setDecileAnimationCacheEnabled(boolean decileAnimationCacheEnabled) {
        this.decileAnimationCacheEnabled = decileAnimationCacheEnabled;
    }

    /**
     * Marks the children dirty on adapter changes so the next onMeasure rebuilds them; it reads
     * getAdapter(), relying on being unregistered before the adapter is replaced.
     */
    class AdapterObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            layoutDirty = true;
            itemCount = getAdapter().getCount();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            layoutDirty = true;
            itemCount = 0;
            requestLayout();
        }
    }
}
