/*
 * Shows the confirmation page after a consignee was saved, with a description whose last six
 * characters link to a help web dialog. On inflate it reads bill info and bill number from the
 * intent, builds the linked description and starts an asynchronous fetch of the help URL. The help
 * link does nothing until that fetch succeeds and stores the URL. The order button opens the
 * paid-order detail screen (request code 1), and result code 19 from there is passed up and
 * finishes this page; urlTask is cancelled before each new fetch and when the fragment is
 * destroyed.
 */
package com.quaroren.emailyzkz.module.order.appointment;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.NetworkTask;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.BannerOnePageFragment;
import com.quaroren.emailyzkz.common.CmsUrlFetcher;
import com.quaroren.emailyzkz.common.WebViewDialog;
import com.quaroren.emailyzkz.module.order.HasPayOrderDetailActivity;
import com.quaroren.emailyzkz.module.order.PaymentSuccessFragment;
import com.quaroren.net.cms.AdsenseEnum;
import com.quaroren.net.order.response.UserBillInfo;
import com.quaroren.util.TaskUtils;

public class AppointMentConsigeeSuccess extends BannerOnePageFragment {
    private View goOrderButton;
    private UserBillInfo userBillInfo;
    /**
     * Read from the intent in inflateContent and forwarded to the detail screen under the keys
     * "userBillNo" and "userBillinfo".
     */
    private String userBillNo;
    private TextView descriptionView;

    @Override
    protected void inflateContent(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.appointment_consigee_submit_success);
        contentView = contentStub.inflate();
        goOrderButton = contentView.findViewById(R.id.btn_go_order);
        goOrderButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goToOrderDetail();
            }
        });
        // Must be found before setupDescription, which sets text and movement method on it.
        descriptionView = (TextView) contentView.findViewById(R.id.tv_success_description);
        Intent intent = getActivity().getIntent();
        if (intent.hasExtra("user_bill_info")) {
            userBillInfo = (UserBillInfo) intent
                    .getParcelableExtra("user_bill_info");
        }
        if (intent.hasExtra(PaymentSuccessFragment.billNoKey)) {
            userBillNo = intent.getStringExtra(PaymentSuccessFragment.billNoKey);
        }
        setupDescription();
        loadGuideUrl();
    }
    
    // the last six characters of the description act as a link to the help dialog
    private void setupDescription() {
        String description = getActivity().getResources().getString(R.string.appoint_consigee_submit_success_desrption_1);
        SpannableString sapannableString  = new SpannableString(description);
        sapannableString.setSpan(new ClickableLinkSpan(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpDialog();
            }}), description.length()-6, description.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight keeps the pressed link from painting the default highlight
        // background.
        descriptionView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        descriptionView.setText(sapannableString);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan and the
        // link does nothing.
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
    }
    private void goToOrderDetail() {
        Intent intent = new Intent(getActivity(), HasPayOrderDetailActivity.class);
        intent.putExtra("userBillNo", userBillNo);
        intent.putExtra("userBillinfo", userBillInfo);
        // Request code 1 is the one onActivityResult checks for the forwarded result code 19.
        startActivityForResult(intent, 1);
    }
    
    /**
     * Kept as a field so the previous fetch can be cancelled before a new one and again in
     * onDestroy.
     */
    private ProgressAsyncTask<Void, Integer, ? extends CommResponse> urlTask;
    private WebViewDialog helpDialog;
    /**
     * Null until the CMS fetch succeeds; a failed fetch leaves it null for the life of the page.
     */
    private String selfHelpUrl;
    private void showHelpDialog() {
        // A tap before the URL arrives, or after a failed fetch, is silently ignored.
        if(selfHelpUrl==null || selfHelpUrl.isEmpty())return;
        // A new dialog is built on each tap and replaces the previous reference.
        helpDialog = new WebViewDialog(getActivity(), selfHelpUrl);
        helpDialog.show();
    }
    
    private void loadGuideUrl(){
        CmsUrlFetcher guideFetcher = new CmsUrlFetcher(getActivity(), AdsenseEnum.DELIVERY_GUIDE);
        TaskUtils.cancelTask(urlTask, "AppointMentConsigeeSuccess");
        urlTask = new NetworkTask<ResponseObject<String>>(guideFetcher,new ResultListener<ResponseObject<String>>() {

            @Override
            public void onResult(Executable<ResponseObject<String>> executable, ResponseObject<String> response) {
                // Only a successful response stores the URL; any other outcome is just logged.
                if (response.isSuccess()) {
                    Log.v("AppointMentConsigeeSuccess", "get cms SelfHelpMachine url success!"+response.getData());
                    selfHelpUrl = response.getData();
                } else {
                    Log.v("AppointMentConsigeeSuccess", "get cms url err!");
                }
            }
        }, getActivity(), "AppointMentConsigeeSuccess") {
            // onBadRequest adds a warning log after the default handling; onNetworkError only
            // delegates to the base class.
            @Override
            protected void onBadRequest(ExecuteException e) {
                super.onBadRequest(e);
                Log.w("AppointMentConsigeeSuccess", e.getMessage());
            }
            @Override
            protected void onNetworkError(ExecuteException e) {
                super.onNetworkError(e);
            }
        };
        urlTask.startTask();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only 19 is forwarded; any other code leaves this page open. Other request codes go to
        // the superclass.
        if (requestCode == 1) {
            if (resultCode == 19) {
                getActivity().setResult(19, data);
                getActivity().finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Non-static inner class so updateDrawState can read the fragment's resources; clicks are
     * forwarded to the given listener.
     */
    class ClickableLinkSpan extends ClickableSpan implements View.OnClickListener{

        private final View.OnClickListener listener;

        public ClickableLinkSpan(View.OnClickListener listener) {
            this.listener = listener;
        }


        @Override
        public void onClick(View v) {
            listener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Resolves the colour through the fragment each time the span is drawn, so it relies
            // on the fragment being attached.
            ds.setColor(getResources().getColor(R.color.tone_main1));
            ds.setUnderlineText(true);
        }
    }

    @Override
    protected void inflateBanner(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.c_banner_second);
        View bannerView = bannerStub.inflate();
        View backView = bannerView.findViewById(R.id.btnBannerBack);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        TextView middleTextView = TextView.class.cast(bannerView.findViewById(R.id.txtTopBannerTitle));
        middleTextView.setText(getActivity().getString(R.string.appoint_consigee_success_title));
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a fetch still in flight from calling back into a destroyed
        // fragment.
        TaskUtils.cancelTask(urlTask, "AppointMentConsigeeSuccess");
    }

}
