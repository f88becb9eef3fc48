/*
 * Shows the user's paid and shipped bills as a paged list and handles deleting a bill, opening its
 * detail or logistics screen, and passing results back to the host activity. onRetryClick fetches
 * one page of 10 bills through UserBillPaidClient; the first non-empty page creates the adapter
 * and wires the listeners, and each successful page is appended. Scrolling to the bottom starts
 * the next page, and a successful delete sets needReload so that one more load follows. The detail
 * screen is opened with request code 1, and onActivityResult and onResume use selectedPosition to
 * update that row. Both running tasks are cancelled in onDestroy.
 */
package com.quaroren.emailyzkz.module.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaroren.access.sdk.common.CredPhotoStateType;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.NetworkTask;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.runtime.RuntimeTask;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.CredPhotoUrl;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.CommonUtils;
import com.quaroren.emailyzkz.common.AppHelper;
import com.quaroren.emailyzkz.common.ApiRequestTask;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.io.DateFormatter;
import com.quaroren.emailyzkz.module.certsubmit.dialog.ConfirmDialog;
import com.quaroren.emailyzkz.module.mycertlib.certphotoupdate.CertPhotoUpdateManager;
import com.quaroren.emailyzkz.module.order.widgets.SuperpositionEffectImageView;
import com.quaroren.net.order.DeleteUserBillRequest;
import com.quaroren.net.order.UserBillPaidClient;
import com.quaroren.net.order.request.ShipTypeEnum;
import com.quaroren.net.order.response.CertPhotoInfo;
import com.quaroren.net.order.response.UserBillInfo;
import com.quaroren.net.order.response.UserOrderInfo;
import com.quaroren.uicomponent.dialog.MessageDialog;
import com.quaroren.uicomponent.ui.frame.ItemAdapter;
import com.quaroren.uicomponent.ui.frame.fragment.QuarorenListFragment;
import com.quaroren.util.TaskUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang.StringUtils;

/**
 * 我的订单页面   -- 已付款和已发货
 */
public class MyOrderHasPayFragment extends QuarorenListFragment {

    /**
     * Extra keys shared by two Intents: the detail screen's result Intent read in
     * onActivityResult, and the Intent that returnPhotoResult hands back to the host activity.
     */
    public static final String RESULT_ORIGINAL_PHOTOID = "result_original_photoid";
    public static final String RESULT_PHOTO_FILENAME = "result_photo_filename";
    public static final String RESULT_CERTTYPE = "result_certType";
    public static final String RESULT_DISTRICT = "result_district";
    public static final String RESULT_BGCOLOR = "result_bgcolor";
    private static final String TAG = "MyOrderHasPayFragment";

    /**
     * The 1-based page number to request next. It is reset to 1 only in onActivityCreated and is
     * incremented after each successful page. onRefresh does not reset it, so it asks for the
     * following page.
     */
    private int pageIndex = 1;
    /**
     * Captured in onActivityCreated; updateCertLibrary takes its application context from it.
     */
    private Context activityContext;
    /**
     * The load currently in flight. onRetryClick cancels it before building a replacement, so only
     * one load task is tracked at a time.
     */
    private RuntimeTask<Void, Integer, ResponseCollection<UserBillInfo>> loadTask;
    private RuntimeTask<Void, Integer, ?> deleteTask;
    /**
     * Set after a successful delete. The scroll listener reads it the next time the list end is
     * visible, starts one page load and then clears it.
     */
    private boolean needReload;
    /**
     * Set from the detail screen's result extra. onResume reads it and marks the selected bill
     * with state 3.
     */
    private boolean cancelPending;
    /**
     * Adapter index of the bill last opened, which is the list position minus 1. It stays -1 until
     * an item has been clicked.
     */
    private int selectedPosition = -1;


    public MyOrderHasPayFragment() {
        // Required empty public constructor
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load after the activity is created always asks for page 1.
        pageIndex = 1;
        activityContext = getActivity();
        onRetryClick();
    }

    /**
     * Pull-to-refresh uses the same path as the retry button and keeps the current pageIndex.
     */
    @Override
    public void onRefresh(View view) {
        onRetryClick();
    }


    /**
     * Sets result code 2 on the host activity before finishing it, so the host's caller receives
     * code 2 from the empty page's button.
     */
    @Override
    public void onEmptyDataBtnClick(View v) {
        // 点击空页面的返回按钮
        getActivity().setResult(2);
        getActivity().finish();
    }

