/*
 * Shows the details of a paid bill, using either a UserBillInfo passed in the intent or one
 * fetched from the server by bill number. onCreate picks the source, and the bill is drawn either
 * when the view is built or later, in the load callback. fromServer decides whether
 * finishWithResult hands the refreshed bill back to the caller. Binding fills picNos, one per
 * order, for the QR-code photo list, while the QQ action packs the photos through SnapshotTask,
 * whose shared work directory is cleared on failure, cancel, error and onDestroy. A confirmed
 * cancel runs an async request and sets orderCancelled for the result intent.
 */
package com.quaroren.emailyzkz.module.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prileria.layouts.dialog.TipDialog;
import com.tencent.tauth.Tencent;
import com.quaroren.access.sdk.common.CredPhotoStateType;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.JsonResponse;
import com.quaroren.asynctask.AsyncCallback;
import com.quaroren.asynctask.AsyncJob;
import com.quaroren.asynctask.runtime.RuntimeTask;
import com.quaroren.emailyzkz.common.ActivityResultHandler;
import com.quaroren.asynctask.AsyncDataTask;
import com.quaroren.emailyzkz.common.BannerOnePageFragment;
import com.quaroren.emailyzkz.common.WebViewDialog;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.common.AppHelper;
import com.quaroren.emailyzkz.common.WindowWebViewFragment;
import com.quaroren.buffer.cms.ExecBufferFindUrlByAdsense;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.CredPhotoUrl;
import com.quaroren.emailyzkz.module.order.cancel.OrderCancelDialog;
import com.quaroren.emailyzkz.module.order.dialog.ElecPicSaver;
import com.quaroren.emailyzkz.module.order.snapshot.SnapshotItem;
import com.quaroren.emailyzkz.module.order.snapshot.SnapshotTask;
import com.quaroren.emailyzkz.module.order.widgets.ElectricPhotoDialog;
import com.quaroren.emailyzkz.module.order.widgets.ExpressItemLayout;
import com.quaroren.emailyzkz.module.order.widgets.GetElecPicItemLayout;
import com.quaroren.emailyzkz.module.order.widgets.HasPayCertPhotoInfoLayout;
import com.quaroren.emailyzkz.module.order.widgets.HasPayOrderInfoItemLayout;
import com.quaroren.emailyzkz.module.order.widgets.PriceItemLayout;
import com.quaroren.emailyzkz.module.order.widgets.SelfPrintGuideItem;
import com.quaroren.security.SecurityContext;
import com.quaroren.net.cms.AdsenseEnum;
import com.quaroren.net.cms.response.AppCmsAdsense;
import com.quaroren.net.order.UserBillByBillNoClient;
import com.quaroren.net.order.CancelUserBillRequest;
import com.quaroren.net.order.request.ShipTypeEnum;
import com.quaroren.net.order.response.CertPhotoInfo;
import com.quaroren.net.order.response.Consignee;
import com.quaroren.net.order.response.UserBillInfo;
import com.quaroren.net.order.response.UserBillShipInfo;
import com.quaroren.net.order.response.UserOrderInfo;
import com.quaroren.util.TaskUtils;
import com.quaroren.util.ToastUtil;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 已缴费订单详情，接收订单信息
 */
public class HasPayOrderDetailFragment extends BannerOnePageFragment implements EmptyActivity.BackKeyHandler,ActivityResultHandler {

    /**
     * Set to true only after the cancel request succeeds, and always sent back as
     * "result_cancle_order" by finishWithResult.
     */
    private boolean orderCancelled;
    private PriceItemLayout priceLayout;
    private ExpressItemLayout expressLayout;
    private HasPayOrderInfoItemLayout orderInfoLayout;
    private ViewGroup certInfoContainer;
    /**
     * Taken from the "userBillNo" extra. It drives the server load and is passed to the logistics
     * page.
     */
    private String userBillNo;
    /**
     * The bill on screen. bindBillInfo's layouts read this field rather than their parameter, so
     * it must be assigned before any bind.
     */
    private UserBillInfo userBillInfo;
    private SelfPrintGuideItem selfPrintGuide;

