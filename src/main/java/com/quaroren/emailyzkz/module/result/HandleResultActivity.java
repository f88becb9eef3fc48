/*
 * Shows the result screen for a processed ID photo. It reads the photo, cert type and district
 * from the launching Intent, then runs a HandleResultTask. The task's result supplies a count,
 * kept as badgeCount, and a list of preview bitmaps shown in a pager. Once the pager has drawn,
 * the pager area is captured as a bitmap and flown onto the cart badge. When that animation ends,
 * cert library data may be saved. An ad page loads into a WebView on every resume. Buttons lead to
 * WeChat login, the shopping cart or order settlement, and onActivityResult handles the answers
 * from those screens by request code.
 */
package com.quaroren.emailyzkz.module.result;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.buffer.cms.ExecBufferFindUrlByAdsense;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.consigneeinfo.UserHarvestAddressAddFragment;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.authorized.weixin.OrderWxAuthorizedLoginActivity;
import com.quaroren.emailyzkz.authorized.weixin.RemWxAuthorizedPrefEver;
import com.quaroren.emailyzkz.common.CommonUtils;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.module.cert.control.CertTypeCache;
import com.quaroren.emailyzkz.module.mycertlib.certeffect.CertInfoGenerator;
import com.quaroren.emailyzkz.module.mycertlib.entity.CertLibOriginalInfo;
import com.quaroren.emailyzkz.module.order.MyOrderActivity;
import com.quaroren.emailyzkz.module.order.PaymentSuccessFragment;
import com.quaroren.emailyzkz.module.sample.SampleSettlementCenterFragment;
import com.quaroren.emailyzkz.module.settlementcenter.CommonOrderSettlementCenterFragment;
import com.quaroren.emailyzkz.module.settlementcenter.OrderSettlementCenterFragment;
import com.quaroren.emailyzkz.module.shoppingcart.ShoppingCartActivity;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.emailyzkz.view.NavigationBarView;
import com.quaroren.emailyzkz.view.NavigationCredAgainEnum;
import com.quaroren.emailyzkz.view.NavigationNormalProcessEnum;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.net.cms.AdsenseEnum;
import com.quaroren.net.cms.AdsenseParamEnum;
import com.quaroren.net.cms.response.AppCmsAdsense;
import com.quaroren.net.district.response.CredHandlingDistrict;
import com.quaroren.uicomponent.dialog.QuarorenConfirmDialog;
import com.quaroren.uicomponent.ui.frame.RequestCallback;
import com.quaroren.uicomponent.ui.frame.QuarorenBaseActivity;
import com.quaroren.widget.ItemProvider;
import com.quaroren.widget.PageIconIndicator;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the state shared by the UI callbacks. These include the values copied from the launching
 * Intent, the cart count from the last result, and the bitmap list the pager adapter reads each
 * time it builds a page.
 */
@SuppressWarnings("PrivateInnerClassCanBeStatic")
public class HandleResultActivity extends QuarorenBaseActivity {

    /**
     * Sent as a one-element array to both the shopping cart and order settlement, so those screens
     * start with this photo selected.
     */
    private String picNo;
    /**
     * Copied from the latest result list's isEffective(). It only affects the adapter when
     * showPreview creates the adapter for the first time.
     */
    private boolean credAgainMode;
    /**
     * Ordinal of SUBMIT_PROCESSING in whichever navigation enum initNavigationBar picked. It is
     * later sent to sample settlement as extra_index.
     */
    private int     navProcessOrdinal;
    private DistrictCertType certType;
    private CredHandlingDistrict credDistrict;
    private boolean  hasReceipt;
    private BadgeImageView badgeView;
    /**
     * Filled from getCartId() of the task result. A value above 1 sends the pay button to the cart
     * instead of straight to settlement, and 100 or more shows as 99+.
     */
    private long badgeCount;
    /**
     * Becomes true only when the fly animation ends. After that, updateBadgeText shows the exact
     * count instead of count minus one.
     */
    private boolean resultShown;
    private PreViewPager     previewPager;
    private View captureContainer;
    private ImageView    resultImageView;
    /**
     * Backing list for the pager adapter, read through this field on every call. It is replaced as
     * a whole when the server returns bitmaps, and is never edited in place.
     */
    private List<Bitmap> previewBitmaps;
    private PreviewPagerAdapter previewAdapter;
    private PageIconIndicator pageIndicator;
    private Button payButton;
    private Uri imageUri;
    private String districtName;
    private WebView                                  webView;
    private boolean retakeFlag                     = false;
    /**
     * Defaults to true when the extra is absent. It decides both the initial load path and which
     * page layouts the adapter inflates.
     */
    private boolean hasMattingPhoto;
    private Handler handler;
    private long    certLibId;
    private String  certLibPath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // All extras are read before super.onCreate, so they are already set if the base class
        // builds the content view during that call.
        Intent inteet = getIntent();
        picNo = inteet.getStringExtra("picno");
        certType = inteet.getParcelableExtra("certype");
        credDistrict = inteet.getParcelableExtra("districtKey");
        hasReceipt = inteet.getBooleanExtra("hasreceipt", false);
        Uri intentData = inteet.getData();

