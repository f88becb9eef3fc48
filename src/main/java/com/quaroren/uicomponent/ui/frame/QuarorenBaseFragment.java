/*
 * Fragment counterpart of the base screen: onCreateView inflates fragment_base, fills its
 * system-message, navigator and content containers from the hooks and returns the root. The
 * navigator shows only when getTitleResId() gives a title, and its right button is always hidden.
 * Requests run through RequestRunner, are kept in tasks for cancelling in onDestroy, and reach the
 * caller only while isAdded() holds.
 */
package com.quaroren.uicomponent.ui.frame;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.uicomponent.R;
import com.quaroren.uicomponent.dialog.MessageDialog;
import com.quaroren.uicomponent.dialog.QuarorenConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment form of the base screen: system-message area, navigator bar (shown when the fragment
 * has a title) and content area.
 */
public abstract class QuarorenBaseFragment extends Fragment {

    protected TextView titleView;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Grows with every executeRequest until onDestroy cancels what is still running and clears it.
     */
    private final List<AsyncTask<?, ?, ?>> tasks = new ArrayList<AsyncTask<?, ?, ?>>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated without attaching; the framework adds the returned view to the
        // container.
        View root = inflater.inflate(R.layout.fragment_base, container, false);

        ViewGroup sysMsg = (ViewGroup) root.findViewById(R.id.fb_fl_sys_msg);
        int sysMsgRes = getSystemMsgLayoutRes();
        if (sysMsgRes > 0) {
            View sysMsgView = inflater.inflate(sysMsgRes, sysMsg, false);
            // Unlike the activity, the fragment attaches the system-message view itself before the
            // hook, so onCreateSystemMsgView only needs to adjust it.
            sysMsg.addView(sysMsgView);
            onCreateSystemMsgView(sysMsgView);
        } else {
            sysMsg.setVisibility(View.GONE);
        }

        ViewGroup navigator = (ViewGroup) root.findViewById(R.id.fb_navigator);
        int navigatorRes = getNavigatorLayoutRes();
        View navigatorView = inflater.inflate(navigatorRes > 0 ? navigatorRes : R.layout.navigator_quaroren_base_default,
                navigator, false);
        navigator.addView(navigatorView);
        // With the default hook, getTitleResId() of 0 gives GONE and any title id above 0 gives
        // VISIBLE.
        navigator.setVisibility(getNavigatorVisibility());
        titleView = (TextView) navigatorView.findViewById(R.id.nvg_title);
        if (titleView != null && getTitleResId() > 0) titleView.setText(getTitleResId());
        View left = navigatorView.findViewById(R.id.nvg_left_btn);
        if (left != null) {
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNavigationLeftBtnClick(v);
                }
            });
        }
        View right = navigatorView.findViewById(R.id.nvg_right_btn);
        // The fragment has no hook for the right button, so it stays INVISIBLE and keeps its
        // space.
        if (right != null) right.setVisibility(View.INVISIBLE);

        ViewGroup content = (ViewGroup) root.findViewById(R.id.fb_content);
        int contentRes = getContentLayoutRes();
        // The layout is added when one is given, and onCreateContentView gets the container either
        // way.
        if (contentRes > 0) inflater.inflate(contentRes, content, true);
        onCreateContentView(content);
        return root;
    }

    // ---- hooks ----

    public int getContentLayoutRes() {
        return 0;
    }

    public abstract void onCreateContentView(View parentContainer);

    public int getNavigatorLayoutRes() {
        return 0;
    }

    /** The navigator shows when the fragment has a title. */
    public int getNavigatorVisibility() {
        return getTitleResId() > 0 ? View.VISIBLE : View.GONE;
    }

    public int getTitleResId() {
        return 0;
    }

    public int getSystemMsgLayoutRes() {
        return 0;
    }

    public void onCreateSystemMsgView(View sysMsgView) {
    }

    /**
     * Closes the host activity, not just the fragment; nothing happens while detached.
     */
    public void onNavigationLeftBtnClick(View v) {
        Activity activity = getActivity();
        if (activity != null) activity.finish();
    }

    // ---- helpers ----

    public void postOnUiThread(Runnable runnable) {
        uiHandler.post(runnable);
    }

    public void showShortToast(String text) {
        // getActivity() is null while detached, and then the toast is skipped.
        if (getActivity() != null) Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String text) {
        if (getActivity() != null) Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
    }

    public void showSimpleConfirmDialog(String message, QuarorenConfirmDialog.ConfirmDialogListener listener) {
        // Dialogs are shown only while the fragment is added; they are not tracked, so onDestroy
        // does not dismiss them.
        if (isAdded()) new QuarorenConfirmDialog(getActivity(), message, listener).show();
    }

    public void showSimpleMessageDialog(String message) {
        if (isAdded()) new MessageDialog(getActivity(), message).show();
    }

    /** Runs the request on the shared thread pool; results reaching a detached fragment are dropped. */
    public <T> void executeRequest(Executable<T> request, final RequestCallback<T> callback) {
        // The callback must be non-null, since the wrapper calls it unchecked; the context is the
        // current activity, and each result is dropped unless the fragment is still added when it
        // arrives.
        tasks.add(RequestRunner.start(getActivity(), request, new RequestCallback<T>() {
            @Override
            public void onSuccess(T result) {
                if (isAdded()) callback.onSuccess(result);
            }

            @Override
            public void onError(ExecuteException e) {
                if (isAdded()) callback.onError(e);
            }

            @Override
            public void onTimeout(ExecuteException e) {
                if (isAdded()) callback.onTimeout(e);
            }

            @Override
            public void onServerError(ExecuteException e) {
                if (isAdded()) callback.onServerError(e);
            }

            @Override
            public void onAuthError(ExecuteException e) {
                if (isAdded()) callback.onAuthError(e);
            }

            @Override
            public void onNetworkError(ExecuteException e) {
                if (isAdded()) callback.onNetworkError(e);
            }
        }, AsyncTask.THREAD_POOL_EXECUTOR, null));
    }

    @Override
    public void onDestroy() {
        // cancel(true) interrupts unfinished tasks; finished ones are only removed from the list.
        for (AsyncTask<?, ?, ?> task : tasks) {
            if (task.getStatus() != AsyncTask.Status.FINISHED) task.cancel(true);
        }
        tasks.clear();
        // Drops runnables still pending from postOnUiThread.
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
