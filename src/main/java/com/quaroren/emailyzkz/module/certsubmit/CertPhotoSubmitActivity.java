/*
 * Uploads a credential photo from a background thread while showing upload progress, then routes
 * the outcome to a result screen, a dialog or a finished result for the caller.
 * onCreateContentView reads the submit data from the Intent, sets up the progress views, registers
 * ProgressListener with the shared upload manager and then starts the worker thread in
 * applyExitTransition. Progress values reach the UI thread through ProgressListener and
 * updateProgress, which switch the screen between an uploading and an analysing state. When the
 * worker finishes, it stores uploadResult and posts handleUploadResult. That method picks success,
 * failure analysis, not-in-service, retry or error handling. Child screens report back through
 * onActivityResult, which passes a result code on and finishes this screen.
 */
package com.quaroren.emailyzkz.module.certsubmit;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaroren.asynctask.runtime.ProgressErrorException;
import com.quaroren.asynctask.runtime.ProgressView;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.common.NotInServiceFragment;
import com.quaroren.emailyzkz.module.certsubmit.dialog.ConfirmDialog;
import com.quaroren.emailyzkz.module.certsubmit.dialog.MessageDialog;
import com.quaroren.emailyzkz.module.certsubmit.exception.CredPhotoExpiredException;
import com.quaroren.emailyzkz.module.certsubmit.exception.HandlePhotoFailException;
import com.quaroren.emailyzkz.module.certsubmit.exception.NoIntServerviceException;
import com.quaroren.emailyzkz.module.certsubmit.exception.OutInterfaceException;
import com.quaroren.emailyzkz.module.certsubmit.upload.SingleTonUploadCredPhotoManager;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.emailyzkz.view.NavigationBarView;
import com.quaroren.emailyzkz.view.NavigationCredAgainEnum;
import com.quaroren.emailyzkz.view.NavigationNormalProcessEnum;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.net.district.response.CredHandlingDistrict;
import com.quaroren.net.photosubmit.request.CredPhotoSubmitParam;
import com.quaroren.uicomponent.dialog.LoadingDialog2;
import com.quaroren.uicomponent.dialog.QuarorenConfirmDialog;
import com.quaroren.uicomponent.ui.frame.QuarorenBaseActivity;
import com.quaroren.util.TaskUtils;
import com.quaroren.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class CertPhotoSubmitActivity extends QuarorenBaseActivity {

    private static final String TAG = "CertPhotoSubmitActivity";

    /**
     * Set to this activity in onCreateContentView and used for every dialog, toast and upload
     * call.
     */
    private Context context;
    private DistrictCertType certType;
    private CredPhotoSubmitParam submitParam;
    private CredHandlingDistrict district;
    private String districtName;

    // 证件照文件
    private Uri originalUri;

    /**
     * One field holds both the timeout retry dialog and the generic error dialog; each show call
     * replaces the previous instance.
     */
    private ConfirmDialog retryDialog;
    private LoadingDialog2 waitDialog;

    // 提交状态
    private ProgressState progressState;
    // 进度
    private static int lastProgress;
    /**
     * Becomes true once updateProgress has been called with 100; onUploadSuccess finishes the
     * screen only when this is already true.
     */
    private boolean uploadFinished;
    // 提交结果
    private UploadResult uploadResult;

    // 提交管理类
    private SingleTonUploadCredPhotoManager uploadManager;

    // 提交状态
    private List<String> messages = new ArrayList<String>();

    // Activity销毁标志
    private boolean cancelled;

    /**
     * Back-key confirmation dialog, created on the first back press and reused afterwards;
     * handleUploadResult checks whether it is showing before opening another dialog.
     */
    private  QuarorenConfirmDialog confirmDialog;

    /**
     * Created in onCreateContentView from the inflated detail stub, restarted on each retry and
     * released in onDestroy.
     */
    private StudioSubmitDectManager progressView;

    // 导航栏存根
    private ViewStub progressStub, navStub;
    // 进度栏view
    private GifImageView gifImage;
    private TextView titleText;
    private TextView descriptText;
    private TextView percentText;
    private ProgressBar progressBar;

    {
        // Instance initializer, so the manager is fetched before onCreateContentView runs; cancel
        // paths later set this field to null.
        uploadManager = SingleTonUploadCredPhotoManager.getInstance();
    }

    @Override
    public void onNavigationLeftBtnClick(View view) {
        // Hides the left navigation button instead of navigating away.
        view.setVisibility(View.GONE);
    }

    @Override
    public int getTitleResId() {
        return R.string.cert_handle_state;
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.activity_cert_photo_submit;
    }

    @Override
    public void onCreateContentView(View v) {
        // Order matters: the Intent data must be loaded before applyExitTransition, because the
        // worker thread reads submitParam, certType and district. The listener must be registered
        // before the upload starts so that progress is delivered.
        context = this;
        loadIntentParams();
        bindViews(v);
        setupNavigationBar();
        ViewStub stub = (ViewStub) v.findViewById(R.id.acps_load_detail_layout);
        stub.setLayoutResource(R.layout.credcam_studio_submit_dect_layout);
        // The detail stub's layout is set just before inflation; a ViewStub can be inflated only
        // once.
        progressView = new StudioSubmitDectManager(context, stub.inflate());
        // The wait dialog stays up until the first progress value above zero, a result or a dialog
        // dismisses it.
        showWaitDialog();
        uploadManager.setAsyncTask(new ProgressListener());
        applyExitTransition();
    }

    private void loadIntentParams() {
        Intent intent = getIntent();
        submitParam = intent.getParcelableExtra("uploadparam");
        certType = intent.getParcelableExtra("certType_key");
        district = intent.getParcelableExtra("distrit_key");
        // The district extra is required: getName is called on it unconditionally, so a missing
        // extra throws a NullPointerException here.
        districtName = district.getName();
        originalUri = intent.getParcelableExtra("credorignal_uri");
    }

    private void bindViews(View v) {
        navStub = (ViewStub) v.findViewById(R.id.acps_vs_navigationBarView);
        progressStub=(ViewStub) v.findViewById(R.id.acps_img_progress);
        progressStub.setLayoutResource(R.layout.o_gifview);
        // The gif view exists only after this inflation, so it must come before the findViewById
        // for o_gifview.
        progressStub.inflate();
        gifImage =  (GifImageView) v.findViewById(R.id.o_gifview);
        titleText = (TextView) v.findViewById(R.id.acps_tv_progress);
        descriptText = (TextView) v.findViewById(R.id.acps_tv_progress_descript);
        percentText = (TextView) v.findViewById(R.id.acps_tv_progress_percent);
        progressBar = (ProgressBar) v.findViewById(R.id.acps_pbar_progressbar);
    }

    private void setupNavigationBar() {
        navStub.setLayoutResource(R.layout.c_banner_navigation);
        View view = navStub.inflate();
        NavigationBarView navBtView = (NavigationBarView) view
                .findViewById(R.id.cbn_NavigationBarView);
        // The navigation bar uses the restart enum or the normal enum depending on the stored
        // restart flag, with the submit step marked as current.
        if (RemPrefEver.getInstance().isRestartCred()) {
            navBtView.setNavigationCredAgainEnum(
                    NavigationCredAgainEnum.SUBMIT_PROCESSING, 1);
        } else {
            navBtView.setNavigationNormalProcessEnum(
                    NavigationNormalProcessEnum.SUBMIT_PROCESSING, 1);
        }

        navBtView.setListener(new NavigationBarView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(int id) {
                NavigationNormalProcessEnum navigationnoemal = null;
                NavigationCredAgainEnum navigationcredrgain = null;
                // The flag is read again on each tap, and the id is mapped onto the same enum
                // family chosen at setup.
                if (RemPrefEver.getInstance().isRestartCred()) {

                    NavigationCredAgainEnum values[] = NavigationCredAgainEnum.values();
                    // An id at or beyond the enum's size leaves the value null, so the tap is
                    // ignored. With a four-value enum, for example, id 4 does nothing.
                    if (id < values.length) {
                        navigationcredrgain = values[id];
                    }
                    if (navigationcredrgain != null) {
                        switch (navigationcredrgain) {
                            // Only the payment step reacts, with a toast asking the user to wait
                            // for the upload; every other step is ignored.
                            case ORDER_PAY:
                                ToastUtil.showToast(context,
                                        R.string.cert_uploading_later_other_actions);
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    NavigationNormalProcessEnum values[] = NavigationNormalProcessEnum.values();
                    if (id < values.length) {
                        navigationnoemal = values[id];
                    }
                    if (navigationnoemal != null) {
                        switch (navigationnoemal) {

                            case ORDER_PAY:
                                ToastUtil.showToast(context,
                                        R.string.cert_uploading_later_other_actions);
                                break;

                            default:
                                break;
                        }
                    }

                }

            }
        });
    }

    /*
     * 修改进度界面显示内容，及调用显示动画
     */
    private void updateProgressView() {
        // Gif, title and description all come from the current ProgressState, which must be set
        // before this is called.
        gifImage.setImageResource(progressState.getDrawableid());
        titleText.setText(progressState.getTitleId());
        descriptText.setText(progressState.getDescriptionId());
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1010 comes back from the failure analysis screen. Result codes 4389 and 4390 are
        // passed on unchanged; any other code becomes 0. Either way this screen finishes.
        if (requestCode == 1010) {
            if (resultCode == 4389) {
                setResult(4389);
                finish();
            } else if (resultCode == 4390) {
                this.setResult(4390);
                CertPhotoSubmitActivity.this.finish();
            } else {
                this.setResult(0);
                CertPhotoSubmitActivity.this.finish();
            }
        } else if (requestCode == 1011) {
            this.setResult(0);
            CertPhotoSubmitActivity.this.finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 处理Back键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key event is consumed because the method always returns true. Back does not close
        // the screen directly; it opens the confirmation dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ( confirmDialog == null ) {
                confirmDialog = new QuarorenConfirmDialog( context, getString( R.string.s_alert_content_commit1 ),
                        getString( R.string.s_alert_content_commit2 ), getString(R.string.giveUp),
                        getString(R.string.carryOn), false,
                        new QuarorenConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onCancel( View v ) {
                                // Setting cancelled first makes handleUploadResult ignore a result
                                // that arrives after the user has given up.
                                cancelled = true;
                                confirmDialog.dismiss();
                                if (uploadManager != null) {
                                    uploadManager.cancel();
                                    uploadManager = null;
                                }
                                setResult(0);
                                finish();
                            }

                            @Override
                            public void onConfirm( View v ) {
                            }
                        }, QuarorenConfirmDialog.ConfirmDialogClickDismissEnum.BOTHDISMISS );
            }
            confirmDialog.show();
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // The cast assumes the gif view holds a GifDrawable; recycling it frees its frames before
        // the activity goes away.
        GifDrawable drawable = (GifDrawable) gifImage.getDrawable();
        if( drawable != null ) {
            drawable.recycle();
        }
        progressView.onDestroy();
        cancelled = true;
        if (uploadManager != null) {
            uploadManager.cancel();
            uploadManager = null;
        }
        super.onDestroy();
    }

    /**
     * 处理提交结果
     */
    private void handleUploadResult() {
        // Once the user has chosen to give up through the back dialog, or the screen is destroyed,
        // a late result from the worker thread is ignored.
        if (!cancelled) {

            dismissWaitDialog();
            // 展示提交结果
            if (uploadResult != null) {
                // A null result type is handled only when the result is marked cancelled, and the
                // exception class picks the screen. A null type that is not cancelled shows
                // nothing after the wait dialog closes.
                if (uploadResult.getResultType() == null) {
                    if (uploadResult.isCancelled()) {
                        Exception e = uploadResult.getException();
                        if (e instanceof TimeoutException) {
                            // 弹出提示
                            if ( confirmDialog != null && confirmDialog.isShowing() ) {
                                // While the back confirmation is open, an empty entry is added to
                                // messages instead of stacking a dialog over it.
                                messages.add("");
                            } else {
                                showRetryDialog();
                            }
                        } else if (e instanceof NoIntServerviceException) {
                            showNotInServiceScreen();
                        } else if (e instanceof OutInterfaceException) {
                            updateNavigatorVisibility();
                        } else if (e instanceof HandlePhotoFailException) {
                            showFailureAnalysis();
                        } else if (e instanceof CredPhotoExpiredException) {
                            showErrorDialog(getString(R.string.credcam_submit_photo_expired_error));
                        } else {
                            if ( confirmDialog != null && confirmDialog.isShowing() ) {
                                messages.add("");
                            } else {
                                showErrorDialog(getString(R.string.credcam_submit_error));
                            }
                        }
                    }
                } else if (uploadResult.getResultType().equals(CredUploadResultType.Success)) {
                    onUploadSuccess();
                } else if (uploadResult.getResultType().equals(CredUploadResultType.Fail)) {
                    // A Fail result opens the not-in-service screen only for that exception type;
                    // any other Fail goes to failure analysis.
                    if (uploadResult.getException() instanceof NoIntServerviceException) {
                        showNotInServiceScreen();
                    } else {
                        showFailureAnalysis();
                    }
                }
                else if (uploadResult.isCancelled()) {
                    Exception e = uploadResult.getException();
                    if (e instanceof TimeoutException) {
                        // 弹出提示
                        if ( confirmDialog != null && confirmDialog.isShowing() ) {
                            messages.add("");
                        } else {
                            showRetryDialog();
                        }
                    } else if (e instanceof NoIntServerviceException) {
                        showNotInServiceScreen();
                    } else if (e instanceof OutInterfaceException) {
                        updateNavigatorVisibility();
                    } else if (e instanceof HandlePhotoFailException) {
                        showFailureAnalysis();
                    } else if (e instanceof CredPhotoExpiredException) {
                        showErrorDialog(getString(R.string.credcam_submit_photo_expired_error));
                    } else {
                        if ( confirmDialog != null && confirmDialog.isShowing() ) {
                            messages.add("");
                        } else {
                            showErrorDialog(getString(R.string.credcam_submit_error));
                        }
                    }
                }


            }
        }
    }

    // 超时后弹出重试对话框
    private void showRetryDialog() {
        // When called off the main thread, it reposts itself with runOnUiThread, so the dialog is
        // always built on the UI thread.
        if (TaskUtils.isMainThread()) {
            retryDialog = new ConfirmDialog(context,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            retryDialog.dismiss();
                            // Reload starts a new upload thread with the current manager and
                            // restarts the detail progress view.
                            applyExitTransition();

                            progressView.start();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            retryDialog.dismiss();
                            if (uploadManager != null) {
                                uploadManager.cancel();
                                uploadManager = null;
                            }
                            // Retake cancels the upload and returns RESULT_OK with the GOHOME key.
                            // Unlike the error dialog, it does not return RESULT_CANCELED.
                            Intent intent = new Intent();
                            intent.putExtra("returnKey",
                                    CertSubmitResult.GOHOME);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
            retryDialog.setCancelText(getString(R.string.credcam_submit_retake));
            retryDialog.setSureText(getString(R.string.credcam_submit_reload));
            retryDialog.setMessage(getString(R.string.credcam_submit_error));
            retryDialog.setCancelable(false);
            retryDialog.setCanceledOnTouchOutside(false);
            retryDialog.show();
        } else {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    showRetryDialog();
                }
            });
        }
    }

    // 显示不在服务时间的页面
    private void showNotInServiceScreen() {
        // EmptyActivity hosts the fragment named by the cls extra; its answer comes back to
        // onActivityResult as request 1011.
        Intent intent = new Intent(this, EmptyActivity.class);
        intent.putExtra("cls", NotInServiceFragment.class.getName());
        startActivityForResult(intent, 1011);
    }

    // 接口出错，提示后关闭页面
    private void updateNavigatorVisibility() {

        final com.quaroren.uicomponent.dialog.MessageDialog messagedialog;
        // Shows an interface error message; confirming it ends the screen with RESULT_CANCELED.
        messagedialog = new com.quaroren.uicomponent.dialog.MessageDialog(
                context, getString(R.string.deliever_encounter_err),
                new com.quaroren.uicomponent.dialog.MessageDialog.DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                });
        messagedialog.show();

    }

    // 上传证件照失败
    private void showErrorDialog(final String message) {
        // Same layout and main-thread handling as showRetryDialog, but the message is passed in
        // and retake finishes with RESULT_CANCELED.
        if (TaskUtils.isMainThread()) {
            retryDialog = new ConfirmDialog(context,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            retryDialog.dismiss();
                            applyExitTransition();

                            progressView.start();;
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            retryDialog.dismiss();
                            if (uploadManager != null) {
                                uploadManager.cancel();
                                uploadManager = null;
                            }
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    });
            retryDialog.setCancelText(getString(R.string.credcam_submit_retake));
            retryDialog.setSureText(getString(R.string.credcam_submit_reload));
            retryDialog.setMessage(message);
            retryDialog.setCancelable(false);
            retryDialog.setCanceledOnTouchOutside(false);
            retryDialog.show();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showErrorDialog(message);
                }
            });
        }
    }

    // 在后台线程上传证件照，完成后在UI线程处理结果
    private void applyExitTransition() {

        // Runs the blocking upload off the UI thread; the result is stored in uploadResult and
        // handled back on the UI thread. Each call starts a new thread, and it is called again on
        // every retry. The thread keeps the manager it started with, so a cancel path that sets
        // the field to null meanwhile does not break it.
        final SingleTonUploadCredPhotoManager manager = uploadManager;
        new Thread() {

            public void run() {

                // Blocks the worker thread until the upload ends; progress reaches
                // ProgressListener while this call is running.
                manager.upload( context, new SubmitInfo(submitParam, certType, district ));
                Log.w( TAG, "uploadCred finish" );

                // Written on the worker thread and read by handleUploadResult only after the
                // posted runnable runs on the UI thread.
                uploadResult = manager.getResult();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Log.w( TAG, "handleUploadResult" );
                        handleUploadResult();
                    }
                });

            }

        }.start();
    }

    /*
     * 接口部分，用于接收上传服务器进度条
     * 小于15%，显示上传中
     * 15%-100%, 显示分析中
     */
    class ProgressListener implements ProgressView<Integer> {
        /**
         * Of all the callbacks, only onProgress acts; the others are empty or return false, so the
         * manager's own show and dismiss calls have no effect.
         */
        @Override
        public boolean shouldDismissOnSuccess() {
            return false;
        }

        @Override
        public void showError(ProgressErrorException e) {

        }

        @Override
        public void onProgress(final Integer progress) {
            // Each callback stores the value and posts a runnable that reads the shared field. If
            // 10 and 40 both arrive before the UI thread runs, both runnables show 40.
            lastProgress = progress;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A value of 0 is ignored, so the wait dialog stays until real progress is
                    // reported.
                    if (lastProgress > 0) {
                        dismissWaitDialog();
                        progressView.onProgress(lastProgress);
                        updateProgress(lastProgress);
                    }
                }
            });
        }

        @Override
        public void show() {
        }

        @Override
        public void dismiss() {
        }

        @Override
        public boolean isShowing() {
            return false;
        }

        @Override
        public void setOnDismissListener( DialogInterface.OnDismissListener dismissListener) {
        }
    }
    /*
     * 更新进度条
     */
    private void updateProgress(int progress) {
        progressBar.setProgress(progress);
        percentText.setText(progress + "%");
        // Below 15 shows the uploading state, and 15 and above show the analysing state. For
        // example, 14 gives uploading, while 15 and 100 give analysing.
        if ( progress < 15 )  {
            showUploadState();
        } else {
            showHandleState();
        }
        // Only exactly 100 marks the upload finished; values above 100 set the bar but not the
        // flag.
        if (progress == 100) {
            Log.w(TAG, "progress end:" + progress);
            uploadFinished = true;
            //处理完成
        }
    }
    
    /*
     * 显示分析中状态
     */
    protected void showHandleState() {
        // The view is refreshed only on a state change, so repeated progress values do not reload
        // the gif and texts.
        if (progressState == null || !progressState.equals(ProgressState.handle)) {
            progressState = ProgressState.handle;
            updateProgressView();
        }
    }
    
    /*
     * 显示上传中状态
     */
    protected void showUploadState() {
        if (progressState == null || !progressState.equals(ProgressState.upload)) {
            progressState = ProgressState.upload;
            updateProgressView();
        }
    }


    /**
     * 上传成功后返回结果
     */
    private void onUploadSuccess() {
        // If progress never reached 100, this call only fills the bar to 100, which sets
        // uploadFinished. The result extras and finish happen only on a call made after the flag
        // is already true.
        if (uploadFinished==false) {
            this.updateProgress(100);
        } else {
            if (uploadResult != null) {
                // The photo URL is submitted through CertSubmitControl only when the stored
                // preference says no upload has succeeded yet.
                if (!RemCertSubmitPrefEver.getInstance().hasUploadSucceeded()) {
                    CertSubmitControl Control = new CertSubmitControl(context);
                    Control.submitPhoto(uploadResult.getUrl(), 2);
                }
                Intent intent = new Intent();
                // The caller gets the uploaded URL as picno, the result's success flag as
                // hasreceipt and SUBMITSUCCESS as returnKey.
                intent.putExtra("picno", uploadResult.getUrl());
                intent.putExtra("hasreceipt", uploadResult.isSuccess());
                intent.putExtra("returnKey", CertSubmitResult.SUBMITSUCCESS);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    // 显示失败原因解析
    private void showFailureAnalysis() {
        String failMessage = uploadResult.getMessage();
        // A null or empty server message cannot be analysed, so a fixed dialog that leads back to
        // shooting again is shown instead.
        if (failMessage == null || failMessage.isEmpty()) {
            showNullCmsDialog();
        } else {
            Intent intent = new Intent(this, EmptyActivity.class);
            
            // The analysis screen gets the failure message, the certificate type's base id and
            // district code, and the original photo URI; its answer returns as request 1010.
            intent.putExtra("cls",AnalyseFailureFragment.class.getName());
            intent.putExtra("failuremsg", failMessage);
            intent.putExtra("extra_baseid", certType.getBaseId());
            intent.putExtra("extra_district_code",
                    certType.getDistrictCode());
            intent.putExtra("credphotouri", originalUri);
            startActivityForResult(intent, 1010);
        }
    }
    
    //cms返回解析失败的提示
    private void showNullCmsDialog() {
        MessageDialog messageDialog = new MessageDialog(context,
                new MessageDialog.ButtonCallback() {
                    @Override
                    public void onSure() {
                        // Confirming ends the screen with RESULT_CANCELED; the cancel button does
                        // nothing.
                        setResult(RESULT_CANCELED);
                        finish();
                    }

                    @Override
                    public void onCancel() {
                    }
                });

        messageDialog.setContent(getResources().getString(R.string.error_submit_photo_cms_null));
        messageDialog.setSureText(getResources().getString(R.string.againShoot));
        messageDialog.setTitleVisibility(View.GONE);
        messageDialog.show();
    }

    /**
     * 显示进度条
     */
    private void showWaitDialog() {
        // Created lazily and reused, so repeated calls show the same dialog instead of stacking
        // new ones.
        if (waitDialog == null) {
            waitDialog = new LoadingDialog2(context);
            waitDialog.setMessage(getResources().getString(
                    R.string.credcam_submit_wait));
        }
        waitDialog.show();
    }

    /**
     * 关闭对话框
     */
    private void dismissWaitDialog() {
        // Safe to call before showWaitDialog and more than once; it is called from both the
        // progress path and the result path.
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }
}
