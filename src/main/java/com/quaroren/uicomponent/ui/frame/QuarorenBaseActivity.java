/*
 * Builds each screen in a fixed frame: onCreate fills the system-message, navigator and content
 * containers of activity_base in that order, takes each layout from a hook, then hands the view to
 * its subclass callback. Dialogs pass through one slot, so showing a new one dismisses the
 * previous one. Requests go through RequestRunner, are kept in tasks and reach the caller only
 * while isActivityDestroyed() is false. onDestroy marks the screen destroyed first, then cancels
 * unfinished tasks, stops the per-screen queue, dismisses the dialog and drops pending main-thread
 * posts.
 */
package com.quaroren.uicomponent.ui.frame;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.NetworkTask;
import com.quaroren.uicomponent.R;
import com.quaroren.uicomponent.dialog.LoadingDialog2;
import com.quaroren.uicomponent.dialog.MessageDialog;
import com.quaroren.uicomponent.dialog.QuarorenConfirmDialog;
import com.quaroren.uicomponent.util.ActivityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base screen: a system-message area, a navigator bar (back button, title, right button) and the
 * content area; toasts, dialogs and background requests tied to the screen's life.
 * Subclasses give the content layout and fill it in onCreateContentView.
 */
public abstract class QuarorenBaseActivity extends FragmentActivity {

    protected TextView titleView;
    protected View leftButtonView;
    protected TextView rightButtonView;
    protected View navigatorView;

    /**
     * Bound to the main looper, so posted runnables run on the UI thread even when posted from a
     * worker; onDestroy empties its queue.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Every started task is added here and stays until onDestroy, finished or not; onDestroy uses
     * the list to cancel those still running.
     */
    private final List<AsyncTask<?, ?, ?>> tasks = new ArrayList<AsyncTask<?, ?, ?>>();
    /**
     * Made on the first queued request; its single thread runs queued requests one at a time, in
     * the order they were submitted.
     */
    private ExecutorService queuedExecutor;
    /**
     * Holds the dialog last shown through showDialog; dialogs shown directly, such as the loading
     * dialog of executeRequestWithProgress, are not tracked here.
     */
    private Dialog currentDialog;
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        LayoutInflater inflater = LayoutInflater.from(this);

        ViewGroup sysMsgContainer = (ViewGroup) findViewById(R.id.ab_fl_sys_msg);
        int sysMsgRes = getSystemMsgLayoutRes();
        // The system-message view is inflated without attaching it; the default
        // onCreateSystemMsgView adds it, so an override that skips super leaves it out of the
        // container.
        if (sysMsgRes > 0) {
            onCreateSystemMsgView(inflater.inflate(sysMsgRes, sysMsgContainer, false));
        } else {
            // GONE, not INVISIBLE, so the unused area takes no space.
            sysMsgContainer.setVisibility(View.GONE);
        }

        ViewGroup navigatorContainer = (ViewGroup) findViewById(R.id.ab_navigator);
        int navigatorRes = getNavigatorLayoutRes();
        // A navigator is always inflated; a value of 0 or below from getNavigatorLayoutRes picks
        // the default bar.
        navigatorView = inflater.inflate(navigatorRes > 0 ? navigatorRes : R.layout.navigator_quaroren_base_default,
                navigatorContainer, false);
        navigatorContainer.addView(navigatorView);
        // Visibility is set on the container, so a hidden navigator is still wired up below.
        navigatorContainer.setVisibility(getNavigatorVisibility());
        // setupNavigator runs before onCreateNavigatorView, so the subclass sees titleView and the
        // button fields already set and can change what setupNavigator applied.
        setupNavigator(navigatorView);
        onCreateNavigatorView(navigatorView);

