/*
 * Wx variant of the authorize-login screen. A login-button tap, when the agreement box is checked,
 * calls onBeforeAuth and then starts Wx auth through the MultiAuthorizedManager singleton. The
 * AuthListener registered with that singleton in inflateContent updates the button's text and
 * enabled state. When auth info arrives, pendingBind is set, and a server bind check starts
 * straight away only if the fragment is resumed and no check is running; otherwise onResume starts
 * it later. The check sends the stored user id, union id and open id. A true result or
 * conflictCode sets wxBound and calls onBindSuccess, while a false result or userErrCode resets
 * the button and clears the stored binding. onDestroy cancels the check and the manager's timer,
 * and the empty hook methods are left for subclasses.
 */
package com.quaroren.authorized.weixin;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.prileria.layouts.dialog.LoadingDialog;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.JsonResponse;
import com.quaroren.asynctask.AsyncCallback;
import com.quaroren.asynctask.runtime.RuntimeCallable;
import com.quaroren.asynctask.runtime.RuntimeTask;
import com.quaroren.asynctask.AsyncDataTask;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.R;
import com.quaroren.net.enduser.BindWxAccountRequest;
import com.quaroren.util.TaskUtils;

public class AbstractWxAuthorizedLoginFragment extends AbstractAuthorizedLoginFragment {

    private static final String TAG = "AbstractWxAuthorizedLoginFragment";

    /**
     * Handler() binds to the Looper of the thread that constructs the fragment. onAuthInfo posts
     * the bind-start logic through it, so that logic runs there and not on the caller's thread.
     */
    private Handler handler = new Handler();
    /**
     * A separate reference to the login button, kept because the base class field is private. It
     * is set in bindLoginButton during inflateContent.
     */
    private Button loginButton;
    /** 当前登录用户是否已经完成微信绑定 */
    public boolean wxBound;
    /**
     * Holds the latest bind check. Its status is checked for RUNNING before a new check is
     * started, and onDestroy cancels it.
     */
    private RuntimeTask<Void, Integer, ?> bindTask;
    private RuntimeTask<Void, Integer, ?> pendingTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void inflateContent(ViewStub viewStub) {
        super.inflateContent(viewStub);
        // The listener is registered after super.inflateContent because its callbacks use
        // loginButton, which is assigned there. The manager keeps only one listener, so the
        // fragment that inflates last receives all auth events.
        MultiAuthorizedManager.getInstance().setAuthListener(authListener);
    }

    @Override
    protected AbstractAuthorizedLoginFragment bindContentText(TextView textView) {
        return this;
    }

