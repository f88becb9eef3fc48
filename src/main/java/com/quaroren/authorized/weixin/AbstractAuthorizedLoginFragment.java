/*
 * Base fragment for an authorize-login screen. inflateContent inflates the content layout, looks
 * up its views and passes them to the bind hooks, which are chained in this order: login button,
 * content text, icon text, term text. inflateBanner adds a banner whose back button calls onBack,
 * and the back key is routed to onBack as well. Tapping the term text fetches a URL through
 * CmsUrlFetcher and opens it in EmptyActivity. The helpers setIconAndText, isAgreed and
 * showMessage depend on fields and on the activity, so they only work after inflation and while
 * the fragment is attached.
 */
package com.quaroren.authorized.weixin;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prileria.layouts.dialog.MessageDialog;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.JsonResponse;
import com.quaroren.asynctask.AsyncCallback;
import com.quaroren.asynctask.AsyncJob;
import com.quaroren.asynctask.runtime.RuntimeTask;
import com.quaroren.emailyzkz.common.BannerOnePageFragment;
import com.quaroren.emailyzkz.common.CmsUrlFetcher;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.common.WindowWebViewFragment;
import com.quaroren.emailyzkz.R;
import com.quaroren.net.cms.AdsenseEnum;
import com.quaroren.util.TaskUtils;

public abstract class AbstractAuthorizedLoginFragment extends BannerOnePageFragment implements EmptyActivity.BackKeyHandler {

    /**
     * Subclasses compare these server error codes against a response's exception code. They are
     * final instance fields, so every fragment instance carries the same two values.
     */
    protected final int userErrCode = 205;
    protected final int conflictCode = 603;

    private CheckBox agreeCheck;
    private TextView contentText;
    private Button loginButton;
    private TextView iconText;
    private TextView termText;

    @Override
    protected void inflateContent(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.c_authorize_login);
        // setIconAndText reads its Resources from contentView, so contentView has to be assigned
        // before any bind hook runs.
        this.contentView = viewStub.inflate();
        contentText = TextView.class.cast(contentView.findViewById(R.id.cal_content_tv));
        agreeCheck = CheckBox.class.cast(contentView.findViewById(R.id.cal_check));
        loginButton = Button.class.cast(contentView.findViewById(R.id.cal_btn));
        iconText = TextView.class.cast(contentView.findViewById(R.id.cal_icon_tv));
        termText = TextView.class.cast(contentView.findViewById(R.id.cal_term_tv));
        // Every view is looked up before the first binder runs because bindIconText in a subclass
        // can call setIconAndText, which reads iconText. Each binder returns this, which is what
        // lets the calls chain.
        bindLoginButton(loginButton)
                .bindContentText(contentText)
                .bindIconText(iconText)
                .bindTermText(termText);
    }
    protected abstract AbstractAuthorizedLoginFragment bindIconText(TextView textView);
    protected abstract AbstractAuthorizedLoginFragment bindContentText(TextView textView);

    /**
     * Needs contentView and iconText, so call it only after inflateContent has run. The icon is
     * placed above the text.
     */
    protected AbstractAuthorizedLoginFragment setIconAndText(int iconResId, int textResId) {
        Resources res = contentView.getResources();
        Drawable draw = res.getDrawable(iconResId);
        // The drawable goes only in the top slot, since left, right and bottom are passed as null.
        iconText.setCompoundDrawablesWithIntrinsicBounds(null, draw, null, null);
        iconText.setText(textResId);
        return this;
    }
    protected abstract AbstractAuthorizedLoginFragment bindLoginButton(Button button);

    /**
     * Only valid once inflateContent has set agreeCheck.
     */
    protected boolean isAgreed() {
        return agreeCheck.isChecked();
    }

    protected AbstractAuthorizedLoginFragment bindTermText(TextView textView) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CmsUrlFetcher cmsRequest = new CmsUrlFetcher(getActivity(), AdsenseEnum.SELFCENTER_SERVICE);
                // Any earlier fetch still held in loginTask is cancelled first, so repeated taps
                // replace the running request rather than add to it.
                TaskUtils.cancelTask(loginTask, TAG);
                loginTask = new AsyncJob<ResponseObject<String>>(cmsRequest, new AsyncCallback<ResponseObject<String>>() {
                    @Override
                    public void onResult(JsonResponse<ResponseObject<String>> jsonResponse, ResponseObject<String> responseObject) {
                        // The data is used as the page URL only when the response reports success.
                        // A failed response is only logged, and nothing is opened.
                        if (responseObject.isSuccess()) {
                            String url = responseObject.getData();
                            Log.v(TAG, "get protocol url:" + url);
                            Log.v(TAG, "get cms url success!" + responseObject.getData());
                            Intent intent = new Intent(getActivity(), EmptyActivity.class);
                            intent.putExtra("cls", WindowWebViewFragment.class.getName());
                            intent.putExtra("url", url);
                            intent.putExtra("extra_key_enum", AdsenseEnum.SELFCENTER_SERVICE);
                            intent.putExtra("key_bannerTitle", getActivity().getString(R.string.service_agreement));
                            // Request code 2 is the code that a result from this launch comes back
                            // with.
                            startActivityForResult(intent, 2);
                        } else {
                            Log.e(TAG, "get cms url err!");
                        }
                    }
                }, getActivity(), TAG) {
                    @Override
                    protected void onError(ExecuteException e) {
                        // The base error handling runs first, and the failure is logged after it.
                        super.onError(e);
                        Log.e(TAG, "get cms url err!");
                    }

                    @Override
                    protected void onNetworkError(ExecuteException e) {
                        super.onNetworkError(e);
                    }
                };
                loginTask.startTask();
            }
        });
        return this;
    }
    /**
     * Holds the only job started by the term-text click. It is replaced on each tap after the
     * previous one is cancelled.
     */
    private RuntimeTask<Void, Integer, ResponseObject<String>> loginTask;
    private static final String TAG = "AuthorizedLoginFragment";

    @Override
    protected void inflateBanner(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.c_banner_onlyback);
		this.bannerView = viewStub.inflate();
		final ImageButton backButton = ImageButton.class.cast(bannerView.findViewById(R.id.btnBannerBack));
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
                // The banner back button and the back key both go through onBack, so a subclass
                // defines back behaviour in one place.
                onBack();
			}
		});

		final TextView titleTextView = TextView.class.cast(bannerView.findViewById(R.id.txtTopBannerTitle));
		titleTextView.setText(R.string.authorize_login_title);
    }
    protected abstract void onBack();

    protected void showMessage(String msg) {
        // The dialog carries only the message, with every other argument null. It needs
        // getActivity(), so it can only be shown while the fragment is attached.
        new MessageDialog(getActivity(),
                msg, null, null, null).show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
        }
        // True is returned for every key code, not only the back key, so this handler reports all
        // key events as handled.
        return true;
    }
}
