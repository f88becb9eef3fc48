/*
 * Lays out adapter item views in a grid of tiles whose positions are given as percentages of the
 * inner area. setGridLayout or setCustomLayoutProfile builds a TileProfile through buildProfile,
 * which swaps columns and rows when the device orientation differs from the requested one;
 * setAdapter and the AdapterObserver mark the children dirty. The flags needsLayout and
 * childrenDirty are consumed in onMeasure, which converts the profile into pixel tiles, recreates
 * the children from the adapter and measures each visible child against its tile. onLayout then
 * places the visible children, in child order, at the matching tile's top-left corner offset by
 * padding.
 */
package com.quaroren.widget.tilelayout;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.quaroren.resource.ResourceIds;

import java.util.ArrayList;

public class TileLayout<T extends ListAdapter> extends ViewGroup {
    private static final String TAG = TileLayout.class.getSimpleName();
    /**
     * Set when the profile changes; onMeasure then recomputes the pixel tiles and clears it.
     */
    private boolean needsLayout;
    /**
     * Last measured size; a change here forces the tiles to be recomputed even when needsLayout is
     * not set.
     */
    private int lastWidth;
    private int lastHeight;
    private TileProfile profile;
    /**
     * Profile given through setCustomLayoutProfile; null while a grid built from col and row is in
     * use, and buildProfile requires exactly one of the two modes.
     */
    private TileProfile customProfile;
    private TileLayout<T>.AdapterObserver dataObserver;
    private T adapter;
    /**
     * Set when the adapter, its data or the profile changes; onMeasure then rebuilds every child
     * from the adapter.
     */
    private boolean childrenDirty;
    private int itemCount;
    /**
     * Pixel tiles relative to the padded area, produced by computeTiles; the n-th visible child
     * uses the n-th entry.
     */
    private ArrayList<Tile> tiles;
    private int col;
    private int row;
    /**
     * Requested orientation as a Configuration constant; buildProfile compares it with the device
     * orientation to decide whether to swap the axes.
     */
    private int orientation;
    /**
     * The device orientation, read by buildProfile each time it runs.
     */
    private int cachedOrientation = Integer.MAX_VALUE;
    private int clipCol;
    private int clipRow;
    private int clipPosition;
    private int clipCount;
    private int gap;
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;
    private int animationDuration;
    private int tileInAnimationId;
    private int tileOutAnimationId;
    private boolean animationEnabled;
    private boolean animationCacheEnabled;

