/*
 * Shows a paged list of unpaid bills and lets the user tick several bills to pay together, pay a
 * single bill, open a bill's details or delete a bill after confirming. onRetryClick loads the
 * next page of ten bills through BillThumbLoader and appends the results to the Bills list, which
 * wraps each UserBillInfo in a BillItem and is then pushed to the adapter. Selection lives in each
 * BillItem: a change updates the row's checkbox and goes through Bills to the fragment, which
 * redraws the bottom panel's total and count. Payment first makes sure a Wx app id is stored,
 * fetching one if it is missing, and then starts the PayTaskHandler. A finished payment, and some
 * results from started activities, finish the host activity with a result extra.
 */
package com.quaroren.emailyzkz.module.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaroren.app.communication.jsonclient.DateFormatUtil;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.NetworkJsonTask;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.asynctask.runtime.ProgressView;
import com.quaroren.cashier.PayTaskHandler;
import com.quaroren.cashier.dialog.ErrorDialog;
import com.quaroren.cashier.util.PayErrorCode;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.authorized.weixin.RemWxAuthorizedPrefEver;
import com.quaroren.emailyzkz.common.ApiRequestTask;
import com.quaroren.emailyzkz.common.AppHelper;
import com.quaroren.emailyzkz.common.CommonUtils;
import com.quaroren.emailyzkz.module.mycertlib.certphotoupdate.CertPhotoUpdateManager;
import com.quaroren.emailyzkz.module.order.snapshot.BillThumbLoader;
import com.quaroren.emailyzkz.module.order.widgets.SuperpositionEffectImageView;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.net.order.DeleteUserBillRequest;
import com.quaroren.net.order.request.ShipTypeEnum;
import com.quaroren.net.order.response.UserBillInfo;
import com.quaroren.net.order.response.UserOrderInfo;
import com.quaroren.net.payment.WxAppIdTask;
import com.quaroren.net.payment.request.WxAppGetPayParam;
import com.quaroren.uicomponent.dialog.LoadingDialog;
import com.quaroren.uicomponent.dialog.QuarorenConfirmDialog;
import com.quaroren.uicomponent.ui.frame.ItemAdapter;
import com.quaroren.uicomponent.ui.frame.RequestCallback;
import com.quaroren.uicomponent.ui.frame.activity.ListPage;
import com.quaroren.uicomponent.ui.frame.fragment.QuarorenListFragment;
import com.quaroren.util.TaskUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class MyOrderUnpaidFragment extends QuarorenListFragment {

    /**
     * Reset to false at the start of every payBills call.
     */
    protected boolean paymentPending;
    /**
     * Raised by Bills whenever any item's selected flag actually flips; the fragment uses it to
     * redraw the bottom panel.
     */
    interface SelectionListener {
        void onSelectionChanged();
    }

    /**
     * Row-level actions. An instance is passed to the adapter as its extra object and cast back in
     * each BillItemHolder.
     */
    interface BillActionListener {
        void onDeleteClick(BillItem item);

        void onPayClick(BillItem item);

        void onItemClick(BillItem item);
    }

    /**
     * Connects the bottom panel to the Bills list. payForSelected unwraps the selected BillItems
     * to their UserBillInfo in list order and pays for them in one request.
     */
    BillsActions actions = new BillsActions() {
        @Override
        public int getSelectedCount() {
            return bills.selected();
        }

        @Override
        public void payForSelected() {
            // With nothing ticked the pay button does nothing.
            if (bills.selected() > 0) {
                List<BillItem> selectedBillItems = bills.allSelected();
                List<UserBillInfo> selectedBills = new ArrayList<>(selectedBillItems.size());
                for (BillItem item : selectedBillItems) {
                    selectedBills.add(item.billInfo);
                }
                payBills(selectedBills);
            }
        }

        @Override
        public float getTotalPrice() {
            // The sum of the selected items' amounts as a float; it is rounded for display in
            // updateNavigatorVisibility.
            return bills.totalPrice();
        }
    };

    /**
     * Captured in onActivityCreated and used only to reach the application context for the
     * certificate photo manager.
     */
    private Context hostActivity;
    private View sysMsgView;

    /**
     * Created in initListView. It is both the data model and the list handed to the adapter's
     * replaceItems after every change.
     */
    private Bills bills;
    private View bottomPanel;

    private TextView totalCostView;
    private Button payButton;

    private Resources resources;
    /**
     * Set after a successful delete and consumed by the next scroll that reaches the bottom, so
     * that exactly one extra page load follows the deletion.
     */
    private boolean needsRefresh;
    /**
     * Only one payment handler is kept at a time; payBills destroys the previous one before
     * creating a new one.
     */
    private PayTaskHandler cashier;
    /**
     * Recomputed for each payment: EXPRESS if any bill being paid ships by express, otherwise
     * NO_PRINT.
     */
    private long shipTypeId;

    /**
     * At most one page load is tracked at a time. It is cancelled before a new load starts and
     * when the fragment is destroyed.
     */
    private ProgressAsyncTask<Void, Integer, ?> loadTask;
    private static final String tag = "MyOrderNoPayFragment2";
    /**
     * Static handler built with the no-argument constructor, so it posts to the looper of the
     * thread that initialises the class.
     */
    private static final Handler mainHandler = new Handler();

    /**
     * One-based number of the next page to request. It is reset to 1 for a full reload.
     */
    private int pageIndex = 1;

    interface BillsActions {
        int getSelectedCount();

        void payForSelected();

        float getTotalPrice();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Resets paging and starts a load. onRetryClick cancels any load that is still running
        // before it starts another.
        super.onActivityCreated(savedInstanceState);
        pageIndex = 1;
        hostActivity = getActivity();
        onRetryClick();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.w(tag, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        TaskUtils.cancelTask(loadTask, tag);
        TaskUtils.destroyQuietly(cashier);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1536: RESULT_OK calls onRetryClick without resetting pageIndex, so the next
        // page is requested rather than the first; RESULT_CANCELED finishes the host.
        if (requestCode == 1536) {
            if (resultCode == Activity.RESULT_OK) {
                this.onRetryClick();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // 回退事件
                getActivity().finish();
            }

        } else if (requestCode == 1) {
            // Request code 1 comes from onItemClick opening the detail screen. Result 3 finishes
            // the host with PAYED and result 2 with GOHOME. Any other result reloads from page
            // one, but only when the detail screen sets return_data_order_change.
            if (resultCode == 3) {
                Intent i = new Intent();
                i.putExtra("ossuceess", MyOrderFragment.MyOrderResult.PAYED);
                getActivity().setResult(Activity.RESULT_OK, i);
                getActivity().finish();
            } else if (resultCode == 2) {
                Intent i = new Intent();
                i.putExtra("ossuceess", MyOrderFragment.MyOrderResult.GOHOME);
                getActivity().setResult(Activity.RESULT_OK, i);
                getActivity().finish();
            } else if (null != data && data.getBooleanExtra("return_data_order_change", false)) {
                resetAndReload();
            }
        } else if (requestCode == 1110) {
            // For request code 1110 the mapping differs from request 1: result 1 gives GOHOME and
            // result 2 gives PAYED. Other result codes are ignored.
            if (resultCode == 1) {
                Intent i = new Intent();
                i.putExtra("ossuceess", MyOrderFragment.MyOrderResult.GOHOME);
                getActivity().setResult(Activity.RESULT_OK, i);
                getActivity().finish();
            } else if (resultCode == 2) {
                Intent i = new Intent();
                i.putExtra("ossuceess", MyOrderFragment.MyOrderResult.PAYED);
                getActivity().setResult(Activity.RESULT_OK, i);
                getActivity().finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreateSystemMsgView(View sysMsgView) {
        super.onCreateSystemMsgView(sysMsgView);
        // The reference is kept so the view can be toggled later. It stays hidden until a page
        // containing bills arrives.
        this.sysMsgView = sysMsgView;
        hideSysMsgView();
    }

    private void hideSysMsgView() {
        this.sysMsgView.setVisibility(View.GONE);
    }

    private void showSysMsgView() {
        this.sysMsgView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getSystemMsgLayoutRes() {
        return R.layout.sys_my_order_unpaid;
    }

    /**
     * Clearing the list before the load makes the first page replace the current rows instead of
     * being appended to them.
     */
    private void resetAndReload() {
        pageIndex = 1;
        if (bills != null && !bills.isEmpty()) {
            bills.clear();
        }
        onRetryClick();
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    @Override
    public void onCreateContentView(View contentView) {
        super.onCreateContentView(contentView);
        // The bottom panel must be found before initListView, because initBottomPanel reads it.
        if (getActivity() != null) {
            bottomPanel = contentView.findViewById(R.id.fmn_brl_bottom_panel);
            initListView();
        }
    }


    private void initListView() {
        if (getActivity() != null) {
            // Pull-to-refresh is off; paging is driven by the scroll listener below.
            listView.setMode(PullToRefreshBase.Mode.DISABLED);

            listView.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Every time scrolling settles with the last row visible, the next page is
                    // requested.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            onRetryClick();
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // onScroll fires repeatedly while scrolling, so the needsRefresh flag limits
                    // it to one load after a deletion.
                    boolean  isBottom = firstVisibleItem + visibleItemCount == totalItemCount;
                    if (isBottom && needsRefresh) {
                        onRetryClick();
                        needsRefresh = false;
                    }
                }
            });

            // Created before the adapter so that createAdapter's listeners and the load callback
            // have a list to work on. Selection changes are routed through the fragment's
            // onSelectionChanged, which ignores them until the bottom panel exists.
            bills = new Bills();
            bills.setBillsSelectedChangedListener(new SelectionListener() {
                @Override
                public void onSelectionChanged() {
                    MyOrderUnpaidFragment.this.onSelectionChanged();
                }
            });

            listView.setAdapter(createAdapter());
            onRetryClick();
            initBottomPanel();
        }
    }

    private void initBottomPanel() {
        // Caches the resources and the currency symbol used by updateNavigatorVisibility and
        // getStringRes. Both stay null until this method runs.
        resources = bottomPanel.getResources();

        totalCostView = (TextView) bottomPanel.findViewById(R.id.fmn_tv_allcost);

        payButton = (Button) bottomPanel.findViewById(R.id.fmn_btn_gotopay);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actions.payForSelected();
            }
        });

        currencySymbol = resources.getString(R.string.symbol);
    }

    /**
     * Builds the bill-number array in the given order and picks the shipping type. For example,
     * bills shipping NO_PRINT, EXPRESS, NO_PRINT give EXPRESS. It then replaces the payment
     * handler and starts payment with the stored Wx credential open id.
     */
    private void payBills(List<UserBillInfo> bills) {
        String[] products = new String[bills.size()];
        shipTypeId = ShipTypeEnum.NO_PRINT.getId();
        for (int i = 0; i < bills.size(); i++) {
            products[i] = bills.get(i).getBillNo();
            if (bills.get(i).getShipInfo().getShipTypeId() == ShipTypeEnum.EXPRESS.getId()) {
                shipTypeId = ShipTypeEnum.EXPRESS.getId();
            }
        }

        TaskUtils.destroyQuietly(cashier);
        paymentPending = false;
        WxAppGetPayParam param = new WxAppGetPayParam();
        param.setProducts(products);
        param.setOpenid(RemWxAuthorizedPrefEver.getInstance().getCredWxOpenId());
        cashier = new PayTaskHandler(getActivity(), new PayTaskHandler.PayCallback() {

            @Override
            public void onFinished() {
                Intent i = new Intent();
                i.putExtra("ossuceess", MyOrderFragment.MyOrderResult.PAYED);
                getActivity().setResult(Activity.RESULT_OK, i);
                getActivity().finish();
            }

            @Override
            public void onError(final String error, final int errCode) {
                // A cancellation with UP_CANCLE shows nothing. Other errors are shown in a dialog
                // posted to the UI thread, and only while the fragment is still attached to an
                // activity.
                if (PayErrorCode.UP_CANCLE.getErrorCode() != errCode) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ErrorDialog.showErrorDialog(getActivity(), errCode, error);
                            }
                        });
                    }
                }
            }
        });
        launchPay(param);
    }

    private void launchPay(WxAppGetPayParam param) {
        // doPay needs a stored Wx app id. When none is stored it is fetched first; otherwise
        // payment starts at once. If there is no handler, nothing happens.
        if (cashier != null) {
            if (TextUtils.isEmpty(RemWxAuthorizedPrefEver.getInstance().getWxAppId())) {
                fetchWxAppIdThenPay(param);
            } else {
                doPay(param);
            }
        }
    }

    private void fetchWxAppIdThenPay(final WxAppGetPayParam param) {
        // Runs WxAppIdTask behind a loading dialog that cannot be dismissed. On success the id is
        // saved and payment continues. On failure only a log line is written and payment does not
        // start.
        WxAppIdTask task = new WxAppIdTask();
        new NetworkJsonTask<ResponseSingle<String>>(task, new ResultListener<ResponseSingle<String>>() {
            @Override
            public void onResult(Executable<ResponseSingle<String>> executable, ResponseSingle<String> data) {
                if (!data.hasException()) {
                    RemWxAuthorizedPrefEver.getInstance().saveWxAppId(data.getData());
                    doPay(param);
                } else {
                    Log.e(tag, "obtain wx appid failure " + data.getException().getMessage());
                }
            }
        }, getActivity(), tag) {
            @Override
            protected ProgressView<Integer> createProgressView() {
                LoadingDialog llv = new LoadingDialog(MyOrderUnpaidFragment.this.getActivity());
                llv.setLoadingText(MyOrderUnpaidFragment.this.getActivity().getResources().getString(R.string.order_get_weixinapp));
                llv.setDismissible(false);
                return llv;
            }
        }.startTask();
    }

    private void doPay(WxAppGetPayParam param) {
        // The app id comes from the Wx preferences, while the open id passed here is the union id
        // from RemPrefEver, not the open id already set on the parameter.
        String appId = RemWxAuthorizedPrefEver.getInstance().getWxAppId();

        String openId = RemPrefEver.getInstance().getUnionId();
        cashier.startPay(param, appId, openId);
    }


    private void onSelectionChanged() {
        // Selection callbacks can arrive before the content view is created; they are ignored
        // until bottomPanel is set.
        if (bottomPanel != null) {
            updateNavigatorVisibility();
        }
    }

    private String currencySymbol;

    void updateNavigatorVisibility() {
        // For example, selected amounts 12.5 and 3.0 sum to 15.5. This is scaled to two decimals
        // and shown as the currency symbol followed by 15.50. The pay button then reads sumPay
        // plus the count in brackets, for instance with 2 inside.
        DecimalFormat df = new DecimalFormat("0.00");
        double price = actions.getTotalPrice();
        BigDecimal b = new BigDecimal(price);
        double show_price = b.setScale(2, BigDecimal.ROUND_HALF_DOWN).doubleValue();
        totalCostView.setText(currencySymbol + df.format(show_price));

        int selectCount = actions.getSelectedCount();
        if (selectCount >= 0) {
            payButton.setText(new StringBuffer().append(getStringRes(R.string.sumPay)).append(getStringRes(R.string.leftBracket)).append(selectCount).append(getStringRes(R.string.rightBracket)).toString());
        }
    }

    private String getStringRes(int res) {
        return resources.getString(res);
    }

    @Override
    public void onRefresh(View btn) {
        resetAndReload();
    }

    @Override
    public void onEmptyDataBtnClick(View btn) {
        // The empty-state button finishes the host activity with result code 2.
        getActivity().setResult(2);
        getActivity().finish();
    }

    @Override
    public ListPage.ListLayoutConfig getListConfig() {
        return new ListPage.ListLayoutConfig(R.layout.fragment_myorder_nopay, R.id.fmn_listview);
    }

    @Override
    public void hideEmptyState() {
        super.hideEmptyState();
        hideSysMsgView();
        hideBottomPanel();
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

    void clearList() {

    }

    @Override
    public void onRetryClick() {
        BillThumbLoader task = new BillThumbLoader(pageIndex, 10);

        TaskUtils.cancelTask(loadTask, tag);
        loadTask = new ApiRequestTask<ResponseCollection<UserBillInfo>>(task, new ResultListener<ResponseCollection<UserBillInfo>>() {
            @Override
            public void onResult(Executable<ResponseCollection<UserBillInfo>> executable, ResponseCollection<UserBillInfo> data) {
                // The result can arrive after the fragment has gone; nothing in the view is
                // touched then.
                if (!AppHelper.isFragmentAlive(MyOrderUnpaidFragment.this)) {
                    return;
                }
                if (!data.hasException()) {
                    // Shown first, then hidden again by the posted hideBottomPanel for an empty
                    // first page; because the hide is posted, it runs afterwards and wins.
                    showBottomPanel();
                    // A null payload is treated as an empty page.
                    ArrayList<UserBillInfo> newItems = new ArrayList<>(CommonUtils.emptyIfNull(data.getData()));
                    List<UserBillInfo> orderList = CommonUtils.emptyIfNull(newItems);

                    // Only an empty first page shows the empty state. An empty later page takes
                    // the other branch: nothing is appended, but the message view is shown and
                    // pageIndex still advances.
                    if (pageIndex == 1 && orderList.size() <= 0) {
                        clearList();
                        MyOrderUnpaidFragment.this.showEmptyState();
                        MyOrderUnpaidFragment.this.hideBottomPanel();
                    } else {
                        UserBillInfo billInfo = null;

                        if (orderList.size() > 0) {
                            billInfo = orderList.get(0);
                        }

                        // Only the first bill of each loaded page is passed to the certificate
                        // photo update.
                        if (billInfo != null) {
                            MyOrderUnpaidFragment.this.updateCertLibrary(billInfo);
                        }

                        MyOrderUnpaidFragment.this.showSysMsgView();

                        // The new bills are appended to the shared list, and then the whole list
                        // is pushed to the adapter.
                        MyOrderUnpaidFragment.this.bills.addBills(orderList);
                        MyOrderUnpaidFragment.this.adapterHolder.replaceItems(bills);
                        listView.onRefreshComplete();

                        pageIndex++;
                    }

                } else {
                    // On an error, pageIndex stays the same so the same page is requested again.
                    // Code 1048577 on page one shows the empty state; on later pages it also shows
                    // a no_data toast. In every error case the exception message is shown as a
                    // toast as well.
                    if (pageIndex == 1) {
                        if (data.getException().getCode() == 1048577) {
                            clearList();
                            MyOrderUnpaidFragment.this.showEmptyState();
                            MyOrderUnpaidFragment.this.hideBottomPanel();
                        }
                    } else {
                        if (pageIndex != 1 && data.getException().getCode() == 1048577) {
                            Toast.makeText(getActivity(), getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                        }
                    }
                    listView.onRefreshComplete();
                    Toast.makeText(getActivity(), data.getException().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, getActivity(), tag) {
            @Override
            protected void onDialogDismissed() {
                MyOrderUnpaidFragment.this.listView.onRefreshComplete();
            }

            @Override
            protected void onNetworkError(ExecuteException ex) {
                MyOrderUnpaidFragment.this.showEmptyState();
                MyOrderUnpaidFragment.this.hideBottomPanel();
                super.onNetworkError(ex);
            }

            @Override
            protected void onClientError(ExecuteException ex) {
                MyOrderUnpaidFragment.this.showEmptyState();
                MyOrderUnpaidFragment.this.hideBottomPanel();
                super.onClientError(ex);
            }
        };
        loadTask.startTask();
    }

    private void updateCertLibrary(UserBillInfo billInfo) {
        // Hands the bill's orders to the singleton manager and calls runUpdate directly from the
        // load callback. An ExecuteException is logged and otherwise ignored.
        List<UserOrderInfo> orderInfos = billInfo.getOrderInfos();
        CertPhotoUpdateManager manager = CertPhotoUpdateManager.getInstance(hostActivity.getApplicationContext());
        manager.setOrderInfos(orderInfos);
        try {
            manager.runUpdate();
        } catch (ExecuteException e) {
            Log.w(tag, "getUpdateMyCertLibraryService: " + e.getMessage());
        }
    }

    private void hideBottomPanel() {
        // The hide is posted rather than applied immediately, so it runs after the current
        // message, whereas showBottomPanel applies at once.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                bottomPanel.setVisibility(View.GONE);
            }
        });

    }

    private void showBottomPanel() {
        bottomPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public ItemAdapter createAdapter() {
        // The adapter is built once and reused on later calls. The listener passed as its extra
        // object is what each row holder casts back.
        if (adapterHolder == null) {
            adapterHolder = new BillsAdapter(getActivity(), new BillActionListener() {
                @Override
                public void onDeleteClick(BillItem item) {
                    confirmDelete(item);
                }

                @Override
                public void onPayClick(BillItem item) {
                    // The clicked bill is selected first and every other selected bill is cleared,
                    // compared by identity. This way the bottom panel shows just this bill while
                    // only it is paid.
                    item.setSelected(true);
                    for (BillItem eachBill : bills.allSelected()) {
                        if (!item.equals(eachBill)) {
                            eachBill.setSelected(false);
                        }
                    }
                    List<UserBillInfo> selected = Collections.singletonList(item.billInfo);
                    payBills(selected);
                }

                @Override
                public void onItemClick(BillItem item) {
                    // Opens the detail screen with request code 1, whose results are handled in
                    // onActivityResult.
                    Intent it = new Intent(getActivity(), UnPayOrderDetailActivity.class);
                    it.putExtra("orderDetails", item.billInfo);
                    startActivityForResult(it, 1);
                }
            });
        }
        return adapterHolder;
    }

    private void confirmDelete(final BillItem item) {
        String deleteTitle = getString(R.string.order_delete_hint);
        // Cancelling does nothing; confirming deletes just this bill through the list-based
        // deleteBills.
        showSimpleConfirmDialog(deleteTitle, new QuarorenConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel(View v) {
            }

            @Override
            public void onConfirm(View v) {
                final List<UserBillInfo> billInfos = new LinkedList<>();
                billInfos.add(item.billInfo);
                deleteBills(billInfos);
            }
        });
    }

    private void deleteBills(final List<UserBillInfo> billInfos) {
        // Sends the bill numbers in one request. On success the bills are removed locally by
        // number, needsRefresh is set so the next scroll to the bottom loads more, and the totals
        // are redrawn because a deleted bill may have been selected. A response carrying an
        // exception is shown in a message dialog.
        String[] billNos = new String[billInfos.size()];
        for (int i = 0; i < billInfos.size(); i++) {
            billNos[i] = billInfos.get(i).getBillNo();
        }

        executeRequest(new DeleteUserBillRequest(billNos), new RequestCallback<ResponseSingle<Boolean>>() {
            @Override
            public void onSuccess(ResponseSingle<Boolean> data) {
                if (!AppHelper.isFragmentAlive(MyOrderUnpaidFragment.this)) {
                    return;
                }
                if (!data.hasException()) {
                    for (UserBillInfo billInfo : billInfos) {
                        bills.deleteBill(billInfo.getBillNo());
                    }
                    needsRefresh = true;
                    MyOrderUnpaidFragment.this.adapterHolder.replaceItems(bills);
                    MyOrderUnpaidFragment.this.onSelectionChanged();
                } else {
                    final String msg = data.getException().getMessage();
                    showSimpleMessageDialog(msg);
                }
            }

            @Override
            public void onError(ExecuteException ex) {

            }

            @Override
            public void onTimeout(ExecuteException ex) {

            }

            @Override
            public void onServerError(ExecuteException ex) {

            }

            @Override
            public void onAuthError(ExecuteException ex) {

            }

            @Override
            public void onNetworkError(ExecuteException ex) {

            }
        });
    }

    /**
     * Tells the row currently showing a BillItem that its selected flag changed, so the checkbox
     * follows selections made in code.
     */
    static interface CheckedListener {
        void onCheckedChanged(boolean isChecked);
    }

    /**
     * Builds the list rows; the extra object it receives is the fragment's BillActionListener.
     */
    private class BillsAdapter extends
            ItemAdapter<BillItem> {

        private BillsAdapter(Context context, Object extra) {
            super(context, extra);
        }

        @Override
        protected ViewHolder<BillItem> createViewHolder(View convertView,
                                                        int viewType) {
            return new BillItemHolder(convertView, extra);
        }

        @Override
        public int getItemLayoutRes() {
            return R.layout.fragment_myoder_nopay_item;
        }

        /**
         * The click listeners are attached once in the constructor but read the bill field when
         * clicked, so after the holder is rebound they act on the newly shown bill.
         */
        private class BillItemHolder extends ViewHolder<BillItem> {

            private CheckBox checkBox;

            private TextView orderNoView;
            private TextView orderTimeView;
            private TextView orderNameView;
            private TextView orderTotalView;
            private TextView obtainModeView;

            private Button gotoPayButton;

            private ImageButton deleteButton;
            private SuperpositionEffectImageView certPhotoView;

            private BillItem bill;
            private BillActionListener listener;

            public BillItemHolder(View itemView, Object extra) {
                super(itemView, extra);
                listener = (BillActionListener) extra;

                orderNoView = (TextView) itemView.findViewById(R.id.fmni_tv_orderNo);
                deleteButton = (ImageButton) itemView.findViewById(R.id.fmni_ib_del);
                checkBox = (CheckBox) itemView.findViewById(R.id.fmni_cb_checkBox);

                certPhotoView = (SuperpositionEffectImageView) itemView.findViewById(R.id.fmni_seiv_certPhoto);
                orderNameView = (TextView) itemView.findViewById(R.id.fmni_tv_orderName);
                orderTimeView = (TextView) itemView.findViewById(R.id.fmni_tv_orderTime);
                orderTotalView = (TextView) itemView.findViewById(R.id.fmni_tv_orderTotal);

                gotoPayButton = (Button) itemView.findViewById(R.id.fmni_btn_order_goto_pay);
                obtainModeView = (TextView) itemView.findViewById(R.id.fmni_tv_obtain_mode);

                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Ticking the box writes straight into the bill. When bind sets the box to
                        // the bill's own state, this callback passes the same value, so
                        // setSelected sees no change and sends no notification.
                        bill.setSelected(isChecked);
                    }
                });
                certPhotoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(bill);
                    }
                });
                gotoPayButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onPayClick(bill);
                    }
                });
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onDeleteClick(bill);
                    }
                });
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(bill);
                    }
                });
            }

            @Override
            public void bind(BillItem item, int position) {
                // Each bill is expected to hold at least one order, because the first order's
                // photo and title are read. The label reads, for example, the bill number followed
                // by (共3份) for three orders.
                bill = item;
                int num = item.billInfo.getOrderInfos().size();
                orderNoView.setText(item.billInfo.getBillNo() + "(共" + num + "份)");
                orderTimeView.setText(DateFormatUtil.formatDate(new Date(item.billInfo.getCreateDate())));
                double price = item.billInfo.getAmount();
                BigDecimal b = new BigDecimal(price);
                double show_price = b.setScale(2, BigDecimal.ROUND_HALF_DOWN).doubleValue();
                String symbol = orderTotalView.getResources().getString(R.string.symbol);
                DecimalFormat df = new DecimalFormat("0.00");
                orderTotalView.setText("总计：" + symbol + df.format(show_price));
                showOrderTitles(item.billInfo);
                String getMethod = obtainModeView.getContext().getResources().getString(R.string.getMethod);
                obtainModeView.setText(getMethod + item.billInfo.getShipInfo().getShipTypeName());
                String imgUrl = item.billInfo.getOrderInfos().get(0).getCertPhotoInfo().getThumb();
                // A stacked-photo effect is used when the bill contains more than one order.
                if(num>1){
                    certPhotoView.setSuperposition(true);
                }else{
                    certPhotoView.setSuperposition(false);
                }
                // The thumbnail is loaded only for a non-empty URL, with a placeholder shown while
                // loading and on failure.
                if (imgUrl != null && !imgUrl.equals("")) {
                    DisplayImageOptions imgOptions = new DisplayImageOptions.Builder()
                            .cacheOnDisk(true)
                            .showImageOnLoading(R.drawable.mr_mb2)
                            .showImageForEmptyUri(R.drawable.mr_mb2)
                            .showImageOnFail(R.drawable.mr_mb2).build();
                    ImageLoader.getInstance().displayImage(imgUrl, certPhotoView, imgOptions);
                }

                // The holder is recycled. Re-registering the listener on each bind points the
                // item's checked callback at the box currently showing it; a box that now shows
                // another bill ignores the earlier item.
                item.setCheckedListener(new CheckedListener() {
                    @Override
                    public void onCheckedChanged(boolean isChecked) {
                        if (bill == item) checkBox.setChecked(isChecked);
                    }
                });

                // Synchronises the recycled checkbox with this bill's stored flag after the
                // listener above points at it.
                if (item.isSelected()) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            }

            private void showOrderTitles(UserBillInfo billInfo) {
                // For example, orders titled A, B and C give A, then the dayton string, then B,
                // followed by the ellipsis string. Two orders give the same without the ellipsis,
                // and a single order gives just A.
                String title;
                int num = billInfo.getOrderInfos().size();
                if (num >= 2) {
                    String firstTitle = billInfo.getOrderInfos().get(0).getCertPhotoInfo().getCertificate().getTitle();
                    String secondTitle = billInfo.getOrderInfos().get(1).getCertPhotoInfo().getCertificate().getTitle();
                    String dayton = orderNameView.getResources().getString(R.string.dayton);
                    title = firstTitle + dayton + secondTitle;
                } else {
                    title = billInfo.getOrderInfos().get(0).getCertPhotoInfo().getCertificate().getTitle();
                }
                if (num > 2) {
                    String ellipsis = orderNameView.getResources().getString(R.string.ellipsis);
                    title = title + ellipsis;
                }
                orderNameView.setText(title);
            }
        }
    }

    /**
     * Wraps one UserBillInfo with a selected flag and two listeners: one for the row's checkbox
     * and one for the owning Bills list.
     */
    static class BillItem {
        final UserBillInfo billInfo;
        private boolean selected;
        private BillItemListener itemChangedListener;
        private CheckedListener checkedListener;

        public BillItem(UserBillInfo billInfo) {
            this.billInfo = billInfo;
        }

        boolean isSelected() {
            return selected;
        }

        void setSelected(boolean selected) {
            // The XOR is true only when the value really differs; for example, setting true on an
            // item that is already selected notifies no one.
            boolean changed = this.selected ^ selected;
            this.selected = selected;

            // 确保状态改变时候通知仅仅通知一次
            if (changed) {
                if (checkedListener != null) {
                    checkedListener.onCheckedChanged(this.selected);
                }

                if (itemChangedListener != null) {
                    itemChangedListener.onItemChanged(this);
                }
            }
        }

        void setItemChangedListener(BillItemListener listener) {
            this.itemChangedListener = listener;
        }

        void setCheckedListener(CheckedListener listener) {
            this.checkedListener = listener;
        }

        @Override
        public boolean equals(Object o) {
            boolean equal = false;
            if (o != null) {
                if (o instanceof BillItem) {
                    equal = super.equals(o);
                } else {
                    if (o instanceof UserBillInfo) {
                        equal = billInfo.equals(o);
                    }
                }
            }

            return equal;
        }
    }

    /**
     * Shared by all items in a Bills list so that any item change reaches the list.
     */
    static interface BillItemListener {
        void onItemChanged(BillItem item);
    }


    @SuppressWarnings("MismatchedQueryAndUpdateOfCollection")
    static class Bills extends ArrayList<BillItem> {

        private static final long serialVersionUID = -7884214752630171876L;

        private SelectionListener billsSelectedChangedListener;

        /**
         * One instance is attached to every item. It turns any item change into a single selection
         * callback to the fragment.
         */
        private BillItemListener billItemChangedListener = new BillItemListener() {

            @Override
            public void onItemChanged(BillItem item) {
                if (billsSelectedChangedListener != null) billsSelectedChangedListener.onSelectionChanged();
            }
        };

        Bills() {
            super();
        }

        Bills(int capacity) {
            super(capacity);
        }

        List<BillItem> allSelected() {
            ArrayList<BillItem> all = new ArrayList<>();
            for (BillItem item : this) {
                if (item.isSelected()) {
                    all.add(item);
                }
            }

            return all;
        }

        public void setBillsSelectedChangedListener(
                SelectionListener billsSelectedChangedListener) {
            this.billsSelectedChangedListener = billsSelectedChangedListener;
        }

        @Override
        public boolean addAll(Collection<? extends BillItem> collection) {

            throw new UnsupportedOperationException("use addBills");
        }

        /**
         * Returns true if at least one addBill call changed the list; the results are ORed
         * together.
         */
        boolean addBills(Collection<? extends UserBillInfo> bills) {
            boolean changed = false;
            for (UserBillInfo bill : bills) {
                changed |= addBill(bill);
            }
            return changed;
        }

        @Override
        public boolean add(BillItem item) {
            throw new UnsupportedOperationException("use addCart");
        }


        /**
         * Wraps the bill and attaches the shared listener before storing it, so selection changes
         * on the new item reach the fragment.
         */
        boolean addBill(UserBillInfo bill) {
            BillItem item = new BillItem(bill);

            item.setItemChangedListener(billItemChangedListener);

            return super.add(item);
        }

        public void deleteBill(String billNo) {
            for (int i = 0; i < this.size(); i++) {
                if ((this.get(i).billInfo.getBillNo()).equals(billNo)) {
                    this.remove(i);
                }
            }
        }

        @Override
        @SuppressWarnings("unused")
        public void add(int location, BillItem object) {
            throw new UnsupportedOperationException("use add");
        }

        /**
         * Inserts at the given position with the same wrapping and listener as addBill.
         */
        void add(int location, UserBillInfo bill) {
            BillItem item = new BillItem(bill);
            item.setItemChangedListener(billItemChangedListener);

            super.add(location, item);
        }

        void selectALL() {
            // Each item that actually changes sends its own notification, so ticking five unticked
            // bills redraws the panel five times.
            for (BillItem item : this) {
                item.setSelected(true);
            }
        }

        void unSelectAll() {
            for (BillItem item : this) {
                item.setSelected(false);
            }
        }

        int selected() {
            // Counts the selected items; the result is 0 for an empty list.
            int selected = 0;
            for (BillItem item : this) {
                selected = item.isSelected() ? selected + 1 : selected;
            }

            return selected;
        }

        float totalPrice() {
            // Adds the amounts of the selected items as a float. The display rounds the result to
            // two decimals.
            float total = 0;
            for (BillItem item : this) {
                total = item.isSelected() ? total + item.billInfo.getAmount() : total;
            }

            return total;
        }

    }
}