    /**
     * One picture number per order, in the same order as getOrderInfos(). It stays null until
     * addCertPhotoItems runs, which showElecPicList checks for.
     */
    private String[] picNos;

    private GetElecPicItemLayout elecPicLayout;

    /**
     * True only after a server load succeeds. It stops inflateContent from binding and makes
     * finishWithResult return the fetched bill.
     */
    private boolean fromServer;
    /**
     * Held so that onDestroy can cancel a load still in flight.
     */
    private RuntimeTask<Void,Integer,?> loadTask;


    /**
     * Logged in, with a passed bill whose photos are all finished: the passed bill is shown and
     * nothing is loaded. Logged in, with no passed bill or any unfinished photo: the bill is
     * reloaded by userBillNo. Guest: the passed bill is used as is, even if it is null or has
     * unfinished photos. For example, with two orders where one is not in DecorateCred state,
     * hasPendingCert returns true and a reload starts. hasPendingCert needs a non-null order list
     * here.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();

        if (intent.hasExtra("userBillNo"))
            userBillNo = intent.getStringExtra("userBillNo");

        UserBillInfo localUserBillInfo = null;
        if (intent.hasExtra("userBillinfo"))
            localUserBillInfo = intent.getParcelableExtra("userBillinfo");

        if(SecurityContext.getInstance().isAuthenticated()) {
            if (localUserBillInfo != null) {

                if (hasPendingCert(localUserBillInfo)) {//有未制证的照片，进行更新详情数据
                    loadBillDetail(userBillNo);
                } else {
                    userBillInfo = localUserBillInfo;
                    fromServer = false;
                }
            } else {
                loadBillDetail(userBillNo);
            }
        }else{
            // 游客登录
            userBillInfo = localUserBillInfo;
            fromServer = false;
        }
    }

    /**
     * The snapshot work directory is shared with requestElecPics, so leaving the screen also
     * removes its files.
     */
    @Override
    public void onDestroy() {
        TaskUtils.cancelTask(loadTask, "UnPayOrderDetailFragment");
        SnapshotTask.clearWorkDir();
        super.onDestroy();
    }