        ViewGroup content = (ViewGroup) findViewById(R.id.ab_content);
        int contentRes = getContentLayoutRes();
        // attachToRoot true adds the inflated layout to content; onCreateContentView is called
        // even when no layout was given.
        if (contentRes > 0) inflater.inflate(contentRes, content, true);
        onCreateContentView(content);
    }

    /**
     * Looks up the title and both buttons by id, so a custom navigator layout may leave any of
     * them out; nvg_right_btn, when present, must be a TextView for the cast.
     */
    private void setupNavigator(View navigator) {
        titleView = (TextView) navigator.findViewById(R.id.nvg_title);
        if (titleView != null && getTitleResId() > 0) titleView.setText(getTitleResId());
        leftButtonView = navigator.findViewById(R.id.nvg_left_btn);
        if (leftButtonView != null) {
            leftButtonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNavigationLeftBtnClick(v);
                }
            });
        }
        rightButtonView = (TextView) navigator.findViewById(R.id.nvg_right_btn);
        if (rightButtonView != null) {
            int textRes = getNavigationRightBtnTextId();
            int bgRes = getNavigatorRightBtnBg();
            if (textRes > 0) rightButtonView.setText(textRes);
            if (bgRes > 0) rightButtonView.setBackgroundResource(bgRes);
            // With textRes 0 and bgRes 0 the button is INVISIBLE, which keeps its space in the
            // bar; with either one above 0 it is VISIBLE.
            rightButtonView.setVisibility(textRes > 0 || bgRes > 0 ? View.VISIBLE : View.INVISIBLE);
            rightButtonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNavigationRightBtnClick(v);
                }
            });
        }
    }

    // ---- hooks ----

    /** Layout inflated into the content area; 0 for none. */
    public int getContentLayoutRes() {
        return 0;
    }

    public abstract void onCreateContentView(View parentContainer);

    /** Navigator layout; 0 takes the default bar (back button, title, right button). */
    public int getNavigatorLayoutRes() {
        return 0;
    }

    public void onCreateNavigatorView(View navigatorView) {
    }

    public int getNavigatorVisibility() {
        return View.VISIBLE;
    }

    /** Title string of the navigator bar; 0 for none. */
    public int getTitleResId() {
        return 0;
    }

    /** Text of the right navigator button; the button shows when it has a text or a background. */
    public int getNavigationRightBtnTextId() {
        return 0;
    }

    /** Background of the right navigator button; 0 for none. */
    public int getNavigatorRightBtnBg() {
        return 0;
    }

    public int getTitleBarMode() {
        return 0;
    }

    /** Layout of the system-message area above the navigator; 0 hides the area. */
    public int getSystemMsgLayoutRes() {
        return 0;
    }

    /**
     * The default attaches the inflated view to the system-message container.
     */
    public void onCreateSystemMsgView(View sysMsgView) {
        ((ViewGroup) findViewById(R.id.ab_fl_sys_msg)).addView(sysMsgView);
    }

    public void onNavigationLeftBtnClick(View v) {
        // By default the back button closes the screen.
        finish();
    }

    public void onNavigationRightBtnClick(View v) {
    }

    // ---- navigator ----

    public void setNavigatorTitle(String title) {
        // Before onCreate has run, titleView is null and the call does nothing.
        if (titleView != null) titleView.setText(title);
    }

    // ---- launching ----

    public void launchActivityWithIntent(Class<?> cls, Intent intent, int requestCode) {
        // setClass replaces any target already in the intent, and the caller's intent object is
        // changed; the other launch methods all route here.
        intent.setClass(this, cls);
        startActivityForResult(intent, requestCode);
    }

    public void launchActivityForResult(Class<?> cls, int requestCode) {
        launchActivityWithIntent(cls, new Intent(), requestCode);
    }

    public void launchActivityForResult(Class<?> cls, Intent intent, int requestCode) {
        launchActivityWithIntent(cls, intent, requestCode);
    }

    public void launchForResult(Class<?> cls, Intent intent, int requestCode) {
        launchActivityWithIntent(cls, intent, requestCode);
    }

    public void finishWithResult(int resultCode) {
        setResult(resultCode);
        finish();
    }

    // ---- state / threads ----

    public boolean isActivityDestroyed() {
        // Also true whenever ActivityUtil.isFinished(this) is, so it can turn true before
        // onDestroy runs.
        return destroyed || ActivityUtil.isFinished(this);
    }

    public boolean isDialogShowing() {
        return currentDialog != null && currentDialog.isShowing();
    }

    public void postOnUiThread(Runnable runnable) {
        uiHandler.post(runnable);
    }

    public void postDelayedOnUiThread(Runnable runnable, long delayMillis) {
        uiHandler.postDelayed(runnable, delayMillis);
    }

    // ---- toasts ----

    public void showShortToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    public void showStyledToast(String text) {
        showStyled(text, Toast.LENGTH_SHORT);
    }

    public void showStyledToastLong(String text) {
        showStyled(text, Toast.LENGTH_LONG);
    }

    private void showStyled(String text, int duration) {
        View view = LayoutInflater.from(this).inflate(R.layout.toast_success, null);
        ((TextView) view.findViewById(R.id.ts_tv)).setText(text);
        // The toast uses the application context and the toast_success layout, whose ts_tv shows
        // the text.
        Toast toast = new Toast(getApplicationContext());
        toast.setView(view);
        toast.setDuration(duration);
        toast.show();
    }

    // ---- dialogs ----

    private void showDialog(Dialog dialog) {
        // After destroy the call is ignored, so no dialog is opened on a finished screen.
        if (isActivityDestroyed()) return;
        // Only one dialog is tracked at a time: a visible previous one is dismissed before the new
        // one takes the slot.
        if (isDialogShowing()) currentDialog.dismiss();
        currentDialog = dialog;
        dialog.show();
    }

    public void showInfoDialog(String message) {
        showDialog(new MessageDialog(this, message));
    }

    public void showMessageDialog(String message, MessageDialog.DialogClickListener listener) {
        showDialog(new MessageDialog(this, message, listener));
    }

    public void showMessageDialog(String message, String title, String buttonText, boolean cancelable,
                                  MessageDialog.DialogClickListener listener) {
        MessageDialog dialog = new MessageDialog(this, title, message, buttonText, listener);
        // Cancelable is set before showDialog shows it.
        dialog.setCancelable(cancelable);
        showDialog(dialog);
    }

    public void showSimpleConfirmDialog(String message, QuarorenConfirmDialog.ConfirmDialogListener listener) {
        showDialog(new QuarorenConfirmDialog(this, message, listener));
    }

    public void showConfirmDialog(String message, String subMessage, String leftText, String rightText, boolean cancelable,
                                  QuarorenConfirmDialog.ConfirmDialogListener listener,
                                  QuarorenConfirmDialog.ConfirmDialogClickDismissEnum dismissMode) {
        showDialog(new QuarorenConfirmDialog(this, message, subMessage, leftText, rightText, cancelable, listener, dismissMode));
    }

    // ---- background requests (cancelled when the screen is destroyed) ----

    /** Runs the request on the shared thread pool. */
    public <T> void executeRequest(Executable<T> request, RequestCallback<T> callback) {
        // executeRequest, executeTask and executeRequestParallel all end in the same call on
        // AsyncTask's shared pool, so their requests may run at once and finish in any order.
        run(request, callback, AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public <T> void executeTask(Executable<T> request, RequestCallback<T> callback) {
        executeRequest(request, callback);
    }

    public <T> void executeRequestParallel(Executable<T> request, RequestCallback<T> callback) {
        run(request, callback, AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /** Runs the request after every other serial request of the app. */
    public <T> void executeRequestSerial(Executable<T> request, RequestCallback<T> callback) {
        // SERIAL_EXECUTOR is process-wide: the request waits behind every AsyncTask queued on it,
        // from any screen.
        run(request, callback, AsyncTask.SERIAL_EXECUTOR, null);
    }

    /** Runs the request after the other queued requests of this screen. */
    public <T> void executeRequestQueued(Executable<T> request, RequestCallback<T> callback) {
        // Unlike the serial variant, this queue belongs to the screen, so other screens' requests
        // never hold it up.
        if (queuedExecutor == null) queuedExecutor = Executors.newSingleThreadExecutor();
        run(request, callback, queuedExecutor, null);
    }

    /** Shows the dialog while the request runs. */
    public <T> void executeRequestWithProgress(Executable<T> request, RequestCallback<T> callback,
                                               final LoadingDialog2 dialog) {
        // The dialog opens before the task starts and is closed by the Finish hook, which
        // RequestRunner calls on both the success and the failure path before the callback.
        if (dialog != null && !isActivityDestroyed()) dialog.show();
        run(request, callback, AsyncTask.THREAD_POOL_EXECUTOR, new RequestRunner.Finish() {
            @Override
            public void onFinished() {
                // The checks skip dismissing when the dialog is already closed or the screen is
                // gone.
                if (dialog != null && dialog.isShowing() && !isActivityDestroyed()) dialog.dismiss();
            }
        });
    }

    private <T> void run(Executable<T> request, final RequestCallback<T> callback,
                         java.util.concurrent.Executor executor, RequestRunner.Finish finish) {
        // A null callback is passed on as null, so RequestRunner delivers no result; otherwise the
        // wrapper checks isActivityDestroyed() when the result arrives, not when the request
        // starts.
        NetworkTask<T> task = RequestRunner.start(this, request, callback == null ? null : new RequestCallback<T>() {
            // results reaching a destroyed screen are dropped
            @Override
            public void onSuccess(T result) {
                if (!isActivityDestroyed()) callback.onSuccess(result);
            }

            @Override
            public void onError(com.quaroren.app.communication.jsonclient.ExecuteException e) {
                if (!isActivityDestroyed()) callback.onError(e);
            }

            @Override
            public void onTimeout(com.quaroren.app.communication.jsonclient.ExecuteException e) {
                if (!isActivityDestroyed()) callback.onTimeout(e);
            }

            @Override
            public void onServerError(com.quaroren.app.communication.jsonclient.ExecuteException e) {
                if (!isActivityDestroyed()) callback.onServerError(e);
            }

            @Override
            public void onAuthError(com.quaroren.app.communication.jsonclient.ExecuteException e) {
                if (!isActivityDestroyed()) callback.onAuthError(e);
            }

            @Override
            public void onNetworkError(com.quaroren.app.communication.jsonclient.ExecuteException e) {
                if (!isActivityDestroyed()) callback.onNetworkError(e);
            }
        }, executor, finish);
        // Recorded so onDestroy can cancel it.
        tasks.add(task);
    }

    @Override
    protected void onDestroy() {
        // Set first so any callback that runs during teardown is already dropped by the wrappers.
        destroyed = true;
        for (AsyncTask<?, ?, ?> task : tasks) {
            // cancel(true) also interrupts the worker thread running the task.
            if (task.getStatus() != AsyncTask.Status.FINISHED) task.cancel(true);
        }
        tasks.clear();
        // shutdownNow interrupts the running queued request and discards the ones still waiting.
        if (queuedExecutor != null) queuedExecutor.shutdownNow();
        if (isDialogShowing()) currentDialog.dismiss();
        // A null token removes every pending runnable and message of uiHandler, delayed ones
        // included.
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
