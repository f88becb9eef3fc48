/*
 * Builds a list page on the list frame and checks two things. First, the empty-data and
 * network-error views switch visibility, show the page's own texts, and have buttons that reach
 * its hooks. Second, the pull-to-refresh list shows the adapter's items and refreshes only when
 * pulled in an enabled mode. Page supplies the adapter and resource hooks and logs hook calls in
 * events, which each test compares with an exact list.
 */
package com.quaroren.uicomponent.ui.frame.activity;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.quaroren.uicomponent.R;
import com.quaroren.uicomponent.ui.frame.ItemAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The list frame: list from the config, empty / net-error states with the page's texts, pull-to-refresh. */
@RunWith(RobolectricTestRunner.class)
public class QuarorenListActivityTest {

    /**
     * Hooks returning 0 give no resource id; the tests read back texts only from the non-zero
     * ones.
     */
    public static class Page extends QuarorenListActivity<String> {
        final List<String> events = new ArrayList<String>();

        @Override
        public void onCreateContentView(View parentContainer) {
            // super runs first so that listView exists before this refresh listener is set on it.
            // The listener records the pull and ends refreshing at once.
            super.onCreateContentView(parentContainer);
            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    events.add("pulled");
                    refreshView.onRefreshComplete();
                }
            });
        }

        @Override
        public ItemAdapter createAdapter() {
            // Each row uses the platform's single-TextView layout, so bind can cast itemView
            // straight to TextView.
            return new ItemAdapter<String>(this, null) {
                @Override
                public int getItemLayoutRes() {
                    return android.R.layout.simple_list_item_1;
                }

                @Override
                protected ViewHolder<String> createViewHolder(View convertView, int viewType) {
                    return new ViewHolder<String>(convertView, extra) {
                        @Override
                        public void bind(String item, int position) {
                            ((TextView) itemView).setText(item);
                        }
                    };
                }
            };
        }

        @Override public void onRetryClick() { events.add("retry"); }
        @Override public void onEmptyDataBtnClick(View v) { events.add("emptyBtn"); }
        @Override public void onRefresh(View v) { }
        @Override public int getIconRes() { return 0; }
        @Override public int getTitleTextRes() { return R.string.quaroren_net_err_title; }
        @Override public int getContentTextRes() { return 0; }
        @Override public int getRefreshButtonTextRes() { return 0; }
        @Override public int getEmptyButtonTextRes() { return R.string.quaroren_dialog_ok; }
        @Override public int getEmptyDrawableRes() { return 0; }
        @Override public int getEmptyTextRes() { return R.string.quaroren_empty_data; }
    }

    @Test
    public void emptyAndNetErrorStatesUseThePageTextsAndButtons() {
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        View emptyData = page.findViewById(R.id.el_empty_data);
        View netErr = page.findViewById(R.id.el_net_err);
        assertEquals(View.GONE, emptyData.getVisibility());

        page.showEmptyState();
        assertEquals(View.VISIBLE, emptyData.getVisibility());
        assertEquals(View.GONE, netErr.getVisibility());
        assertEquals("确定", ((TextView) page.findViewById(R.id.edxbd_btn)).getText().toString());
        // The empty button adds emptyBtn. On the error view both the refresh button and the icon
        // call onRetryClick, which gives the two retry entries.
        page.findViewById(R.id.edxbd_btn).performClick();

        page.showNetErrorView();
        assertEquals(View.GONE, emptyData.getVisibility());
        assertEquals("网络异常", ((TextView) page.findViewById(R.id.enexbd_tv_title)).getText().toString());
        page.findViewById(R.id.enexbd_btn_refresh).performClick();
        page.findViewById(R.id.enexbd_iv).performClick();
        assertEquals(Arrays.asList("emptyBtn", "retry", "retry"), page.events);
    }

    @Test
    public void itemsShowAndPullingDownTheTopRefreshes() {
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        page.adapter.replaceItems(Arrays.asList("照片一", "照片二"));
        ListView list = page.listView.getRefreshableView();
        // the library's header frame comes first
        assertEquals(3, list.getCount());
        // Two items plus the header give the count of 3, so the first item sits at position 1.
        assertEquals("照片一", list.getItemAtPosition(1));

        long t = SystemClock.uptimeMillis();
        // The pull is 120 dp in pixels, e.g. 120 px at density 1. The gesture presses at y=10,
        // moves half the distance, and lifts at y=10+pull (130 px), all within 100 ms of event
        // time.
        float pull = page.getResources().getDisplayMetrics().density * 120;
        page.listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        page.listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 10 + pull / 2, 0));
        page.listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 10 + pull, 0));
        assertEquals(Arrays.asList("pulled"), page.events);

        // With the mode DISABLED, setRefreshing does not reach the listener, so events keeps its
        // single pulled entry.
        page.listView.setMode(PullToRefreshBase.Mode.DISABLED);
        page.listView.setRefreshing();
        assertEquals(1, page.events.size());
    }
}