    /**
     * Keeps itemCount in step with the adapter and schedules a rebuild of the children on the next
     * measure pass.
     */
    class AdapterObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            childrenDirty = true;
            itemCount = getAdapter().getCount();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            childrenDirty = true;
            // With a count of zero addChildrenFromAdapter adds nothing, so the invalidated items
            // disappear on the next measure.
            itemCount = 0;
            requestLayout();
        }
    }

    public TileLayout(Context context) {
        this(context, null);
    }

    public TileLayout(Context context, AttributeSet attrs) {
        this(context, attrs, ResourceIds.AttrIds.tileAdapterViewStyle);
    }

    @SuppressWarnings("unchecked")
    public TileLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        // Attributes not set in XML fall back to the style named by defStyleAttr; the shorter
        // constructors pass tileAdapterViewStyle.
        TypedArray titlesArray =  context.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.TileListView, defStyleAttr, 0);
        CharSequence[] entries = titlesArray.getTextArray(ResourceIds.StyleableIds.TileListView_entries);
        // An entries attribute creates a simple text adapter; the unchecked cast relies on T
        // accepting an ArrayAdapter.
        if(null != entries)
        {
            setAdapter((T) new ArrayAdapter<CharSequence>(context, ResourceIds.LayoutIds.simple_list_item_1, entries));
        }
        animationDuration = titlesArray.getInt(ResourceIds.StyleableIds.TileListView_animatedTransitionDuration, 750);
        animationCacheEnabled = titlesArray.getBoolean(ResourceIds.StyleableIds.TileListView_decileAnimationCacheEnabled, false);
        animationEnabled = titlesArray.getBoolean(ResourceIds.StyleableIds.TileListView_enableAnimation, true);
        tileInAnimationId = titlesArray.getResourceId(ResourceIds.StyleableIds.TileListView_tileInAnimation, 0);
        tileOutAnimationId = titlesArray.getResourceId(ResourceIds.StyleableIds.TileListView_tileOutAnimation, 0);

        int initColumnCount = titlesArray.getInt(ResourceIds.StyleableIds.TileListView_col, 3);
        int initRowCount = titlesArray.getInt(ResourceIds.StyleableIds.TileListView_row, 2);
        int initClipPos = titlesArray.getInt(ResourceIds.StyleableIds.TileListView_clipPosition, 0);
        int initClipColCount = titlesArray.getInt(ResourceIds.StyleableIds.TileListView_clipCol, 0);
        int initClipRowCount = titlesArray.getInt(ResourceIds.StyleableIds.TileListView_clipRow, 0);
        int initClipCount = titlesArray.getInt(ResourceIds.StyleableIds.TileListView_clipCount, 0);
        // The default 2 equals Configuration.ORIENTATION_LANDSCAPE, the value buildProfile
        // compares against the device orientation.
        int initOrientation = titlesArray.getInt(ResourceIds.StyleableIds.TileListView_decileOrientation, 2);
        // getDimension returns pixels as a float and the fraction is dropped, so 12.7 becomes 12.
        gap = Float.valueOf(titlesArray.getDimension(ResourceIds.StyleableIds.TileListView_decileGap, 0)).intValue();
        // Builds the initial profile right away; buildProfile throws IllegalArgumentException if
        // the col or row read from XML is not positive.
        setGridLayout(initColumnCount, initRowCount, initClipPos, initClipColCount, initClipRowCount, initClipCount, initOrientation, gap);
        titlesArray.recycle();
        // Padding is read once here; onMeasure and onLayout use these stored copies.
        paddingBottom = getPaddingBottom();
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        paddingTop = getPaddingTop();
    }

    private void initView() {
        setClickable(true);
        setFocusableInTouchMode(true);
        setWillNotDraw(false);
        setAlwaysDrawnWithCacheEnabled(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Drops any children declared in XML so only views from the adapter occupy tiles.
        removeAllViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sets this view's own measured size from the specs; the tile pixel sizes are derived from
        // it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mHeight = getMeasuredHeight();
        int mWidth = getMeasuredWidth();

        if (lastWidth != mWidth || lastHeight != mHeight) {
            lastWidth = mWidth;
            lastHeight = mHeight;
            needsLayout = true;
        }
        if (needsLayout) {
            int innerWidth = mWidth - paddingLeft - paddingRight;
            int innerHeight = mHeight - paddingTop - paddingBottom;
            // Example: a 600 x 400 inner area with a 3 x 2 grid gives tiles of 200 x 200 pixels.
            tiles = computeTiles(profile, innerWidth, innerHeight);
        }
        if (childrenDirty) {
            // Runs after the tiles are computed because the number of children it adds is limited
            // by tiles.size().
            addChildrenFromAdapter();
        }
        if (tiles != null) {
            int cnt = getChildCount();
            // Counts only non-GONE children, so a hidden child passes its tile on to the next
            // visible one.
            int originIdx = 0;
            for (int i = 0; i < cnt; i++) {
                final View child = getChildAt(i);
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                int cellWidth = Float.valueOf(tiles.get(originIdx).getWidth()).intValue();
                int cellHeight = Float.valueOf(tiles.get(originIdx).getHeight()).intValue();
                // AT_MOST lets a child be smaller than its tile; onLayout places it at the tile's
                // top-left corner. The tile already lies inside the padding, so none is taken off.
                int widthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.AT_MOST);
                int heightSpec = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.AT_MOST);
                LayoutParams lp = child.getLayoutParams();
                // getChildMeasureSpec combines the tile limit with the child's own width and
                // height params, so MATCH_PARENT fills the tile and WRAP_CONTENT stays within it.
                child.measure(getChildMeasureSpec(widthSpec, 0, lp.width), getChildMeasureSpec(heightSpec, 0, lp.height));
                originIdx++;
            }
            // The flags are cleared only when tiles exist, so a pending rebuild is kept until
            // tiles have been computed.
            childrenDirty = false;
            needsLayout = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Walks the children in the same order and with the same GONE skipping as onMeasure, so
        // each child lands on the tile it was measured for.
        int cnt = getChildCount();
        int originIdx = 0;
        for (int i = 0; i < cnt; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            int childLeft = Float.valueOf(tiles.get(originIdx).getLeft()).intValue();
            int childtop = Float.valueOf(tiles.get(originIdx).getTop()).intValue();
            // Tile coordinates are relative to the padded area, so the padding is added here.
            childLeft += paddingLeft;
            childtop += paddingTop;
            child.layout(childLeft, childtop, childLeft + child.getMeasuredWidth(), childtop + child.getMeasuredHeight());
            originIdx++;
        }
    }

    /**
     * Turns the col/row grid settings or the custom profile into a percentage-based profile for
     * the current device orientation. Example: col 3 and row 2 with a landscape orientation on a
     * portrait device build a 2 x 3 grid, with clipCol and clipRow swapped as well.
     */
    private TileProfile buildProfile() {
        cachedOrientation = getResources().getConfiguration().orientation;
        TileProfile profileGenerated;
        // Grid mode needs positive col and row and no custom profile; custom mode needs a custom
        // profile with col and row at zero or less, as setCustomLayoutProfile sets them. Anything
        // else throws.
        if (col > 0 && row > 0 && customProfile == null) {
            switch (cachedOrientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                case Configuration.ORIENTATION_PORTRAIT:
                    if (orientation == cachedOrientation)
                        profileGenerated = TileProfile.createClippedGrid(col, row, clipPosition, clipCol, clipRow, clipCount);
                    else
                        profileGenerated = TileProfile.createClippedGrid(row, col, clipPosition, clipRow, clipCol, clipCount);
                    break;
                // For an undefined or square configuration the grid is used as given, without
                // swapping.
                default:
                    profileGenerated = TileProfile.createClippedGrid(col, row, clipPosition, clipCol, clipRow, clipCount);
                    break;
            }
        } else if (null != customProfile && col <= 0 && row <= 0) {
            switch (cachedOrientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                case Configuration.ORIENTATION_PORTRAIT:
                    if (orientation == cachedOrientation) {
                        profileGenerated = customProfile.copy();
                    } else {
                        // Transposing swaps x and y for each tile, the custom-profile counterpart
                        // of swapping col and row.
                        profileGenerated = customProfile.transposed();
                    }
                    break;
                default:
                    profileGenerated = customProfile.copy();
                    break;
            }
        }else{
            throw new IllegalArgumentException("tile preset illegal , couldn't generate tile profiles ");
        }
        return profileGenerated;
    }

    /**
     * Returns the adapter currently used to display data in this view.
     *
     * @see #setAdapter(T)
     */
    public T getAdapter() {
        return adapter;
    }

    /**
     * Sets the data behind this TileLayout.
     * <p/>
     *
     * @param adapter The ListAdapter which is responsible for maintaining the
     *                data backing this list and for producing a view to represent an
     *                item in that data set.
     * @see #getAdapter()
     */
    public void setAdapter(T adapter) {
        // Unregisters from the old adapter first so its changes no longer trigger rebuilds of this
        // view.
        if (null != this.adapter) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        // Removes the current children and resets cachedOrientation before the new adapter is
        // attached.
        resetLayout();
        this.adapter = adapter;
        if (null != this.adapter) {
            itemCount = this.adapter.getCount();
            // A new observer is made for each adapter and kept in the field so that the same
            // instance can be unregistered later.
            dataObserver = new AdapterObserver();
            this.adapter.registerDataSetObserver(dataObserver);
            childrenDirty = true;
        }
        requestLayout();
    }


    public TileProfile getCustomLayoutProfile() {
        return customProfile;
    }

    public void setCustomLayoutProfile(TileProfile customProfile, int orientation) {
        setCustomLayoutProfile(customProfile, orientation, gap);
    }

    /**
     * Zeroing col and row routes buildProfile into the custom-profile branch; a null profile then
     * makes it throw.
     */
    public void setCustomLayoutProfile(TileProfile customProfile, int orientation, int gap) {
        col = 0;
        row = 0;
        this.orientation = orientation;
        this.customProfile = customProfile;
        profile = buildProfile();
        needsLayout = true;
        childrenDirty = true;
        requestLayout();
    }

    public int getAnimatedTransitionDuration()
    { return animationDuration; }

    public void setAnimatedTransitionDuration(int animationDuration)
    { this.animationDuration = animationDuration; }

    public int getTileInAnimationId()
    { return tileInAnimationId; }

    public void setTileInAnimationId(int tileInAnimationId)
    { this.tileInAnimationId = tileInAnimationId; }

    public int getTileOutAnimationId()
    { return tileOutAnimationId; }

    public void setTileOutAnimationId(int tileOutAnimationId)
    { this.tileOutAnimationId = tileOutAnimationId; }

    public void setEnableAnimation(boolean enable)
    {animationEnabled = enable;}

    /**
     * Adds at most min(itemCount, tiles.size()) views, one per tile, so items beyond the last tile
     * are not shown. The in-layout variants avoid issuing another layout request while measuring.
     */
    private void addChildrenFromAdapter() {
        removeAllViewsInLayout();
        if (null != adapter) {
            for (int i = 0; i < itemCount && i < tiles.size(); i++) {
                addItemView(i);
            }
        }
    }

    /**
     * Asks the adapter for the view at idx, offering the existing child at that index for reuse,
     * and adds the result only when the adapter returned a different view.
     */
    private void addItemView(int idx) {
        if (null == adapter || idx >= itemCount) {
            return;
        }
        View convertView = null;
        if (idx < getChildCount()) {
            convertView = getChildAt(idx);
        }
        View child = adapter.getView(idx, convertView, this);
        if (child != convertView) {
            // Views without params get MATCH_PARENT, which onMeasure turns into the full tile
            // size.
            if (child.getLayoutParams() == null) {
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                child.setLayoutParams(layoutParams);
            }
            // The final true suppresses requestLayout, because this runs inside onMeasure.
            addViewInLayout(child, idx, child.getLayoutParams(), true);
        }
    }


    /**
     * Scales each percentage tile of p to pixels of the given area, rounding each value on its
     * own. Example: a width of 600 and a tile with left 33.33 and width 33.33 give left 200 and
     * width 200.
     */
    private ArrayList<Tile> computeTiles(TileProfile p, int layoutWidth, int layoutHeight) {
        ArrayList<Tile> tiles = new ArrayList<Tile>();
        for (Tile tile : p.getTiles()) {
            int left = (int) Math.round(layoutWidth * (tile.getLeft() / 100.0));
            int top = (int) Math.round(layoutHeight * (tile.getTop() / 100.0));
            int width = (int) Math.round(layoutWidth * (tile.getWidth() / 100.0));
            int height = (int) Math.round(layoutHeight * (tile.getHeight() / 100.0));
            Tile nTile = new Tile(left, top, width, height, tile.getTag());
            tiles.add(nTile);
        }
        return tiles;
    }

    /**
     * Switches to grid mode by clearing any custom profile, rebuilding the profile and forcing
     * both tile recomputation and a rebuild of the children. buildProfile throws if
     * defaultColumnNum or defaultRowNum is not positive.
     */
    public void setGridLayout(int defaultColumnNum, int defaultRowNum, int clipPosition, int clipColNum, int clipRowNum, int clipCount, int orientation, int title_gap) {
        this.orientation = orientation;
        col = defaultColumnNum;
        row = defaultRowNum;
        clipCol = clipColNum;
        clipRow = clipRowNum;
        this.clipPosition = clipPosition;
        this.clipCount = clipCount;
        customProfile = null;
        profile = buildProfile();
        needsLayout = true;
        childrenDirty = true;
        requestLayout();
    }

    private void resetLayout() {
        removeAllViewsInLayout();
        // Integer.MAX_VALUE matches no Configuration constant; buildProfile overwrites it on its
        // next run.
        cachedOrientation = Integer.MAX_VALUE;
    }

    public void setDecileAnimationCacheEnabled(boolean enable) {
        animationCacheEnabled = enable;
    }
}
