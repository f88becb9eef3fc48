/*
 * Shows the screen that follows a successful payment, driven by extras on the launching intent:
 * the bill number, the amount, the shipping type and, for a single bill, the bill info. onCreate
 * reads those extras and starts the order-guide lookup before any view exists. inflateContent then
 * fills in the amount, the prompt for the shipping type, the web views and the self-print link.
 * For a qualifying self-print order, a server-side appointment status picks which ad page
 * advWebView loads and what the page script bridge "xf" opens. Results from child screens come
 * back through onActivityResult, which either passes a result to the hosting activity or queries
 * the status again.
 */
package com.quaroren.emailyzkz.module.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.asynctask.NetworkJsonTask;
import com.quaroren.asynctask.NetworkTask;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.SimpleNetworkTask;
import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.buffer.cms.ExecBufferFindUrlByAdsense;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.authorized.weixin.RemWxAuthorizedPrefEver;
import com.quaroren.emailyzkz.common.ApiRequestTask;
import com.quaroren.emailyzkz.common.BannerOnePageFragment;
import com.quaroren.emailyzkz.common.CmsUrlFetcher;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.common.WebViewDialog;
import com.quaroren.emailyzkz.common.WindowWebViewFragment;
import com.quaroren.emailyzkz.module.order.appointment.AppointMentConsigeeFragment;
import com.quaroren.emailyzkz.module.settlementcenter.CommonOrderSettlementCenterFragment;
import com.quaroren.emailyzkz.module.settlementcenter.constant.ServiceCodes;
import com.quaroren.emailyzkz.module.share.ShareDialogActivity;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefTemp;
import com.quaroren.emailyzkz.webapi.OnlyLoadWebViewFragment;
import com.quaroren.feebacksdk.CheckUserIdRequest;
import com.quaroren.net.appointment.AppointmentStatusQuery;
import com.quaroren.net.certtype.request.CertParamConstantEnum;
import com.quaroren.net.cms.AdsenseEnum;
import com.quaroren.net.cms.AdsenseParamEnum;
import com.quaroren.net.cms.response.AppCmsAdsense;
import com.quaroren.net.order.request.ShipTypeEnum;
import com.quaroren.net.photosubmit.response.CertParamKeyValue;
import com.quaroren.net.order.response.UserBillInfo;
import com.quaroren.net.order.response.UserOrderInfo;
import com.quaroren.os.JoyeEnvironment;
import com.quaroren.util.TaskUtils;
import com.quaroren.widget.BorderButton;

import java.net.URLEncoder;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.regex.Matcher;

public class PaymentSuccessFragment extends BannerOnePageFragment implements EmptyActivity.BackKeyHandler {
    /**
     * Public and non-final; openAppointmentConsignee uses it as the extra key for the bill number
     * it hands to the consignee screen.
     */
    public static String billNoKey = "bill_no_key";
    private ViewStub scheduleStub;
    private TextView moneyView;
    private TextView hintView;
    private String userBillNo;
    /**
     * Shared by the appointment ad lookup, the self-help dialog lookup and the survey user check,
     * so starting one of these can replace the others.
     */
    private ProgressAsyncTask<Void, Integer, ?> loadTask;
    /**
     * Kept apart from loadTask so that the guide lookup started in onCreate is not cancelled when
     * loadTask is reused.
     */
    private ProgressAsyncTask<Void, Integer, ?> guideTask;
    private BorderButton checkOrderButton;
    private RelativeLayout rootLayout;
    private ImageView investigateIcon;
    /**
     * Read from a float extra, so it carries float precision; for example 12.5f is shown as
     * "12.50".
     */
    private double amount;
    private String amountText;
    private WebView guideWebView;
    private String cmsUrl;
    private String billType;
    private String certTitle;
    private String provinceName;
    private String cityName;
    private UserBillInfo billInfo;
    /**
     * Compared against ShipTypeEnum ids; it is 0 when the intent has no "shiptype_key" extra.
     */
    private long shipType;
    private WebViewDialog guideDialog;
    private WebView advWebView;
    private TextView linkTextView;
    private TextView promptView;
    private String urlTemplate;
    /**
     * 2, 1 and 0 are the statuses handled here. It stays 0 until the status query returns, and
     * JsBridge.openWindow does nothing for 0.
     */
    private int appointmentStatus;
    private boolean isTypeNotThree;
    private int pageState;

