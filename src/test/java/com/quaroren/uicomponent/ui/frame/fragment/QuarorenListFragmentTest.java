/*
 * Hosts a list fragment in a plain FragmentActivity. It checks that creating the fragment runs the
 * first load, gives it an adapter and leaves the navigator bar hidden. It also checks that the
 * network-error view's refresh button reaches onRetryClick. Page records loadData and retry calls
 * in events.
 */
package com.quaroren.uicomponent.ui.frame.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.quaroren.uicomponent.R;
import com.quaroren.uicomponent.ui.frame.ItemAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The fragment list page: built from the base fragment frame, first load started once created, net error shown. */
@RunWith(RobolectricTestRunner.class)
public class QuarorenListFragmentTest {

    public static class Page extends QuarorenListFragment<String> {
        final List<String> events = new ArrayList<String>();

        @Override
        protected void loadData() {
            events.add("load");
        }

        @Override
        public ItemAdapter createAdapter() {
            // The adapter is also kept in adapterHolder; the test only checks that getItemAdapter
            // is non-null after creation.
            adapterHolder = new ItemAdapter<String>(getActivity(), null) {
                @Override
                public int getItemLayoutRes() {
                    return android.R.layout.simple_list_item_1;
                }

                @Override
                protected ViewHolder<String> createViewHolder(View convertView, int viewType) {
                    return null;
                }
            };
            return adapterHolder;
        }

        @Override public void onRetryClick() { events.add("retry"); }
        @Override public void onEmptyDataBtnClick(View v) { }
        @Override public void onRefresh(View v) { }
        @Override public int getIconRes() { return 0; }
        @Override public int getTitleTextRes() { return 0; }
        @Override public int getContentTextRes() { return 0; }
        @Override public int getRefreshButtonTextRes() { return 0; }
        @Override public int getEmptyButtonTextRes() { return 0; }
        @Override public int getEmptyDrawableRes() { return 0; }
        @Override public int getEmptyTextRes() { return 0; }
    }

    @Test
    public void pageLoadsOnceCreatedAndShowsNetError() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The host gets a container with the id fb_content, so the transaction below has a view to
        // add the fragment into.
        FrameLayout root = new FrameLayout(host);
        root.setId(R.id.fb_content);
        host.setContentView(root);
        Page page = new Page();
        host.getSupportFragmentManager().beginTransaction().add(R.id.fb_content, page).commit();
        // executePendingTransactions runs the commit at once, so the fragment is created and
        // loadData has run before the assertions.
        host.getSupportFragmentManager().executePendingTransactions();

        assertEquals("[load]", page.events.toString());
        assertNotNull(page.getItemAdapter());
        // The fragment's layout has a navigator, which stays GONE in this page.
        assertEquals(View.GONE, page.getView().findViewById(R.id.fb_navigator).getVisibility());

        page.showNetErrorView();
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.el_net_err).getVisibility());
        // The click adds retry after the first load and does not call loadData again, as the exact
        // list shows.
        page.getView().findViewById(R.id.enexbd_btn_refresh).performClick();
        assertEquals("[load, retry]", page.events.toString());
    }
}
