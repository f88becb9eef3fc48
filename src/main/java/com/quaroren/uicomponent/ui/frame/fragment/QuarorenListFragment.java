/*
 * Builds a pull-to-refresh list page with a built-in empty state, following the same steps as the
 * grid page. The layout from getListConfig() is inflated into a ViewStub, the
 * PullToRefreshListView is found by the config's container id and given the EmptyView, and the
 * empty-state views get their texts and images from the positive get…Res() hooks. Clicks go to
 * onRetryClick() or onEmptyDataBtnClick(), and createAdapter() supplies the adapter. Once the
 * activity is created, loadData() runs. showEmptyState, showNetErrorView and hideEmptyState switch
 * the EmptyView afterwards, so they need onCreateContentView to have run first.
 */
package com.quaroren.uicomponent.ui.frame.fragment;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quaroren.uicomponent.R;
import com.quaroren.uicomponent.ui.frame.ItemAdapter;
import com.quaroren.uicomponent.ui.frame.QuarorenBaseFragment;
import com.quaroren.uicomponent.ui.frame.activity.ListPage;
import com.quaroren.util.TaskUtils;
import com.quaroren.widget.EmptyView;

public abstract class QuarorenListFragment<D> extends QuarorenBaseFragment implements ListPage {

    private ImageView emptyImage;

    private TextView emptyTitle;

    private TextView emptyContent;

    private Button refreshButton;

    private TextView emptyActionText;
    private TextView emptyButton;
    /**
     * Public so callers can reach the pull-to-refresh wrapper. It is found by the config's
     * container id, so that id must name a PullToRefreshListView or the cast throws
     * ClassCastException.
     */
    public PullToRefreshListView listView;
    private EmptyView emptyView;

    /**
     * Public, and also read through getItemAdapter().
     */
    public  ItemAdapter adapterHolder;


    @Override
    public void onCreateContentView(View parentContainer) {
        // The list view only exists after the stub is replaced by the configured layout, so
        // inflate() must come before the lookup. A null config, or a layout id of zero or less,
        // throws ExceptionInInitializerError.
        ViewStub gridStub = (ViewStub) parentContainer.findViewById(R.id.flx_vs_lv);
        ListLayoutConfig listLayoutConfig = getListConfig();
        if (listLayoutConfig == null) throw new ExceptionInInitializerError("listContain was null");
        int listResource = listLayoutConfig.getLayoutRes();
        if (listResource <= 0) throw new ExceptionInInitializerError("listResource was err");
        gridStub.setLayoutResource(listResource);
        gridStub.inflate();
        listView = (PullToRefreshListView) parentContainer.findViewById(listLayoutConfig.getContainerId());
        emptyView = (EmptyView) parentContainer.findViewById(R.id.empty);
        listView.setEmptyView(emptyView);
        emptyImage = (ImageView) parentContainer.findViewById(R.id.enexbd_iv);
        emptyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetryClick();
            }
        });
        // A positive resource id replaces the layout's default; 0 or below leaves the view as
        // inflated.
        if (getIconRes() > 0
                )
            emptyImage.setImageResource(getIconRes());

        emptyTitle = (TextView) parentContainer.findViewById(R.id.enexbd_tv_title);
        if (getTitleTextRes() > 0)
            emptyTitle.setText(getTitleTextRes());

        emptyContent = (TextView) parentContainer.findViewById(R.id.enexbd_tv_content);
        if (getContentTextRes() > 0)
            emptyContent.setText(getContentTextRes());

        refreshButton = (Button) parentContainer.findViewById(R.id.enexbd_btn_refresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetryClick();
            }
        });

        if(getRefreshButtonTextRes() > 0) refreshButton.setText(getRefreshButtonTextRes());


        // This button alone calls onEmptyDataBtnClick with the clicked view; the image, refresh
        // button and action text all call onRetryClick.
        emptyButton = (Button) parentContainer.findViewById(R.id.edxbd_btn);
        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEmptyDataBtnClick(v);
            }
        });

        int btnRes = getEmptyButtonTextRes();
        if (btnRes > 0) emptyButton.setText(btnRes);

        emptyActionText = (TextView) parentContainer.findViewById(R.id.edxbd_tv);


        emptyActionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetryClick();
            }
        });

        int emptyResDrawable = getEmptyDrawableRes();
        if(emptyResDrawable > 0) {
            Drawable drawable = null;
            // Context.getDrawable needs API 21; earlier versions go through Resources.getDrawable.
            // The icon sits above the action text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = getActivity().getDrawable(emptyResDrawable);
            } else {
                drawable = getResources().getDrawable(emptyResDrawable);
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示
            emptyActionText.setCompoundDrawables(null, drawable, null, null);
        }

        if(getEmptyTextRes() > 0) emptyActionText.setText(getEmptyTextRes());
        listView.setAdapter(createAdapter());
    }

    @Override
    public void onActivityCreated(android.os.Bundle savedInstanceState) {
        // The first load starts only after super.onActivityCreated has returned.
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    /** Loads the list's first data once the page is created; the pages override it. */
    protected void loadData() {
    }

    public ItemAdapter getItemAdapter() {
        return adapterHolder;
    }

    @Override
    public ListLayoutConfig getListConfig() {
        return new ListLayoutConfig(R.layout.listview_quaroren_base_default, R.id.lv);
    }

    /**
     * Callable from any thread. On the main thread the empty view switches at once; otherwise the
     * switch is posted to the UI thread through postOnUiThread and happens later.
     */
    public void showEmptyState(){
        if(TaskUtils.isMainThread()){
            emptyView.showEmpty();
        }else{
            postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    emptyView.showEmpty();
                }
            });
        }
    }

    /**
     * Unlike showEmptyState, this method and hideEmptyState touch the EmptyView directly on the
     * calling thread, so callers must already be on the main thread.
     */
    public void showNetErrorView() {
        emptyView.showNetError();
    }

    public void hideEmptyState(){
        emptyView.hideEmpty();
    }

    /**
     * Outer layout; it must hold the ViewStub flx_vs_lv and every empty-state id used in
     * onCreateContentView.
     */
    @Override
    public int getContentLayoutRes() {
        return R.layout.fragment_list_quaroren;
    }
}
