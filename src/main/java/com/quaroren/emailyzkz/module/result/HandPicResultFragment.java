/*
 * Shows the outcome of processing one certificate photo. It has a pager of result images, a web
 * page loaded from a configured ad address, and buttons that lead to ordering, the shopping cart
 * or another shot. onCreate reads the photo number, certificate type, district and photo Uri from
 * the activity intent. onCreateView sets up the banner and views and starts two background jobs:
 * one fetches the ad address, and loadSettlementData returns preview bitmaps and a cart count.
 * When the previews arrive they fill the pager, and once the pager draws, a snapshot of it flies
 * to the cart badge. Each follow-up screen is an EmptyActivity given a fragment class name, and
 * onActivityResult sends its result codes on to further screens, a reload, or finishing with a
 * result for the caller.
 */
package com.quaroren.emailyzkz.module.result;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prileria.layouts.widgets.PageIconIndicator;
import com.prileria.layouts.widgets.IndicatorIconProvider;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.JsonResponse;
import com.quaroren.asynctask.AsyncCallback;
import com.quaroren.asynctask.AsyncJob;
import com.quaroren.asynctask.BufferAsyncJob;
import com.quaroren.asynctask.runtime.RuntimeTask;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.common.AppHelper;
import com.quaroren.emailyzkz.common.CommonUtils;
import com.quaroren.authorized.weixin.RemWxAuthorizedPrefEver;
import com.quaroren.buffer.cms.ExecBufferFindUrlByAdsense;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.consigneeinfo.UserHarvestAddressAddFragment;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.auth.OrderWxAuthorizedLoginFragment;
import com.quaroren.emailyzkz.module.order.MyOrderFragment;
import com.quaroren.emailyzkz.module.order.PaymentSuccessFragment;
import com.quaroren.emailyzkz.module.sample.SampleSettlementCenterFragment;
import com.quaroren.emailyzkz.module.settlementcenter.CommonOrderSettlementCenterFragment;
import com.quaroren.emailyzkz.module.settlementcenter.OrderSettlementCenterFragment;
import com.quaroren.emailyzkz.module.shoppingcart.ShoppingCartFragment;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.emailyzkz.view.NavigationBarView;
import com.quaroren.emailyzkz.view.NavigationCredAgainEnum;
import com.quaroren.emailyzkz.view.NavigationNormalProcessEnum;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.net.cms.AdsenseEnum;
import com.quaroren.net.cms.AdsenseParamEnum;
import com.quaroren.net.cms.response.AppCmsAdsense;
import com.quaroren.net.district.response.CredHandlingDistrict;
import com.quaroren.util.TaskUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 成品照处理结果
 */
@SuppressLint("SetJavaScriptEnabled")
public class HandPicResultFragment extends Fragment implements EmptyActivity.BackKeyHandler{
    private View rootView;
    /**
     * Holds the preview pages; its draw callback starts the fly-to-badge animation.
     */
    private PreViewPager previewPager;
    private PageIconIndicator pageIndicator;
    private WebView processWebView;
    private HandPicPagerAdapter pagerAdapter;
    private ImageView expandImageView;
    /**
     * Created on first use in showExitDialog and reused after that.
     */
    private com.quaroren.emailyzkz.module.certsubmit.dialog.ConfirmDialog exitDialog;
    /** 购物车角标按钮 */
    private BadgeImageView cartBadge;
    /** 查看订单按钮 */
    private Button payButton;
    /** 继续拍摄 */
    private Button nextShootButton;
    /**
     * Container around the pager; its drawing cache supplies the snapshot that animateToBadge
     * flies to the cart badge.
     */
    private View previewContainer;

