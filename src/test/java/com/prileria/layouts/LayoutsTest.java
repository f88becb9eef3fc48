/*
 * Robolectric tests for this package's custom views and layouts. Each test builds a view on a real
 * Activity, measures it with explicit MeasureSpecs and checks one of three things: child sizes,
 * the layout's own measured size, or pixels of a rendered bitmap. The drawn helper measures a view
 * at exactly 60 by 60, lays it out and draws it into a fresh ARGB bitmap. Drawing tests then
 * sample one pixel of that bitmap, or count its strong-red pixels with redPixels. Tests that read
 * pixels run in native graphics mode so that the bitmap holds what was actually drawn.
 */
package com.prileria.layouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.prileria.layouts.tilelayout.TileLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /**
     * JUnit makes a new test instance for each test method, so every test gets its own Activity,
     * already taken through setup, to use as the views' Context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Packs a size and a MeasureSpec mode into the single int that measure() takes.
     */
    private static int spec(int size, int mode) {
        return View.MeasureSpec.makeMeasureSpec(size, mode);
    }

    /**
     * Counts every pixel whose colour reads as strong red; the result is compared only against
     * zero, so it shows whether anything red was drawn at all.
     */
    private static int redPixels(Bitmap bitmap) {
        int red = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int p = bitmap.getPixel(x, y);
                // Red must be above 200 and green and blue below 60, so pixels blended toward the
                // background at antialiased edges mostly drop out.
                if (Color.red(p) > 200 && Color.green(p) < 60 && Color.blue(p) < 60) {
                    red++;
                }
            }
        }
        return red;
    }

    /**
     * Measure must come before layout and layout before draw, or the view draws with stale or zero
     * bounds; the bitmap matches the 60 by 60 box, so bitmap pixel (x, y) is view coordinate (x,
     * y).
     */
    private static Bitmap drawn(View view) {
        view.measure(spec(60, View.MeasureSpec.EXACTLY), spec(60, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 60, 60);
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void badgesAndHintsAreDrawnOnceConfigured() {
        // With no position the badge circle is centred on the top-left corner.
        BorderImageButton button = new BorderImageButton(activity);
        // A radius of 6 centred at (0,0) covers pixel (1,1), which lies about 1.4 from the centre.
        button.setBadgeRadius(6);
        button.setBadgeColor(Color.RED);
        assertEquals(Color.RED, drawn(button).getPixel(1, 1));

        // The same badge check on a second bordered widget type.
        BorderEditText edit = new BorderEditText(activity);
        edit.setBadgeRadius(6);
        edit.setBadgeColor(Color.RED);
        assertEquals(Color.RED, drawn(edit).getPixel(1, 1));

        // And on a third widget type.
        BorderRadioButton radio = new BorderRadioButton(activity);
        radio.setBadgeRadius(6);
        radio.setBadgeColor(Color.RED);
        assertEquals(Color.RED, drawn(radio).getPixel(1, 1));

        // The hint is checked more loosely than the badge: no pixel position is asserted, only
        // that some strong-red pixel appears once text, radius, colour, text size, position 4 and
        // padding are set.
        BorderImageButton hinted = new BorderImageButton(activity);
        hinted.setHintText("WW");
        hinted.setHintRadius(1);
        hinted.setHintColor(Color.RED);
        hinted.setHintTextSize(30);
        hinted.setHintPostion(4);
        hinted.setHintPadding(10);
        assertTrue(redPixels(drawn(hinted)) > 0);
    }

    @Test
    public void flowLayoutWithoutMaxCountMeasuresThreeColumns() {
        FlowlayoutSimple flow = new FlowlayoutSimple(activity);
        // The params come from XML-style attributes through generateLayoutParams, so the layout
        // builds its own params class as it would when inflating; the height is a fixed 20px.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "match_parent")
                .addAttribute(android.R.attr.layout_height, "20px").build();
        View child = new View(activity);
        flow.addView(child, flow.generateLayoutParams(attrs));
        flow.measure(spec(300, View.MeasureSpec.EXACTLY), spec(0, View.MeasureSpec.UNSPECIFIED));
        // Width 300 split three ways gives 100 for a match_parent child.
        assertEquals(100, child.getMeasuredWidth());
    }

    /**
     * Builds a flow of the given number of 20px-tall, match_parent-wide children and hides the
     * child at index gone (an index past the end hides none). It measures the flow 300 wide
     * exactly with unbounded height and returns the measured height.
     */
    private int flowHeight(int children, int gone) {
        FlowlayoutSimple flow = new FlowlayoutSimple(activity);
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "match_parent")
                .addAttribute(android.R.attr.layout_height, "20px").build();
        for (int i = 0; i < children; i++) {
            View child = new View(activity);
            child.setVisibility(i == gone ? View.GONE : View.VISIBLE);
            flow.addView(child, flow.generateLayoutParams(attrs));
        }
        flow.measure(spec(300, View.MeasureSpec.EXACTLY), spec(0, View.MeasureSpec.UNSPECIFIED));
        return flow.getMeasuredHeight();
    }

    @Test
    public void flowLayoutRowsCountOnlyVisibleChildren() {
        // Three to a row: five visible children make two rows of 20, as do two visible ones one row.
        assertEquals(40, flowHeight(6, 0));
        // flowHeight(3, 2) hides index 2, leaving indices 0 and 1 visible.
        assertEquals(20, flowHeight(3, 2));
    }

    @Test
    public void gridWrapsItsContent() {
        GridLayout grid = new GridLayout(activity);
        // Five cells at three per row: the first row holds 50, 10 and 10, so it is 50 tall; the
        // second holds 10 and 10, so it is 10 tall; together they give the 60 checked below.
        int[] heights = {50, 10, 10, 10, 10};
        for (int h : heights) {
            grid.addView(new View(activity), new GridLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        }
        // Wrap content in both directions: columns share the offered width, and the height holds
        // every row, each as tall as its own tallest cell.
        grid.measure(spec(300, View.MeasureSpec.AT_MOST), spec(500, View.MeasureSpec.AT_MOST));
        // 300 offered at most, shared over three columns, gives 100 per cell.
        assertEquals(100, grid.getChildAt(0).getMeasuredWidth());
        assertEquals(300, grid.getMeasuredWidth());
        assertEquals(60, grid.getMeasuredHeight());

        // With no size limits the width comes from the cells themselves: six 30-wide cells, three
        // per row, make 90.
        GridLayout free = new GridLayout(activity);
        for (int i = 0; i < 6; i++) {
            free.addView(new View(activity), new GridLayout.LayoutParams(30, 10));
        }
        free.measure(spec(0, View.MeasureSpec.UNSPECIFIED), spec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(90, free.getMeasuredWidth());
        // fewer children than columns: their one row still gives the width
        free.removeViews(2, 4);
        free.measure(spec(0, View.MeasureSpec.UNSPECIFIED), spec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(60, free.getMeasuredWidth());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void gridInAParentDrawsItsRowDividers() {
        FrameLayout parent = new FrameLayout(activity);
        GridLayout grid = new GridLayout(activity);
        // Red dividers 4 thick, so a single sampled pixel on the row boundary is enough to find
        // one.
        grid.setDividerColor(Color.RED);
        grid.setDividerSize(4);
        for (int i = 0; i < 6; i++) {
            grid.addView(new View(activity), new GridLayout.LayoutParams(20, 20));
        }
        // FrameLayout's default params are match_parent, so the grid gets the parent's 60 by 60; x
        // 30 lies inside the three 20-wide columns.
        parent.addView(grid);
        // The second row starts at 20, so its divider runs across y 20.
        assertEquals(Color.RED, drawn(parent).getPixel(30, 20));
    }

    @Test
    public void gridTakesChildrenWithPlainLayoutParams() {
        GridLayout grid = new GridLayout(activity);
        View child = new View(activity);
        // Plain ViewGroup.LayoutParams rather than the grid's own; the test expects the child to
        // be accepted and measured as a third of 300, just as with GridLayout.LayoutParams.
        grid.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20));
        grid.measure(spec(300, View.MeasureSpec.EXACTLY), spec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(100, child.getMeasuredWidth());
    }

    @Test
    public void gridAndFlowKeepTheirPaddingWhenWrapping() {
        GridLayout grid = new GridLayout(activity);
        grid.setPadding(10, 10, 10, 10);
        for (int i = 0; i < 3; i++) {
            grid.addView(new View(activity), new GridLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20));
        }
        // Three cells make one 20-tall row; 10 of padding at top and bottom brings the height to
        // 40, while the width stays the full 320 offered.
        grid.measure(spec(320, View.MeasureSpec.AT_MOST), spec(500, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, grid.getMeasuredWidth(), grid.getMeasuredHeight());
        assertEquals(320, grid.getMeasuredWidth());
        assertEquals(40, grid.getMeasuredHeight());
        // getTop only has meaning after layout; the first cell must start below the 10 of top
        // padding.
        assertEquals(10, grid.getChildAt(0).getTop());

        FlowlayoutSimple flow = new FlowlayoutSimple(activity);
        flow.setPadding(10, 10, 10, 10);
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "match_parent")
                .addAttribute(android.R.attr.layout_height, "20px").build();
        flow.addView(new View(activity), flow.generateLayoutParams(attrs));
        // One padded child in an AT_MOST 320 spec must still make the flow take the full 320.
        flow.measure(spec(320, View.MeasureSpec.AT_MOST), spec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(320, flow.getMeasuredWidth());
    }

    /**
     * An adapter with four items; getView ignores reuse, so every call builds a fresh bare View.
     */
    static class Items extends BaseAdapter {
        @Override public int getCount() { return 4; }
        @Override public Object getItem(int i) { return i; }
        @Override public long getItemId(int i) { return i; }
        @Override public View getView(int i, View reuse, ViewGroup parent) { return new View(parent.getContext()); }
    }

    @Test
    public void tileChildrenFillTheirTilesInsidePadding() {
        // Padding comes from an attribute so that the constructor reading attrs is exercised.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.padding, "10px").build();
        TileLayout<Items> tiles = new TileLayout<Items>(activity, attrs);
        tiles.configureTiles(2, 2, 0, 0, 0, 0, activity.getResources().getConfiguration().orientation, 0);
        tiles.setAdapter(new Items());
        tiles.measure(spec(320, View.MeasureSpec.EXACTLY), spec(220, View.MeasureSpec.EXACTLY));
        View first = tiles.getChildAt(0);
        // 320 less 10 padding on each side leaves 300, halved to 150; 220 less 20 leaves 200,
        // halved to 100, matching a two by two split of the padded area.
        assertEquals(150, first.getMeasuredWidth());
        assertEquals(100, first.getMeasuredHeight());
    }
}
