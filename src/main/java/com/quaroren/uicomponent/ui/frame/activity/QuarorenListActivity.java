/*
 * Fills the base screen's content with activity_list_quaroren, inflates the list layout named by
 * getListConfig() into its ViewStub, and finds there the pull-to-refresh list and the EmptyView
 * the list shows when it has no items. The net-error and empty-data controls are routed to the
 * ListPage hooks, and the adapter from createAdapter() is set last. showEmptyState,
 * showNetErrorView and hideEmptyState need emptyView, which onCreateContentView sets.
 */
package com.quaroren.uicomponent.ui.frame.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quaroren.uicomponent.R;
import com.quaroren.uicomponent.ui.frame.ItemAdapter;
import com.quaroren.uicomponent.ui.frame.QuarorenBaseActivity;
import com.quaroren.widget.EmptyView;

/**
 * Base screen holding a pull-to-refresh list (from getListConfig()) and its empty-data /
 * net-error view.
 */
public abstract class QuarorenListActivity<T> extends QuarorenBaseActivity implements ListPage {

    protected PullToRefreshListView listView;
    protected ItemAdapter adapter;
    protected EmptyView emptyView;

    @Override
    public int getContentLayoutRes() {
        return R.layout.activity_list_quaroren;
    }

    @Override
    public ListLayoutConfig getListConfig() {
        return new ListLayoutConfig(R.layout.listview_quaroren_base_default, R.id.lv);
    }

    @Override
    public void onCreateContentView(View parentContainer) {
        ListLayoutConfig config = getListConfig();
        ViewStub stub = (ViewStub) parentContainer.findViewById(R.id.alx_vs_lv);
        // The layout must be set before inflate, and a ViewStub inflates only once.
        stub.setLayoutResource(config.getLayoutRes());
        stub.inflate();
        // Looked up after inflating, since the stub's views exist only then; the view with the
        // config's id must be a PullToRefreshListView.
        listView = (PullToRefreshListView) parentContainer.findViewById(config.getContainerId());
        emptyView = (EmptyView) parentContainer.findViewById(R.id.empty);
        listView.setEmptyView(emptyView);

        // One listener serves the icon, the refresh button and the empty text, all leading to
        // onRetryClick; only the empty-data button calls onEmptyDataBtnClick.
        View.OnClickListener retry = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetryClick();
            }
        };
        ImageView icon = (ImageView) parentContainer.findViewById(R.id.enexbd_iv);
        icon.setOnClickListener(retry);
        if (getIconRes() > 0) icon.setImageResource(getIconRes());
        setTextIfAny((TextView) parentContainer.findViewById(R.id.enexbd_tv_title), getTitleTextRes());
        setTextIfAny((TextView) parentContainer.findViewById(R.id.enexbd_tv_content), getContentTextRes());
        TextView refresh = (TextView) parentContainer.findViewById(R.id.enexbd_btn_refresh);
        refresh.setOnClickListener(retry);
        setTextIfAny(refresh, getRefreshButtonTextRes());
        TextView emptyButton = (TextView) parentContainer.findViewById(R.id.edxbd_btn);
        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEmptyDataBtnClick(v);
            }
        });
        setTextIfAny(emptyButton, getEmptyButtonTextRes());
        TextView emptyText = (TextView) parentContainer.findViewById(R.id.edxbd_tv);
        emptyText.setOnClickListener(retry);
        // Places the drawable above the text.
        if (getEmptyDrawableRes() > 0) emptyText.setCompoundDrawablesWithIntrinsicBounds(0, getEmptyDrawableRes(), 0, 0);
        setTextIfAny(emptyText, getEmptyTextRes());

        // Created after all views are found, so createAdapter may use listView and emptyView.
        adapter = createAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * Ids of 0 or below keep the layout's own text.
     */
    private static void setTextIfAny(TextView view, int res) {
        if (res > 0) view.setText(res);
    }

    public void showEmptyState() {
        emptyView.showEmpty();
    }

    public void showNetErrorView() {
        emptyView.showNetError();
    }

    /** Applies getNavigatorVisibility() to the navigator bar again. */
    protected void updateNavigatorVisibility() {
        // Re-reads the hook and applies it to the navigator container of the base layout.
        findViewById(R.id.ab_navigator).setVisibility(getNavigatorVisibility());
    }

    /** Closes the screen with a fade. */
    protected void applyExitTransition() {
        finish();
        // Called right after finish, so the fade replaces the default closing animation.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void hideEmptyState() {
        emptyView.hideEmpty();
    }
}