    /**
     * Null until loadOrderGuide gets a successful response; openAutoMachineGuide does nothing
     * while it is null or empty.
     */
    private String guideUrl;
    private TextView messageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getActivity().getIntent();
        // Every branch in inflateContent that depends on this flag is decided at this point,
        // before any views are inflated.
        isTypeNotThree = RemPrefTemp.getInstance().getInvitationCodeState().intValue() != 3;
        if (intent != null) {
            billType = intent.getStringExtra("user_bill_type");
            // billInfo is read only for single bills; for any other type it stays null, and
            // isEligibleForSelfPrint then returns false.
            if (billType != null && billType.equals("user_bill_single")) {
                billInfo = (UserBillInfo) intent.getParcelableExtra("user_bill_info");
                // Title, province and city all come from the first order of the bill, so a single
                // bill must carry at least one order.
                certTitle = billInfo.getOrderInfos().get(0).getCertPhotoInfo().getCertificate().getTitle();

                provinceName = billInfo.getOrderInfos().get(0).getCertPhotoInfo().getProvinceName();
                // A null province or city is replaced with an empty string, so later text joins
                // never write "null".
                provinceName = provinceName == null ? "" : provinceName;
                cityName = billInfo.getOrderInfos().get(0).getCertPhotoInfo().getCityName();
                cityName = cityName == null ? "" : cityName;
            }
            userBillNo = intent.getStringExtra(CommonOrderSettlementCenterFragment.billNoKey);
            shipType = intent.getLongExtra("shiptype_key", 0L);
            amount = intent.getFloatExtra("user_bill_amount", 0f);
            DecimalFormat df = new DecimalFormat("0.00");
            // The "0.00" pattern always gives two decimals, for example 3.0 becomes "3.00".
            amountText = df.format(amount);
        }
        pageState = 1;
        // Started here rather than after inflation, so guideUrl has a chance to arrive before the
        // page script can ask for the guide.
        loadOrderGuide();
    }

    @Override
    protected void inflateContent(ViewStub content) {
        content.setLayoutResource(R.layout.payment_success);
        contentView = content.inflate();
        rootLayout = (RelativeLayout) contentView.findViewById(R.id.ps_rl_root);
        guideWebView = (WebView) contentView.findViewById(R.id.ps_wb_guide);
        messageView = ( TextView) contentView.findViewById(R.id.payment_appointment_message_test);
        if (!isTypeNotThree && billType != null && billType.equals("user_bill_single")) {
            StringBuffer sb = new StringBuffer();
            sb.append(certTitle).append("   ").append(provinceName).append("  ").append(cityName);
        }

        scheduleStub = (ViewStub) contentView.findViewById(R.id.orderSuccess_viewStub_1);

        moneyView = TextView.class.cast(contentView.findViewById(R.id.number_money));
        moneyView.setText(amountText);

        hintView = (TextView) contentView.findViewById(R.id.orderSuccess_viewStub_2);
        promptView = (TextView) contentView.findViewById(R.id.tv_type_prompt);
        if (isTypeNotThree) {
        }
        checkOrderButton = BorderButton.class.cast(contentView.findViewById(R.id.check_order));
        checkOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrderDetail();
            }


        });

        // Only one of two layouts is used: the feedback web page when the flag is true, otherwise
        // the schedule stub and the hint.
        if (isTypeNotThree) {

            initWebView();
        } else {
            updateHintForShipType();
        }

        advWebView = (WebView) contentView.findViewById(R.id.ps_adv_appoint_web);
        advWebView.getSettings().setJavaScriptEnabled(true);
        advWebView.setWebViewClient(new PageWebViewClient());
        // Scripts on the ad page reach JsBridge through the name "xf", for example
        // xf.openWindow().
        advWebView.addJavascriptInterface(new JsBridge(), "xf");

        linkTextView = (TextView) contentView.findViewById(R.id.tv_hint_1);

        // The appointment status is queried only for an order that passes isEligibleForSelfPrint;
        // any other order gets a fixed message.
        if (isEligibleForSelfPrint()) {
            loadAppointmentStatus();
        } else {
            messageView.setText("不是四川绵阳政务类证件");
        }

        // A shipping type that matches none of the three ids leaves the prompt empty.
        String promptText = "";
        if (shipType == ShipTypeEnum.EXPRESS.getId()) {
            promptText = getString(R.string.pay_success_experss_hint);
        } else if (shipType == ShipTypeEnum.NO_PRINT.getId()) {
            promptText = getString(R.string.pay_success_print_hint);
        } else if (shipType == ShipTypeEnum.SELT_PRINT.getId()) {
            promptText = getString(R.string.pay_success_print_hint_see);
            // Only self-print orders get the clickable guide link in linkTextView.
            setupSelfPrintLink();
        }
        promptView.setText(promptText);
    }


    /**
     * Any running loadTask is cancelled first, because loadTask holds only one task. Starting one
     * CMS lookup therefore drops the previous one stored there.
     */
    private void loadAppointmentAd(AdsenseEnum adsenseEnum) {
        CmsUrlFetcher fetcher = new CmsUrlFetcher(getActivity(), adsenseEnum);
        TaskUtils.cancelTask(loadTask, "PaymentSuccessFragment");

        loadTask = new NetworkTask<ResponseObject<String>>(fetcher,
                new ResultListener<ResponseObject<String>>() {
                    @Override
                    public void onResult(Executable<ResponseObject<String>> executable,
                                         ResponseObject<String> result) {
                        // The URL is loaded even when updateAppointmentView has hidden advWebView,
                        // as it does for status 2.
                        if (result.isSuccess()) {
                            Log.v("PaymentSuccessFragment", "get cms adv url success!" + result.getData());
                            final String url = result.getData();
                            advWebView.loadUrl(url);
                        } else {
                            Log.v("PaymentSuccessFragment", "get cms url err!");
                        }
                    }
                }, getActivity(), "PaymentSuccessFragment") {

            @Override
            protected void onBadRequest(ExecuteException e) {
                super.onBadRequest(e);
                Log.w("PaymentSuccessFragment", e.getMessage());
            }

            @Override
            protected void onNetworkError(ExecuteException e) {
                super.onNetworkError(e);
            }
        };
        loadTask.startTask();
    }

    private void setupSelfPrintLink() {
        final String head = getString(R.string.paysuccess_autoMachine_hint_head);
        // The clickable span runs from the end of the head text to the end of the string. With a
        // 10-character head and a 6-character guide, characters 10 to 16 are the link.
        String text = head + getString(R.string.paysuccess_autoMachine_hint_guide);
        SpannableString spannableString = new SpannableString(text);
        LinkSpan selfHelpSpan = new LinkSpan(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelfHelpDialog();
            }
        });
        spannableString.setSpan(selfHelpSpan, head.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight means no colored box appears behind the link while it is
        // pressed.
        linkTextView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        linkTextView.setText(spannableString);
        // LinkMovementMethod is what passes touches to the ClickableSpan; without it, tapping the
        // link does nothing.
        linkTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showSelfHelpDialog() {
        // The URL is fetched again on each tap and is not cached. Any task running in loadTask,
        // such as the appointment ad lookup, is cancelled first.
        CmsUrlFetcher fetcher = new CmsUrlFetcher(getActivity(), AdsenseEnum.DELIVERY_GUIDE);
        TaskUtils.cancelTask(loadTask, "PaymentSuccessFragment");

        loadTask = new NetworkJsonTask<ResponseObject<String>>(fetcher,
                new ResultListener<ResponseObject<String>>() {
                    @Override
                    public void onResult(Executable<ResponseObject<String>> executable,
                                         ResponseObject<String> result) {
                        if (result.isSuccess()) {
                            Log.v("PaymentSuccessFragment", "get cms SelfHelpMachine url success!" + result.getData());
                            final String url = result.getData();
                            // A successful response with a null or empty URL shows no dialog.
                            if (url != null && !url.isEmpty()) {
                                guideDialog = new WebViewDialog(getActivity(), url);
                                guideDialog.show();
                            }
                        } else {
                            Log.v("PaymentSuccessFragment", "get cms url err!");
                        }
                    }
                }, getActivity(), "PaymentSuccessFragment") {

            @Override
            protected void onClientError(ExecuteException e) {
                super.onClientError(e);
                Log.w("PaymentSuccessFragment", e.getMessage());
            }

            @Override
            protected void onNetworkError(ExecuteException e) {
                super.onNetworkError(e);
            }
        };
        loadTask.startTask();
    }

    private void openAutoMachineGuide() {
        if (guideUrl != null && !guideUrl.isEmpty()) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", WindowWebViewFragment.class.getName());
            intent.putExtra("key_bannerTitle", getActivity().getString(R.string.paysuccess_autoMachine_title));
            intent.putExtra("url", guideUrl);
            intent.putExtra("extra_key_enum", AdsenseEnum.ORDER_GUIDE);
            // No branch in onActivityResult handles request code 4097, so its result goes to the
            // superclass.
            startActivityForResult(intent, 4097);
        }

    }

    /**
     * Returns true only when the bill has exactly one order, the shipping type is self-print, the
     * certificate's district code equals the fixed code, and its base id appears in
     * ServiceCodes.codes.
     */
    private boolean isEligibleForSelfPrint() {
        boolean isSelfPrintTag = false;
        if (billInfo != null && billInfo.getOrderInfos() != null && billInfo.getOrderInfos().size() == 1) {
            String districtCode = billInfo.getOrderInfos().get(0).getCertPhotoInfo().getCertificate().getDistrictCode();
            boolean isMounthAppointType = shipType == ShipTypeEnum.SELT_PRINT.getId();
            boolean isDistrictCartCanAdvance = "510700000".equals(districtCode);
            if (isMounthAppointType && isDistrictCartCanAdvance) {

                String baseId = billInfo.getOrderInfos().get(0).getCertPhotoInfo().getCertificate().getBaseId();
                for (int i = 0; i < ServiceCodes.codes.length; i++) {
                    // baseId.equals is called on the base id, so a null base id would throw at
                    // this point rather than return false.
                    if (baseId.equals(ServiceCodes.codes[i])) {
                        isSelfPrintTag = true;
                        break;
                    }
                }
            }
        }
        return isSelfPrintTag;
    }

    private void updateAppointmentView() {
        // Status 2 loads the booking-address ad but keeps the web view hidden. Status 1 loads the
        // booking-guide ad and shows it. Status 0 hides it, and any other value leaves the view as
        // it is.
        if (appointmentStatus == 2) {
            loadAppointmentAd(AdsenseEnum.BOOKING_ADDR_AD);
            messageView.setText("预约但没有寄递");
            advWebView.setVisibility(View.GONE);
        } else if (appointmentStatus == 1) {
            loadAppointmentAd(AdsenseEnum.BOOKING_GUIDE_AD);
            messageView.setText("没有预约");
            advWebView.setVisibility(View.VISIBLE);
        } else if (appointmentStatus == 0) {
            messageView.setText("预约并且寄递");
            advWebView.setVisibility(View.GONE);
        }
    }

      private void loadAppointmentStatus() {
        // The cast and get(0) assume billInfo is set and has an order, which
        // isEligibleForSelfPrint has already checked on the path from inflateContent.
        CertParamKeyValue[] orderParams = ((UserOrderInfo) billInfo.getOrderInfos().get(0)).getCertPhotoInfo().getCertificate().getParams();
        String idCode = null;
        if (orderParams != null) {
            for (int i = 0; i < orderParams.length; i++) {
                CertParamKeyValue keyValue = orderParams[i];
                // When several params match IDCODE, the last one wins because the loop does not
                // break.
                if (keyValue.getKey().equals(CertParamConstantEnum.IDCODE.getFieldName())) {
                    idCode = keyValue.getValue();
                }
            }
        }

        // With no id code the status is never queried, so appointmentStatus stays 0 and the bridge
        // never opens anything.
        if (idCode != null) {
            AppointmentStatusQuery statusQuery = new AppointmentStatusQuery(idCode);
            new ApiRequestTask<ResponseSingle<Integer>>(statusQuery,
                    new ResultListener<ResponseSingle<Integer>>() {
                        @Override
                        public void onResult(Executable<ResponseSingle<Integer>> responseSingleExecutable, ResponseSingle<Integer> result) {
                            // A response that carries an exception is ignored, and the earlier
                            // status and view stay as they are.
                            if (!result.hasException()) {
                                appointmentStatus = result.getData().intValue();
                                updateAppointmentView();
                            }
                        }
                    }, getActivity(), "PaymentSuccessFragment").startTask();
        }
    }

    private void openAppointmentConsignee() {
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        intent.putExtra("cls", AppointMentConsigeeFragment.class.getName());
        // The same IDCODE scan as loadAppointmentStatus; DISTRICTCODE is also read from the cert
        // params and not from the certificate field that isEligibleForSelfPrint checks.
        CertParamKeyValue[] orderParams = ((UserOrderInfo) billInfo.getOrderInfos().get(0)).getCertPhotoInfo().getCertificate().getParams();
        if (orderParams != null) {
            for (int i = 0; i < orderParams.length; i++) {
                CertParamKeyValue keyValue = orderParams[i];
                if (keyValue.getKey().equals(CertParamConstantEnum.IDCODE.getFieldName())) {
                    intent.putExtra("extra_identity_code", keyValue.getValue());
                }
                if (keyValue.getKey().equals(CertParamConstantEnum.DISTRICTCODE.getFieldName())) {
                    intent.putExtra("extra_district_code", keyValue.getValue());
                }
            }
        }
        intent.putExtra("user_bill_info", billInfo);
        intent.putExtra(billNoKey, userBillNo);
        // Request code 1 is handled in onActivityResult: OK queries the status again, and 19
        // finishes this screen with result 7.
        startActivityForResult(intent, 1);

    }


    private void loadOrderGuide() {
        CmsUrlFetcher fetcher = new CmsUrlFetcher(getActivity(), AdsenseEnum.ORDER_GUIDE);
        TaskUtils.cancelTask(guideTask, "PaymentSuccessFragment");

        guideTask = new NetworkTask<ResponseObject<String>>(fetcher,
                new ResultListener<ResponseObject<String>>() {
                    @Override
                    public void onResult(Executable<ResponseObject<String>> executable,
                                         ResponseObject<String> result) {
                        if (result.isSuccess()) {
                            Log.v("PaymentSuccessFragment", "get cms MakeAnAppointment url success!" + result.getData());
                            // Only stored here, because the guide is opened later when the page
                            // script calls openWindow while the status is 1.
                            guideUrl = result.getData();
                        } else {
                            Log.v("PaymentSuccessFragment", "get cms url err!");
                        }
                    }
                }, getActivity(), "PaymentSuccessFragment") {

            @Override
            protected void onBadRequest(ExecuteException e) {
                super.onBadRequest(e);
                Log.w("PaymentSuccessFragment", e.getMessage());
            }

            @Override
            protected void onNetworkError(ExecuteException e) {
                super.onNetworkError(e);
            }
        };
        guideTask.startTask();
    }

    @Override
    protected void inflateBanner(ViewStub banner) {
        banner.setLayoutResource(R.layout.c_banner_two_viewstub);
        bannerView = banner.inflate();
        // The banner is two levels of stub: the two-stub banner is inflated first, then the
        // three-button layout inside its viewStub1.
        final ViewStub viewStub = (ViewStub) bannerView.findViewById(R.id.viewStub1);
        viewStub.setLayoutResource(R.layout.c_banner_three);
        View rightBtn = viewStub.inflate();

        TextView title = TextView.class.cast(rightBtn.findViewById(R.id.txtTopBannerTitle));
        title.setText(R.string.paySuccess);

        final TextView share = TextView.class.cast(rightBtn.findViewById(R.id.share));
        share.setText(R.string.share);

        // Looks up the same R.id.share view as share, so both references point to one TextView.
        TextView shareText = TextView.class.cast(rightBtn.findViewById(R.id.share));
        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentShare = new Intent(getActivity(), ShareDialogActivity.class);
                startActivity(intentShare);

                // Passing 0 as the exit animation leaves this screen in place while the share
                // dialog slides in from the bottom.
                getActivity().overridePendingTransition(R.anim.credcam_dialog_bottom_enter, 0);
            }
        });

        rightBtn.findViewById(R.id.btnBannerBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
    }

    private void finishWithResult() {
        Intent resultIntent = new Intent();
        // Result code 1 with an empty intent is what the launching screen receives when the user
        // leaves through the banner back button.
        getActivity().setResult(1, resultIntent);
        getActivity().finish();
    }

    private void openOrderDetail() {
        Intent intent = new Intent(getActivity(), HasPayOrderDetailActivity.class);
        intent.putExtra("userBillNo", userBillNo);
        intent.putExtra("userBillinfo", billInfo);
        // Request code 6 is handled in onActivityResult, where results 4131 and 4389 are passed on
        // and close this screen.
        startActivityForResult(intent, 6);
    }

    private void updateHintForShipType() {
        // The hint gets text in both branches but stays hidden; only the inflated schedule layout
        // is shown.
        hintView.setVisibility(View.GONE);
        if (shipType == ShipTypeEnum.EXPRESS.getId()) {
            hintView.setText(R.string.pay_success_experss_hint);

            scheduleStub.setLayoutResource(R.layout.ordersuccess_schedule_ui_2);
            // A ViewStub can be inflated only once, so this method must run once per view
            // hierarchy.
            scheduleStub.inflate();
        } else {
            hintView.setText(getString(R.string.pay_success_self_print_hint));

            scheduleStub.setLayoutResource(R.layout.ordersuccess_schedule_ui_1);
            scheduleStub.inflate();

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key is reported as handled, whatever its code or event.
        return true;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // DOM storage and JavaScript are enabled for the CMS feedback page that loadFeedbackUrl
        // loads into this view.
        guideWebView.getSettings().setJavaScriptEnabled(true);
        guideWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        guideWebView.getSettings().setDomStorageEnabled(true);
        //设置不显示水平滚动条
        guideWebView.setHorizontalScrollBarEnabled(false);
        // 在不重定向的情况下，在webview中续着显示，而不是打开浏览器.
        guideWebView.setWebViewClient(new WebViewClient());
        loadFeedbackUrl();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // pageState is reset to 1 on each pause, matching the value set in onCreate.
        pageState = 1;
    }

    /**
     * Cancels the last task stored in loadTask and the order guide task. Tasks started without being stored, such as the
     * status query and the feedback lookup, are not cancelled here.
     */
    @Override
    public void onDestroy() {
        TaskUtils.cancelTask(loadTask, "PaymentSuccessFragment");
        TaskUtils.cancelTask(guideTask, "PaymentSuccessFragment");
        super.onDestroy();
    }

    private View.OnClickListener investigateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each replaceFirst fills the leftmost "%s" that is still left, so the order user id,
            // nickname, device model must match the order of the placeholders. For "a?u=%s&n=%s"
            // with both markers and user id 7, the result is "a?u=7&n=" followed by the nickname.
            if (urlTemplate.contains(AdsenseParamEnum.USERID.getAdsenseParam())) {
                // The template is overwritten in place, so the filled URL replaces the stored
                // template.
                urlTemplate = urlTemplate.replaceFirst("%s", RemPrefEver.getInstance().getUserId() + "");
            }
            if (urlTemplate.contains(AdsenseParamEnum.NICKNAME.getAdsenseParam())) {
                String nickName = RemWxAuthorizedPrefEver.getInstance().getNickName();
                // quoteReplacement keeps a "$" or "\" in the nickname as literal text, and a null
                // nickname becomes an empty string.
                urlTemplate = urlTemplate.replaceFirst("%s", Matcher.quoteReplacement(nickName == null ? "" : nickName));
            }
            if (urlTemplate.contains(AdsenseParamEnum.DEVICEMODEL.getAdsenseParam())) {
                urlTemplate = urlTemplate.replaceFirst("%s", JoyeEnvironment.Instance.getModel());
            }
            Log.i("test", "investigate_url 拼接后 = " + urlTemplate);
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", OnlyLoadWebViewFragment.class.getName());
            intent.putExtra("url", urlTemplate);
            // The survey page returns through REQUEST_SURVEY, where result code 5 triggers the
            // user check.
            startActivityForResult(intent, REQUEST_SURVEY);
        }
    };

    private static final int REQUEST_SURVEY = 4;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The check stores its task in loadTask without first cancelling what loadTask holds.
        if (requestCode == REQUEST_SURVEY && resultCode == 5) {
            CheckUserIdRequest request = new CheckUserIdRequest(String.valueOf(RemPrefEver.getInstance().getUserId()));
            loadTask = new NetworkJsonTask<ResponseList<String>>(request,
                    new ResultListener<ResponseList<String>>() {

                        @Override
                        public void onResult(
                                Executable<ResponseList<String>> executable,
                                ResponseList<String> result) {
                            if (result != null && result.isSuccess()) {
                                // An empty or null list from the check adds the survey icon, and a
                                // non-empty list removes it. A failed or null result changes
                                // nothing.
                                if (result.getData() == null || result.getData().size() == 0) {
                                    addInvestigateIcon();
                                } else {
                                    removeInvestigateIcon();
                                }
                            }
                        }
                    }, getActivity(), "PaymentSuccessFragment");
            loadTask.startTask();
        } else if (requestCode == 6) {
            if (resultCode == 4131) {
                // 4131 passes the child's data on to the hosting activity. 4389 passes no data,
                // and any other result leaves this screen open.
                getActivity().setResult(4131, data);
                getActivity().finish();

            } else if (resultCode == 4389) {
                getActivity().setResult(4389);
                getActivity().finish();
            }
        } else if (requestCode == 1) {
            // A completed consignee step (RESULT_OK) queries the appointment status again and the
            // view is refreshed.
            if (resultCode == Activity.RESULT_OK) {
                loadAppointmentStatus();
            } else if (resultCode == 19) {
                getActivity().setResult(7, data);
                getActivity().finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected void addInvestigateIcon() {
        // Places the icon in the bottom-right corner of the root layout; margins on LayoutParams
        // are in pixels, so 30 is not scaled for screen density.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.rightMargin = 30;
        params.bottomMargin = 30;

        investigateIcon = new ImageView(getActivity());
        investigateIcon.setImageResource(R.drawable.investigate_icon);
        investigateIcon.setLayoutParams(params);
        // A new ImageView is created and added on every call; investigateIcon keeps a reference
        // only to the newest one.
        rootLayout.addView(investigateIcon);

        investigateIcon.setOnClickListener(investigateClickListener);
    }

    protected void removeInvestigateIcon() {
        // The null check lets this run safely when no icon exists, and clearing the field makes
        // repeat calls do nothing.
        if (investigateIcon != null) {
            rootLayout.removeView(investigateIcon);
            investigateIcon = null;
        }

    }

    private void loadFeedbackUrl() {
        try {
            // The buffer-backed executor's constructor can throw SQLException; if it does, the
            // trace is printed and no feedback page loads.
            ExecBufferFindUrlByAdsense exec = new ExecBufferFindUrlByAdsense(
                    getActivity().getApplicationContext(),
                    AdsenseEnum.ORDER_FEEDBACK.getAdsense());
            new SimpleNetworkTask<ResponseList<AppCmsAdsense>>(exec,
                    new ResultListener<ResponseList<AppCmsAdsense>>() {
                        @Override
                        public void onResult(
                                Executable<ResponseList<AppCmsAdsense>> listExecutable,
                                ResponseList<AppCmsAdsense> listResponse) {
                            if (listResponse != null
                                    && listResponse.isSuccess()
                                    && listResponse.getData() != null
                                    && !listResponse.getData().isEmpty()) {
                                DecimalFormat df = new DecimalFormat("0.00");
                                String str = df.format(amount);
                                // The amount is formatted the same way as on screen, for example
                                // 12.5 becomes "12.50", and then encoded for the query string.
                                String amounts = URLEncoder.encode(str);
                                // Only the first adsense entry is used, with "?amount=" appended
                                // directly to its CMS URL.
                                cmsUrl = listResponse.getData().get(0).getCmsurl() + "?amount=" + amounts;
                                guideWebView.loadUrl(cmsUrl);
                                Log.v("PaymentSuccessFragment", "get cms url success!" + listResponse.getData());
                            }
                        }
                    }, getActivity(), "PaymentSuccessFragment").startTask();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    private class JsBridge {

        @JavascriptInterface
        public void openWindow() {
            // Routes on the last known status: 2 opens the consignee screen and 1 opens the
            // self-service machine guide; 0 or any other value does nothing.
            if (appointmentStatus == 2) {
                openAppointmentConsignee();
            } else if (appointmentStatus == 1) {
                openAutoMachineGuide();
            }
        }

        @JavascriptInterface
        public void openWindow(String url) {
        }

        @JavascriptInterface
        public void takePhoto() {
        }

        @JavascriptInterface
        public void closeWindow() {

        }

        public void dispatchJsCall(String methodName, java.lang.String[] arguments) {
        }
    }

    class PageWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The base implementation returns false, so links clicked in advWebView load inside it
            // and do not open a browser.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);


        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);


        }
    }

    /**
     * Implements View.OnClickListener as well, since ClickableSpan.onClick(View) has the same
     * signature; the click goes to the listener given at construction.
     */
    class LinkSpan extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener listener;

        public LinkSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Overrides the default link style with the app's tone_main1 color, and keeps the
            // underline so the text still looks like a link.
            ds.setColor(getResources().getColor(R.color.tone_main1));
            ds.setUnderlineText(true);
        }
    }

}
