/*
 * Shows the feedback form, with any screenshot passed in already attached as a photo. Unless the
 * invitation-code state is 3, it also shows a WebView loaded from a CMS adsense URL and may show a
 * floating survey icon. The survey flow runs in three steps. loadInvestigateUrl fetches the survey
 * URL, then a CheckUserIdRequest for the current user shows the icon when the returned list is
 * empty. A click fills the URL's placeholders and opens the page with request code 4. When that
 * page returns result code 5, onActivityResult repeats the check to remove or re-show the icon.
 * uploadTask holds whichever check task was started last, and onDestroy cancels it.
 */
package com.quaroren.emailyzkz.module.selfcenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaroren.security.SecurityContext;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.NetworkJsonTask;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.SimpleNetworkTask;
import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.buffer.cms.ExecBufferFindUrlByAdsense;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.authorized.weixin.RemWxAuthorizedPrefEver;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefTemp;
import com.quaroren.emailyzkz.webapi.OnlyLoadWebViewFragment;
import com.quaroren.feebacksdk.CheckUserIdRequest;
import com.quaroren.net.cms.AdsenseEnum;
import com.quaroren.net.cms.AdsenseParamEnum;
import com.quaroren.net.cms.response.AppCmsAdsense;
import com.quaroren.os.JoyeEnvironment;
import com.quaroren.uicomponent.ui.frame.QuarorenBaseActivity;
import com.quaroren.util.TaskUtils;

import java.sql.SQLException;
import java.util.ArrayList;

public class FeedBackActivity extends QuarorenBaseActivity {
    /**
     * Wraps the inflated form; onPause, onActivityResult and the agree-checkbox branch all reach
     * the form through this field, so it must be set before any of them run.
     */
    private FeedbackForm feedBackView;
    private String screenshotPath;
    /**
     * Reassigned by every user-id check, so onDestroy cancels only the most recent task.
     */
    private ProgressAsyncTask<Void, Integer, ?> uploadTask;
    private WebView webView;

    private ImageView investigateIcon;
    private RelativeLayout globalLayout;
    /**
     * Stays null until the survey adsense lookup returns a non-empty URL; the click listener
     * overwrites it with the filled-in URL.
     */
    private String investigateUrl = null;

    @Override
    public void onNavigationLeftBtnClick(View view) {
        // Closing from the navigation button reports RESULT_CANCELED, the same result as the back
        // key.
        finishWithResult(RESULT_CANCELED);
    }

    @Override
    public int getTitleResId() {
        return R.string.feed_back;
    }

    @Override
    public void onCreateContentView(View view) {
        // Must run before the form is built, because addPhoto below reads screenshotPath.
        readIntentExtras();

        ViewStub viewStub = (ViewStub) findViewById(R.id.afb_vs_content_view);
        viewStub.setLayoutResource(R.layout.app_feed_back_layout);
        View contentView = viewStub.inflate();

        feedBackView = new FeedbackForm(contentView, this, null);

        feedBackView.addPhoto(screenshotPath);

        globalLayout = (RelativeLayout) findViewById(R.id.afb_rl_global);
        webView = (WebView) findViewById(R.id.afb_wb_webview);
        // JavaScript and DOM storage are switched on for the CMS page loaded later by loadCmsPage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);

        webView.setHorizontalScrollBarEnabled(false);// 水平
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());

        TextView titleView = (TextView) findViewById(R.id.u_appfeedback_fragment_title);
        titleView.setText(getString(R.string.feedback_title).trim());