    @Override
    public int getEmptyDrawableRes() {
        return R.drawable.z_empty;
    }

    @Override
    public int getEmptyTextRes() {
        return R.string.mcpev_tv;
    }

    @Override
    public int getEmptyButtonTextRes() {
        return R.string.mcpev_btn;
    }

    @Override
    public int getContentTextRes() {
        return R.string.please_checking_net_is_connect;
    }

    @Override
    public int getTitleTextRes() {
        return R.string.connect_err;
    }

    @Override
    public int getIconRes() {
        return R.drawable.net_err_icon;
    }

    @Override
    public int getRefreshButtonTextRes() {
        return R.string.refersh_test;
    }

    /**
     * Builds a request for pageIndex with a page size of 10, replaces any running load task, and
     * starts it. The listener below decides between empty state, appending rows and error
     * messages.
     */
    @Override
    public void onRetryClick() {
        UserBillPaidClient client = new UserBillPaidClient(pageIndex , 10);

        TaskUtils.cancelTask(loadTask, TAG);
        loadTask = new ApiRequestTask<ResponseCollection<UserBillInfo>>(client, new ResultListener<ResponseCollection<UserBillInfo>>() {
            @Override
            public void onResult(Executable<ResponseCollection<UserBillInfo>> executable, ResponseCollection<UserBillInfo> response) {
                // Results that arrive after the fragment is no longer alive are dropped, so no
                // view is touched then.
                if (!AppHelper.isFragmentAlive(MyOrderHasPayFragment.this)) {
                    return;
                }
                if (!response.hasException()) {
                    // Copies the response data into a fresh list; when the data is null, an empty
                    // list is used instead.
                    List<UserBillInfo> list =
                            CommonUtils.emptyIfNull(response.getData() == null ? new ArrayList<UserBillInfo>()
                                    : new ArrayList<UserBillInfo>(response.getData()));
                    // On the first page, an empty result shows the empty state and leaves
                    // pageIndex at 1, so a later retry asks for page 1 again. A non-empty result
                    // creates the adapter and wires the list listeners.
                    if (pageIndex == 1) {
                        if (list.size() <= 0) {
                            showEmptyState();
                            return;
                        }
                        createAdapter();
                        updateNavigatorVisibility();
                    } else {
                        listView.onRefreshComplete();
                    }
                    // The bill at index 0 of each fetched page is the one sent on to
                    // updateCertLibrary; for a page of 10 bills that is the first of the 10.
                    UserBillInfo lastBillInfo = null;
                    if (list.size() > 0){
                        lastBillInfo = list.get(0);
                    }
                    if (lastBillInfo != null) {
                        updateCertLibrary(lastBillInfo);
                    }
                    // Rows are appended, not replaced. After pages 1 and 2 with 10 bills each, the
                    // adapter holds 20 and pageIndex is 3.
                    adapterHolder.getItems().addAll(list);
                    adapterHolder.notifyDataSetChanged();
                    listView.onRefreshComplete();
                    pageIndex++;
                } else {
                    // Error code 1048577 is handled by page. On page 1 it shows the empty state.
                    // On later pages it shows the no_data toast and stops the indicator. pageIndex
                    // is not advanced in either case.
                    if (pageIndex == 1) {
                        // 服务端无数据，显示为空状态
                        if (response.getException().getCode() == 1048577) {
                            showEmptyState();
                            return;
                        }
                    } else {
                        // 判断 加载更多的时候 服务端是否已全部显示
                        if (pageIndex != 1 && response.getException().getCode() == 1048577) {
                            Toast.makeText(getActivity(), getString(R.string.no_data), Toast
                                    .LENGTH_LONG).show();
                            listView.onRefreshComplete();
                            return;
                        }
                    }
                    // 服务端返回错误
                    Toast.makeText(getActivity(), response.getException().getMessage(), Toast
                            .LENGTH_SHORT).show();
                    listView.onRefreshComplete();
                }
            }
        }, getActivity(), TAG) {
            // Network and IO failures both switch to the network error view, in addition to the
            // base task's own handling.
            @Override
            protected void onNetworkError(ExecuteException ex) {
                MyOrderHasPayFragment.this.showNetErrorView();
                super.onNetworkError(ex);
            }

            @Override
            protected void onIoError(ExecuteException ex) {
                super.onIoError(ex);
                MyOrderHasPayFragment.this.showNetErrorView();
            }
        };
        loadTask.startTask();
    }

