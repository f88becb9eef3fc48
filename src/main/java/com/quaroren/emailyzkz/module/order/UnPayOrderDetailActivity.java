/*
 * Shows one unpaid bill passed in the intent and lets the user pay it through WeChat. onCreate
 * takes the bill from the "orderDetails" extra, and onCreateContentView finds the views and calls
 * showBillDetails, which fills the order info, shipping, price, pay button and one row per order.
 * Paying goes from payBill to startWxPay, which fetches and caches the WeChat app id if none is
 * stored, and then to submitWxPay. onActivityResult handles the order-modify screen and the
 * payment-success screen; a modified order is reloaded by bill number and drawn again.
 * orderChanged is sent back to the caller when the user leaves with back or the left navigation
 * button.
 */
package com.quaroren.emailyzkz.module.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.buffer.cms.ExecBufferFindUrlByAdsense;
import com.quaroren.cashier.PayTaskHandler;
import com.quaroren.cashier.dialog.ErrorDialog;
import com.quaroren.cashier.util.PayErrorCode;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.authorized.weixin.RemWxAuthorizedPrefEver;
import com.quaroren.emailyzkz.common.ApiRequestTask;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.common.WebViewDialog;
import com.quaroren.emailyzkz.module.order.widgets.ExpressItemLayout;
import com.quaroren.emailyzkz.module.order.widgets.PriceItemLayout;
import com.quaroren.emailyzkz.module.order.widgets.SelfPrintGuideItem;
import com.quaroren.emailyzkz.module.order.widgets.UnPayCertPhotoInfoLayout;
import com.quaroren.emailyzkz.module.order.widgets.UnPayOrderInfoItemLayout;
import com.quaroren.emailyzkz.module.settlementcenter.CommonOrderSettlementCenterFragment;
import com.quaroren.emailyzkz.module.settlementcenter.OrderSettleModifyFragment;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.net.cms.AdsenseEnum;
import com.quaroren.net.cms.response.AppCmsAdsense;
import com.quaroren.net.order.UserBillByBillNoClient;
import com.quaroren.net.order.request.ShipTypeEnum;
import com.quaroren.net.order.response.Consignee;
import com.quaroren.net.order.response.UserBillInfo;
import com.quaroren.net.order.response.UserBillShipInfo;
import com.quaroren.net.order.response.UserOrderInfo;
import com.quaroren.net.payment.WxAppIdTask;
import com.quaroren.net.payment.request.WxAppGetPayParam;
import com.quaroren.uicomponent.dialog.LoadingDialog2;
import com.quaroren.uicomponent.ui.frame.RequestCallback;
import com.quaroren.uicomponent.ui.frame.QuarorenBaseActivity;
import com.quaroren.util.TaskUtils;
import com.quaroren.util.ToastUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UnPayOrderDetailActivity extends QuarorenBaseActivity {
    /**
     * Set from the intent, then replaced by the reloaded bill in loadBillInfo; while it is null,
     * showBillDetails draws nothing.
     */
    private UserBillInfo billInfo;
    private Context context;

    private ExpressItemLayout expressLayout;
    private PriceItemLayout priceLayout;

    /**
     * Guards onFinished so that it sets the result and finishes only once per payBill call;
     * payBill resets it to false.
     */
    protected boolean paymentDone;
    /**
     * Recreated on every payBill after the old handler is destroyed, and destroyed in onDestroy.
     */
    private PayTaskHandler payment;
    private ViewGroup certInfoContainer;
    private UnPayOrderInfoItemLayout orderInfoLayout;
    private TextView amountText;
    private Button payButton;

    private String billNo;
    private String certThumb;
    /**
     * Set after a modification or a payment, and returned under "return_data_order_change" by
     * returnToCaller.
     */
    private boolean orderChanged;

    private SelfPrintGuideItem selfPrintGuide;

    private ProgressAsyncTask<Void, Integer, ?> loadTask;

    /**
     * The activity keeps itself as context for the anonymous listeners below.
     */
    public UnPayOrderDetailActivity() {
        this.context = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = this.getIntent();
        if (intent.hasExtra("orderDetails")) {
            billInfo = intent.getParcelableExtra("orderDetails");
            billNo = billInfo.getBillNo();
            // Reads the first order's thumb, so a passed bill must hold at least one order with
            // cert photo info.
            certThumb = billInfo.getOrderInfos().get(0).getCertPhotoInfo().getThumb();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateContentView(View contentView) {
        certInfoContainer = (LinearLayout) this.findViewById(R.id.aupod_ll_certinfo_viewgroup);
        priceLayout = (PriceItemLayout) this.findViewById(R.id.aupod_pil_price_layout);
        expressLayout = (ExpressItemLayout) this.findViewById(R.id.aupod_eil_express_layout);
        orderInfoLayout = (UnPayOrderInfoItemLayout) this.findViewById(R.id.aupod_orderinfo_layout);
        amountText = (TextView) this.findViewById(R.id.aupod_tv_amount);
        payButton = (Button) this.findViewById(R.id.aupod_btn_uod_pay);
        selfPrintGuide = (SelfPrintGuideItem) this.findViewById(R.id.aupod_spgi_item);
        selfPrintGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeliveryGuide();
            }
        });
        showBillDetails();
    }

    /**
     * Can run again after a reload, so each section binds from the current billInfo and the cert
     * rows are rebuilt.
     */
    private void showBillDetails() {
        if (billInfo != null) {
            orderInfoLayout.bind(billInfo);
            orderInfoLayout.setUnPayOrderInfoItemLayoutOnClickListener(new UnPayOrderInfoItemLayout.ItemClickListener() {
                @Override
                public void onItemClick(View contentView) {
                    Intent intent = new Intent(context, EmptyActivity.class);
                    intent.putExtra("cls", OrderSettleModifyFragment.class.getName());
                    intent.putExtra("extral_billno", billInfo);
                    // Request code 1: in onActivityResult, result 5 opens the payment-success
                    // screen and result 3 reloads the bill.
                    startActivityForResult(intent, 1);
                }
            });
            UserBillShipInfo ship = billInfo.getShipInfo();
            // Without ship info, the express layout is not bound and the self-print guide keeps
            // its current visibility.
            if (ship != null) {
                Consignee consignee = ship.getConsigneeInfo();
                expressLayout.bind(consignee, billInfo);
                if (ship.getShipTypeId() == ShipTypeEnum.SELT_PRINT.getId()) {
                    selfPrintGuide.setVisibility(View.VISIBLE);
                } else {
                    selfPrintGuide.setVisibility(View.GONE);
                }
            }
            // With no orders, the price, the pay button and the cert rows are not bound, so they
            // keep their current state.
            if (billInfo.getOrderInfos() == null || billInfo.getOrderInfos().size() <= 0) {
                return;
            } else {
                // priceLayout must be bound before bindPayButton, which reads the total fee from
                // it.
                priceLayout.bind(billInfo);
                bindPayButton();
                addCertPhotoLayouts(billInfo);
            }
        }
    }

    /**
     * Always answers RESULT_OK and carries the orderChanged flag.
     */
    private void returnToCaller() {
        Intent initintent = new Intent();
        initintent.putExtra("return_data_order_change", orderChanged);
        this.setResult(Activity.RESULT_OK, initintent);
        this.finish();
    }

    private void addCertPhotoLayouts(final UserBillInfo billInfo) {
        // Clearing first keeps a reload from duplicating rows; a bill with 2 orders shown twice
        // still has 2 rows, not 4.
        certInfoContainer.removeAllViews();
        List<UserOrderInfo> orderInfos = billInfo.getOrderInfos();
        for (int i = 0; i < orderInfos.size(); i++) {
            UnPayCertPhotoInfoLayout certPhotoLayout = new UnPayCertPhotoInfoLayout(context);
            // Each row reads the ship type; without ship info the self-print type is used.
            certPhotoLayout.bind(orderInfos.get(i), billInfo.getShipInfo() != null
                    ? billInfo.getShipInfo().getShipTypeId() : ShipTypeEnum.SELT_PRINT.getId());
            certInfoContainer.addView(certPhotoLayout);
        }
    }

    private void bindPayButton() {
        amountText.setText(priceLayout.getTotalFee());
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payBill();
            }
        });
    }

    /**
     * The list holds only this bill, so userbillNos has length 1 and contains billNo.
     */
    protected void payBill() {
        List<UserBillInfo> userBillInfos = new ArrayList<UserBillInfo>();
        userBillInfos.add(billInfo);

        String[] userbillNos = new String[userBillInfos.size()];
        for (int i = 0; i < userBillInfos.size(); i++) {
            UserBillInfo billInfo = userBillInfos.get(i);
            userbillNos[i] = billInfo.getBillNo();
        }
        // Drops any earlier handler before a new one is built; paymentDone is reset so the new
        // callback can finish once.
        TaskUtils.destroyQuietly(payment);
        paymentDone = false;
        final WxAppGetPayParam param = new WxAppGetPayParam();
        param.setProducts(userbillNos);
        param.setOpenid(RemWxAuthorizedPrefEver.getInstance().getCredWxOpenId());
        PayTaskHandler.PayCallback callback = new PayTaskHandler.PayCallback() {
            private long shipTypeId;

            @Override
            public void onFinished() {
                // A repeated onFinished call does nothing once paymentDone is true.
                if (!paymentDone) {
                    paymentDone = true;
                    shipTypeId = ShipTypeEnum.SELT_PRINT.getId();
                    if (billInfo.getShipInfo() != null && billInfo.getShipInfo().getShipTypeId() == ShipTypeEnum.EXPRESS.getId()) {
                        shipTypeId = ShipTypeEnum.EXPRESS.getId();
                    }
                    orderChanged = true;
                    Intent data = new Intent();
                    // The caller gets result code 3 with an empty intent instead of the
                    // returnToCaller result.
                    setResult(3, data);
                    finish();
                }
            }

            @Override
            public void onError(String reuslt, final int errorCode) {
                // A user cancel shows no dialog; other errors are posted with runOnUiThread, so
                // the dialog is shown on the UI thread whatever thread calls onError.
                if (PayErrorCode.UP_CANCLE.getErrorCode() != errorCode && context != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ErrorDialog.showErrorDialog(context, errorCode, reuslt);
                        }
                    });
                }
            }
        };
        payment = new PayTaskHandler(context, callback);
        startWxPay(param);
    }

    /**
     * With a cached app id it pays at once; otherwise fetchWxAppId gets the id first and starts
     * the payment from its callback.
     */
    private void startWxPay(WxAppGetPayParam param) {
        if (payment != null) {
            if (TextUtils.isEmpty(RemWxAuthorizedPrefEver.getInstance().getWxAppId())) {
                fetchWxAppId(param);
            } else {
                submitWxPay(param);
            }
        }
    }

    private void submitWxPay(WxAppGetPayParam param) {
        String appid = RemWxAuthorizedPrefEver.getInstance().getWxAppId();
        // The access token passed to the handler is the union id stored in preferences.
        String accessToken = RemPrefEver.getInstance().getUnionId();
        payment.startPay(param, appid, accessToken);
    }

    /**
     * A successful fetch saves the app id, so later payments skip this request. A response with an
     * exception is only logged, and the other callbacks are empty, so in those cases no payment
     * starts and the user sees no message.
     */
    private void fetchWxAppId(final WxAppGetPayParam param) {
        Executable<ResponseSingle<String>> executable = new WxAppIdTask();
        RequestCallback<ResponseSingle<String>> callback = new RequestCallback<ResponseSingle<String>>() {
            @Override
            public void onSuccess(ResponseSingle<String> result) {
                if (!result.hasException()) {
                    RemWxAuthorizedPrefEver.getInstance().saveWxAppId(result.getData());
                    submitWxPay(param);
                } else {
                    Log.e("UnPayOrderDetailActivity", "obtain wx appid failure " + result.getException().getMessage());
                }
            }

            @Override
            public void onError(ExecuteException e) {

            }

            @Override
            public void onTimeout(ExecuteException e) {

            }

            @Override
            public void onServerError(ExecuteException e) {

            }

            @Override
            public void onAuthError(ExecuteException e) {

            }

            @Override
            public void onNetworkError(ExecuteException e) {

            }
        };
        LoadingDialog2 loadingDialog = new LoadingDialog2(context, getString(R.string.order_get_weixinapp));
        // The request runs behind a loading dialog with the fetching text.
        executeRequestWithProgress(executable, callback, loadingDialog);
    }

    /**
     * Looks up the delivery-guide adsense entry and opens the first entry's URL in a
     * WebViewDialog. An empty or failed result shows the server's message as a toast, or the
     * generic internal error when there is no message.
     */
    private void showDeliveryGuide() {
        try {
            ExecBufferFindUrlByAdsense execBufferFindUrlByAdsense = new ExecBufferFindUrlByAdsense(getApplicationContext(), AdsenseEnum.DELIVERY_GUIDE.getAdsense());
            executeRequestSerial(execBufferFindUrlByAdsense, new RequestCallback<ResponseList<AppCmsAdsense>>() {
                @Override
                public void onSuccess(ResponseList<AppCmsAdsense> result) {
                    if (result != null && result.isSuccess() && result.getData() != null && !result.getData().isEmpty()) {
                        String url = result.getData().get(0).getCmsurl();
                        Log.i("UnPayOrderDetailActivity", "cmsUrl = " + url);
                        new WebViewDialog(context, url).show();
                    } else {
                        String errorMessage = getString(R.string.at_err_as_internal);
                        if (result != null) {
                            if (result.getMessage() != null) {
                                errorMessage = result.getMessage();
                            }
                        }
                        ToastUtil.showToast(context, errorMessage);
                    }
                }

                @Override
                public void onError(ExecuteException e) {

                }

                @Override
                public void onTimeout(ExecuteException e) {

                }

                @Override
                public void onServerError(ExecuteException e) {

                }

                @Override
                public void onAuthError(ExecuteException e) {

                }

                @Override
                public void onNetworkError(ExecuteException e) {

                }
            });
        } catch (SQLException e) {
            if (context != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(context, getString(R.string.at_err_as_internal));
                    }
                });
            }
        }
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.activity_un_pay_order_detail;
    }

    @Override
    public void onDestroy() {
        // Stops a bill reload still running and releases the payment handler before the activity
        // goes away.
        TaskUtils.cancelTask(loadTask, "UnPayOrderDetailActivity");
        if (payment != null) {
            payment.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key down goes through returnToCaller and is consumed; other keys return false
        // without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            returnToCaller();
            return true;
        }
        return false;
    }

    @Override
    public int getTitleResId() {
        return R.string.order_details;
    }

    @Override
    public void onNavigationLeftBtnClick(View view) {
        returnToCaller();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the order-modify screen and 1354 the payment-success screen. For 4096 and
        // 1354 the child result is mapped: 2 becomes 3 and 1 becomes 2, and then this activity
        // finishes. For example, when the success screen returns 2, the caller gets 3.
        if (requestCode == 4096) {

            if (resultCode == 2) {
                setResult(3, new Intent());
                finish();
                orderChanged = true;
            } else if (resultCode == 1) {
                setResult(2, new Intent());
                finish();
            }
        } else if (requestCode == 1) {

            // Result 5 passes the amount, ship type, bill number and bill info from the modify
            // screen to the payment-success screen; absent numbers default to 0.
            if (resultCode == 5 && data != null) {
                Intent intent = new Intent(context, EmptyActivity.class);
                intent.putExtra("cls", PaymentSuccessFragment.class.getName());
                intent.putExtra("user_bill_amount", data.getFloatExtra("user_bill_amount", 0f));
                intent.putExtra("shiptype_key", data.getLongExtra("shiptype_key", 0l));
                intent.putExtra(CommonOrderSettlementCenterFragment.billNoKey, data.getStringExtra(CommonOrderSettlementCenterFragment.billNoKey));
                intent.putExtra("user_bill_type", "user_bill_single");
                intent.putExtra("user_bill_info", (Parcelable) data.getParcelableExtra("user_bill_info"));
                startActivityForResult(intent, 1354);
            } else if (resultCode == 3) {
                // Result 3 means the order changed; it is fetched again by billNo and redrawn.
                loadBillInfo(billNo);
                orderChanged = true;
            }
        } else if (requestCode == 1354) {
            if (resultCode == 2) {
                setResult(3, new Intent());
                orderChanged = true;
                finish();
            } else if (resultCode == 1) {
                setResult(2, new Intent());
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Fetches the bill by number. On success it carries over the thumbs, replaces billInfo and
     * redraws; on error the exception message is shown as a toast.
     */
    private void loadBillInfo(String billNo) {
        UserBillByBillNoClient userBillByBillNoClient = new UserBillByBillNoClient(billNo);
        loadTask = new ApiRequestTask<>(userBillByBillNoClient, new ResultListener<ResponseSingle<UserBillInfo>>() {
            @Override
            public void onResult(Executable<ResponseSingle<UserBillInfo>> executable, ResponseSingle<UserBillInfo> result) {
                if (!result.hasException()) {
                    UserBillInfo temperBillInfo = result.getData();
                    // A response with no data leaves the current bill and views as they are.
                    if (temperBillInfo != null) {
                        // Must run before billInfo is replaced, because it reads the thumbs from
                        // the old bill.
                        copyThumbs(temperBillInfo);
                        billInfo = temperBillInfo;
                        showBillDetails();
                    }
                } else {
                    Toast.makeText(context, result.getException().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            // Copies thumbs by index from the old bill to the new one. For example, a reloaded
            // bill with 2 orders takes the thumbs of old orders 0 and 1, so the old bill needs at
            // least as many orders.
            private void copyThumbs(UserBillInfo temperBill) {
                int orderCount = temperBill.getOrderInfos().size();
                for (int i = 0; i < orderCount; i++) {
                    String certOrg = billInfo.getOrderInfos().get(i).getCertPhotoInfo().getThumb();
                    temperBill.getOrderInfos().get(i).getCertPhotoInfo().setThumb(certOrg);
                }
            }
        }, context, "UnPayOrderDetailActivity");
        loadTask.startTask();
    }
}
