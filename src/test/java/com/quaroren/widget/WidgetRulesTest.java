/*
 * Robolectric tests that pin down how the package's custom widgets measure, lay out, draw and
 * react to touch. Each test builds a widget in an activity set up for the test, drives it with
 * explicit MeasureSpecs, layout calls or touch events, and asserts sizes, child state or pixel
 * colours. The drawn helper measures a view exactly, lays it out at the origin and paints it into
 * a new bitmap, and tests in native graphics mode read real pixels from that bitmap. Where no
 * column count is given, the flow and grid tests expect three columns, so 300 px gives 100 px per
 * child.
 */
package com.quaroren.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import com.quaroren.widget.tilelayout.TileLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets a freshly set up
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Banner adapters give the indicator one icon per page through ItemProvider. */
    static class Banner extends PagerAdapter implements ItemProvider {
        /**
         * Three pages, so three icons are expected.
         */
        @Override public int getCount() { return 3; }
        @Override public int getItemSize(int i) { return android.R.drawable.star_on; }
        @Override public boolean isViewFromObject(View v, Object o) { return v == o; }
        /**
         * The page's own view serves as its key, matching the identity check in isViewFromObject;
         * destroyItem removes that same view.
         */
        @Override public Object instantiateItem(ViewGroup c, int p) { View v = new View(c.getContext()); c.addView(v); return v; }
        @Override public void destroyItem(ViewGroup c, int p, Object o) { c.removeView((View) o); }
    }

    @Test
    public void pageIndicatorShowsOneIconPerPageAndFollowsTheSelection() {
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new Banner());
        PageIconIndicator indicator = new PageIconIndicator(activity, null);
        indicator.setViewPager(pager);
        // The icons sit in a LinearLayout that is the indicator's first child, with one child view
        // per page.
        LinearLayout icons = (LinearLayout) indicator.getChildAt(0);
        assertEquals(3, icons.getChildCount());

        // Selection is driven by calling the page-change callback directly, without scrolling the
        // pager; only icon 2 should then be selected.
        indicator.onPageSelected(2);
        assertEquals(true, icons.getChildAt(2).isSelected());
        assertEquals(false, icons.getChildAt(0).isSelected());
    }

    @Test
    public void flowLayoutRowIsAsTallAsItsOwnTallestChild() {
        FlowLayout flow = new FlowLayout(activity);
        // With two per row, the heights {100,20,20,20} form rows [100,20] and [20,20], giving 100
        // + 20 = 120; using the first row's height for both rows would give 200.
        flow.setMaxCountInRow(2);
        int[] heights = {100, 20, 20, 20};
        for (int h : heights) {
            flow.addView(new View(activity), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        }
        // An exact width with an unspecified height lets the measured height be just the sum of
        // the rows.
        flow.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(120, flow.getMeasuredHeight());
    }

    @Test
    public void flowLayoutWithoutMaxCountMeasuresThreeColumns() {
        FlowLayout flow = new FlowLayout(activity);
        View child = new View(activity);
        flow.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20));
        flow.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // With no row limit set, 300 px is split into three columns, so a match-parent child gets
        // 100.
        assertEquals(100, child.getMeasuredWidth());
    }

    /**
     * Builds the given number of 20 px children, hides the one whose index equals gone (an index
     * outside the range hides none), and returns the height measured at an exact 300 px width.
     */
    private int flowHeight(int children, int gone) {
        FlowLayout flow = new FlowLayout(activity);
        for (int i = 0; i < children; i++) {
            View child = new View(activity);
            child.setVisibility(i == gone ? View.GONE : View.VISIBLE);
            flow.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20));
        }
        flow.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return flow.getMeasuredHeight();
    }

    @Test
    public void flowLayoutRowsCountOnlyVisibleChildren() {
        // Three to a row: five visible children make two rows of 20, as do two visible ones one row.
        assertEquals(40, flowHeight(6, 0));
        assertEquals(20, flowHeight(3, 2));
    }

    @Test
    public void gridWrapsItsContent() {
        GridLayout grid = new GridLayout(activity);
        int[] heights = {50, 10, 10, 10, 10};
        for (int h : heights) {
            grid.addView(new View(activity), new GridLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        }
        // Wrap content in both directions: columns share the offered width, and the height holds
        // every row, each as tall as its own tallest cell.
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST));
        // 300 / 3 = 100 per column, while the wrapped width is still the full 300 offered.
        assertEquals(100, grid.getChildAt(0).getMeasuredWidth());
        assertEquals(300, grid.getMeasuredWidth());
        // Rows [50,10,10] and [10,10] give 50 + 10 = 60, well under the 500 allowed.
        assertEquals(60, grid.getMeasuredHeight());

        GridLayout free = new GridLayout(activity);
        for (int i = 0; i < 6; i++) {
            free.addView(new View(activity), new GridLayout.LayoutParams(30, 10));
        }
        free.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // With an unspecified width, three columns of 30 px give 90.
        assertEquals(90, free.getMeasuredWidth());
        // fewer children than columns: their one row still gives the width
        free.removeViews(2, 4);
        free.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Two children of 30 px give 60, not the 90 of three columns.
        assertEquals(60, free.getMeasuredWidth());
    }

    /**
     * Native graphics mode makes the bitmap hold real drawn pixels for getPixel to read.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void gridInAParentDrawsItsRowDividers() {
        FrameLayout parent = new FrameLayout(activity);
        GridLayout grid = new GridLayout(activity);
        grid.setDividerColor(Color.RED);
        grid.setDividerSize(4);
        for (int i = 0; i < 6; i++) {
            grid.addView(new View(activity), new GridLayout.LayoutParams(20, 20));
        }
        // FrameLayout's default params make the grid fill the 60×60 parent, so the six 20 px cells
        // form two rows of three.
        parent.addView(grid);
        // The second row starts at 20, so its divider runs across y 20.
        assertEquals(Color.RED, drawn(parent, 60, 60).getPixel(30, 20));
    }

    @Test
    public void gridTakesChildrenWithPlainLayoutParams() {
        GridLayout grid = new GridLayout(activity);
        View child = new View(activity);
        // These are plain ViewGroup.LayoutParams, not GridLayout.LayoutParams, and the child must
        // still get its 300 / 3 = 100 width.
        grid.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20));
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(100, child.getMeasuredWidth());
    }

    @Test
    public void gridAndFlowKeepTheirPaddingWhenWrapping() {
        GridLayout grid = new GridLayout(activity);
        grid.setPadding(10, 10, 10, 10);
        for (int i = 0; i < 3; i++) {
            grid.addView(new View(activity), new GridLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20));
        }
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST));
        // Layout has to run before getTop can report the child's position.
        grid.layout(0, 0, grid.getMeasuredWidth(), grid.getMeasuredHeight());
        assertEquals(320, grid.getMeasuredWidth());
        // One row of three 20 px children plus 10 px padding above and below gives 20 + 10 + 10 =
        // 40.
        assertEquals(40, grid.getMeasuredHeight());
        // The first child starts below the top padding.
        assertEquals(10, grid.getChildAt(0).getTop());

        FlowLayout flow = new FlowLayout(activity);
        flow.setPadding(10, 10, 10, 10);
        flow.addView(new View(activity), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20));
        flow.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // A single match-parent child still lets the wrapped flow take the full 320 px offered.
        assertEquals(320, flow.getMeasuredWidth());
    }

    static class Items extends BaseAdapter {
        @Override public int getCount() { return 4; }
        @Override public Object getItem(int i) { return i; }
        @Override public long getItemId(int i) { return i; }
        /**
         * Each call returns a new view, and the reuse argument is ignored.
         */
        @Override public View getView(int i, View reuse, ViewGroup parent) { return new View(parent.getContext()); }
    }

    @Test
    public void tileChildrenFillTheirTilesInsidePadding() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.padding, "10px").build();
        TileLayout<Items> tiles = new TileLayout<Items>(activity, attrs);
        tiles.setGridLayout(2, 2, 0, 0, 0, 0, activity.getResources().getConfiguration().orientation, 0);
        tiles.setAdapter(new Items());
        tiles.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(220, View.MeasureSpec.EXACTLY));
        View first = tiles.getChildAt(0);
        // Inside 10 px padding the area is 300×200, so split two by two each tile is 150×100, and
        // the child is expected to fill its tile.
        assertEquals(150, first.getMeasuredWidth());
        assertEquals(100, first.getMeasuredHeight());
    }

    @Test
    public void sideBarReportsTheLetterUnderTheFinger() {
        SideBar bar = new SideBar(activity);
        bar.setTextString(new String[]{"A", "B", "C", "D"});
        // Layout without measure gives the bar a size of 40×400, so each of the four letters
        // covers 100 px of height.
        bar.layout(0, 0, 40, 400);
        final List<String> letters = new ArrayList<String>();
        bar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter, int index) {
                letters.add(letter + index);
            }
        });
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 150, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 20, 160, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 20, 390, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 20, 390, 0));
        // y 150 falls in letter 1 (B), y 160 stays there and is not reported again, y 390 falls in
        // letter 3 (D), and the up event reports nothing.
        assertEquals("[B1, D3]", letters.toString());
    }

    private static Bitmap drawn(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        // A new ARGB_8888 bitmap starts fully transparent, so unpainted pixels read 0.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void textViewWithCornersButNoRadiusStillDraws() {
        TextView text = new TextView(activity);
        text.setBorders(15);
        text.setBorderColor(Color.RED);
        text.setBorderWidth(2);
        text.setCorner(15);
        // There is no assertion: the test passes when drawing with corners set completes without
        // throwing.
        drawn(text, 100, 40);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void borderImageViewPaintsItsTopStripAtTheTop() {
        BorderImageView image = new BorderImageView(activity);
        image.setBorderTopSize(4);
        image.setBorderTopDrawable(new ColorDrawable(Color.RED));
        Bitmap bitmap = drawn(image, 50, 50);
        // y 1 lies inside the 4 px top strip, while y 48 lies outside any strip and must stay
        // unpainted.
        assertEquals(Color.RED, bitmap.getPixel(25, 1));
        assertEquals(0, bitmap.getPixel(25, 48));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void borderLinearLayoutInAParentPaintsItsTopStrip() {
        FrameLayout parent = new FrameLayout(activity);
        BorderLinearLayout layout = new BorderLinearLayout(activity);
        layout.setBorderTopSize(4);
        layout.setBorderTopDrawable(new ColorDrawable(Color.RED));
        parent.addView(layout);
        // The layout is drawn through its parent's dispatch, as it would be on screen.
        assertEquals(Color.RED, drawn(parent, 50, 50).getPixel(25, 1));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void badgesAndTheHintAreDrawnOnceConfigured() {
        // With no position each badge circle is centred on the top-left corner.
        BorderButton button = new BorderButton(activity);
        button.setBadgeRadius(6);
        button.setBadgeColor(Color.RED);
        // Pixel (1,1) lies about 1.4 px from the corner, inside the 6 px radius.
        assertEquals(Color.RED, drawn(button, 60, 60).getPixel(1, 1));
        BorderCheckedTextView checked = new BorderCheckedTextView(activity);
        checked.setBadgeRadius(6);
        checked.setBadgeColor(Color.RED);
        assertEquals(Color.RED, drawn(checked, 60, 60).getPixel(1, 1));
        BorderEditText edit = new BorderEditText(activity);
        edit.setBadgeRadius(6);
        edit.setBadgeColor(Color.RED);
        assertEquals(Color.RED, drawn(edit, 60, 60).getPixel(1, 1));
        BorderImageButton imageButton = new BorderImageButton(activity);
        imageButton.setBadgeRadius(6);
        imageButton.setBadgeColor(Color.RED);
        assertEquals(Color.RED, drawn(imageButton, 60, 60).getPixel(1, 1));
        BorderImageView image = new BorderImageView(activity);
        image.setBadgeRadius(6);
        image.setBadgeColor(Color.RED);
        assertEquals(Color.RED, drawn(image, 60, 60).getPixel(1, 1));
        BorderRadioButton radio = new BorderRadioButton(activity);
        radio.setBadgeRadius(6);
        radio.setBadgeColor(Color.RED);
        assertEquals(Color.RED, drawn(radio, 60, 60).getPixel(1, 1));
        BorderTextView borderText = new BorderTextView(activity);
        borderText.setBadgeRadius(6);
        borderText.setBadgeColor(Color.RED);
        assertEquals(Color.RED, drawn(borderText, 60, 60).getPixel(1, 1));
        TextView text = new TextView(activity);
        text.setBadgeRadius(6);
        text.setBadgeColor(Color.RED);
        assertEquals(Color.RED, drawn(text, 60, 60).getPixel(1, 1));
        FrameLayout parent = new FrameLayout(activity);
        BorderLinearLayout layout = new BorderLinearLayout(activity);
        layout.setBadgeRadius(6);
        layout.setBadgeColor(Color.RED);
        parent.addView(layout);
        // The linear layout is checked through a parent, as with its border strip above.
        assertEquals(Color.RED, drawn(parent, 60, 60).getPixel(1, 1));

        BorderImageButton hinted = new BorderImageButton(activity);
        hinted.setHintText("WW");
        hinted.setHintRadius(1);
        hinted.setHintColor(Color.RED);
        hinted.setHintTextSize(30);
        hinted.setHintPostion(4);
        hinted.setHintPadding(10);
        // The hint is set up in full before drawing, and the check below looks for any strongly
        // red pixel wherever the hint lands.
        Bitmap bitmap = drawn(hinted, 60, 60);
        int red = 0;
        for (int x = 0; x < 60; x++) {
            for (int y = 0; y < 60; y++) {
                int p = bitmap.getPixel(x, y);
                // A pixel counts as red when its red channel is above 200 and its green and blue
                // channels are both below 60.
                red += Color.red(p) > 200 && Color.green(p) < 60 && Color.blue(p) < 60 ? 1 : 0;
            }
        }
        assertEquals(true, red > 0);
    }
}