    /**
     * Hands all orders of the given bill to the CertPhotoUpdateManager singleton with force update
     * on, and runs the update on the thread that delivered the load result. An ExecuteException is
     * only logged as a warning; the list still shows.
     */
    private void updateCertLibrary(UserBillInfo billInfo) {
        // 刷新本地的证件库
        List<UserOrderInfo> userOrderInfos = billInfo.getOrderInfos();
        CertPhotoUpdateManager releaseService = CertPhotoUpdateManager.getInstance(
                activityContext.getApplicationContext());
        releaseService.setOrderInfos(userOrderInfos);
        releaseService.setForceUpdate(true);
        try {
            releaseService.runUpdate();
        } catch (ExecuteException e) {
            android.util.Log.w(TAG, "getUpdateMyCertLibraryService: " + e.getMessage());
        }
    }

    /**
     * 初始化列表的点击、滚动监听和适配器
     */
    private void updateNavigatorVisibility() {
        // 点击列表项跳到订单详情界面
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The clicked list position is one greater than the adapter index, so position 1 opens
            // the first bill. Request code 1 routes the detail screen's answer to the matching
            // branch in onActivityResult.
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Intent intent = new Intent(getActivity(), HasPayOrderDetailActivity.class);
                UserBillInfo userBillInfo = (UserBillInfo) adapterHolder.getItem(position - 1);
                intent.putExtra("userBillNo", userBillInfo.getBillNo());
                intent.putExtra("userBillinfo", userBillInfo);
                selectedPosition = position - 1;
                startActivityForResult(intent, 1);
            }
        });
        // Pull gestures are off; further pages come only from the scroll listener below.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        // 设置下滑到底部，重新加载数据
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling comes to rest with the last row visible, the next page is
                // requested.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        onRetryClick();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // onScroll fires many times while the end is visible. The needReload flag limits
                // it to a single extra load after each successful delete.
                if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
                    // 设置下滑到底部，重新加载数据
                    if (needReload) {
                        onRetryClick();
                        needReload = false;
                    }
                }
            }
        });
        // createAdapter returns the instance already built in onResult, so the list is given that
        // same adapter.
        listView.setAdapter(createAdapter());
    }

    @Override
    public void onResume() {
        super.onResume();
        android.util.Log.w(TAG, "onResume");
        // Applies a cancellation reported by the detail screen. State 3 makes bind show the cancel
        // icon and hide the logistics link. The flag is cleared only when an item was found at
        // selectedPosition.
        if (this.cancelPending && this.selectedPosition <= this.adapterHolder.getCount() - 1) {
            UserBillInfo item = (UserBillInfo) this.adapterHolder.getItem(this.selectedPosition);
            if (item != null) {
                item.setState(3);
                this.adapterHolder.notifyDataSetChanged();
                this.cancelPending = false;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Both tasks are cancelled before the fragment is torn down; results that still arrive are
        // ignored by the isFragmentAlive checks.
        TaskUtils.cancelTask(loadTask, TAG);
        TaskUtils.cancelTask(deleteTask, TAG);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK reloads the list and result 0 closes the order screen; other codes are
        // ignored.
        if (requestCode == 1536) {
            if (resultCode == Activity.RESULT_OK) {
                // 刷新界面
                onRetryClick();
            } else {
                if (resultCode == 0) {
                    // 退出订单页面
                    getActivity().finish();
                }
            }
        } else if (requestCode == 1) {
            // Result 19 forwards the photo extras to the host through returnPhotoResult. A missing
            // photo id reads as 0 and a missing background colour as -1.
            if (resultCode == 19) {
                returnPhotoResult(data.getLongExtra(RESULT_ORIGINAL_PHOTOID, 0), data.getStringExtra(RESULT_PHOTO_FILENAME), data.getStringExtra(RESULT_CERTTYPE), data.getStringExtra
                        (RESULT_DISTRICT), data.getIntExtra(RESULT_BGCOLOR, -1));
            } else {
                // On RESULT_OK, the cancel flag is stored for onResume, and a returned bill
                // replaces the row at selectedPosition in place. The row is only replaced when
                // that index is within the adapter's count.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    this.cancelPending = data.getBooleanExtra("result_cancle_order", false);
                    if (data.hasExtra("result_userbillinfo")) {
                        UserBillInfo userBillInfo = data.getParcelableExtra("result_userbillinfo");
                        if (this.selectedPosition <= this.adapterHolder.getCount() - 1) {
                            ((HasPayAdapter) this.adapterHolder).updateItem(userBillInfo, this.selectedPosition);
                            this.adapterHolder.notifyDataSetChanged();
                        }
                    }
                } else if (resultCode == 4131) {
                    // Codes 4131, 4389 and 4390 are passed on to the host activity, which then
                    // finishes. Only 4131 also passes the data Intent.
                    getActivity().setResult(4131, data);
                    getActivity().finish();
                } else if (resultCode == 4389) {
                    getActivity().setResult(4389);
                    getActivity().finish();
                } else if (resultCode == 4390) {
                    getActivity().setResult(4390);
                    getActivity().finish();
                }
            }
        } else {
            // Any other request code, including 4096 used for the logistics screen, goes to the
            // base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public ItemAdapter createAdapter() {
        // The adapter is created once and then reused. The action listener is passed as the
        // adapter's extra, and every ViewHolder casts it back to call the fragment.
        if (this.adapterHolder == null) {
            this.adapterHolder = new HasPayAdapter(getActivity(), new OrderActionListener() {
                // Held in a field so the two click handlers can dismiss it; each delete request
                // replaces it with a new dialog.
                ConfirmDialog dialog;

                @Override
                public void onDeleteRequested(final UserBillInfo info) {
                    dialog = new ConfirmDialog(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The delete request is started first and the dialog is dismissed
                            // afterwards; the cancel button only dismisses.
                            deleteBill(info);
                            dialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setMessage(getActivity().getString(R.string.order_delete_hint));
                    dialog.show();
                }

                @Override
                public void onLogisticsRequested(UserBillInfo info) {
                    // Opens EmptyActivity, naming LogisticsDetailsFragment by class name as its
                    // content, and passes the bill's express number, bill number and express
                    // company.
                    Intent intent = new Intent(getActivity(), EmptyActivity.class);
                    intent.putExtra("cls", LogisticsDetailsFragment.class.getName());
                    intent.putExtra("express_number", info.getShipInfo().getExpressNum());
                    intent.putExtra("bill_no", info.getBillNo());
                    intent.putExtra("express_company", info.getShipInfo().getExpressName());
                    MyOrderHasPayFragment.this.startActivityForResult(intent, 4096);
                }
            });
        }
        return this.adapterHolder;
    }

    private void deleteBill(final UserBillInfo info) {
        // The delete request carries a one-element array that holds only this bill's number.
        DeleteUserBillRequest deleteRequest = new DeleteUserBillRequest(new String[]{info.getBillNo
                ()});
        // Cancelling the previous delete task first means only one delete task is tracked at a
        // time.
        TaskUtils.cancelTask(this.deleteTask, TAG);
        this.deleteTask = new NetworkTask<>(deleteRequest, new ResultListener<ResponseSingle<Boolean>>() {
            @Override
            public void onResult(Executable<ResponseSingle<Boolean>> executable, ResponseSingle<Boolean> response) {
                if (AppHelper.isFragmentAlive(MyOrderHasPayFragment.this)) {
                    if (!response.hasException()) {
                        // On success the bill is removed from the adapter with remove(info), using
                        // the object the row was bound with, and needReload makes the next bottom
                        // scroll fetch another page.
                        MyOrderHasPayFragment.this.needReload = true;
                        MyOrderHasPayFragment.this.adapterHolder.getItems().remove(info);
                        MyOrderHasPayFragment.this.adapterHolder.notifyDataSetChanged();
                    } else {
                        // On failure the server's message is shown in a dialog that can't be
                        // cancelled by back or by touching outside, and the message is also
                        // logged.
                        String message = response.getException().getMessage();
                        MessageDialog messageDialog = new MessageDialog(MyOrderHasPayFragment.this.getActivity(), message);
                        messageDialog.show();
                        messageDialog.setCancelable(false);
                        messageDialog.setCanceledOnTouchOutside(false);
                        Log.e(TAG, response.getException().getMessage());
                    }
                }
            }
        }, this.getActivity(), TAG);
        this.deleteTask.startTask();
    }

    /**
     * Packs the five photo values into a result Intent under the RESULT_ keys, sets result code 1
     * on the host activity and finishes it.
     */
    private void returnPhotoResult(long originalPhotoId, String photoFilename,
                                   String certType, String district, int bgColor) {
        Intent intent = new Intent();
        intent.putExtra(RESULT_ORIGINAL_PHOTOID, originalPhotoId);
        intent.putExtra(RESULT_PHOTO_FILENAME, photoFilename);
        intent.putExtra(RESULT_CERTTYPE, certType);
        intent.putExtra(RESULT_DISTRICT, district);
        intent.putExtra(RESULT_BGCOLOR, bgColor);
        getActivity().setResult(1, intent);
        getActivity().finish();
    }

    /**
     * Row adapter for bills. Every row uses the fragment_myoder_haspay_item layout and a
     * ViewHolder that receives the adapter's extra.
     */
    private class HasPayAdapter extends ItemAdapter<UserBillInfo> {
        public HasPayAdapter(Context context, Object extra) {
            super(context, extra);
        }

        @Override
        protected ViewHolder createViewHolder(View view, int position) {
            return new ViewHolder(view, this.extra);
        }

        @Override
        public int getItemLayoutRes() {
            return R.layout.fragment_myoder_haspay_item;
        }

        /**
         * Replaces the bill at the given index and keeps the order of the other rows. The call
         * does nothing when the list is null or empty, or when position is not below its size.
         */
        public void updateItem(UserBillInfo info, int position) {
            if (this.getItems() != null && !this.getItems().isEmpty() && this.getItems().size
                    () > position) {
                this.getItems().remove(position);
                this.getItems().add(position, info);
            }
        }

        private class ViewHolder extends ItemAdapter.ViewHolder<UserBillInfo> {
            /**
             * Each holder caches images in memory and on disk and shows the mr_mb_02 drawable
             * while loading. The same drawable is shown for photos that are not yet processed.
             */
            public final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true)
                    .showImageOnLoading(R.drawable.mr_mb_02).build();
            private TextView orderNoView; // 订单编号
            private ImageButton deleteButton; // 删除订单按钮
            private ImageView certPhotoView; // 证件照
            private TextView orderNameView; // 订单名称
            private TextView orderTimeView; // 订单创建时间
            private TextView totalPriceView; // 总共多少钱
            private View viewGoodsView; // 查看物流
            private ImageView logisticsFlagView; // 物流状态
            private OrderActionListener listener;
            private TextView obtainModeView; // 快递类型
            private TextView handlingView;//处理中标记

            public ViewHolder(View itemView, Object extra) {
                super(itemView, extra);
                // The extra must be an OrderActionListener, as supplied by createAdapter; the
                // delete and logistics buttons call it.
                this.listener = (OrderActionListener) extra;
                this.orderNoView = (TextView) itemView.findViewById(R.id.fmhi_tv_orderNo);
                this.deleteButton = (ImageButton) itemView.findViewById(R.id.fmhi_ib_del);
                this.certPhotoView = (ImageView) itemView.findViewById(R.id.fmhi_seiv_certPhoto);
                this.orderNameView = (TextView) itemView.findViewById(R.id.fmhi_tv_orderName);
                this.orderTimeView = (TextView) itemView.findViewById(R.id.fmhi_tv_orderTime);
                this.totalPriceView = (TextView) itemView.findViewById(R.id.fmhi_tv_totalPrice);
                this.viewGoodsView = itemView.findViewById(R.id.fmhi_tv_view_goods);
                this.logisticsFlagView = (ImageView) itemView.findViewById(R.id.fmhi_iv_logisticsFlag);
                this.handlingView = (TextView) itemView.findViewById(R.id.fmhi_tv_handling);
                this.obtainModeView = (TextView) itemView.findViewById(R.id.fmhi_tv_obtainMode);
            }

            @Override
            public void bind(final UserBillInfo info, int position) {
                if (info != null) {
                    if (StringUtils.isNotBlank(info.getBillNo())) {
                        // The bill number is followed by the count of orders in parentheses. For a
                        // bill with 3 orders, the count shown is 3. This text is only set when the
                        // bill number isn't blank.
                        this.orderNoView.setText(info.getBillNo() + "(\u5171" + info.getOrderInfos().size() + "\u4efd)");
                    }
                    // The amount is formatted with two decimals after the currency symbol string,
                    // so 25.5 shows as the symbol followed by 25.50. An amount of 0 leaves the
                    // text unchanged.
                    if (info.getAmount() != 0) {
                        DecimalFormat df = new DecimalFormat("0.00");
                        String symbol = totalPriceView.getResources().getString(R.string.symbol);
                        this.totalPriceView.setText(symbol + df.format(info.getAmount()));
                    }
                    // createDate is used as milliseconds since the epoch.
                    this.orderTimeView.setText(DateFormatter.formatDateTime(new Date(info
                            .getCreateDate())));
                    setOrderTitle(info);
                    // The first order in the bill supplies the photo; a bill must contain at least
                    // one order for this row to bind.
                    UserOrderInfo comperOrderInfo = info.getOrderInfos().get(0);
                    String obtainMode = obtainModeView.getContext().getResources().getString(R.string.getMethod);
                    this.obtainModeView.setText(obtainMode + info.getShipInfo().getShipTypeName());

                    CertPhotoInfo photoInfo = comperOrderInfo.getCertPhotoInfo();
                    // Bills with more than one order draw the photo with the stacked effect, and
                    // single-order bills draw it without.
                    if (info.getOrderInfos().size() > 1) {
                        ((SuperpositionEffectImageView) certPhotoView).setSuperposition(true);
                    } else {
                        ((SuperpositionEffectImageView) certPhotoView).setSuperposition(false);
                    }
                    // Only a photo in the DecorateCred state is loaded, from a URL built from its
                    // picture number with the arguments 333 and 0. Any other state shows the
                    // handling marker and the placeholder image.
                    if (photoInfo.getState() == CredPhotoStateType.DecorateCred.getValue()) {
                        this.handlingView.setVisibility(View.INVISIBLE);
                        String url = CredPhotoUrl.printEffectPhotoUrl(photoInfo.getPictureNo(), 333, 0);
                        ImageLoader.getInstance()
                                .displayImage(url, this.certPhotoView, this.displayOptions);
                    } else {
                        this.handlingView.setVisibility(View.VISIBLE);
                        this.certPhotoView.setImageResource(R.drawable.mr_mb_02);
                    }
                    // 删除订单
                    this.deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onDeleteRequested(info);
                        }
                    });
                    final AtomicInteger counter = new AtomicInteger();
                    // 查看物流
                    this.viewGoodsView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onLogisticsRequested(info);
                        }
                    });
                    // State 3 shows the cancel icon without the logistics link. State 2 shows the
                    // shipped icon with the link. Every other state shows the paid icon without
                    // the link.
                    if (info.getState() == 3) {
                        this.viewGoodsView.setVisibility(View.GONE);
                        this.logisticsFlagView.setImageResource(R.drawable.cancel);
                    } else if (info.getState() == 2) {
                        // 已发货
                        this.viewGoodsView.setVisibility(View.VISIBLE);
                        this.logisticsFlagView.setImageResource(R.drawable.u_order_02);
                    } else {
                        // 已付款
                        this.viewGoodsView.setVisibility(View.GONE);
                        this.logisticsFlagView.setImageResource(R.drawable.u_order_01);
                    }
                    // The NO_PRINT and SELT_PRINT ship types hide the logistics flag and EXPRESS
                    // shows it. Other ship types leave the flag's visibility as it was.
                    if (info.getShipInfo().getShipTypeId() == ShipTypeEnum.NO_PRINT.getId() || info
                            .getShipInfo().getShipTypeId() == ShipTypeEnum.SELT_PRINT.getId()) {
                        this.logisticsFlagView.setVisibility(View.GONE);
                    } else if (info.getShipInfo().getShipTypeId() == ShipTypeEnum.EXPRESS.getId()) {
                        this.logisticsFlagView.setVisibility(View.VISIBLE);
                    }
                }
            }

            /**
             * Builds the title from certificate titles. With orders A, B and C it gives A, then
             * the dayton string, then B, then the ellipsis string. With two orders the ellipsis is
             * left off, and with one order the title is just A.
             */
            private void setOrderTitle(UserBillInfo info) {
                String orderName = "";
                int orderSize = info.getOrderInfos().size();
                if (orderSize >= 2) {
                    String name1 = info.getOrderInfos().get(0).getCertPhotoInfo().getCertificate().getTitle();
                    String name2 = info.getOrderInfos().get(1).getCertPhotoInfo().getCertificate().getTitle();
                    String dayton = totalPriceView.getResources().getString(R.string.dayton);
                    orderName = name1 + dayton + name2;
                } else {
                    orderName = info.getOrderInfos().get(0).getCertPhotoInfo().getCertificate().getTitle();
                }
                if (orderSize > 2) {
                    String ellipsis = totalPriceView.getResources().getString(R.string.ellipsis);
                    orderName += ellipsis;
                }
                orderNameView.setText(orderName);
            }
        }
    }

    /**
     * Callbacks from a bill row back to the fragment. The implementation created in createAdapter
     * shows the delete confirmation or opens the logistics screen.
     */
    interface OrderActionListener {
        void onDeleteRequested(UserBillInfo info);

        void onLogisticsRequested(UserBillInfo info);
    }
}