        // In state 3 the activity shows only the static title and makes no CMS or survey requests.
        // In any other state it shows the WebView and the agree checkbox, and starts both loads.
        if (RemPrefTemp.getInstance().getInvitationCodeState().intValue() == 3) {
            titleView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            feedBackView.hideAgreeCheckBox();
        } else {
            titleView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            feedBackView.showAgreeCheckBox();
            loadInvestigateUrl();
            loadCmsPage();
        }
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.activity_feed_back;
    }

    private void readIntentExtras() {
        screenshotPath = getIntent().getStringExtra("extra_key_screen_shot_pic");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with RESULT_CANCELED, yet the method returns false for every key, back
        // included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult(RESULT_CANCELED);
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        feedBackView.hideKeyboard();
    }

    @Override
    public void onDestroy() {
        removeInvestigateIcon();
        // The pending check task is cancelled before the WebView is torn down, so its callback
        // does not arrive during teardown.
        TaskUtils.cancelTask(uploadTask, "AppFeedBackFragment");

        // The content root's children are removed to detach the WebView from the window before
        // destroy() is called on it.
        if (webView != null) {
            ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).removeAllViews();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4097 carries the picker result; the selected paths come from the "select_pic_list" extra
        // and are appended to the form.
        if (requestCode == 4097
                && resultCode == RESULT_OK && data != null) {
            ArrayList<String> picPaths = data.getStringArrayListExtra("select_pic_list");
            feedBackView.addPhotos(picPaths);
        } else if (requestCode == 4 && resultCode == 5) {
            CheckUserIdRequest checkUserIdRequest = new CheckUserIdRequest(String.valueOf(RemPrefEver.getInstance().getUserId()));
            uploadTask = new NetworkJsonTask<ResponseList<String>>(checkUserIdRequest, new ResultListener<ResponseList<String>>() {
                @Override
                public void onResult(Executable<ResponseList<String>> executable, ResponseList<String> result) {
                    if (null != result && result.isSuccess()) {
                        // A non-empty list means a record exists, so the icon goes; an empty or
                        // null list brings it back.
                        if (null != result.getData() && result.getData().size() != 0) {
                            removeInvestigateIcon();
                        } else {
                            //显示问卷调查图标
                            showInvestigateIcon();
                        }
                    }
                }
            }, this, "AppFeedBackFragment");
            uploadTask.startTask();
        }
    }

    private View.OnClickListener investigateClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Log.i("test", "investigateUrl = " + investigateUrl);
            // Each present parameter token consumes the next remaining "%s" in turn. For example,
            // "...?u=%s&n=%s" with USERID and NICKNAME tokens gets the user id first and then the
            // encoded nickname. The values are therefore placed in the order user id, nickname,
            // device model.
            if (investigateUrl.contains(AdsenseParamEnum.USERID.getAdsenseParam())) {
                investigateUrl = investigateUrl.replaceFirst("%s", encodeParam(RemPrefEver.getInstance().getUserId() + ""));
            }

            if (investigateUrl.contains(AdsenseParamEnum.NICKNAME.getAdsenseParam())) {
                investigateUrl = investigateUrl.replaceFirst("%s", encodeParam(RemWxAuthorizedPrefEver.getInstance().getNickName()));
            }

            if (investigateUrl.contains(AdsenseParamEnum.DEVICEMODEL.getAdsenseParam())) {
                investigateUrl = investigateUrl.replaceFirst("%s", encodeParam(JoyeEnvironment.Instance.getModel()));
            }

            Log.i("test", "investigateUrl 拼接后 = " + investigateUrl);

            Intent intent = new Intent(FeedBackActivity.this, EmptyActivity.class);
            intent.putExtra("cls", OnlyLoadWebViewFragment.class.getName());
            intent.putExtra("url", investigateUrl);

            // Request code 4 ties the survey page's return to the result-code-5 branch in
            // onActivityResult.
            startActivityForResult(intent, 4);
        }
    };

    private static String encodeParam(String value) {
        // A null value becomes an empty string, and other values are percent-encoded. For example,
        // a nickname "a b" becomes "a%20b".
        return value == null ? "" : Uri.encode(value);
    }

    private void removeInvestigateIcon() {
        // The icon is only ever added by showInvestigateIcon, so a null field means nothing was
        // added.
        if (null != investigateIcon) {
            globalLayout.removeView(investigateIcon);
        }
    }

    @SuppressLint("NewApi")
    private void showInvestigateIcon() {
        // The icon is pinned to the bottom-right of the global layout, with raw 30-pixel margins.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.rightMargin = 30;
        params.bottomMargin = 30;

        investigateIcon = new ImageView(this);
        investigateIcon.setImageResource(R.drawable.investigate_icon);
        investigateIcon.setLayoutParams(params);

        globalLayout.addView(investigateIcon);
        investigateIcon.setOnClickListener(investigateClickListener);
    }

    private void loadInvestigateUrl() {
        // Unauthenticated users get no survey lookup, so investigateUrl stays null and no icon
        // appears.
        if (SecurityContext.getInstance().isAuthenticated()) {
            //加载问卷的url
            try {
                ExecBufferFindUrlByAdsense exec = new ExecBufferFindUrlByAdsense(this, AdsenseEnum.ORDER_INVEST.getAdsense());
                // The lookup runs inline and returns its response directly; only the first adsense
                // entry's URL is used.
                ResponseList<AppCmsAdsense> response = exec.execute();
                if (null != response && response.isSuccess()
                        && null != response.getData()
                        && response.getData().size() != 0) {
                    investigateUrl = response.getData().get(0).getCmsurl();
                    if (!TextUtils.isEmpty(investigateUrl)) {

                        //没有fill
                        CheckUserIdRequest checkUserIdRequest = new CheckUserIdRequest(String.valueOf(RemPrefEver.getInstance().getUserId()));
                        uploadTask = new NetworkJsonTask<ResponseList<String>>(checkUserIdRequest, new ResultListener<ResponseList<String>>() {
                            @Override
                            public void onResult(Executable<ResponseList<String>> executable, ResponseList<String> result) {
                                // The icon appears only on a successful response whose list is
                                // null or empty, meaning no record for this user.
                                if (null != result && result.isSuccess() && (null == result.getData() || result.getData().size() == 0)) {
                                    //显示问卷调查图标
                                    showInvestigateIcon();
                                }
                            }
                        }, this, "AppFeedBackFragment");
                        uploadTask.startTask();


                    }
                }
            } catch (ExecuteException e) {
                // On either exception the URL lookup is abandoned and the icon never appears.
                e.printStackTrace();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the feedback page's CMS URL asynchronously and loads the first entry into the
     * WebView. Failures and empty lists leave the WebView blank.
     */
    private void loadCmsPage() {

        ExecBufferFindUrlByAdsense exec = null;
        try {
            exec = new ExecBufferFindUrlByAdsense(this, AdsenseEnum.SELFCENTER_FEEDBACK.getAdsense());
            ResultListener<ResponseList<AppCmsAdsense>> instance = new ResultListener<ResponseList<AppCmsAdsense>>() {
                @Override
                public void onResult(Executable<ResponseList<AppCmsAdsense>> executable, ResponseList<AppCmsAdsense> result) {
                    if (null != result && result.isSuccess() && null != result.getData() && !result.getData().isEmpty()) {
                        Log.v("AppFeedBackFragment", "get cms url success!" + result.getData());
                        webView.loadUrl(result.getData().get(0).getCmsurl());
                    }
                }
            };
            SimpleNetworkTask<ResponseList<AppCmsAdsense>> simpleNetworkTask = new SimpleNetworkTask<ResponseList<AppCmsAdsense>>(exec, instance, this, "AppFeedBackFragment");
            simpleNetworkTask.startTask();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