        // Prefers the short full name and falls back to the standard name. credDistrict must be
        // present in the Intent, or this line throws.
        districtName = credDistrict.getSimpleAllName() == null ? credDistrict.getStandardName() :
                credDistrict.getSimpleAllName();

        //重拍标识和是否打开抠图选择
        retakeFlag = inteet.getBooleanExtra("retake_flag", false);
        hasMattingPhoto = inteet.getBooleanExtra("has_matting_photo_upload", true);

        // The Intent's data URI wins. The cutphoto_uri extra is only used when there is no data,
        // and with neither present imageUri stays null.
        imageUri = intentData == null && inteet.hasExtra("cutphoto_uri") ?
                (Uri) inteet.getParcelableExtra("cutphoto_uri") : intentData;
        // 0 is the default and marks that there is no cert library entry. saveToCertLib checks for
        // it before doing anything.
        certLibId = inteet.getLongExtra("SaveAndGeneratePhotosService_ID", 0);
        certLibPath = inteet.getStringExtra("SaveAndGeneratePhotosService_PATH");
        super.onCreate(savedInstanceState);

        handler = new Handler();
    }

    /**
     * Builds a CertLibOriginalInfo stamped with the current time and runs CertInfoGenerator on it
     * through executeRequest. Every callback is empty, so the outcome never reaches the UI. It is
     * only called when the fly animation ends and hasMattingPhoto is true. With a nonzero id,
     * certLibPath must be non-null.
     */
    private void saveToCertLib() {
        if (certLibId != 0 && !certLibPath.equals("")) {
            CertLibOriginalInfo certLibOriginalInfo = new CertLibOriginalInfo(certLibId, System.currentTimeMillis(), false);
            CertInfoGenerator certInfoGenerator = new CertInfoGenerator(getApplicationContext(), certLibPath, certLibOriginalInfo);
            executeRequest(certInfoGenerator, new RequestCallback<ResponseSingle<Boolean>>() {
                @Override
                public void onSuccess(ResponseSingle<Boolean> booleanResponseSingle) {
                }

                @Override
                public void onError(ExecuteException e) {
                }

                @Override
                public void onNetworkError(ExecuteException e) {
                }

                @Override
                public void onServerError(ExecuteException e) {
                }

                @Override
                public void onTimeout(ExecuteException e) {
                }

                @Override
                public void onAuthError(ExecuteException e) {
                }
            });
        } else {
            Log.e("HandleResultActivity", "参数不完整");
        }
    }

    /**
     * Wires up the views and handlers, then starts the first result load. previewBitmaps and the
     * pager fields are set before loadResultData runs, because its callback and showPreview use
     * them.
     */
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreateContentView(View contentLayout) {

        initNavigationBar();
        badgeView = (BadgeImageView) contentLayout.findViewById(R.id.nhr_biv_right);
        badgeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If WeChat is not bound, login is started with a target tag. The login result
                // comes back with request code 273 and calls gotoSettleEntry, so for a count of 1
                // or less the flow reaches order settlement rather than the cart.
                if (!RemWxAuthorizedPrefEver.getInstance().isBindWxSuccess()) {
                    gotoWxLogin();
                } else {
                    gotoShoppingCart();
                }
            }
        });
        ImageButton mLeftButton = ImageButton.class.cast(contentLayout.findViewById(R.id.nvg_left_ibtn));
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavigationLeftBtnClick(v);
            }
        });

        captureContainer = contentLayout.findViewById(R.id.tv_handle_brl_handle_vp_container);


        resultImageView = ImageView.class.cast(contentLayout.findViewById(R.id.ahr_iv));
        TextView mPlaceText = TextView.class.cast(contentLayout.findViewById(R.id.tv_handle_place));
        mPlaceText.setText(districtName);
        TextView mTypeText = TextView.class.cast(contentLayout.findViewById(R.id.tv_handle_type));
        mTypeText.setText(certType.getTitle());
        // JavaScript stays on because ResultWebViewClient.onPageFinished calls the page's
        // setGesture function.
        webView = (WebView) contentLayout.findViewById(R.id.wv_handle_result_process);
        // 启用javascript
        webView.getSettings().setJavaScriptEnabled(true);
        // 设置Web视图
        webView.setWebViewClient(new ResultWebViewClient());
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        // These three views are hidden because this screen shows no shipping choice or its title.
        contentLayout.findViewById(R.id.chr_tv_shiptype_lb).setVisibility(View.GONE);
        contentLayout.findViewById(R.id.dcs_parentview).setVisibility(View.GONE);
        contentLayout.findViewById(R.id.dcs_title_lb).setVisibility(View.GONE);
        payButton = Button.class.cast(contentLayout.findViewById(R.id.chr_goTopay));
        // Starts as goto_order. updatePayButtonText switches it once the task returns a count
        // above 1.
        payButton.setText(R.string.goto_order);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPayClick();
            }
        });
        Button nextShoot = Button.class.cast(contentLayout.findViewById(R.id.chr_nextShoot));
        nextShoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        previewBitmaps = new ArrayList<>();

        previewPager = PreViewPager.class.cast(findViewById(R.id.vp_preview));
        pageIndicator = PageIconIndicator.class.cast(findViewById(R.id.preview_Indicator));
        pageIndicator.setEnableShowIndicatorInOneNum(false);

        // 没有抠图时的处理
        if (hasMattingPhoto && !retakeFlag) {
            loadResultData(false);
        } else {
            loadResultData(true);
            // Decodes the image from imageUri a second time. loadResultData has already decoded
            // its own copy for the task.
            previewBitmaps.add(CommonUtils.loadBitmapFromUri(imageUri, this));
            pageIndicator.setVisibility(View.GONE);

            showPreview();
        }
    }

    /**
     * 初始化导航栏
     */
    private void initNavigationBar() {

        // The restart-cred preference picks which enum family the bar shows. Both branches mark
        // SUBMIT_PROCESSING as the current step and remember its ordinal.
        NavigationBarView navBar = (NavigationBarView) findViewById(R.id.ahr_nbv);
        if (RemPrefEver.getInstance().isRestartCred()) {
            NavigationCredAgainEnum processingEnum = NavigationCredAgainEnum.SUBMIT_PROCESSING;
            navProcessOrdinal = processingEnum.ordinal();
            navBar.setNavigationCredAgainEnum(NavigationCredAgainEnum.SUBMIT_PROCESSING, 1);
        } else {
            NavigationNormalProcessEnum normalProcessEnum = NavigationNormalProcessEnum.SUBMIT_PROCESSING;
            navProcessOrdinal = normalProcessEnum.ordinal();
            navBar.setNavigationNormalProcessEnum(NavigationNormalProcessEnum.SUBMIT_PROCESSING, 1);
        }

        navBar.setListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int btnindex) {
                // The preference is read again at click time rather than reusing the choice made
                // above. Only an index that maps to ORDER_PAY does anything: it opens sample
                // settlement. Indices past the enum's length are ignored.
                if (RemPrefEver.getInstance().isRestartCred()) {
                    NavigationCredAgainEnum againEnum = null;
                    NavigationCredAgainEnum[] cameraEnums = NavigationCredAgainEnum.values();
                    if (btnindex < cameraEnums.length) {
                        againEnum = cameraEnums[btnindex];
                    }
                    if (againEnum != null) {
                        switch (againEnum) {
                            case ORDER_PAY:
                                applyExitTransition();
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    NavigationNormalProcessEnum processEnum = null;
                    NavigationNormalProcessEnum[] processEnums = NavigationNormalProcessEnum.values();
                    if (btnindex < processEnums.length) {
                        processEnum = processEnums[btnindex];
                    }
                    if (processEnum != null) {
                        switch (processEnum) {
                            case ORDER_PAY:
                                applyExitTransition();
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onNavigationLeftBtnClick(View v) {
        // The left button and the back key both go through the same leave dialog.
        showLeaveDialog();
    }

    @Override
    public int getSystemMsgLayoutRes() {
        return super.getSystemMsgLayoutRes();
    }

    /**
     * The base navigator is hidden and given no layout, because this screen draws its own
     * NavigationBarView.
     */
    @Override
    public int getNavigatorVisibility() {
        return View.GONE;
    }

    @Override
    public int getNavigatorLayoutRes() {
        return 0;
    }

    @Override
    public int getContentLayoutRes() {
        // Clears the window background as a side effect of supplying the layout id.
        getWindow().setBackgroundDrawable(null);
        return R.layout.activity_handle_result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ad is requested again on every resume, not only on first show.
        loadAdvertisement();
    }

    @Override
    public void onPause() {
        // The shared cert type cache is emptied each time this screen pauses.
        CertTypeCache.getInstance().clear();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // 销毁WebView
        if (webView != null) {
            // Removes every view from the content frame, detaching the WebView from the window
            // before destroy. Nulling the field makes a second pass skip this block.
            ViewGroup view = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
            view.removeAllViews();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 3 is order settlement. A result of 5 with data opens payment success. A result
        // of 3 reloads the result task with clearCart true.
        if (3 == requestCode) {
            if (resultCode == 5 && data != null) {
                gotoPaymentSuccess(data);
            } else if (resultCode == 3) {
                loadResultData(true);
            }
        } else if (requestCode == 5) {
            // Request 5 is the payment success screen. 2 opens my orders, 1 closes this screen, 7
            // forwards a retake photo result, and 4131 passes its data straight up to this
            // screen's caller.
            if (resultCode == 2) {
                updateNavigatorVisibility();
            } else if (resultCode == 1) {
                finish();
            } else if (resultCode == 7) {
                saveCertPhotoResult(data);
            } else if (resultCode == 4131) {
                setResult(4131, data);
                finish();
            }
        } else if (1 == requestCode) {
            // Request 1 is my orders. Result 1 needs data and a positive photo id, and re-sends
            // the retake fields under the same keys saveCertPhotoResult uses. Any other result
            // code closes this screen.
            if (resultCode == 1) {
                long retakeId = data.getLongExtra("result_original_photoid", -1);
                if (retakeId > 0) {
                    String retakefileName = data.getStringExtra("result_photo_filename");
                    String retakecert_type = data.getStringExtra("result_certType");
                    String retakedistrict = data.getStringExtra("result_district");
                    int bgcolor = data.getIntExtra("result_bgcolor", 1);

                    Intent intent = new Intent();
                    intent.putExtra("resutl_credorignal_photoID", retakeId);
                    intent.putExtra("resutl_photoFileName", retakefileName);
                    intent.putExtra("result_certtyp", retakecert_type);
                    intent.putExtra("result_district", retakedistrict);
                    intent.putExtra("result_bgcolor", bgcolor);
                    setResult(1, intent);

                    finish();
                }
            } else {
                finish();
            }
        } else if (273 == requestCode && data != null) {
            // Request 273 is WeChat login. Its target_tag names where the flow continues, and
            // target_to_express_settle resumes at gotoSettleEntry.
            String mTargetTag = data.getStringExtra("target_tag");
            if ("target_to_address_add".equals(mTargetTag)) {
                Intent targetIntent = new Intent(this, EmptyActivity.class);
                targetIntent.putExtra("cls", UserHarvestAddressAddFragment.class.getName());
            } else if ("target_to_express_settle".equals(mTargetTag)) {
                gotoSettleEntry();
            }
        } else if (requestCode == 2) {
            // Request 2 is the shopping cart. Codes 8194, 8193 and 8195 match the payment-success
            // actions. 4389 is passed up without data. Code 0 reloads only when the cart reports
            // changed data. Other codes from the cart are dropped.
            if (resultCode == 8194) {
                updateNavigatorVisibility();
            } else if (resultCode == 8193) {
                finish();
            } else if (resultCode == 8195) {
                saveCertPhotoResult(data);
            } else if (resultCode == 4389) {
                setResult(4389);
                finish();
            } else if (resultCode == 0) {
                if (data != null) {
                    boolean isDataChange = data.getBooleanExtra("result_is_data_change", false);
                    if (isDataChange) {
                        loadResultData(true);
                    }
                }
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. The dialog is only shown when no dialog is already up,
        // so repeated presses do not stack dialogs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //dialog展示之后就没有必要继续响应按键了
            if (!isDialogShowing()) {
                showLeaveDialog();
            }
            return true;

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Copies the bill fields returned by order settlement into a new Intent for EmptyActivity
     * hosting PaymentSuccessFragment, with request code 5. A missing amount becomes 0f, a missing
     * ship type becomes 0, and the bill type is always single.
     */
    private void gotoPaymentSuccess(Intent data) {
        Intent intent = new Intent();
        intent.putExtra("cls", PaymentSuccessFragment.class.getName());

        intent.putExtra("user_bill_amount", data.getFloatExtra("user_bill_amount", 0f));
        intent.putExtra("shiptype_key", data.getLongExtra("shiptype_key", 0
        ));
        intent.putExtra(CommonOrderSettlementCenterFragment.billNoKey, data.getStringExtra(CommonOrderSettlementCenterFragment.billNoKey));
        intent.putExtra("user_bill_type", "user_bill_single");
        intent.putExtra("user_bill_info", (Parcelable) data.getParcelableExtra("user_bill_info"));
        launchActivityWithIntent(EmptyActivity.class, intent, 5);
    }


    private void showLeaveDialog() {

        String messageContent = getString(R.string.photo_already_put_in_to_shopping_cart);
        String leftMsg = getString(R.string.pay_for_after);
        String rightMsg = getString(R.string.carry_on);

        // The left button (cancel) closes the screen. The right button (confirm) does nothing, so
        // with BOTHDISMISS it only closes the dialog and the user stays here.
        showConfirmDialog(messageContent, null, leftMsg, rightMsg, false, new QuarorenConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel(View v) {
                finish();
            }

            @Override
            public void onConfirm(View v) {

            }
        }, QuarorenConfirmDialog.ConfirmDialogClickDismissEnum.BOTHDISMISS);

    }

    /**
     * Requests the order ad slot. A successful non-empty answer loads its first entry's URL. A
     * successful empty answer, an unsuccessful one, or a SQLException while building the request
     * loads the bundled appAD.html. The error callbacks leave the WebView as it was.
     */
    private void loadAdvertisement() {

        try {
            ExecBufferFindUrlByAdsense adSenseRequest = new ExecBufferFindUrlByAdsense(getBaseContext(), AdsenseEnum.ORDER_ADVTISE
                    .getAdsense());
            executeRequest(adSenseRequest, new RequestCallback<ResponseList<AppCmsAdsense>>() {
                @Override
                public void onSuccess(ResponseList<AppCmsAdsense> appCmsAdsenses) {
                    if (appCmsAdsenses != null && appCmsAdsenses.isSuccess()) {
                        if (appCmsAdsenses.getData() == null || appCmsAdsenses.getData().isEmpty()) {
                            webView.loadUrl("file:///android_asset/appAD.html");
                        } else {
                            AppCmsAdsense cms = appCmsAdsenses.getData().get(0);
                            String cmsUrl = cms.getCmsurl();
                            // Placeholders are filled in order with replaceFirst. For example, a
                            // URL holding both markers and two %s gets the cert base id in the
                            // first %s and the district code in the second. This only works if the
                            // URL lists its %s slots in that order.
                            if (cmsUrl.contains(AdsenseParamEnum.CREDTYPE.getAdsenseParam())) {
                                cmsUrl = cmsUrl.replaceFirst("%s", certType.getBaseId());
                            }
                            if (cmsUrl.contains(AdsenseParamEnum.DISTRICT.getAdsenseParam())) {
                                cmsUrl = cmsUrl.replaceFirst("%s", credDistrict.getCode());
                            }
                            Log.i("HandleResultActivity", "cmsUrl = " + cmsUrl);
                            webView.loadUrl(cmsUrl);

                        }
                    } else {
                        webView.loadUrl("file:///android_asset/appAD.html");
                    }
                }

                @Override
                public void onError(ExecuteException e) {
                }

                @Override
                public void onNetworkError(ExecuteException e) {
                }

                @Override
                public void onServerError(ExecuteException e) {
                }

                @Override
                public void onTimeout(ExecuteException e) {
                }

                @Override
                public void onAuthError(ExecuteException e) {
                }
            });

        } catch (SQLException e) {
            e.printStackTrace();
            webView.loadUrl("file:///android_asset/appAD.html");
        }
    }


    /**
     * Decodes the image from imageUri and runs HandleResultTask with the clearCart flag, the
     * receipt flag, the cert base id and the district code. It runs through executeRequestSerial.
     * Only a success without an exception updates the screen. Every error callback is empty, so a
     * failed load leaves the badge, button and preview unchanged.
     */
    private void loadResultData(boolean clearCart) {
        HandleResultTask task = new HandleResultTask(clearCart, this, CommonUtils.loadBitmapFromUri(imageUri, this), hasReceipt, certType.getBaseId(), credDistrict.getCode());

        executeRequestSerial(task, new RequestCallback<ResponseSingle<CertHandleResult>>() {
            @Override
            public void onSuccess(ResponseSingle<CertHandleResult> certHandleResultResponseSingle) {
                if (!certHandleResultResponseSingle.hasException()) {
                    CertHandleResult certHandleResult = certHandleResultResponseSingle.getData();


                    // The count is stored before the two updates below, because both read
                    // badgeCount.
                    badgeCount = certHandleResult.getCartId();
                    updatePayButtonText();
                    updateBadgeText();

                    BitmapListResult listResult = certHandleResult.getResult();
                    if (listResult != null) {
                        // The preview list is replaced by the server bitmaps only if at least one
                        // is returned, and the preview is then refreshed, so an empty result keeps
                        // the current pages.
                        List<Bitmap> resultBitmaps = listResult.getBitmaps();
                        // The flag is kept for a future adapter. An adapter that already exists is
                        // switched to the two-image first page, whatever value isEffective()
                        // returned.
                        credAgainMode = listResult.isEffective();
                        if (previewAdapter != null) {
                            previewAdapter.hasCertModel = true;
                        }
                        if (resultBitmaps != null && resultBitmaps.size() > 0) {
                            previewBitmaps = resultBitmaps;
                            showPreview();
                        }
                    }
                }

            }

            @Override
            public void onError(ExecuteException e) {
            }

            @Override
            public void onNetworkError(ExecuteException e) {
            }

            @Override
            public void onServerError(ExecuteException e) {
            }

            @Override
            public void onTimeout(ExecuteException e) {
            }

            @Override
            public void onAuthError(ExecuteException e) {
            }
        });
    }

    /**
     * Runs on the UI thread through postOnUiThread. The first call creates the adapter and binds
     * the indicator. Later calls only notify the adapter, and because getItemPosition returns
     * POSITION_NONE, every page is rebuilt from the current previewBitmaps.
     */
    private void showPreview() {
        postOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (previewAdapter != null) {
                    previewAdapter.notifyDataSetChanged();
                } else {
                    previewAdapter = new PreviewPagerAdapter(credAgainMode);
                    previewPager.setAdapter(previewAdapter);
                    pageIndicator.setViewPager(previewPager);
                }

                if (pageIndicator != null) {
                    pageIndicator.populateIcons();
                }


                // A new draw listener replaces the old one on each call. After the pager reports a
                // draw, the fly animation starts 500 ms later.
                previewPager.setOnDrawListener(new PreViewPager.OnDrawListener() {
                    @Override
                    public void onDrawn() {

                        postDelayedOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startResultAnimation();
                            }
                        }, 500);

                    }
                });
            }
        });


    }

    /**
     * Captures the container through its drawing cache. If the cache is still null, for example
     * before layout, it retries every 500 ms until a bitmap is available.
     */
    private void startResultAnimation() {
        captureContainer.setDrawingCacheEnabled(true);
        captureContainer.buildDrawingCache();
        Bitmap dstImageMap = captureContainer.getDrawingCache();
        if (dstImageMap == null) {
            postDelayedOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startResultAnimation();
                }
            }, 500);
        } else {
            // The cache bitmap is copied because disabling the drawing cache at the end of the
            // animation releases the original, while the image view keeps showing the copy.
            Bitmap bitmap = Bitmap.createBitmap(dstImageMap);
            resultImageView.setImageBitmap(bitmap);
            resultImageView.setVisibility(View.VISIBLE);

            ResultFlyAnimator animator = new ResultFlyAnimator(resultImageView, captureContainer, badgeView);
            animator.start(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {


                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The badge animation, the resultShown flag and the optional cert library save
                    // all happen only after the flight has finished.
                    badgeView.playAnimations();
                    resultShown = true;

                    captureContainer.setDrawingCacheEnabled(false);

                    // 生成电子证件库的原始数据
                    if (hasMattingPhoto) {
                        saveToCertLib();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

    }

    /**
     * Above 1 the button sends the user to the cart. At 1 or less it goes directly to order
     * settlement, matching gotoSettleEntry.
     */
    private void updatePayButtonText() {
        if (badgeCount > 1) {
            payButton.setText(R.string.gotoshopp);

        } else {
            payButton.setText(R.string.goto_order);
        }
    }

    /**
     * Before the animation has finished, the badge shows count minus one and scales its bubble to
     * the full count. For example, a count of 3 shows 2 and scales to 3, so the flight appears to
     * add the photo. A count of 0 shows 0, not -1. After the animation the exact count is shown,
     * and from 100 on the text is always 99+.
     */
    private void updateBadgeText() {
        if (badgeCount < 100) {
            if (!resultShown) {
                if (badgeCount > 0) {
                    badgeView.setText(String.valueOf(badgeCount - 1));
                } else {
                    badgeView.setText(String.valueOf(0));
                }
                badgeView.setBubbleScaleAfterText(String.valueOf(badgeCount));

            } else {
                badgeView.setText(String.valueOf(badgeCount));
            }

        } else {
            badgeView.setText("99+");
        }

    }

    /**
     * 支付成功后打开我的订单
     */
    private void updateNavigatorVisibility() {
        // Opens my orders with request code 1. That result is handled in onActivityResult, where
        // anything but a retake result closes this screen.
        Intent intent = new Intent();
        intent.putExtra("billpayed", true);
        launchActivityWithIntent(MyOrderActivity.class, intent, 1);
    }

    /**
     * 打开样片结算中心
     */
    private void applyExitTransition() {
        // Passes the stored step ordinal as extra_index and uses request code 4, which
        // onActivityResult hands to the base class.
        Intent intent = new Intent();
        intent.putExtra("cls", SampleSettlementCenterFragment.class.getName());
        intent.putExtra("extra_index", navProcessOrdinal);
        launchActivityWithIntent(EmptyActivity.class, intent, 4);
    }

    private void onPayClick() {
        // Uses the same binding check as the badge. Unbound users log in first and come back
        // through request 273 to gotoSettleEntry.
        if (!RemWxAuthorizedPrefEver.getInstance().isBindWxSuccess()) {
            gotoWxLogin();
        } else {
            gotoSettleEntry();
        }
    }

    /**
     * The target tag is returned by the login screen and tells onActivityResult to continue with
     * gotoSettleEntry.
     */
    private void gotoWxLogin() {
        Intent intent = new Intent();
        intent.putExtra("target_tag", "target_to_express_settle");
        launchActivityWithIntent(OrderWxAuthorizedLoginActivity.class, intent, 273);
    }

    /**
     * A count of 1 or less goes straight to settlement for this single photo. For example,
     * badgeCount 2 opens the cart, while 1 opens order settlement.
     */
    private void gotoSettleEntry() {
        if (badgeCount > 1) {
            gotoShoppingCart();
        } else {
            gotoOrderSettle();
        }
    }

    private void gotoShoppingCart() {
        Intent intent = new Intent();
        intent.putExtra("extra_select_pic", new String[]{picNo});
        launchActivityWithIntent(ShoppingCartActivity.class, intent, 2);
    }

    /**
     * With a positive original photo id, re-sends the photo file name, cert type, district and
     * background (default 1) as result 1 and closes the screen. With no id, nothing happens and
     * the screen stays open. data must not be null.
     */
    private void saveCertPhotoResult(Intent data) {
        long originalphotoId = data.getLongExtra("result_original_photoid", 0);
        if (originalphotoId > 0) {
            String photoFileName = data.getStringExtra("result_photo_filename");
            String certType = data.getStringExtra("result_certType");
            String district = data.getStringExtra("result_district");
            int bgType = data.getIntExtra("result_bgcolor", 1);

            Intent intent = new Intent();
            intent.putExtra("resutl_credorignal_photoID", originalphotoId);
            intent.putExtra("resutl_photoFileName", photoFileName);
            intent.putExtra("result_certtyp", certType);
            intent.putExtra("result_district", district);
            intent.putExtra("result_bgcolor", bgType);
            setResult(1, intent);
            finish();
        }
    }

    /**
     * Uses request code 3, whose answer either opens payment success or reloads the result.
     */
    private void gotoOrderSettle() {
        Intent data = new Intent();
        data.putExtra("cls", OrderSettlementCenterFragment.class.getName());
        data.putExtra("extra_picno_array", new String[]{picNo});
        launchActivityWithIntent(EmptyActivity.class, data, 3);
    }

    /**
     * Sends link navigation from the ad page out of the app. loadUrl calls made by the activity
     * itself do not pass through shouldOverrideUrlLoading.
     */
    private class ResultWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Every URL the page navigates to is opened with an ACTION_VIEW activity. Returning
            // true stops the WebView from loading it itself.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Runs after every finished page load, the bundled fallback included, and hands the
            // page's setGesture function a path to a packaged drawable.
            HandleResultActivity.this.webView.loadUrl("javascript:setGesture('" + "file:///android_res/drawable/cg_pc.png" + "')");
        }

    }

    /**
     * Builds the preview pages from previewBitmaps and supplies the indicator's icon through
     * ItemProvider.
     */
    private class PreviewPagerAdapter extends PagerAdapter
            implements ItemProvider {
        private LayoutInflater inflater;

        // 用来控制分步预览页面展示
        private boolean hasCertModel = false;

        PreviewPagerAdapter(boolean hasCertModel) {
            this.inflater = LayoutInflater.from(HandleResultActivity.this);
            this.hasCertModel = hasCertModel;
        }

        @Override
        public int getCount() {
            return previewBitmaps.size();
        }


        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Bitmap bitmap = previewBitmaps.get(position);

            View convertView = null;

            // There are three cases. With no matting photo, or with matting but no cert model,
            // every page uses the single-image layout. With both, only position 0 uses the
            // two-image layout. In every case a null bitmap shows the fail_load drawable.
            if (!hasMattingPhoto) {
                convertView = inflater.inflate(R.layout.s_model_picitem, container, false);
                ImageView modePicImageView = ImageView.class.cast(convertView.findViewById(R.id.iv_modelpic));


                if (bitmap == null) {
                    modePicImageView.setImageResource(R.drawable.fail_load);
                } else {
                    modePicImageView.setImageBitmap(bitmap);
                }

            } else {

                if (!hasCertModel) {
                    convertView = inflater.inflate(R.layout.s_model_picitem, container, false);
                    ImageView modePicImageView = ImageView.class.cast(convertView.findViewById(R.id.iv_modelpic));
                    if (bitmap == null) {
                        modePicImageView.setImageResource(R.drawable.fail_load);
                    } else {
                        modePicImageView.setImageBitmap(bitmap);
                    }

                } else {
                    if (position == 0) {
                        convertView = inflater.inflate(R.layout.s_model_item, container, false);
                        ImageView orginImageView = ImageView.class.cast(convertView.findViewById(R.id.iv_orginpic));
                        ImageView certModelImageView = ImageView.class.cast(convertView.findViewById(R.id.iv_certmodelpic));

                        // The original is decoded again from imageUri each time page 0 is built.
                        orginImageView.setImageBitmap(CommonUtils.loadBitmapFromUri(imageUri, HandleResultActivity.this));


                        if (bitmap == null) {
                            certModelImageView.setImageResource(R.drawable.fail_load);
                        } else {
                            certModelImageView.setImageBitmap(bitmap);
                        }
                    } else {
                        convertView = inflater.inflate(R.layout.s_model_picitem, container, false);
                        ImageView modePicImageView = ImageView.class.cast(convertView.findViewById(R.id.iv_modelpic));
                        if (bitmap == null) {
                            modePicImageView.setImageResource(R.drawable.fail_load);
                        } else {
                            modePicImageView.setImageBitmap(bitmap);
                        }

                    }
                }
            }
            // Tapping any page opens ViewPhotoDialog with the district code, cert base id, receipt
            // flag and imageUri, whatever the page's position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showModelDialog();
                }
            });
            // The page view itself is the key object, which is why isViewFromObject compares by
            // identity and destroyItem removes that same view.
            container.addView(convertView);
            return convertView;
        }


        private void showModelDialog() {
            ViewPhotoDialog viewPhotoDialog = new ViewPhotoDialog(HandleResultActivity.this, credDistrict.getCode(), certType.getBaseId(), hasReceipt, imageUri);

            viewPhotoDialog.show();

        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(View.class.cast(object));
        }


        @Override
        public int getItemSize(int position) {
            // Every position gets the same indicator drawable id.
            int id = R.drawable.bg_page_indicator;

            return id;
        }

        @Override
        public int getItemPosition(Object object) {
            // Forces every page to be recreated on notifyDataSetChanged, so replaced bitmaps and a
            // changed hasCertModel take effect on pages already on screen.
            return POSITION_NONE;
        }


    }
}
