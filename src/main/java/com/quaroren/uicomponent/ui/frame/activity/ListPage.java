package com.quaroren.uicomponent.ui.frame.activity;

import android.view.View;

import com.quaroren.uicomponent.ui.frame.ItemAdapter;

/**
 * A screen holding a list with empty-data and net-error states.
 */
public interface ListPage {

    /**
     * The list layout and the id of the PullToRefreshListView inside it.
     */
    ListLayoutConfig getListConfig();

    /**
     * Called once while the content view is built; the result is set on the list.
     */
    ItemAdapter createAdapter();

    void onRetryClick();

    void onEmptyDataBtnClick(View v);

    void onRefresh(View v);

    /**
     * For these resource getters, 0 keeps the layout's own image or text.
     */
    int getIconRes();

    int getTitleTextRes();

    int getContentTextRes();

    int getRefreshButtonTextRes();

    int getEmptyButtonTextRes();

    int getEmptyDrawableRes();

    int getEmptyTextRes();

    /** The list layout inflated into the page and the id of the list view inside it. */
    class ListLayoutConfig {
        private final int layoutRes;
        private final int containerId;

        public ListLayoutConfig(int layoutRes, int containerId) {
            this.layoutRes = layoutRes;
            this.containerId = containerId;
        }

        public int getLayoutRes() {
            return layoutRes;
        }

        public int getContainerId() {
            return containerId;
        }
    }
}
