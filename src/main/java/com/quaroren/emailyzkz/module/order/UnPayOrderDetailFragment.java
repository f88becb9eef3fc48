/*
 * Shows one unpaid bill, passed in as the "orderDetails" intent extra, and binds its order info,
 * delivery, price and per-order certificate photo rows. From here the user can pay, open the
 * order-modify screen, or open a delivery guide page fetched by adsense key. To pay, startPay
 * builds a request holding the bill number and a fresh PayTaskHandler. It then starts payment at
 * once if an app id is cached in preferences, or fetches and stores the id first. onActivityResult
 * reacts to the child screens: it reloads the bill, opens the payment-success screen, or passes a
 * result code up and finishes. orderChanged records whether the order was altered and goes back to
 * the caller through finishWithResult.
 */
package com.quaroren.emailyzkz.module.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prileria.layouts.dialog.LoadingDialog;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.JsonResponse;
import com.quaroren.asynctask.AsyncCallback;
import com.quaroren.asynctask.AsyncJob;
import com.quaroren.asynctask.runtime.RuntimeCallable;
import com.quaroren.asynctask.runtime.RuntimeTask;
import com.quaroren.asynctask.AsyncDataTask;
import com.quaroren.emailyzkz.common.BannerOnePageFragment;
import com.quaroren.emailyzkz.common.WebViewDialog;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.common.AppHelper;
import com.quaroren.authorized.weixin.RemWxAuthorizedPrefEver;
import com.quaroren.buffer.cms.ExecBufferFindUrlByAdsense;
import com.quaroren.cashier.PayTaskHandler;
import com.quaroren.cashier.dialog.ErrorDialog;
import com.quaroren.cashier.util.PayErrorCode;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.R;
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
import com.quaroren.util.TaskUtils;
import com.quaroren.util.ToastUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UnPayOrderDetailFragment extends BannerOnePageFragment implements EmptyActivity.BackKeyHandler {
    private ViewGroup certInfoContainer;
    private PriceItemLayout priceLayout;
    private ExpressItemLayout expressLayout;
    private UnPayOrderInfoItemLayout orderInfoLayout;
    private TextView amountText;
    private Button payButton;
    /**
     * Handler for the current payment attempt. startPay replaces it each time, and onDestroy
     * releases it.
     */
    private PayTaskHandler cashier;
    private UserBillInfo billInfo;
    private String billNo;
    private String certThumb;
    /**
     * The bill reload started by loadBill. It is cancelled in onDestroy so that a late result does
     * not touch this fragment.
     */
    private RuntimeTask<Void, Integer, ?> loadTask;
    private SelfPrintGuideItem selfPrintGuide;
    /**
     * Sent back as "return_data_order_change" when the screen closes through finishWithResult.
     */
    private boolean orderChanged;
    /**
     * Makes the payment callback act only once per attempt. startPay resets it to false.
     */
    protected boolean paying;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        // Without this extra, billInfo and billNo stay null and refreshViews binds nothing.
        if (intent.hasExtra("orderDetails")) {
            billInfo = intent.getParcelableExtra("orderDetails");
            billNo = billInfo.getBillNo();
            // Reads the first order's photo, so the extra must hold at least one order that has
            // certificate photo info.
            certThumb = billInfo.getOrderInfos().get(0).getCertPhotoInfo().getThumb();
        }
    }

    @Override
    protected void inflateContent(ViewStub stub) {
        stub.setLayoutResource(R.layout.unpay_order_detail);

        View rootView = stub.inflate();

        certInfoContainer = LinearLayout.class.cast(rootView.findViewById(R.id.uod_certinfo_viewgroup));
        priceLayout = PriceItemLayout.class.cast(rootView.findViewById(R.id.uod_price_layout));
        expressLayout = ExpressItemLayout.class.cast(rootView.findViewById(R.id.uod_express_layout));
        orderInfoLayout = UnPayOrderInfoItemLayout.class.cast(rootView.findViewById(R.id.uod_orderinfo_layout));
        amountText = TextView.class.cast(rootView.findViewById((R.id.uod_amount_tv)));
        payButton = Button.class.cast(rootView.findViewById(R.id.uod_pay_btn));
        selfPrintGuide = (SelfPrintGuideItem) rootView.findViewById(R.id.uod_self_print_guide_item);
        // Tapping the self-print guide item loads the delivery-guide page and shows it in a
        // dialog.
        selfPrintGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeliveryGuide();
            }
        });

        // Must run after every view above is looked up, because it binds all of them.
        refreshViews();
    }

    @Override
    protected void inflateBanner(ViewStub stub) {
        stub.setLayoutResource(R.layout.c_banner_onlyback);
        View bannerView = stub.inflate();
        TextView.class.cast(
                bannerView.findViewById(R.id.txtTopBannerTitle)
        ).setText(R.string.order_details);
        // The banner back arrow closes the screen the same way the hardware back key does,
        // reporting orderChanged.
        bannerView.findViewById(R.id.btnBannerBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
    }

    @Override
    public void onDestroy() {
        TaskUtils.cancelTask(loadTask, "UnPayOrderDetailFragment");
        if (cashier != null) cashier.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only the key-down of Back is consumed. Any other key returns false and is left to the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishWithResult();
            handled = true;
        }
        return handled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for request code 4096: result 2 is passed up as 3, and result 1 is passed up as
        // 2. Both finish the activity.
        if (requestCode == 4096) {
            if (resultCode == 2) {
                Intent intent = new Intent();
                getActivity().setResult(3, intent);
                getActivity().finish();

                orderChanged = true;
            } else if (resultCode == 1) {
                Intent intent = new Intent();
                getActivity().setResult(2, intent);
                getActivity().finish();
            }
        } else if (requestCode == 1) {
            // Result 5 with data opens the payment-success screen and copies amount, ship type,
            // bill number and bill info from data. Missing values fall back to 0.0F and 0L.
            if (resultCode == 5 && data != null) {
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", PaymentSuccessFragment.class.getName());
                intent.putExtra("user_bill_amount", data.getFloatExtra("user_bill_amount", 0.0F));
                intent.putExtra("shiptype_key", data.getLongExtra("shiptype_key", 0L));
                intent.putExtra(CommonOrderSettlementCenterFragment.billNoKey,
                        data.getStringExtra(CommonOrderSettlementCenterFragment.billNoKey));
                intent.putExtra("user_bill_type", "user_bill_single");
                intent.putExtra("user_bill_info", (Parcelable) data.getParcelableExtra("user_bill_info"));
                startActivityForResult(intent, 1354);
            } else if (resultCode == 3) {
                // Result 3 reloads the bill from the server and marks the order as changed.
                loadBill(billNo);
                orderChanged = true;
            }
        } else if (requestCode == 1354) {
            if (resultCode == 2) {
                Intent intent = new Intent();
                getActivity().setResult(3, intent);
                orderChanged = true;
                getActivity().finish();
            } else if (resultCode == 1) {
                Intent intent = new Intent();
                getActivity().setResult(2, intent);
                getActivity().finish();
            }
        } else super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fetches the bill again by number on a background task and swaps it in on success. An
     * exception in the response is shown as a toast, and the current bill stays on screen.
     */
    private void loadBill(String billno) {
        UserBillByBillNoClient request = new UserBillByBillNoClient(billno);
        loadTask = new AsyncDataTask<>(request, new AsyncCallback<ResponseSingle<UserBillInfo>>() {

            @Override
            public void onResult(JsonResponse<ResponseSingle<UserBillInfo>> jsonResponse, ResponseSingle<UserBillInfo> integerResponseSingle) {
                // The fragment may have been destroyed while the request ran. In that case the
                // result is dropped.
                if (!AppHelper.isFragmentAlive(UnPayOrderDetailFragment.this)) return;

                if (!integerResponseSingle.hasException()) {
                    UserBillInfo bill = integerResponseSingle.getData();
                    if (bill != null) {
                        // Must run before billInfo is replaced, because copyThumbs reads the
                        // thumbnails from the old bill.
                        copyThumbs(bill);
                        billInfo = bill;
                        refreshViews();
                    }
                } else {
                    Toast.makeText(getActivity(), integerResponseSingle.getException().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            // the reloaded bill carries no local thumbnails, so keep the ones already shown
            private void copyThumbs(UserBillInfo updatedBill) {
                // Orders are paired by position. The old bill must have at least as many orders as
                // the reloaded one, e.g. for 2 orders it copies old[0] to new[0] and old[1] to
                // new[1].
                int size = updatedBill.getOrderInfos().size();
                for (int i = 0; i < size; i++) {
                    updatedBill.getOrderInfos().get(i).getCertPhotoInfo().setThumb(billInfo.getOrderInfos().get(i).getCertPhotoInfo().getThumb());
                }
            }
        }, getActivity(), "UnPayOrderDetailFragment");

        loadTask.startTask();
    }

    /**
     * Binds the current billInfo into every section. The modify-click listener is registered again
     * on each refresh, so it always passes the latest bill as the "extral_billno" extra.
     */
    private void refreshViews() {
        if (billInfo != null) {
            orderInfoLayout.bind(billInfo);
            orderInfoLayout.setUnPayOrderInfoItemLayoutOnClickListener(new UnPayOrderInfoItemLayout.ItemClickListener() {
                @Override
                public void onItemClick(View view) {
                    Intent intent = new Intent(getActivity(), EmptyActivity.class);
                    intent.putExtra("cls", OrderSettleModifyFragment.class.getName());
                    intent.putExtra("extral_billno", billInfo);
                    startActivityForResult(intent, 1);
                }
            });
            UserBillShipInfo shipInfo = billInfo.getShipInfo();
            // With no ship info, the delivery layout and the guide item keep their previous
            // binding and visibility.
            if (shipInfo != null) {
                Consignee consignee = shipInfo.getConsigneeInfo();
                expressLayout.bind(consignee, billInfo);
                // The self-print guide is visible only when the ship type id equals SELT_PRINT.
                if (shipInfo.getShipTypeId() == ShipTypeEnum.SELT_PRINT.getId()) {
                    selfPrintGuide.setVisibility(View.VISIBLE);
                } else {
                    selfPrintGuide.setVisibility(View.GONE);
                }
            }
            // Price, amount, pay button and photo rows are bound only when there is at least one
            // order. Otherwise the pay button gets no click listener here.
            if (billInfo.getOrderInfos() != null && billInfo.getOrderInfos().size() > 0) {
                priceLayout.bind(billInfo);
                bindAmountAndPay();
                fillCertPhotos(billInfo);
            }
        }
    }

    private void fillCertPhotos(UserBillInfo billInfo) {
        // Clearing first keeps a reload from duplicating rows. After the loop there is exactly one
        // photo row per order.
        certInfoContainer.removeAllViews();
        UserBillShipInfo shipInfo = billInfo.getShipInfo();
        List<UserOrderInfo> multiOrders = billInfo.getOrderInfos();
        for (int i = 0; i < multiOrders.size(); ++i) {
            UnPayCertPhotoInfoLayout certPhotoInfoLayout = new UnPayCertPhotoInfoLayout(getActivity());
            // Without ship info the self-print type is used.
            certPhotoInfoLayout.bind(multiOrders.get(i),shipInfo != null ? shipInfo.getShipTypeId() : ShipTypeEnum.SELT_PRINT.getId());
            certInfoContainer.addView(certPhotoInfoLayout);
        }
    }

    private void bindAmountAndPay() {
        // Reads the total from priceLayout, so priceLayout.bind must run before this call, as it
        // does in refreshViews.
        amountText.setText(priceLayout.getTotalFee());
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPay();
            }
        });
    }

    /**
     * Builds the pay request from this bill's number and the stored openid. It releases any
     * earlier handler and creates a new one whose callback finishes the screen once on success,
     * then hands off to payWithCachedAppId.
     */
    protected void startPay() {
        List<UserBillInfo> bills=new ArrayList<UserBillInfo>();
        bills.add(this.billInfo);
        // One product per bill number. With the single bill added above, the array has one
        // element.
        String[] products = new String[bills.size()];
        for (int i = 0; i < bills.size(); i++) {
            products[i] = bills.get(i).getBillNo();
        }

        // Releases the previous attempt's handler and clears the guard, so the new attempt can
        // finish once.
        TaskUtils.destroyQuietly(cashier);
        this.paying = false;

        final WxAppGetPayParam gpp = new WxAppGetPayParam();
        gpp.setProducts(products);
        gpp.setOpenid(RemWxAuthorizedPrefEver.getInstance().getCredWxOpenId());

        cashier = new PayTaskHandler(getActivity(), new PayTaskHandler.PayCallback() {
            private long shipType;
            @Override
            public void onFinished() {
                // Only the first onFinished of an attempt sets result 3 and finishes the activity.
                // Later calls do nothing.
                if (!paying) {
                    paying = true;

                    // Ship type defaults to self-print and becomes EXPRESS only when the bill's
                    // ship info says express.
                    shipType = ShipTypeEnum.SELT_PRINT.getId();
                    if( billInfo.getShipInfo() != null && billInfo.getShipInfo().getShipTypeId() == ShipTypeEnum.EXPRESS.getId())
                    {
                        shipType = ShipTypeEnum.EXPRESS.getId();
                    }
                    orderChanged = true;
                    Intent intent = new Intent();
                    getActivity().setResult(3, intent);
                    getActivity().finish();
                }
            }

            @Override
            public void onError(final String message, final int errorCode) {
                // A cancel by the user shows nothing. Any other error code shows a dialog on the
                // UI thread, but only while the fragment still has an activity.
                if (PayErrorCode.UP_CANCLE.getErrorCode() != errorCode) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ErrorDialog.showErrorDialog(getActivity(), errorCode, message);
                            }
                        });
                    }
                }
            }
        });

        payWithCachedAppId(gpp);
    }

    /**
     * Uses the app id cached in preferences. When it is null or empty, the id is fetched first and
     * payment starts only after the fetch succeeds.
     */
    private void payWithCachedAppId(final WxAppGetPayParam appGetPayParam) {
        // Nothing happens when there is no handler.
        if (cashier != null) {
            if (TextUtils.isEmpty(RemWxAuthorizedPrefEver.getInstance().getWxAppId())) {
                fetchAppIdThenPay(appGetPayParam);
            } else {
                payWithFetchedAppId(appGetPayParam);
            }
        }
    }

    private void payWithFetchedAppId(final WxAppGetPayParam appGetPayParam) {
        final String wxAppId = RemWxAuthorizedPrefEver.getInstance().getWxAppId();
        // The merchant id argument comes from the union id stored in RemPrefEver.
        final String wxMchId =RemPrefEver.getInstance().getUnionId();
        cashier.startPay(appGetPayParam, wxAppId, wxMchId);
    }

    private void fetchAppIdThenPay(final WxAppGetPayParam appGetPayParam) {
        final WxAppIdTask request = new WxAppIdTask();

        new AsyncJob<ResponseSingle<String>>(request, new AsyncCallback<ResponseSingle<String>>() {

            @Override
            public void onResult(JsonResponse<ResponseSingle<String>> jsonResponse, ResponseSingle<String> stringResponse) {
                // Caches the fetched id so later payments skip this request. On failure the error
                // is only logged and no payment starts.
                if (!stringResponse.hasException()) {
                    RemWxAuthorizedPrefEver.getInstance().setWxAppId(stringResponse.getData());
                    payWithFetchedAppId(appGetPayParam);
                } else {
                    Log.e("UnPayOrderDetailFragment", "obtain wx appid failure " + stringResponse.getException().getMessage());
                }
            }
        }, getActivity(), "UnPayOrderDetailFragment") {
            @Override
            protected RuntimeCallable<Integer> createProgress() {
                LoadingDialog dialog = new LoadingDialog(getActivity());
                dialog.setMessage(getActivity().getResources().getString(R.string.order_get_weixinapp));
                dialog.setCancelable(false);
                return dialog;
            }
        }.startTask();
    }

    /**
     * Returns RESULT_OK together with the orderChanged flag, so the caller can tell whether to
     * refresh.
     */
    private void finishWithResult() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("return_data_order_change", orderChanged);
        getActivity().setResult(Activity.RESULT_OK, resultIntent);
        getActivity().finish();
    }

    private void showDeliveryGuide() {
        try {
            // Building the adsense buffer can throw SQLException. That case is handled at the end
            // of this method.
            ExecBufferFindUrlByAdsense execBuffer =
                    new ExecBufferFindUrlByAdsense(this.getActivity().getApplicationContext(),
                            AdsenseEnum.DELIVERY_GUIDE.getAdsense());
            AsyncJob<ResponseList<AppCmsAdsense>> asyncJob =
                    new AsyncJob<ResponseList<AppCmsAdsense>>(execBuffer,
                            new AsyncCallback<ResponseList<AppCmsAdsense>>() {
                                @Override
                                public void onResult(JsonResponse<ResponseList<AppCmsAdsense>> jsonResponse,
                                              ResponseList<AppCmsAdsense> responseSingle) {
                                    // Treats a null response, an unsuccessful one, or an empty
                                    // data list as an error. The message is the response's own
                                    // message when it has one, else the internal-error string.
                                    if (responseSingle == null || !responseSingle.isSuccess() || responseSingle.getData() == null || responseSingle.getData().isEmpty()) {
                                        String errorMsg =
                                                responseSingle != null ? responseSingle.getMessage() != null ? responseSingle
                                                        .getMessage() : getString(R.string.at_err_as_internal)
                                                        : getString(R.string.at_err_as_internal);
                                        ToastUtil.showToast(getActivity(), errorMsg);
                                    } else {
                                        // 显示对话框
                                        String cmsUrl = responseSingle.getData().get(0).getCmsurl();
                                        // Only the first adsense entry's URL is shown in the web
                                        // view dialog.
                                        Log.i("UnPayOrderDetailFragment", "cmsUrl = " + cmsUrl);
                                        new WebViewDialog(getActivity(), cmsUrl).show();
                                    }

                                }
                            },
                            getActivity(),
                            "UnPayOrderDetailFragment");
            asyncJob.startTask();
        } catch (SQLException e) {
            // Shows the internal-error toast on the UI thread, and only while the fragment is
            // attached to an activity.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(getActivity(), getString(R.string.at_err_as_internal));
                    }
                });
            }
        }
    }
}