    private String placeName;
    private String picNo;
    private CredHandlingDistrict districtInfo;
    private DistrictCertType certType;
    /**
     * Receipt flag from the intent, passed only to the settlement request.
     */
    private boolean hasReceipt;
    /**
     * Photo to preview: the intent's data Uri, or the cutphoto_uri extra when the data is null.
     */
    private Uri photoUri;
    /**
     * Defaults to true when the extra is absent. Together with retakeFlag it decides whether the
     * original photo is shown at once or previews are awaited, and the adapter uses it to pick the
     * page layout.
     */
    private boolean hasMattingPhoto;//默认有抠图
    /**
     * Retake flag from the intent; when true the original photo is shown at once even when a
     * matting photo exists.
     */
    private boolean retakeFlag = false;//重拍标志
    /** 购物车商品数量 */
    private long cartCount;
    /**
     * Cached after the first successful thumbnail request, so later settlements reuse it without a
     * new request.
     */
    private String thumbUrl;
    /**
     * Shared with the pager adapter, which reads this field directly, so replacing the list and
     * then notifying the adapter shows the new pages.
     */
    private List<Bitmap> bitmaps;
    /**
     * Set from the settlement response. When it is true and a matting photo exists, page 0 shows
     * the original photo beside the first result.
     */
    private boolean singleModelFlag;//单模照标志
    /**
     * Set to true when the fly animation ends. Before that, updateCartBadge shows one less than
     * the count so the bubble can step up to the full count.
     */
    private boolean animationDone;
    /**
     * Kept so a new load or onDestroy can cancel the running ad job.
     */
    private RuntimeTask<Void, Integer, ?> adTask;
    /**
     * Settlement job, cancelled before each reload and in onDestroy.
     */
    private RuntimeTask<Void, Integer, ?> settlementTask;
    //当前所在的流程里的位置
    private int navPosition;