    @Override
	protected AbstractAuthorizedLoginFragment bindLoginButton(Button button) {
        loginButton = button;
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // If the agreement box is unchecked, only a toast is shown, and neither
                // onBeforeAuth nor the auth attempt runs.
                if (isAgreed()) {
                    onBeforeAuth();
                    MultiAuthorizedManager.getInstance().startAuth(getActivity(), MultiAuthorizedManager.AuthSwitchEnum.Wx);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.sevice_check_hint), Toast.LENGTH_SHORT).show();
                }
            }
        });
        return this;
    }
    protected void onBeforeAuth() {

    }

    protected void onWxAuthSuccess() {

    }

    protected void onWxAuthFailed() {

    }

    protected void onWxAuthCancelled() {

    }
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Starts a bind check that was deferred while the fragment was paused. pendingBind is
        // cleared only when a check actually starts; if one is still RUNNING, the flag stays set
        // for the next resume.
        if (pendingBind) {
            if (bindTask == null || (bindTask != null
                    && !bindTask.getStatus().equals(AsyncTask.Status.RUNNING))) {
                startBindCheck();
                pendingBind = false;
            }
        }

    }



    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * Set by onAuthInfo and cleared once a bind check has been started.
     */
    private boolean pendingBind;
    /**
     * True between onResume and onPause. onAuthInfo uses it to decide whether to start the bind
     * check now or leave it for onResume.
     */
    private boolean resumed;

    /**
     * onNetworkError compares this counter to choose between rerunning startBindCheck and giving
     * up with a network message.
     */
    private int retries;

    private void startBindCheck() {
        // Does nothing when the fragment is detached, because the request callbacks and dialogs
        // need the activity.
        if (getActivity() != null) {
            // The ids are read from preferences. MultiAuthorizedManager.storeWxAuth writes the
            // union and open ids before it reports onAuthInfo, so they are already present by the
            // time this runs.
            BindWxAccountRequest request = new BindWxAccountRequest(RemWxAuthorizedPrefEver.getInstance().getUserId(),
                    RemWxAuthorizedPrefEver.getInstance().getCredWxUnionId(),
                    RemWxAuthorizedPrefEver.getInstance().getCredWxOpenId());
            bindTask = new AsyncDataTask<ResponseSingle<Boolean>>(request, new AsyncCallback<ResponseSingle<Boolean>>() {
                @Override
                public void onResult(JsonResponse<ResponseSingle<Boolean>> jsonResponse, ResponseSingle<Boolean> responseVoidResponseSingle) {
                    if (responseVoidResponseSingle != null) {
                        if (responseVoidResponseSingle.hasException()) {
                            // conflictCode is handled exactly like a true result. userErrCode
                            // resets the button, shows a message and clears the binding, but only
                            // while the fragment is visible. Any other code changes nothing.
                            if (responseVoidResponseSingle.getException().getCode() == conflictCode) {
                                wxBound = true;
                                RemWxAuthorizedPrefEver.getInstance().setWxBindSuccess();
                                onBindSuccess();
                            } else if (responseVoidResponseSingle.getException().getCode() == userErrCode){
                                if (isVisible()) {
                                    loginButton.setText(getString(R.string.authorize_login_btn));
                                    showMessage(getActivity().getString(R.string.wx_bind_user_err));
                                    RemWxAuthorizedPrefEver.getInstance().clearWxBinding();
                                }
                            }
                        } else {
                            // When there is no exception, the Boolean data decides the outcome.
                            // False resets the button and clears the binding, and unlike the
                            // userErrCode path there is no visibility check here.
                            if (responseVoidResponseSingle.getData()) {
                                wxBound = true;
                                RemWxAuthorizedPrefEver.getInstance().setWxBindSuccess();
                                onBindSuccess();
                            } else {
                                loginButton.setText(getString(R.string.authorize_login_btn));
                                showMessage(getString(R.string.wx_bind_user_err));
                                RemWxAuthorizedPrefEver.getInstance().clearWxBinding();
                            }
                        }
                    } else {
                        Log.e(TAG, "return data is null");
                    }

                }
            }, getActivity(), TAG) {
                @Override
                protected void onNetworkError(ExecuteException e) {
                    // Both branches post to the UI thread, one rerunning the check and the other
                    // showing the network message and clearing the binding. super.onNetworkError
                    // runs after either branch.
                    if (retries < 0) {
                        retries++;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startBindCheck();
                            }
                        });
                    } else {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showMessage(getString(R.string.at_err_network_abnormal));
                                RemWxAuthorizedPrefEver.getInstance().clearWxBinding();
                            }
                        });
                    }
                    super.onNetworkError(e);
                }

                @Override
                protected void onError(ExecuteException e) {
                    // Any error other than a network error clears the stored binding before the
                    // base handling runs.
                    RemWxAuthorizedPrefEver.getInstance().clearWxBinding();
                    super.onError(e);
                }

                @Override
                protected RuntimeCallable<Integer> createProgress() {
                    // The task shows this loading dialog, with the bind message, while the check
                    // runs.
                    LoadingDialog progress = new LoadingDialog(getActivity());
                    progress.setMessage(getString(R.string.wx_bind_user));
                    return progress;
                }
            };
            bindTask.startTask();
        }

    }

    protected void onBindSuccess() {
    }

    @Override
    public void onDestroy() {
        // Cancelling the bind task first stops its callbacks from reaching a destroyed fragment.
        // release only cancels the manager's timer, so the singleton still holds this listener
        // afterwards.
        TaskUtils.cancelTask(bindTask, TAG);
        MultiAuthorizedManager.getInstance().release();
        super.onDestroy();
    }

    private MultiAuthorizedManager.AuthListener authListener = new MultiAuthorizedManager.AuthListener() {
        @Override
        public void onAuthing() {
            // The manager calls this directly from checkWx on the thread that called startAuth,
            // which for the button tap is the click thread. That is why the button is changed here
            // without a post.
            loginButton.setText(getString(R.string.credcam_weixin_authoring));
            loginButton.setEnabled(false);
        }

        @Override
        public void onAuthCancelled() {
            onWxAuthCancelled();
            loginButton.post(new Runnable() {
                @Override
                public void run() {
                    loginButton.setText(getString(R.string.authorize_login_btn));
                    loginButton.setEnabled(true);
                }
            });

        }

        @Override
        public void onAuthInfo(String unionId, String openId, String photoUrl, String nickName) {
            // onWxAuthSuccess below is called right away, before this posted runnable runs. The
            // runnable re-enables the button and applies the same resumed and not-RUNNING check as
            // onResume.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loginButton.setEnabled(true);
                    pendingBind = true;
                    if (resumed) {
                        if (bindTask == null ||
                                (bindTask != null && !bindTask.getStatus().equals(AsyncTask.Status.RUNNING))) {
                            startBindCheck();
                            pendingBind = false;
                        }

                    }
                }
            });
            onWxAuthSuccess();
        }

        @Override
        public void onAuthTimeout() {
            loginButton.post(new Runnable() {
                @Override
                public void run() {
                    // On timeout the button shows the timeout text but becomes clickable again, so
                    // the user can retry from it.
                    loginButton.setText(getActivity().getString(R.string.credcam_weixin_author_timeout));
                    loginButton.setEnabled(true);
                }
            });

        }

        @Override
        public void onAuthError() {
            loginButton.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), getString(R.string.credcam_weixin_author_error), Toast.LENGTH_SHORT).show();
                    loginButton.setText(getActivity().getString(R.string.authorize_login_btn));
                    loginButton.setEnabled(true);
                }
            });
            onWxAuthFailed();
        }

        @Override
        public void onWxNotInstalled() {
            loginButton.post(new Runnable() {
                @Override
                public void run() {
                    loginButton.setText(getString(R.string.authorize_login_btn));
                    // The confirm callback is empty, so the dialog only informs the user.
                    WxNotInstalledDialog wxDialog = new WxNotInstalledDialog(getActivity(), new WxNotInstalledDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {

                        }
                    });
                    wxDialog.show();
                }
            });
            // Unlike the text change and the dialog, enabling the button is not posted and happens
            // at once on the calling thread.
            loginButton.setEnabled(true);
        }
    };





    @Override
    protected AbstractAuthorizedLoginFragment bindIconText(TextView textView) {
        // The passed view is not used directly. setIconAndText writes to the base iconText, which
        // holds the same view.
        setIconAndText(R.drawable.wechat, R.string.third_part_name_wx);
        return this;
    }

    @Override
    protected AbstractAuthorizedLoginFragment setIconAndText(int iconResId, int textResId) {
        return super.setIconAndText(iconResId, textResId);
    }

    @Override
    protected void inflateBanner(ViewStub viewStub) {
        super.inflateBanner(viewStub);
    }

    /**
     * Empty, so in this class both the banner back button and the back key do nothing.
     */
    @Override
    protected void onBack() {

    }
}
