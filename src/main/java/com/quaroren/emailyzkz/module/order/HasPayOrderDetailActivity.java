/*
 * Shows the details of a paid bill: each order's certificate photo, the price, order info,
 * delivery, and options to get electronic photos, and it reports a cancel flag and any refreshed
 * bill back to the caller. onCreate picks the bill to show, either the one in the intent or one
 * fetched by bill number, and sets loadedFromServer. The cert rows, price, order info and express
 * views are then filled by showBillDetail, either from onCreateContentView or from the fetch
 * listener. Taps on these views lead to preview, logistics, cancel, guide pages, or a QQ upload of
 * a built snapshot. finishWithResult is the single exit path for the back key and the navigation
 * button.
 */
package com.quaroren.emailyzkz.module.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.quaroren.access.sdk.common.CredPhotoStateType;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.buffer.cms.ExecBufferFindUrlByAdsense;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.CredPhotoUrl;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.ApiRequestTask;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.common.WebViewDialog;
import com.quaroren.emailyzkz.common.WindowWebViewFragment;
import com.quaroren.emailyzkz.module.order.cancel.OrderCancelDialog;
import com.quaroren.emailyzkz.module.order.snapshot.SnapshotItem;
import com.quaroren.emailyzkz.module.order.snapshot.SnapshotTask;
import com.quaroren.emailyzkz.module.order.widgets.ElectricPhotoDialog;
import com.quaroren.emailyzkz.module.order.widgets.ExpressItemLayout;
import com.quaroren.emailyzkz.module.order.widgets.GetElecPicItemLayout;
import com.quaroren.emailyzkz.module.order.widgets.HasPayCertPhotoInfoLayout;
import com.quaroren.emailyzkz.module.order.widgets.HasPayOrderInfoItemLayout;
import com.quaroren.emailyzkz.module.order.widgets.PriceItemLayout;
import com.quaroren.emailyzkz.module.order.widgets.SelfPrintGuideItem;
import com.quaroren.net.NetworkMonitor;
import com.quaroren.net.cms.AdsenseEnum;
import com.quaroren.net.cms.response.AppCmsAdsense;
import com.quaroren.net.order.CancelUserBillRequest;
import com.quaroren.net.order.UserBillByBillNoClient;
import com.quaroren.net.order.request.ShipTypeEnum;
import com.quaroren.net.order.response.CertPhotoInfo;
import com.quaroren.net.order.response.Consignee;
import com.quaroren.net.order.response.UserBillInfo;
import com.quaroren.net.order.response.UserBillShipInfo;
import com.quaroren.net.order.response.UserOrderInfo;
import com.quaroren.sharesdk.qq.QqSendToComputer;
import com.quaroren.uicomponent.dialog.MessageDialog;
import com.quaroren.uicomponent.ui.frame.RequestCallback;
import com.quaroren.uicomponent.ui.frame.QuarorenBaseActivity;
import com.quaroren.util.TaskUtils;
import com.quaroren.util.ToastUtil;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 已付款订单的详情
 */
public class HasPayOrderDetailActivity extends QuarorenBaseActivity {
    /**
     * The layout views below are looked up in onCreateContentView and initElecPicLayout, and bound
     * in showBillDetail.
     */
    private PriceItemLayout priceLayout;
    private HasPayOrderInfoItemLayout orderInfoLayout;
    private ExpressItemLayout expressLayout;
    private GetElecPicItemLayout elecPicLayout;
    /**
     * The bill being shown. It comes from the intent or from loadBill, and it stays null when
     * neither gives one. Every action handler reads it.
     */
    private UserBillInfo userBillInfo;
    /**
     * Held so that onDestroy can cancel a bill fetch that is still running.
     */
    private ProgressAsyncTask<Void, Integer, ?> billTask;
    /**
     * Set to true only after a successful cancel request. finishWithResult returns it to the
     * caller under "result_cancle_order".
     */
    private boolean cancelled = false;
    private Context context = this;
    private ViewGroup certInfoContainer;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Bill number taken from the intent. loadBill uses it, and openLogistics sends it on as
     * "bill_no".
     */
    private String billNo;
    private SelfPrintGuideItem selfPrintGuideLayout;
    /**
     * One picture number per order, in order-list order, filled by addCertItems. It stays null
     * until a bill is shown, and openElecPicPage checks for that.
     */
    private String[] picNos;