    /**
     * initBanner runs before setupViews, so the cart badge view is already found when the
     * settlement job started in setupViews reports a cart count.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        this.rootView = inflater.inflate(R.layout.hand_pic_fragment, group, false);
        initBanner();
        setupViews();
        return rootView;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getActivity().getIntent();
        picNo = intent.getStringExtra("picno");
        certType = intent.getParcelableExtra("certype");
        districtInfo = intent.getParcelableExtra("districtKey");
        hasReceipt = intent.getBooleanExtra("hasreceipt", false);
        Uri uri = intent.getData();
        // The district extra is dereferenced at once, so it must be present. The place name
        // prefers the simple full name and falls back to the standard name when that is null.
        placeName = districtInfo.getSimpleAllName() == null ? districtInfo.getStandardName() : districtInfo.getSimpleAllName();
        retakeFlag = intent.getBooleanExtra("retake_flag",false);
        hasMattingPhoto = intent.getBooleanExtra("has_matting_photo_upload",true);
        // The cutphoto_uri extra is read only when the intent carries no data Uri.
        if (uri == null && intent.hasExtra("cutphoto_uri")) {
            uri = intent.getParcelableExtra("cutphoto_uri");
        }
        photoUri = uri;
    }

    /**
     * Sets the navigation step, header texts, web view, buttons and pager, then chooses how the
     * previews are obtained. It relies on certType, districtInfo and photoUri set in onCreate.
     */
    protected void setupViews() {
        NavigationBarView navigationBarView = (NavigationBarView) rootView.findViewById(R.id.hpf_NavigationBarView);
        // The restart flag chooses which step enum marks SUBMIT_PROCESSING; that step's ordinal is
        // stored in navPosition for openSampleSettlement.
        if (RemPrefEver.getInstance().isRestartCred()) {
            navPosition = NavigationCredAgainEnum.SUBMIT_PROCESSING.ordinal();
            navigationBarView.setNavigationCredAgainEnum(
                    NavigationCredAgainEnum.SUBMIT_PROCESSING, 1);
        }else {
            navPosition = NavigationNormalProcessEnum.SUBMIT_PROCESSING.ordinal();
            navigationBarView.setNavigationNormalProcessEnum(
                    NavigationNormalProcessEnum.SUBMIT_PROCESSING, 1);
        }
        navigationBarView.setListener(new NavigationBarView.OnItemSelectedListener() {

            // Maps the tapped position to a step of the same enum chosen above. A position at or
            // past the enum's length is ignored, and only ORDER_PAY acts, opening the sample
            // settlement; the other steps do nothing.
            @Override
            public void onItemSelected(int position) {
                if (RemPrefEver.getInstance().isRestartCred()) {
                    NavigationCredAgainEnum step = null;
                    NavigationCredAgainEnum[] array = NavigationCredAgainEnum.values();
                    if(position<array.length){
                        step = array[position];
                    }
                    if (step == null) return;
                    switch (step) {
                        case ORDER_PAY:
                            openSampleSettlement();
                        default:
                            break;
                    }
                }else{
                    NavigationNormalProcessEnum step = null;
                    NavigationNormalProcessEnum[] array = NavigationNormalProcessEnum.values();
                    if(position<array.length){
                        step = array[position];
                    }
                    if (step == null) return;
                    switch (step) {
                        case ORDER_PAY:
                            openSampleSettlement();
                        default:
                            break;
                    }
                }
            }
        });
        previewContainer= rootView.findViewById(R.id.tv_handle_brl_handle_vp_container);
        expandImageView = ImageView.class.cast(rootView.findViewById(R.id.expand_view));
        //顶部证件信息
        TextView placeText = TextView.class.cast(rootView.findViewById(R.id.tv_handle_place));
        placeText.setText(placeName);

        TextView certTypeText = TextView.class.cast(rootView.findViewById(R.id.tv_handle_type));
        certTypeText.setText(certType.getTitle());

        //初始化进度说明web
        processWebView = (WebView) rootView.findViewById(R.id.wv_handle_result_process);
        // Script and DOM storage are enabled for the ad page, whose setGesture function
        // HandPicWebViewClient calls after each load.
        processWebView.getSettings().setJavaScriptEnabled(true);
        processWebView.setWebViewClient(new HandPicWebViewClient());
        processWebView.setHorizontalScrollBarEnabled(false);
        processWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        processWebView.getSettings().setDomStorageEnabled(true);
        //隐藏快递到付信息
        rootView.findViewById(R.id.chr_tv_shiptype_lb).setVisibility(View.GONE);
        rootView.findViewById(R.id.dcs_parentview).setVisibility(View.GONE);
        rootView.findViewById(R.id.dcs_title_lb).setVisibility(View.GONE);
        payButton = (Button) Button.class.cast(rootView.findViewById(R.id.chr_goTopay));
        nextShootButton  = (Button) Button.class.cast(rootView.findViewById(R.id.chr_nextShoot));
        // Starts with the single-order label; updatePayButton switches it once a cart count
        // arrives.
        payButton.setText(R.string.goto_order);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HandPicResultFragment.this.onPayClicked();
            }
        });
        // Continuing to shoot just closes this activity without setting a result.
        nextShootButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HandPicResultFragment.this.finishActivity();
            }
        });
        // The ad job and pager setup run before the branch below, which needs the bitmaps list and
        // the indicator that initPreviewPager creates.
        loadAdBanner();
        initPreviewPager();
        // Without a matting photo, or on a retake, the original photo becomes the only page at
        // once, the indicator is hidden and the cart is loaded. Otherwise pages appear only when
        // the settlement response carries bitmaps. For example, hasMattingPhoto true with
        // retakeFlag false takes the else branch with isLoadCart false.
        if(!hasMattingPhoto||retakeFlag){
            loadSettlementData(true);
            bitmaps.add(CommonUtils.loadBitmapFromUri(photoUri, getActivity()));
            pageIndicator.setVisibility(View.GONE);
            showPreviewPages();
        }else {
            loadSettlementData(false);
        }
    }

    private void initBanner() {
        TextView bannerTitle = TextView.class.cast(rootView.findViewById(R.id.txtTopBannerTitle));
        bannerTitle.setText(R.string.c_handle_result);
        /** 购物车角标图标 */
        cartBadge = BadgeImageView.class.cast(rootView.findViewById(R.id.btnBannerFunc));
        // The back arrow asks for confirmation before leaving, the same as the hardware back key.
        rootView.findViewById(R.id.btnBannerBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExitDialog();
            }
        });
        cartBadge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A user without a binding first goes to the login screen with request 273 and
                // target target_to_express_settle. On return, onActivityResult calls goToCart,
                // which may open settlement instead of the cart. A bound user opens the cart
                // directly.
                if (!RemWxAuthorizedPrefEver.getInstance().isWxBindSuccess()) {
                    android.content.Intent intent = new android.content.Intent(getActivity(), EmptyActivity.class);
                    intent.putExtra("cls", OrderWxAuthorizedLoginFragment.class.getName());
                    intent.putExtra("target_tag", "target_to_express_settle");
                    startActivityForResult(intent, 273);
                } else {
                    openShoppingCart();
                }
            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    /**
     * Cancels both tracked jobs so their callbacks do not touch views after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        TaskUtils.cancelTask(adTask, "HandlerResultFragment");
        TaskUtils.cancelTask(settlementTask, "HandlerResultFragment");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 2304 comes from openOrderSettlement. Result 5 with data forwards the bill
        // amount, ship type, bill number and bill info to the payment success screen under request
        // 1354, and result 3 reloads including the cart.
        if (2304 == requestCode) {
            // 流程中去支付流程 然后跳转至支付结果
            if (resultCode == 5 && data != null) {
                // 支付
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", PaymentSuccessFragment.class.getName());
                intent.putExtra("user_bill_amount", data.getFloatExtra("user_bill_amount", 0f));
                intent.putExtra("shiptype_key", data.getLongExtra("shiptype_key", 0l));
                intent.putExtra(CommonOrderSettlementCenterFragment.billNoKey, data.getStringExtra(CommonOrderSettlementCenterFragment.billNoKey));
                intent.putExtra("user_bill_type", "user_bill_single");
                intent.putExtra("user_bill_info", (Parcelable) data.getParcelableExtra("user_bill_info"));
                startActivityForResult(intent, 1354);
            } else if (resultCode == 3) {
                //重新加载购物车数据
                loadSettlementData(true);
            }
        } else if (requestCode == 1354) {
            // From the payment success screen: 2 opens the order list, 1 closes, 7 hands a re-shot
            // photo back through handlePhotoResult, and 4131 passes the code and data on to this
            // activity's caller before finishing.
            if (resultCode == 2) {
                openMyOrder();
            } else if (resultCode == 1) {
                finishActivity();
            } else if(resultCode == 7){//重新修照
                handlePhotoResult(data);
            } else if(resultCode == 4131){
                getActivity().setResult(4131,data);
                getActivity().finish();
            }
        } else if ( 2308 == requestCode) {
            // Request 2308 is the order list. For result 1 the new photo is forwarded to the
            // caller only when its id is positive; the id defaults to -1, so a missing extra
            // forwards nothing and the screen stays open. Any other result closes the activity.
            // The extras use the same keys that handlePhotoResult writes.
            if (resultCode == 1) {//拍照成功
                long photoid = data.getLongExtra("result_original_photoid", -1);
                if (photoid > 0) {
                    String photoFileName = data.getStringExtra("result_photo_filename");
                    String certTypeValue = data.getStringExtra("result_certType");
                    String district = data.getStringExtra("result_district");
                    int bgcolor = data.getIntExtra("result_bgcolor", 1);
                    Intent intent = new Intent();
                    intent.putExtra("resutl_credorignal_photoID", photoid);
                    intent.putExtra("resutl_photoFileName", photoFileName);
                    intent.putExtra("result_certtyp", certTypeValue);
                    intent.putExtra("result_district", district);
                    intent.putExtra("result_bgcolor", bgcolor);
                    getActivity().setResult(1, intent);
                    getActivity().finish();
                }
            } else {
                finishActivity();
            }
        }else if(273 == requestCode && data != null){
            // Request 273 returns from the login screen with the target tag it was given;
            // target_to_express_settle continues with goToCart.
            String target = data.getStringExtra("target_tag");
            if ("target_to_address_add".equals(target)
                    ) {
                Activity ctx = getActivity();
                if (ctx == null || ctx.isFinishing() || AppHelper.isFragmentDead(this)) return;
                Intent intent = new android.content.Intent(ctx, com.quaroren.emailyzkz.common.EmptyActivity.class);
                intent.putExtra("cls", UserHarvestAddressAddFragment.class.getName());
            }else if("target_to_express_settle".equals(target)
                    ){
                goToCart();
            }
        }else if(requestCode == 2309){
            // Request 2309 is the shopping cart. 8194 opens the order list, 8193 closes, 8195
            // forwards a new photo, and 4389 passes the code to the caller and finishes. Any other
            // result reloads with the cart only when the cart reports changed data.
            if(resultCode == 8194){
                openMyOrder();
            }else if(resultCode == 8193){
                finishActivity();
            }else if(resultCode == 8195){
                handlePhotoResult(data);
            }else if(resultCode == 4389){
                getActivity().setResult(4389);
                getActivity().finish();
            }else{
                if(data != null && data.getBooleanExtra("result_is_data_change", false))
                    loadSettlementData(true);
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Launched without a request code, so its outcome never reaches onActivityResult. extra_index
     * carries the ordinal of the current navigation step.
     */
    private void openSampleSettlement() {
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        intent.putExtra("cls", SampleSettlementCenterFragment.class.getName());
        intent.putExtra("extra_index",  navPosition);
        startActivity(intent);
    }

    /**
     * Forwards a new photo's id, file name, certificate type, district and background colour to
     * the caller with result code 1, then finishes. The id defaults to 0, so only positive ids act
     * and otherwise the fragment stays open. A missing colour becomes 1.
     */
    private void handlePhotoResult(Intent data) {
        long photoid = data.getLongExtra("result_original_photoid", 0);
        if (photoid > 0){
            String photoFileName = data.getStringExtra("result_photo_filename");
            String certTypeValue = data.getStringExtra("result_certType");
            String district = data.getStringExtra("result_district");
            int bgcolor = data.getIntExtra("result_bgcolor", 1);
            Intent intent = new Intent();
            intent.putExtra("resutl_credorignal_photoID", photoid);
            intent.putExtra("resutl_photoFileName", photoFileName);
            intent.putExtra("result_certtyp", certTypeValue);
            intent.putExtra("result_district", district);
            intent.putExtra("result_bgcolor", bgcolor);
            getActivity().setResult(1, intent);
            getActivity().finish();
        }
    }

    /**
     * Returns true for every key code, not only back; the back key shows the exit dialog.
     */
    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
        }
        return true;
    }

    /**
     * The dialog is built once and reused. One button only dismisses it; the other dismisses it
     * and finishes the activity.
     */
    private void showExitDialog() {
        final FragmentActivity activity = getActivity();
        if (exitDialog == null) {
            exitDialog = new com.quaroren.emailyzkz.module.certsubmit.dialog.ConfirmDialog(activity, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    exitDialog.dismiss();
                }
            },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            exitDialog.dismiss();
                            finishActivity();
                        }
                    });
            exitDialog.setSureText(getString(R.string.carry_on));
            exitDialog.setCancelText(getString(R.string.pay_for_after));
            exitDialog.setMessage(getString(R.string.punchNowFirstTemplateFree__));
        }
        exitDialog.show();
    }

    /**
     * Must run before anything adds to bitmaps or touches pageIndicator. Because showing the
     * indicator for a single item is turned off, one page shows no indicator.
     */
    private void initPreviewPager() {
        bitmaps=new ArrayList<>();
        previewPager = PreViewPager.class.cast(rootView.findViewById(R.id.vp_preview));
        pageIndicator = PageIconIndicator.class.cast(rootView.findViewById(R.id.preview_Indicator));
        pageIndicator.setEnableShowIndicatorInOneNum(false);
    }

    /**
     * Cancels any earlier settlement job first, so only the latest response updates the badge and
     * pages. The request carries the cart flag, the decoded photo, the receipt flag, the
     * certificate type id and the district code.
     */
    private void loadSettlementData(boolean isLoadCart) {
        TaskUtils.cancelTask(settlementTask, "HandlerResultFragment");
        HandleResultTask request= new HandleResultTask(isLoadCart,
                this.getActivity(),CommonUtils.loadBitmapFromUri(photoUri, getActivity()),
                hasReceipt,certType.getBaseId(),districtInfo.getCode());
        settlementTask = new AsyncJob<ResponseSingle<CertHandleResult>>(request, new AsyncCallback<ResponseSingle<CertHandleResult>>() {
            @Override
            public void onResult(JsonResponse<ResponseSingle<CertHandleResult>> request, ResponseSingle<CertHandleResult> response) {
                if (!response.hasException()) {
                    CertHandleResult cartEntity = response.getData();
                    // The getCartId value is kept as the cart count that drives the pay button
                    // label, the badge and goToCart.
                    cartCount = cartEntity.getCartId();
                    updatePayButton();
                    updateCartBadge();
                    BitmapListResult previewEntty = cartEntity.getResult();
                    if (previewEntty != null){
                        List<Bitmap> resultBitmaps =previewEntty.getBitmaps();
                        // The flag is copied into an existing adapter so that pages rebuilt after
                        // notifyDataSetChanged use the new layout choice.
                        singleModelFlag = previewEntty.isEffective();
                        if (pagerAdapter != null)pagerAdapter.singleModelFlag=singleModelFlag;
                        // A null or empty preview list leaves the pager and its pages untouched.
                        if(resultBitmaps!=null&&resultBitmaps.size()>0){
                            bitmaps =resultBitmaps;
                            showPreviewPages();
                        }
                    }
                }
            }
        }, this.getActivity(), "HandlerResultFragment") {
            // Errors only go to the base handling; the badge and pages keep their earlier state.
            @Override
            protected void onError(ExecuteException ex) {
                super.onError(ex);
            }
        };
        settlementTask.startTask();
    }

    /**
     * Posted to the UI thread because it is called from a job callback. The first call creates the
     * adapter and binds the indicator; later calls notify it, and since getItemPosition returns
     * POSITION_NONE, the pager rebuilds every page.
     */
    private void showPreviewPages(){
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pagerAdapter != null){
                    pagerAdapter.notifyDataSetChanged();
                }else {
                    pagerAdapter = new HandPicPagerAdapter(bitmaps, LayoutInflater.from(getActivity()), singleModelFlag);
                    previewPager.setAdapter(pagerAdapter);
                    pageIndicator.setViewPager(previewPager);
                }
                if (pageIndicator != null)
                    pageIndicator.refreshItems();
                // A new draw listener is set on each call; when the pager draws, animateToBadge
                // starts.
                previewPager.setOnDrawListener(new PreViewPager.OnDrawListener() {
                    @Override
                    public void onDrawn() {
                        animateToBadge();
                    }
                });
            }
        });
    }

    /**
     * Example: a cart count of 2 shows the cart label, while 0 or 1 keeps the order label,
     * matching the split in goToCart.
     */
    private void updatePayButton() {
        if (cartCount > 1) {
            payButton.setText(R.string.gotoshopp);
        } else {
            payButton.setText(R.string.goto_order);
        }
    }

    /**
     * 更新购物车角标数字
     */
    private void updateCartBadge() {
        // Worked numbers: a count of 3 before the animation shows 2, then bubbles to 3. A count of
        // 0 shows 0. After the animation, a count of 3 shows 3. A count of 100 or more shows 99+.
        if (cartCount < 100) {
            if (!animationDone) {
                if (cartCount > 0)
                    cartBadge.setText(String.valueOf(cartCount - 1));
                else
                    cartBadge.setText(String.valueOf(0));
                cartBadge.setBubbleScaleAfterText(String.valueOf(cartCount));
            } else {
                cartBadge.setText(String.valueOf(cartCount));
            }
        } else {
            cartBadge.setText("99+");
        }
    }

    /**
     * Same login gate as the cart badge; with a binding in place it goes straight to goToCart.
     */
    private void onPayClicked() {
        if (!RemWxAuthorizedPrefEver.getInstance().isWxBindSuccess()) {
            android.content.Intent intent = new android.content.Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", OrderWxAuthorizedLoginFragment.class.getName());
            intent.putExtra("target_tag", "target_to_express_settle");
            startActivityForResult(intent, 273);
        } else {
            goToCart();
        }
    }

    /**
     * Sets billpayed to true; results return under request 2308.
     */
    private  void openMyOrder(){
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        intent.putExtra("cls", MyOrderFragment.class.getName());
        intent.putExtra("billpayed", true);
        startActivityForResult(intent, 2308);
    }

    /**
     * Opens settlement at once when a thumbnail address is cached. Otherwise it fetches the
     * address for picNo, caches it, and opens settlement only if the activity is still running and
     * the fragment alive. A failed response shows its exception message in a toast.
     */
    private void fetchThumbnailThenSettle(){
        if(!TextUtils.isEmpty(thumbUrl)) {
            openOrderSettlement();
        } else {
            ThumbUrlRequest request = new ThumbUrlRequest(picNo);
            AsyncJob<ResponseSingle<String>> job = new AsyncJob<>(request, new AsyncCallback<ResponseSingle<String>>() {
                @Override
                public void onResult(JsonResponse<ResponseSingle<String>> request, ResponseSingle<String> response) {
                    if (response != null && !response.hasException()) {
                        thumbUrl = response.getData();
                        Activity ctx = getActivity();
                        if (ctx == null || ctx.isFinishing() || AppHelper.isFragmentDead(HandPicResultFragment.this)) return;
                        openOrderSettlement();
                    }else {
                        Toast.makeText(getActivity(), response.getException().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }, this.getActivity(), "HandlerResultFragment");
            job.startTask();
        }
    }

    /**
     * Settlement gets single-element arrays holding this photo number and its thumbnail address;
     * its result comes back under request 2304.
     */
    private void openOrderSettlement(){
        Intent intent = new Intent(this.getActivity(), EmptyActivity.class);
        intent.putExtra("cls", OrderSettlementCenterFragment.class.getName());
        intent.putExtra("extra_picno_array", new String[]{picNo});
        intent.putExtra("extra_thumb_array", new String[]{thumbUrl});
        startActivityForResult(intent,2304);
    }

    /**
     * Example: cartCount 3 opens the cart, while cartCount 1 or 0 settles just this photo.
     */
    private void goToCart() {
        if (cartCount > 1) {
            this.openShoppingCart();
        } else {
            this.fetchThumbnailThenSettle();
        }
    }

    /**
     * extra_select_pic names this photo for the cart; results return under request 2309.
     */
    private void openShoppingCart() {
        FragmentActivity activity = this.getActivity();
        Intent intent = new Intent(activity, EmptyActivity.class);
        intent.putExtra("cls", ShoppingCartFragment.class.getName());
        intent.putExtra("extra_select_pic", picNo);
        startActivityForResult(intent,2309);
    }

    /**
     * Snapshots the preview container through its drawing cache. If no cache bitmap is available
     * yet, the cache is switched off and the attempt repeats after 500 ms, for as long as none is
     * returned.
     */
    private void animateToBadge() {
        this.previewContainer.setDrawingCacheEnabled(true);
        this.previewContainer.buildDrawingCache();
        Bitmap bitmap = previewContainer.getDrawingCache();
        if (bitmap == null) {
            previewContainer.setDrawingCacheEnabled(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateToBadge();
                }
            }, 500);
        } else {
            // createBitmap is called on the cache bitmap before the cache is disabled, so the
            // image view is not left holding the cache's own bitmap.
            bitmap = Bitmap.createBitmap(bitmap);
            previewContainer.setDrawingCacheEnabled(false);
            expandImageView.setImageBitmap(bitmap);
            expandImageView.setVisibility(View.VISIBLE);

            // The snapshot view flies from the container toward the badge. At the end the badge
            // bubbles, and animationDone lets later badge updates show the full count.
            ResultFlyAnimator animation = new ResultFlyAnimator(expandImageView, previewContainer, cartBadge);
            animation.start(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    cartBadge.startBubbleScale();
                    animationDone = true;
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }
            });
        }
    }

    /**
     * 获取广告并加载
     */
    private void loadAdBanner() {
        // Cancels an earlier ad job first. A null, failed or empty response, or an SQLException
        // while building the request, loads the bundled appAD.html page instead.
        try {
            TaskUtils.cancelTask(adTask, "HandlerResultFragment");
            ExecBufferFindUrlByAdsense adsense = new ExecBufferFindUrlByAdsense(
                    this.getActivity().getBaseContext(), AdsenseEnum.ORDER_ADVTISE.getAdsense());
            adTask = new BufferAsyncJob<>(adsense,
                    new AsyncCallback<ResponseList<AppCmsAdsense>>() {
                        @Override
                        public void onResult(JsonResponse<ResponseList<AppCmsAdsense>> request,
                                      ResponseList<AppCmsAdsense> response) {
                            if (response == null || !response.isSuccess() || response.getData() == null
                                    || response.getData().isEmpty()) {
                                processWebView.loadUrl("file:///android_asset/appAD.html");
                                return;
                            }
                            // Only the first adsense entry is used. Placeholders are filled with
                            // replaceFirst in order, certificate type first and district second:
                            // for a URL holding both parameters, the first %s gets the type id and
                            // the next %s the district code.
                            String cmsUrl = response.getData().get(0).getCmsurl();
                            if (cmsUrl.contains(AdsenseParamEnum.CREDTYPE.getAdsenseParam())) {
                                cmsUrl = cmsUrl.replaceFirst("%s", certType.getBaseId());
                            }
                            if (cmsUrl.contains(AdsenseParamEnum.DISTRICT.getAdsenseParam())) {
                                cmsUrl = cmsUrl.replaceFirst("%s", districtInfo.getCode());
                            }
                            Log.i("HandlerResultFragment", "cmsUrl = " + cmsUrl);
                            processWebView.loadUrl(cmsUrl);
                        }
                    }, HandPicResultFragment.this.getActivity(), "HandlerResultFragment"
            );
            adTask.startTask();

        } catch (SQLException e) {
            e.printStackTrace();
            processWebView.loadUrl("file:///android_asset/appAD.html");
        }
    }

    /**
     * Closes the hosting activity without setting a result.
     */
    private void finishActivity(){
        getActivity().finish();
    }

    /**
     * Any link followed inside the page is opened with an ACTION_VIEW intent. Returning true keeps
     * the WebView itself from loading it.
     */
    class HandPicWebViewClient extends WebViewClient {

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            return true;
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * After every finished page, including the fallback page, calls the page's setGesture
         * function with a drawable file path.
         */
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            String gesturePicPath = "file:///android_res/drawable/cg_pc.png";
            processWebView.loadUrl("javascript:setGesture('" + gesturePicPath + "')");
        }
    }

    /**
     * The constructor does not store its list argument; the count and items come from the
     * fragment's bitmaps field.
     */
    class HandPicPagerAdapter extends PagerAdapter implements IndicatorIconProvider {
        private LayoutInflater inflater;
        private boolean singleModelFlag;
        public HandPicPagerAdapter(List<Bitmap> bitmaps,LayoutInflater inflater,boolean singleModelFlag){
            this.inflater = inflater;
            this.singleModelFlag = singleModelFlag;
        }

        @Override
        public int getCount() {
            return bitmaps.size();
        }

        /**
         * Pages are identified by their own view, which is the object that instantiateItem
         * returns.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Chooses the layout per page. Without a matting photo, or when singleModelFlag is false,
         * every page is a single image. With both set, page 0 shows the original photo from
         * photoUri beside the first result, and later pages show a single image. A null bitmap
         * shows the fail_load drawable.
         */
        @Override
        public Object instantiateItem(ViewGroup group, int position) {
            View view = null;
            Bitmap bitmap = bitmaps.get(position);
            if(!hasMattingPhoto){
                view = inflater.inflate(R.layout.s_model_picitem, group,false);
                ImageView modePic = ImageView.class.cast(view.findViewById(R.id.iv_modelpic));
                if (bitmap == null){
                    modePic.setImageResource(R.drawable.fail_load);
                } else {
                    modePic.setImageBitmap(bitmap);
                }
            }else {
                if(!singleModelFlag){
                    view = inflater.inflate(R.layout.s_model_picitem, group,false);
                    ImageView modePic = ImageView.class.cast(view.findViewById(R.id.iv_modelpic));
                    if (bitmap == null){
                        modePic.setImageResource(R.drawable.fail_load);
                    } else {
                        modePic.setImageBitmap(bitmap);
                    }
                }else {
                    if(position == 0){
                        view = inflater.inflate(R.layout.s_model_item, group,false);
                        ImageView orignPic = ImageView.class.cast(view.findViewById(R.id.iv_orginpic));
                        ImageView certPic = ImageView.class.cast(view.findViewById(R.id.iv_certmodelpic));
                        orignPic.setImageBitmap(CommonUtils.loadBitmapFromUri(photoUri, getActivity()));
                        if (bitmap == null){
                            certPic.setImageResource(R.drawable.fail_load);
                        } else {
                            certPic.setImageBitmap(bitmap);
                        }
                    }else {
                        view = inflater.inflate(R.layout.s_model_picitem, group,false);
                        ImageView modePic = ImageView.class.cast(view.findViewById(R.id.iv_modelpic));
                        if (bitmap == null){
                            modePic.setImageResource(R.drawable.fail_load);
                        } else {
                            modePic.setImageBitmap(bitmap);
                        }
                    }
                }
            }
            group.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(View.class.cast(object));
        }

        /**
         * Every page uses the same indicator icon.
         */
        @Override
        public int getIconResId(int position) {
            return R.drawable.page_indicator_bg;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

}