    /**
     * Registers this fragment as the activity's back-key handler, so back presses reach onKeyDown.
     * During a pending server load fromServer is still false but userBillInfo is null, so
     * bindBillInfo does nothing here and binding happens in the load callback instead.
     */
    @Override
    protected void inflateContent(ViewStub paramViewStub) {

        paramViewStub.setLayoutResource(R.layout.haspay_order_detail);
        contentView = paramViewStub.inflate();
        certInfoContainer = (LinearLayout) contentView.findViewById(R.id.hod_certinfo_viewgroup);
        priceLayout = (PriceItemLayout) contentView.findViewById(R.id.hod_price_layout);
        expressLayout = (ExpressItemLayout) contentView.findViewById(R.id.hod_express_layout);
        orderInfoLayout = (HasPayOrderInfoItemLayout) contentView.findViewById(R.id.hod_orderinfo_layout);

        ((EmptyActivity) getActivity()).setBackKeyHandler(this);//注册backkeyevent

        selfPrintGuide = (SelfPrintGuideItem) contentView.findViewById(R.id.hod_self_print_guide_item);
        selfPrintGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeliveryGuide();
            }
        });

        if (!fromServer) {
            bindBillInfo(userBillInfo);
        }
    }

    /**
     * Called from bindBillInfo on each bind. The QQ item goes to requestElecPics. The QR item does
     * nothing without orders, shows a tip while any photo is unfinished, and otherwise opens a
     * chooser between the CMS guide and the picture-number list.
     */
    private void initElecPicLayout(View view) {
        elecPicLayout = (GetElecPicItemLayout) view.findViewById(R.id.hod_get_elec_pic_layout);
        elecPicLayout.setItemLayoutOnClickListener(new GetElecPicItemLayout.ItemLayoutListener() {
            @Override
            public void onQqClicked() {

                requestElecPics();
            }

            @Override
            public void onQrCodeClicked() {
                if (userBillInfo != null) {
                    List<UserOrderInfo> orderInfos = userBillInfo.getOrderInfos();
                    if (orderInfos != null && orderInfos.size() != 0) {
                        if (hasPendingCert(userBillInfo)) {

                            TipDialog dialog = new TipDialog(getActivity(),getActivity().getString(R.string.order_qq_pass_computer_error_qcode),null,null,null);
                            dialog.show();

                        } else {
                            new ElectricPhotoDialog(getActivity(), new ElectricPhotoDialog.ElectricPhotoListener() {
                                @Override
                                public void onDescriptionClick(ElectricPhotoDialog dialog) {
                                    openElecPicGuide();
                                    dialog.dismiss();
                                }

                                @Override
                                public void onScanClick(ElectricPhotoDialog dialog) {
                                    showElecPicList();
                                    dialog.dismiss();
                                }
                            }).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * The banner back button ends the screen the same way as the hardware back key, so the caller
     * gets the same result either way.
     */
    @Override
    protected void inflateBanner(ViewStub paramViewStub) {
        paramViewStub.setLayoutResource(R.layout.c_banner_onlyback);
        View banner = paramViewStub.inflate();
        TextView titleTxt = (TextView) banner.findViewById(R.id.txtTopBannerTitle);
        titleTxt.setText(R.string.order_details);
         banner.findViewById(R.id.btnBannerBack).setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 finishWithResult();
             }
         });
    }

    /**
     * Only the ACTION_DOWN of the back key is consumed. Any other key returns false so the
     * activity can handle it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishWithResult();
            result = true;
        }
        return result;
    }

    /**
     * Only the preview started with request 18 is handled here. Its three listed result codes are
     * copied onto the host activity, and 4131 also passes its data; the host activity then
     * finishes, skipping this screen. Other result codes from request 18 are dropped, and other
     * requests go to super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 18) {
            if (resultCode == 4131) {
                getActivity().setResult(4131,data);
                getActivity().finish();
            } else if (resultCode == 4389) {
                getActivity().setResult(4389);
                getActivity().finish();
            }else if(resultCode == 4390){
                getActivity().setResult(4390);
                getActivity().finish();

            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A bill that came from the intent is not echoed back; the bill is attached only when it was
     * loaded from the server, so the caller can replace its copy.
     */
    private void finishWithResult() {
        Intent result = new Intent();
        result.putExtra("result_cancle_order", orderCancelled);
        if (fromServer && (userBillInfo != null))
            result.putExtra("result_userbillinfo", userBillInfo);
        getActivity().setResult(Activity.RESULT_OK, result);
        getActivity().finish();
    }

    /**
     * addCertPhotoItems appends to certInfoContainer without removing earlier items. Both callers
     * assign the field before calling, so the parameter and this.userBillInfo refer to the same
     * bill.
     */
    private void bindBillInfo(UserBillInfo userBillInfo) {
        if (userBillInfo != null) {
            initElecPicLayout(contentView);
            addCertPhotoItems(userBillInfo);

            //设置总价
            priceLayout.bind(this.userBillInfo);

            //设置订单信息
            orderInfoLayout.bindOrder(this.userBillInfo);
            orderInfoLayout.setHasPayOrderInfoItemLayoutOnClickListener(new HasPayOrderInfoItemLayout.OnOrderClickListener() {
                @Override
                public void onPrimaryClick(View view) {
                    openLogistics();//查看物流信息
                }

                @Override
                public void onSecondaryClick(View view) {
                    confirmCancelOrder();//确认取消订单
                }
            });

            //设置快递信息
            UserBillShipInfo shipInfo = this.userBillInfo.getShipInfo();
            // The self-print guide is shown only for the SELT_PRINT ship type. With no ship info,
            // neither the express block nor the guide's layout visibility changes.
            if (shipInfo != null) {
                Consignee consignee = shipInfo.getConsigneeInfo();
                expressLayout.bind(consignee, this.userBillInfo);
                if (shipInfo.getShipTypeId() == ShipTypeEnum.SELT_PRINT.getId())
                    selfPrintGuide.setVisibility(View.VISIBLE);
                else
                    selfPrintGuide.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Needs a non-null order list and a CertPhotoInfo on every order. For example, three orders
     * give a picNos array of length 3 and three photo items added in the same order.
     */
    private void addCertPhotoItems(UserBillInfo userBillInfo) {
        List<UserOrderInfo> orderInfos = userBillInfo.getOrderInfos();
        final int count = orderInfos.size();
        picNos = new String[count];
        for (int count1 = 0; count1 < count; count1++) {
            HasPayCertPhotoInfoLayout certPhotoInfoLayout = new HasPayCertPhotoInfoLayout(getActivity());
            UserOrderInfo item = orderInfos.get(count1);
            picNos[count1] = item.getCertPhotoInfo().getPictureNo();
            // Without ship info the self-print type is used.
            certPhotoInfoLayout.bind(item, userBillInfo.getShipInfo() != null
                    ? userBillInfo.getShipInfo().getShipTypeId() : ShipTypeEnum.SELT_PRINT.getId());
            certPhotoInfoLayout.setLayoutOnClickListener(new HasPayCertPhotoInfoLayout.PicClickListener() {
                @Override
                public void onPicClick(ImageView imageView, boolean isExpired, CertPhotoInfo info) {
                    // A tap on a valid photo opens the full-screen preview. A tap on an expired
                    // one shows only the static image dialog.
                    if (!isExpired) {
                        openCertPreview(info);//查看大图
                    } else {
                        showCertPhotoDialog();
                    }
                }
            });
            certInfoContainer.addView(certPhotoInfoLayout);
        }
    }

    /**
     * 从服务器更新订单的详情
     */
    private void loadBillDetail(String userBillnNo) {
        // The callback first checks that the fragment is still alive, since the response can
        // arrive after it has been torn down. Success with data replaces the bill, sets fromServer
        // and binds it. Success with null data is ignored, and an exception shows its message in a
        // toast.
        UserBillByBillNoClient req = new UserBillByBillNoClient(userBillnNo);
        loadTask = new AsyncDataTask<ResponseSingle<UserBillInfo>>(req, new AsyncCallback<ResponseSingle<UserBillInfo>>() {
            @Override
            public void onResult(JsonResponse<ResponseSingle<UserBillInfo>> raw, ResponseSingle<UserBillInfo> resp) {
                //aliveness check
                if (!AppHelper.isFragmentAlive(HasPayOrderDetailFragment.this))
                    return;
                if (!resp.hasException()) {
                    UserBillInfo tmp = resp.getData();
                    if (tmp != null) {
                        HasPayOrderDetailFragment.this.userBillInfo = tmp;
                        fromServer = true;
                        bindBillInfo(tmp);
                    }
                } else {
                    Toast.makeText(getActivity(), resp.getException().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, getActivity(),"UnPayOrderDetailFragment");
        loadTask.startTask();
    }

    private void openCertPreview(CertPhotoInfo item) {
        // Opens CertPreviewFullScreenFragment inside EmptyActivity with the photo's numbers,
        // receipt flag, expiry, district, certificate type and background color. getCertificate()
        // must be non-null. Request code 18 is what lets onActivityResult forward the preview's
        // results.
        final Intent in = new Intent(getActivity(), EmptyActivity.class);
        in.putExtra("extra_bill_no_key", userBillInfo.getBillNo());
        in.putExtra("cls", CertPreviewFullScreenFragment.class.getName());
        in.putExtra("extra_picno_key", item.getPictureNo());//照片编号
        in.putExtra("extra_filename_key", item.getPhotoFileName());
        in.putExtra("extra_original_photoid_key", item.getOriginPhotoId());//原始照片编号
        in.putExtra("extra_picno_key", item.getPictureNo());
        in.putExtra("extra_has_receipt_key", item.getIsReceipt());//是否有回执单
        in.putExtra("extra_is_expired", item.isExpired());
        in.putExtra("extra_has_receipt_key", item.getIsReceipt());
        in.putExtra("extra_is_expired", item.isExpired());
        in.putExtra("extra_distrcit", item.getCertificate().getDistrictCode());//区域
        in.putExtra("extra_certtype", item.getCertificate().getBaseId());//证件类型
        in.putExtra("result_bgcolor",item.getBgColor());//照片背景色
        in.putExtra("baseId_key", item.getCertificate().getBaseId());
        startActivityForResult(in, 18);
    }

    private void showCertPhotoDialog() {

        // The layout is built in code when the dialog is created, with one image centered in a
        // full-screen RelativeLayout. Tapping the image is the way to dismiss it.
        new Dialog(getActivity(),R.style.dialogTransparent){
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                ImageView bg = new ImageView(getActivity());
                bg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                RelativeLayout rl = new RelativeLayout(getActivity());
                RelativeLayout.LayoutParams lp =new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                // -1 is the value of RelativeLayout.TRUE, which turns the centering rule on.
                lp.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
                rl.addView(bg, lp);
                setContentView(rl, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                bg.setImageResource(R.drawable.mr_mb_order);

                bg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

            }
        }.show();

    }

    /**
     * 打开物流详情页
     */
    private void openLogistics() {
        // Needs getShipInfo() to be non-null once a bill is present. It sends userBillNo from the
        // intent as "bill_no". Request 275 is not matched in onActivityResult, so its result goes
        // to super.
        if (userBillInfo != null) {
            final Intent in = new Intent(getActivity(), EmptyActivity.class);
            in.putExtra("cls", LogisticsDetailsFragment.class.getName());
            in.putExtra("express_number", userBillInfo.getShipInfo().getExpressNum());
            in.putExtra("bill_no", userBillNo);
            in.putExtra("express_company", userBillInfo.getShipInfo().getExpressName());
            startActivityForResult(in, 275);
        }
    }

    /**
     * The dialog asks about the bill's number of photos (one order each).
     */
    private void confirmCancelOrder() {

        // Nothing is sent until the dialog's confirm click. On success the bill's state is set to
        // 3 locally and the info layout is rebound without reloading, and orderCancelled is set
        // for the caller. On failure only a toast is shown.
        new OrderCancelDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消订单请求
                CancelUserBillRequest cancelReq = new CancelUserBillRequest(userBillInfo.getBillNo());
                AsyncJob<ResponseSingle<Boolean>> cancelTask = new AsyncJob<ResponseSingle<Boolean>>(cancelReq, new AsyncCallback<ResponseSingle<Boolean>>() {
                    @Override
                    public void onResult(JsonResponse<ResponseSingle<Boolean>> raw, ResponseSingle<Boolean> resp) {
                        if (!AppHelper.isFragmentAlive(HasPayOrderDetailFragment.this))
                            return;
                        if (!resp.hasException()) {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.order_cancel_success), Toast.LENGTH_SHORT).show();
                            // Must come before bindOrder, which redraws the info layout from this
                            // state.
                            userBillInfo.setState(3);
                            orderInfoLayout.bindOrder(userBillInfo);
                            orderCancelled = true;
                        } else {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.order_cancel_fail), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, getActivity(),"UnPayOrderDetailFragment");
                cancelTask.startTask();
            }
        }, userBillInfo.getOrderInfos().size()).show();
    }

    /**
     * picNos is null before binding and empty for a bill with no orders; in both cases only a
     * toast is shown. Otherwise every picture number goes to QrCodeDownOrderDetailsGetPicFragment.
     */
    protected void showElecPicList() {
        if ((picNos == null) || (picNos.length == 0)) {
            ToastUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.order_details_get_electric_pic_has_no_picno));
            return;
        }

        //显示获取电子版照片列表
        final Intent in = new Intent(getActivity(), EmptyActivity.class);
        in.putExtra("picno_array", picNos);
        in.putExtra("cls", QrCodeDownOrderDetailsGetPicFragment.class.getName());
        startActivityForResult(in, 0);
    }

    /**
     * Looks up the ORDER_ELECPIC CMS entry asynchronously. If setting up the lookup throws
     * SQLException, the flag below shows an internal-error toast on the UI thread instead. A valid
     * response opens its first entry's URL in WindowWebViewFragment.
     */
    protected void openElecPicGuide() {
        boolean dbBroken = false;
        try {//cms cursor异常
            //获取电子照片引导帮助
            ExecBufferFindUrlByAdsense execCms = new ExecBufferFindUrlByAdsense(getActivity().getApplicationContext(), AdsenseEnum.ORDER_ELECPIC.getAdsense());
            AsyncJob<ResponseList<AppCmsAdsense>> asyncCms = new AsyncJob<ResponseList<AppCmsAdsense>>(execCms, new AsyncCallback<ResponseList<AppCmsAdsense>>() {
                @Override
                public void onResult(JsonResponse<ResponseList<AppCmsAdsense>> raw, ResponseList<AppCmsAdsense> response) {
                    if (!AppHelper.isFragmentAlive(HasPayOrderDetailFragment.this))
                        return;
                    // Any of a null response, a failed one, or missing or empty data ends here
                    // with a toast, so get(0) below always has an entry.
                    if ((response == null) || !response.isSuccess() || (response.getData() == null) || response.getData().isEmpty()) {
                        // Example: a null response, or one with a null message, shows the
                        // internal-error string; otherwise the server's message is shown.
                        String errMsg = (response == null) ? getString(R.string.at_err_as_internal) : ((response.getMessage() == null) ? getString(R.string.at_err_as_internal) : response.getMessage());
                        ToastUtil.showToast(getActivity(), errMsg);
                        return;
                    }
                    final String cmsUrl = response.getData().get(0).getCmsurl();
                    Log.i("UnPayOrderDetailFragment", "cmsUrl = " + cmsUrl);
                    final Intent in = new Intent();
                    in.setClass(getActivity(), EmptyActivity.class);
                    in.putExtra("cls", WindowWebViewFragment.class.getName());
                    in.putExtra("url", cmsUrl);
                    in.putExtra("key_bannerTitle", getString(R.string.get_electric_method1));
                    in.putExtra("extra_key_enum", AdsenseEnum.ORDER_ELECPIC);
                    startActivityForResult(in, 0);
                }
            }, getActivity(), "UnPayOrderDetailFragment");
            asyncCms.startTask();
        } catch (SQLException e4) {//cms cursor异常
            dbBroken = true;
        }

        if (dbBroken) {
            if (getActivity() != null)
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(getActivity(), getString(R.string.at_err_as_internal));
                    }
                });
        }

    }

    /**
     * 自助领证订单，显示领证指引
     */
    private void showDeliveryGuide() {
        // Works like openElecPicGuide but uses the DELIVERY_GUIDE entry and shows its first URL in
        // a WebViewDialog over this screen instead of a new activity. Lookup setup failure is
        // reported the same way.
        boolean dbBroken = false;
        try {//cms cursor异常
            //获取自助领证指引
            ExecBufferFindUrlByAdsense execCms = new ExecBufferFindUrlByAdsense(getActivity().getApplicationContext(), AdsenseEnum.DELIVERY_GUIDE.getAdsense());
            AsyncJob<ResponseList<AppCmsAdsense>> asyncCms = new AsyncJob<ResponseList<AppCmsAdsense>>(execCms, new AsyncCallback<ResponseList<AppCmsAdsense>>() {
                @Override
                public void onResult(JsonResponse<ResponseList<AppCmsAdsense>> raw, ResponseList<AppCmsAdsense> response) {
                    if ((response == null) || !response.isSuccess() || (response.getData() == null) || response.getData().isEmpty()) {
                        String errMsg = (response == null) ? getString(R.string.at_err_as_internal) : ((response.getMessage() == null) ? getString(R.string.at_err_as_internal) : response.getMessage());
                        ToastUtil.showToast(getActivity(), errMsg);
                        return;
                    }
                    final String cmsUrl = response.getData().get(0).getCmsurl();
                    Log.i("UnPayOrderDetailFragment", "cmsUrl = " + cmsUrl);
                    new WebViewDialog(getActivity(), cmsUrl).show();
                }
            }, getActivity(), "UnPayOrderDetailFragment");
            asyncCms.startTask();
        } catch (SQLException e4) {//cms cursor异常
            dbBroken = true;
        }

        if (dbBroken) {//cms cursor异常
            if (getActivity() != null)
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(getActivity(), getString(R.string.at_err_as_internal));
                    }
                });
        }

    }

    /**
     * Returns silently with no bill or no orders, and shows a tip while any photo is unfinished.
     * Otherwise it builds one SnapshotItem per order and runs SnapshotTask off the main thread.
     */
    private void requestElecPics() {
        if (userBillInfo == null) {
            return;
        }

        List<UserOrderInfo> userOrderInfos = userBillInfo.getOrderInfos();
        if (userOrderInfos == null || userOrderInfos.size() == 0) {
            return;
        }

        if (hasPendingCert(userBillInfo)) {

            TipDialog dialog = new TipDialog(getActivity(),getActivity().getString(R.string.order_qq_pass_computer_error_jx),null,null,null);
            dialog.show();

        } else {
            final String orderNo = userBillInfo.getBillNo();
            List<SnapshotItem> picList = new ArrayList<SnapshotItem>();

            // Each item is keyed by its picture number, used as the folder name, and named after
            // the certificate title. Both URLs are built from the picture number, and the receipt
            // URL is kept only when the photo has a receipt.
            for (int i = 0; i < userOrderInfos.size(); i++) {
                CertPhotoInfo certPhotoInfo = userOrderInfos.get(i).getCertPhotoInfo();
                String picNo = certPhotoInfo.getPictureNo();
                SnapshotItem item = new SnapshotItem();
                item.setFolder(picNo);
                item.setName(userOrderInfos.get(i).getCertPhotoInfo().getCertificate().getTitle());
                item.setSingleUrl(CredPhotoUrl.certPhotoUrl(picNo));
                item.setStampUrl(CredPhotoUrl.printEffectPhotoUrl(picNo));
                item.setRedirectUrl(certPhotoInfo.getIsReceipt() ? certPhotoInfo.getReceiptUrl() : null);//有回执单的直接拿url
                picList.add(item);
            }
            SnapshotTask task = new SnapshotTask(orderNo, picList);
            AsyncJob<String> job = new AsyncJob<String>(task, new AsyncCallback<String>() {
                @Override
                public void onResult(JsonResponse<String> jsonResponse, String path) {
                    // An empty path means the task produced nothing, so the work directory is
                    // cleared. A non-empty path is handed to saveElecPic. The cancel and error
                    // overrides below clear the directory too.
                    if (TextUtils.isEmpty(path)) {
                        ToastUtil.showToast(getActivity(), R.string.order_qq_pass_computer_error);
                        SnapshotTask.clearWorkDir();
                    } else {
                        saveElecPic(path);
                    }
                }
            }, getActivity(), "UnPayOrderDetailFragment") {
                @Override
                protected void onTaskCancelled() {
                    super.onTaskCancelled();
                    SnapshotTask.clearWorkDir();
                }

                @Override
                protected void onError(ExecuteException e) {
                    super.onError(e);
                    SnapshotTask.clearWorkDir();
                }
            };
            job.startTask();
        }
    }

    /**
     * 判断订单中是否有未制证的照片
     */
    private boolean hasPendingCert(UserBillInfo userBillInfo) {
        // Returns true as soon as any photo's state is not DecorateCred, and false for an empty
        // list. A null list would throw; the QR and QQ paths check for that first, but onCreate
        // does not.
        List<UserOrderInfo> userOrderInfos = userBillInfo.getOrderInfos();
        for (UserOrderInfo info : userOrderInfos) {

            if (!(info.getCertPhotoInfo().getState() == CredPhotoStateType.DecorateCred.getValue())) {
                return true;
            }
        }
        return false;
    }

    private void saveElecPic(String path) {
        // The file name is whatever follows the last separator. For example, "/tmp/work/abc" gives
        // "abc"; with no separator, lastIndexOf returns -1 and the whole path is kept.
        int start = path.lastIndexOf(File.separator);
        String fileName = path.substring(start + 1);

        ElecPicSaver saver = new ElecPicSaver(getActivity(), contentView, path, fileName);
        saver.start();
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10106) {
            Tencent.onActivityResultData(requestCode, resultCode, data, null);
            return true;
        } else if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, null);
            return true;
        }
        return false;
    }
}