    /**
     * True only when userBillInfo came from the loadBill response. It decides whether
     * onCreateContentView shows the intent's bill and whether finishWithResult returns the bill.
     */
    private boolean loadedFromServer;

    @Override
    public int getTitleResId() {
        return R.string.order_details;
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.activity_has_pay_order_detail;
    }

    /**
     * The bill is refetched when online and there is either no bill in the intent or the intent's
     * bill still has a cert photo whose state differs from DecorateCred (see hasPendingCertPhoto).
     * Otherwise, including every offline case, the intent's bill is used as is, even if that is
     * null. Both fields are set before super.onCreate.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent.hasExtra("userBillNo")) {
            billNo = intent.getStringExtra("userBillNo");
        }
        UserBillInfo bill = null;

        if (intent.hasExtra("userBillinfo")) {
            bill = intent.getParcelableExtra("userBillinfo");
        }
        NetworkMonitor monitor = NetworkMonitor.getInstance();
        if (monitor.isConnected()) {
            if (bill != null) {
                boolean needUpdate = hasPendingCertPhoto(bill);
                if (needUpdate) {
                    // loadBill only starts the request. userBillInfo is still null and
                    // loadedFromServer false at this point, so onCreateContentView calls
                    // showBillDetail(null), which draws nothing until the response arrives.
                    loadBill(billNo);
                } else {
                    loadedFromServer = false;
                    userBillInfo = bill;
                }
            } else {
                loadBill(billNo);
            }
        } else {
            loadedFromServer = false;
            userBillInfo = bill;
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Request codes 10106 and 10103 go to the Tencent SDK with a null listener. Code 18 is the
     * cert preview started in openCertPreview. For that one, result codes 4131, 4389 and 4390 are
     * passed on to this activity's caller and the activity closes, with the data intent forwarded
     * only for 4131. Other results for 18 are dropped, and other request codes go to the base
     * class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 10106) {
            Tencent.onActivityResultData(requestCode, resultCode, data, null);
        } else if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, null);
        } else if (requestCode == 18) {
            if (resultCode == 4131) {
                setResult(4131, data);
                finish();
            } else if (resultCode == 4389) {
                setResult(4389);
                finish();
            } else if (resultCode == 4390) {
                setResult(4390);
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onNavigationLeftBtnClick(View v) {
        finishWithResult();
    }

    /**
     * Looks up the content views and wires the self-print guide. It shows the bill at once only
     * when it did not come from the server; a server bill is drawn by the loadBill listener.
     */
    @Override
    public void onCreateContentView(View v) {
        certInfoContainer = (LinearLayout) findViewById(R.id.ahpod_ll_certinfo_viewgroup);
        priceLayout = (PriceItemLayout) findViewById(R.id.ahpod_pil_price);
        expressLayout = (ExpressItemLayout) findViewById(R.id.ahpod_eil_express);
        orderInfoLayout = (HasPayOrderInfoItemLayout) findViewById(R.id.ahpod_hoiil_orderinfo);

        selfPrintGuideLayout = (SelfPrintGuideItem) findViewById(R.id.ahpod_spgi_item);
        selfPrintGuideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDeliveryGuide();
            }
        });
        if (!loadedFromServer) {
            showBillDetail(userBillInfo);
        }

    }

    /**
     * Appends one HasPayCertPhotoInfoLayout per order to certInfoContainer and rebuilds picNos to
     * match. For example, a bill with 3 orders gives picNos of length 3 and three rows. Each row's
     * click with full false opens the preview activity for that photo; otherwise it shows the
     * full-screen dialog.
     */
    private void addCertItems(UserBillInfo bill) {
        List<UserOrderInfo> orders = bill.getOrderInfos();
        int size = orders.size();
        picNos = new String[size];
        for (int i = 0; i < size; i++) {
            HasPayCertPhotoInfoLayout certItem = new HasPayCertPhotoInfoLayout(context);
            UserOrderInfo orderInfo = orders.get(i);
            picNos[i] = orderInfo.getCertPhotoInfo().getPictureNo();
            // Without ship info the self-print type is used.
            certItem.bind(orderInfo, bill.getShipInfo() != null
                    ? bill.getShipInfo().getShipTypeId() : ShipTypeEnum.SELT_PRINT.getId());
            certItem.setLayoutOnClickListener(new HasPayCertPhotoInfoLayout.PicClickListener() {
                @Override
                public void onPicClick(ImageView view, boolean full, CertPhotoInfo info) {
                    if (!full) {
                        openCertPreview(info);
                    } else {
                        showFullScreenCert();
                    }
                }
            });
            certInfoContainer.addView(certItem);
        }
    }

    /**
     * A transparent dialog whose content is built in its own onCreate: a fixed drawable centred in
     * a full-size RelativeLayout, where -1 is RelativeLayout.TRUE for the rule. Tapping the image
     * dismisses the dialog.
     */
    private void showFullScreenCert() {
        Dialog dialog = new Dialog(context, R.style.dialogTransparent) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                RelativeLayout layout = new RelativeLayout(context);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                layout.addView(imageView,params);
                setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setImageResource(R.drawable.mr_mb_order);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        };
        dialog.show();
    }

    /**
     * Fetches the bill by number through ApiRequestTask. On success with non-null data it replaces
     * userBillInfo, marks it as loaded from the server and draws it. Null data changes nothing,
     * and an exception shows its message as a toast.
     */
    private void loadBill(String billNo) {

        UserBillByBillNoClient client = new UserBillByBillNoClient(billNo);
        ResultListener<ResponseSingle<UserBillInfo>> l = new ResultListener<ResponseSingle<UserBillInfo>>() {
            @Override
            public void onResult(Executable<ResponseSingle<UserBillInfo>> req, ResponseSingle<UserBillInfo> res) {

                if (!res.hasException()) {

                    UserBillInfo b = res.getData();
                    if (b != null) {
                        userBillInfo = b;
                        loadedFromServer = true;
                        showBillDetail(b);
                    }

                } else {
                    Toast.makeText(context, res.getException().getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        };
        billTask = new ApiRequestTask<>(client, l, context, "HasPayOrderDetailActivity");
        billTask.startTask(new Void[0]);

    }

    /**
     * Opens the full-screen preview with request code 18, so its result is handled in
     * onActivityResult. The bill number comes from userBillInfo, and the rest comes from the
     * tapped photo and its certificate.
     */
    private void openCertPreview(CertPhotoInfo certInfo) {
        Intent intent = new Intent(context, CertPreviewFullScreenActivity.class);
        intent.putExtra("extra_bill_no_key", userBillInfo.getBillNo());
        intent.putExtra("extra_picno_key", certInfo.getPictureNo());
        intent.putExtra("extra_filename_key", certInfo.getPhotoFileName());
        intent.putExtra("extra_original_photoid_key", certInfo.getOriginPhotoId());
        intent.putExtra("extra_picno_key", certInfo.getPictureNo());
        intent.putExtra("extra_has_receipt_key", certInfo.getIsReceipt());
        intent.putExtra("extra_is_expired", certInfo.isExpired());
        intent.putExtra("extra_has_receipt_key", certInfo.getIsReceipt());
        intent.putExtra("extra_is_expired", certInfo.isExpired());
        intent.putExtra("extra_distrcit", certInfo.getCertificate().getDistrictCode());
        intent.putExtra("extra_certtype", certInfo.getCertificate().getBaseId());
        intent.putExtra("result_bgcolor", certInfo.getBgColor());
        intent.putExtra("baseId_key", certInfo.getCertificate().getBaseId());
        startActivityForResult(intent, 18);
    }

    /**
     * Returns true as soon as any order's cert photo state differs from
     * CredPhotoStateType.DecorateCred, and false when every order matches or the list is empty. A
     * true result triggers a refetch in onCreate and blocks both electronic-photo actions.
     */
    private boolean hasPendingCertPhoto(UserBillInfo bill) {
        int refuse = CredPhotoStateType.DecorateCred.getValue();
        boolean needUpdate = false;
        List<UserOrderInfo> orders = bill.getOrderInfos();
        for (UserOrderInfo order : orders) {
            CertPhotoInfo cert = order.getCertPhotoInfo();
            int state = cert.getState();
            if (state != refuse) {
                needUpdate = true;
                break;
            }
        }
        return needUpdate;
    }

    /**
     * Does nothing for a null bill. Otherwise it binds the layouts from the userBillInfo field
     * rather than from b. Every caller sets that field to the same bill first, so the two agree.
     */
    private void showBillDetail(UserBillInfo b) {
        if (b != null) {
            initElecPicLayout();
            addCertItems(b);
            priceLayout.bind(userBillInfo);
            orderInfoLayout.bindOrder(userBillInfo);
            orderInfoLayout.setHasPayOrderInfoItemLayoutOnClickListener(new HasPayOrderInfoItemLayout.OnOrderClickListener() {
                @Override
                public void onPrimaryClick(View view) {
                    openLogistics();
                }

                @Override
                public void onSecondaryClick(View view) {
                    showCancelOrderDialog();
                }
            });
            // Without ship info, the express view and the self-print guide keep their layout
            // defaults. The guide is shown only when the ship type is SELT_PRINT.
            UserBillShipInfo shipInfo = userBillInfo.getShipInfo();
            if (shipInfo != null) {
                Consignee consigInfo = shipInfo.getConsigneeInfo();
                expressLayout.bind(consigInfo, userBillInfo);
                if (shipInfo.getShipTypeId() == ShipTypeEnum.SELT_PRINT.getId()) {
                    selfPrintGuideLayout.setVisibility(View.VISIBLE);
                } else {
                    selfPrintGuideLayout.setVisibility(View.GONE);
                }
            }
        }

    }


    /**
     * Both options need a bill with at least one order, and they are refused with a message dialog
     * while any cert photo is still pending. The QQ option builds and sends a snapshot. The QR
     * option offers a dialog that opens either the guide page or the picture page, and it
     * dismisses itself after either choice.
     */
    private void initElecPicLayout() {
        elecPicLayout = (GetElecPicItemLayout) findViewById(R.id.ahpod_gepil_getelecpic);
        elecPicLayout.setItemLayoutOnClickListener(new GetElecPicItemLayout.ItemLayoutListener() {

            @Override
            public void onQqClicked() {
                uploadElecPicBill();
            }

            @Override
            public void onQrCodeClicked() {
                if (userBillInfo == null) {
                    return;
                }
                List<UserOrderInfo> orderInfos = userBillInfo.getOrderInfos();
                if (orderInfos == null || orderInfos.size() == 0) {
                    return;
                }
                boolean pending = hasPendingCertPhoto(userBillInfo);
                if (pending) {
                    new MessageDialog(context, context.getString(R.string.order_qq_pass_computer_error_qcode)).show();
                } else {
                    new ElectricPhotoDialog(context, new ElectricPhotoDialog.ElectricPhotoListener() {
                        @Override
                        public void onDescriptionClick(ElectricPhotoDialog dialog) {
                            openElecPicGuideWeb();
                            dialog.dismiss();
                        }

                        @Override
                        public void onScanClick(ElectricPhotoDialog dialog) {
                            openElecPicPage();
                            dialog.dismiss();
                        }
                    }).show();
                }
            }

        });
    }

    /**
     * 处理返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back-key press goes through finishWithResult so that the result is always set.
        // Every other key returns false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishWithResult();
            return true;
        }

        return false;
    }

    /**
     * Passes all picture numbers to QrCodeDownOrderDetailsGetPicFragment inside EmptyActivity. If
     * no bill was shown, picNos is null and a toast explains that there is none.
     */
    protected void openElecPicPage() {
        if (picNos == null || picNos.length == 0) {
            ToastUtil.showToast(context, context.getResources().getString(R.string.order_details_get_electric_pic_has_no_picno));
        } else {
            final Intent intent = new Intent(context, EmptyActivity.class);
            intent.putExtra("picno_array", picNos);
            intent.putExtra("cls",
                    QrCodeDownOrderDetailsGetPicFragment.class.getName());
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Looks up the CMS page for the ORDER_ELECPIC adsense and opens the first entry's URL in
     * WindowWebViewFragment. A null, failed or empty response shows the server message, or a
     * generic internal-error text when there is no message. A SQLException thrown while setting up
     * the request is reported the same way, on the UI thread.
     */
    protected void openElecPicGuideWeb() {
        try {
            executeRequestSerial(new ExecBufferFindUrlByAdsense(getApplicationContext(), AdsenseEnum.ORDER_ELECPIC.getAdsense()), new RequestCallback<ResponseList<AppCmsAdsense>>() {

                @Override
                public void onSuccess(ResponseList<AppCmsAdsense> u) {
                    if (u == null || !u.isSuccess() || u.getData() == null || u.getData().isEmpty()) {
                        ToastUtil.showToast(context, u != null ? (u.getMessage() == null ? getString(R.string.at_err_as_internal) : u.getMessage()) : getString(R.string.at_err_as_internal));
                    } else {
                        String cmsUrl = u.getData().get(0).getCmsurl();
                        Log.i("HasPayOrderDetailActivity", "cmsUrl = " + cmsUrl);
                        Intent intent = new Intent();
                        intent.setClass(context, EmptyActivity.class);
                        intent.putExtra("cls",
                                WindowWebViewFragment.class.getName());
                        intent.putExtra("url", cmsUrl);
                        intent.putExtra("key_bannerTitle", getString(R.string.get_electric_method1));
                        intent.putExtra("extra_key_enum", AdsenseEnum.ORDER_ELECPIC);
                        startActivityForResult(intent, 0);
                    }
                }

                @Override
                public void onAuthError(ExecuteException ex) {

                }

                @Override
                public void onNetworkError(ExecuteException ex) {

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

    /**
     * Builds one SnapshotItem per order, using the picture number as the folder, the certificate
     * title as the name, and URLs from CredPhotoUrl. The redirect URL is the receipt URL only when
     * the photo has a receipt. SnapshotTask runs serially for the bill. An empty path clears its
     * work dir and shows a failure toast, an error also clears the work dir, and a path is sent on
     * through shareByQq.
     */
    private void uploadElecPicBill() {
        if (userBillInfo == null) {
            return;
        }
        final List<UserOrderInfo> orderInfos = userBillInfo.getOrderInfos();
        if (orderInfos == null || orderInfos.size() == 0) {
            return;
        }
        boolean pending = hasPendingCertPhoto(userBillInfo);
        if (pending) {
            new MessageDialog(context, getString(R.string.order_qq_pass_computer_error_jx)).show();
        } else {
            String billNo = userBillInfo.getBillNo();
            List<SnapshotItem> items = new ArrayList<>();
            for (int i = 0; i < orderInfos.size(); i++) {
                CertPhotoInfo cert = orderInfos.get(i).getCertPhotoInfo();
                String pictureNo = cert.getPictureNo();
                SnapshotItem item = new SnapshotItem();
                item.setFolder(pictureNo);
                item.setName(orderInfos.get(i).getCertPhotoInfo().getCertificate().getTitle());
                item.setSingleUrl(CredPhotoUrl.certPhotoUrl(pictureNo));
                item.setStampUrl(CredPhotoUrl.printEffectPhotoUrl(pictureNo));
                item.setRedirectUrl(cert.getIsReceipt() ? cert.getReceiptUrl() : null);
                items.add(item);
            }
            SnapshotTask qtask = new SnapshotTask(billNo, items);
            executeRequestSerial(qtask, new RequestCallback<String>() {
                @Override
                public void onSuccess(String url) {
                    if (TextUtils.isEmpty(url)) {
                        ToastUtil.showToast(context, R.string.order_qq_pass_computer_error);
                        SnapshotTask.clearWorkDir();
                    } else {
                        shareByQq(url);
                    }
                }

                @Override
                public void onError(ExecuteException ex) {
                    SnapshotTask.clearWorkDir();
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
    }

    /**
     * The last path segment becomes the file label. For example, "/x/y/P123" gives "P123", which
     * is passed twice to shareFile along with the full path. Every outcome is posted to the main
     * looper, so the toasts run on the UI thread whatever thread delivers the callback. Cancel and
     * error both show the send-failed text.
     */
    private void shareByQq(String file) {
        String folderNo = file.substring(file.lastIndexOf(File.separator) + 1);
        final Handler h = new Handler(Looper.getMainLooper());
        IUiListener l = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                Log.e("HasPayOrderDetailActivity", "onComplete: 1");
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        showStyledToast(getString(R.string.send_success));
                        Log.e("HasPayOrderDetailActivity", "run: 5");
                    }
                });
            }

            @Override
            public void onError(UiError uiError) {
                Log.e("HasPayOrderDetailActivity", "onComplete: 1");
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        showStyledToastLong(getString(R.string.send_fail));
                    }
                });
            }

            @Override
            public void onCancel() {
                Log.e("HasPayOrderDetailActivity", "onComplete: 1");
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        showStyledToastLong(getString(R.string.send_fail));
                    }
                });
            }
        };
        new QqSendToComputer(context, "YOUR_QQ_APP_ID").shareFile(folderNo, folderNo, file, l);
    }

    /**
     * Same lookup as openElecPicGuideWeb, but for the DELIVERY_GUIDE adsense, and the first URL
     * opens in a WebViewDialog over this screen instead of a new activity.
     */
    private void openDeliveryGuide() {
        try {
            executeRequestSerial(new ExecBufferFindUrlByAdsense(getApplicationContext(), AdsenseEnum.DELIVERY_GUIDE.getAdsense()), new RequestCallback<ResponseList<AppCmsAdsense>>() {
                @Override
                public void onSuccess(ResponseList<AppCmsAdsense> u) {
                    if (u == null || !u.isSuccess() || u.getData() == null || u.getData().isEmpty()) {
                        ToastUtil.showToast(context, u != null ? (u.getMessage() == null ? getString(R.string.at_err_as_internal) : u.getMessage()) : getString(R.string.at_err_as_internal));
                    } else {
                        String cmsUrl = u.getData().get(0).getCmsurl();
                        Log.i("HasPayOrderDetailActivity", "cmsUrl = " + cmsUrl);
                        WebViewDialog dialog = new WebViewDialog(context, cmsUrl);
                        dialog.show();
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

    /**
     * Reads the express number and company from the bill's ship info, and sends the bill number
     * given in the intent rather than the one inside the bill. Request code 275 is not handled in
     * onActivityResult, so its result goes to the base class.
     */
    private void openLogistics() {
        if (userBillInfo != null) {
            Intent intent = new Intent(context, EmptyActivity.class);
            intent.putExtra("cls", LogisticsDetailsFragment.class.getName());
            intent.putExtra("express_number", userBillInfo.getShipInfo().getExpressNum());
            intent.putExtra("bill_no", billNo);
            intent.putExtra("express_company", userBillInfo.getShipInfo().getExpressName());
            startActivityForResult(intent, 275);
        }
    }

    /**
     * The dialog asks about the bill's number of photos (one order each).
     */
    private void showCancelOrderDialog() {
        // On confirm, the cancel request runs for the bill. A response without exception sets the
        // bill state to 3, redraws the order info and sets cancelled. A response with an exception
        // only shows a failure toast, and the bill is left unchanged.
        new OrderCancelDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CancelUserBillRequest cancelRequest = new CancelUserBillRequest(userBillInfo.getBillNo());
                executeRequestSerial(cancelRequest, new RequestCallback<ResponseSingle<Boolean>>() {
                    @Override
                    public void onSuccess(ResponseSingle<Boolean> listResponseSingle) {
                        if (!listResponseSingle.hasException()) {
                            Toast.makeText(context, context.getResources().getString(R.string.order_cancel_success), Toast.LENGTH_SHORT).show();

                            userBillInfo.setState(3);
                            orderInfoLayout.bindOrder(userBillInfo);
                            cancelled = true;

                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.order_cancel_fail), Toast.LENGTH_SHORT).show();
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
            }
        }, userBillInfo.getOrderInfos().size()).show();
    }

    /**
     * Always finishes with RESULT_OK and the cancelled flag. The bill is attached only when it
     * came from the server, so the caller gets it only when it may differ from the one it passed
     * in.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("result_cancle_order", cancelled);
        if (loadedFromServer && userBillInfo != null) {
            intent.putExtra("result_userbillinfo", userBillInfo);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Stops any pending bill fetch and removes files left by SnapshotTask before the base class
     * tears down.
     */
    @Override
    public void onDestroy() {
        TaskUtils.cancelTask(billTask, "HasPayOrderDetailActivity");
        SnapshotTask.clearWorkDir();
        super.onDestroy();
    }
}
