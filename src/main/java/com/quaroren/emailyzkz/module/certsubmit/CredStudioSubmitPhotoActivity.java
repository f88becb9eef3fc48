/*
 * Shows a progress screen while a shared upload manager submits a credential photo on a background
 * thread, then turns the outcome into a success result, a failure screen, a retry dialog or a
 * not-in-service screen. onCreate reads the intent extras, registers a progress listener on the
 * singleton manager behind a wait dialog, and starts a worker thread that calls upload, stores the
 * result and posts handleUploadResult to the UI thread. Progress reports move to the UI thread,
 * dismiss the wait dialog and drive the bar, the percent text and the upload or handling state.
 * Child screens opened with request codes 1010 and 1011 report back through onActivityResult,
 * which finishes this screen with a result code.
 */
package com.quaroren.emailyzkz.module.certsubmit;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaroren.asynctask.NetWorkNotConnectException;
import com.quaroren.asynctask.runtime.ProgressErrorException;
import com.quaroren.asynctask.runtime.ProgressView;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.common.NotInServiceFragment;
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
import com.quaroren.uicomponent.dialog.MessageDialog;
import com.quaroren.uicomponent.dialog.QuarorenConfirmDialog;
import com.quaroren.uicomponent.ui.frame.QuarorenBaseActivity;
import com.quaroren.util.TaskUtils;
import com.quaroren.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class CredStudioSubmitPhotoActivity extends QuarorenBaseActivity {

    /**
     * URI of the original photo taken from the intent; its path goes into the success result and
     * the URI itself is passed to the failure screen.
     */
    private Uri originalUri;
    private String originalFileName;
    /**
     * Defaults to true when the extra is absent; when false, the photo id is added to the
     * persisted list of failed ids.
     */
    private boolean hasMattingUpload;
    /**
     * Copied from submitParam, so the "uploadparam" extra must be present or reading the extras
     * throws.
     */
    private long photoId;
    private CredPhotoSubmitParam submitParam;

    private TextView progressText;
    private ProgressBar progressBar;
    private ViewStub progressStub;
    private GifImageView progressGif;

    /**
     * Stays null until the first progress report; it is compared before each refresh so the gif
     * and texts change only when the state changes.
     */
    private ProgressState progressState;

    /**
     * Written on the listener's thread and read later inside the posted runnable, so each runnable
     * shows the latest stored value rather than the value of its own call.
     */
    private int progressValue;
    /**
     * Set once progress 100 has been shown, so onUploadSuccess does not fill the bar a second
     * time.
     */
    private boolean progressEnded;
    /**
     * Set when the user gives up; handleUploadResult then ignores any result that arrives
     * afterwards.
     */
    private boolean cancelled;

    private SingleTonUploadCredPhotoManager uploadManager;
    /**
     * Written on the worker thread after upload returns and read on the UI thread in
     * handleUploadResult.
     */
    private UploadResult uploadResult;
    private CredHandlingDistrict handlingDistrict;
    private DistrictCertType certType;

    private TextView progressDescText;
    private TextView percentText;
    private StudioSubmitDectManager progressView;
    private LoadingDialog2 waitDialog;

    private Context context;

    @Override
    public int getContentLayoutRes() {
        return R.layout.activity_cred_studio_submit_photo;
    }

    @Override
    public int getTitleResId() {
        return R.string.cert_handle_state;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: readIntentExtras assigns uploadManager, which startProgressTracking
        // needs, and the upload starts last so the listener is in place before any progress is
        // reported.
        readIntentExtras();
        startProgressTracking();
        initUi();

        startUpload();
    }

    private void initUi() {

    }


    /**
     * The wait dialog stays up until the first positive progress value or until a result is
     * handled.
     */
    private void startProgressTracking() {
        showWaitDialog();
        // Registers the listener on the shared manager so that its progress reports reach this
        // activity.
        this.uploadManager.setAsyncTask(new UploadProgressListener());
    }

    @Override
    public void onNavigationLeftBtnClick(View view) {
        confirmGiveUp();
    }

    @Override
    public void onCreateContentView(View view) {
        NavigationBarView navigationBarView = NavigationBarView.class.cast(view.findViewById(R.id.cbn_NavigationBarView));
        // The restart flag chooses which step enum the navigation bar uses, both here and in the
        // item listener below.
        if (RemPrefEver.getInstance().isRestartCred()) {
            navigationBarView.setNavigationCredAgainEnum(NavigationCredAgainEnum.SUBMIT_PROCESSING, 1);
        } else {
            navigationBarView.setNavigationNormalProcessEnum(NavigationNormalProcessEnum.SUBMIT_PROCESSING, 1);
        }
        navigationBarView.setListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int itemIndex) {
                // The tapped index is matched to an enum constant by position; an index past the
                // end leaves the constant null and the tap does nothing. Only ORDER_PAY reacts,
                // with a toast asking the user to wait until the upload is done.
                NavigationCredAgainEnum navigationCredAgainEnum = null;
                NavigationNormalProcessEnum navigationNormalProcessEnum = null;
                if (RemPrefEver.getInstance().isRestartCred()) {
                    NavigationCredAgainEnum[] navigationCredAgainEnums = NavigationCredAgainEnum.values();
                    if (itemIndex < navigationCredAgainEnums.length) {
                        navigationCredAgainEnum = navigationCredAgainEnums[itemIndex];
                    }
                    if (navigationCredAgainEnum != null) {
                        switch (navigationCredAgainEnum) {
                            case ORDER_PAY:
                                ToastUtil.showToast(CredStudioSubmitPhotoActivity.this, R.string.cert_uploading_later_other_actions);
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    NavigationNormalProcessEnum[] navigationNormalProcessEnums = NavigationNormalProcessEnum.values();
                    if (itemIndex < navigationNormalProcessEnums.length) {
                        navigationNormalProcessEnum = navigationNormalProcessEnums[itemIndex];
                    }
                    if (navigationNormalProcessEnum != null) {
                        switch (navigationNormalProcessEnum) {
                            case ORDER_PAY:
                                ToastUtil.showToast(CredStudioSubmitPhotoActivity.this, R.string.cert_uploading_later_other_actions);
                                break;
                            default:
                        }

                    }

                }

            }
        });

        //页面加载动画
        progressStub = (ViewStub) view.findViewById(R.id.css_img_progress);
        // The gif view exists only once the stub is inflated, so progressGif is looked up after
        // inflate.
        progressStub.setLayoutResource(R.layout.o_gifview);
        progressStub.inflate();
        progressGif = (GifImageView) view.findViewById(R.id.o_gifview);
        progressText = (TextView) view.findViewById(R.id.css_tv_progress);
        progressDescText = (TextView) view.findViewById(R.id.css_tv_progress_descript);
        percentText = (TextView) view.findViewById(R.id.css_tv_progress_percent);
        progressBar = (ProgressBar) view.findViewById(R.id.css_pbar_progressbar);


        // The detail layout is inflated from a second stub and handed to StudioSubmitDectManager,
        // which receives each progress value and a start call on reload.
        ViewStub viewStub = (ViewStub) view.findViewById(R.id.cred_studio_load_detail_layout);
        viewStub.setLayoutResource(R.layout.credcam_studio_submit_dect_layout);
        View layout = viewStub.inflate();
        progressView = new StudioSubmitDectManager(this, layout);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Request 1010 is the failure-analysis screen: 4389 and 4390 are passed on unchanged and any
     * other code becomes RESULT_CANCELED. Request 1011 is the not-in-service screen: only
     * RESULT_OK finishes this activity, and any other code keeps it open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1010) {
            if (resultCode == 4389) {
                setResult(4389);
                finish();
            } else if (resultCode == 4390) {
                setResult(4390);
                finish();
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }

        } else if (requestCode == 1011) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_CANCELED);
                finish();
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Returns true for every key, so all key events are consumed; back opens the give-up dialog
     * instead of finishing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmGiveUp();
        }
        return true;
    }

    /**
     * onCancel abandons the upload: it sets the cancelled flag, cancels and drops the manager, and
     * finishes with RESULT_CANCELED. onConfirm only closes the dialog, so the upload keeps
     * running.
     */
    private void confirmGiveUp() {
        showConfirmDialog(getString(R.string.s_alert_content_commit1), getString(R.string.s_alert_content_commit2), getString(R.string.giveUp), getString(R.string.carryOn), false, new QuarorenConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel(View paramView) {
                cancelled = true;
                if (uploadManager != null) {
                    uploadManager.cancel();
                    uploadManager = null;
                }
                setResult(RESULT_CANCELED);
                finish();

            }

            @Override
            public void onConfirm(View paramView) {

            }

        }, QuarorenConfirmDialog.ConfirmDialogClickDismissEnum.BOTHDISMISS);
    }

    /**
     * The gif drawable is recycled to free its native bitmap memory. The singleton manager
     * outlives this activity, so it is cancelled and dropped here.
     */
    @Override
    public void onDestroy() {
        GifDrawable drawable = (GifDrawable) progressGif.getDrawable();
        if (drawable != null) {
            drawable.recycle();
        }
        progressView.onDestroy();
        if (uploadManager != null) {
            uploadManager.cancel();
            uploadManager = null;
        }
        super.onDestroy();
    }

    /**
     * 读取Intent传递过来的参数
     */
    private void readIntentExtras() {
        this.context = this;
        this.uploadManager = SingleTonUploadCredPhotoManager.getInstance();
        Intent intent = getIntent();
        this.submitParam = intent.getParcelableExtra("uploadparam");

        this.certType = intent.getParcelableExtra("certType_key");
        this.handlingDistrict = intent.getParcelableExtra("district_key");
        this.originalUri = intent.getParcelableExtra("credorignal_uri");
        this.photoId = this.submitParam.getPhotoId();
        originalFileName = intent.getStringExtra("extra_original_photo_filename");
        hasMattingUpload = intent.getBooleanExtra("result_has_matting_photo_upload", true);

        recordFailedPhotoId();
    }

    /**
     * Keeps the persisted list of failed photo ids free of duplicates. For id 42 and an empty or
     * null list, ["42"] is saved; if "42" is already present, the id is only logged; otherwise it
     * is appended and the list is saved again.
     */
    private void recordFailedPhotoId() {
        if (!hasMattingUpload) {
            String failOriginalIdStr = String.valueOf(photoId);
            List<String> failOriginalIds = RemPrefEver.getInstance().getCutFailOriginalIds();
            if (failOriginalIds == null || failOriginalIds.size() <= 0) {
                failOriginalIds = new ArrayList<String>();
                failOriginalIds.add(failOriginalIdStr);
                RemPrefEver.getInstance().setCutFailOriginalIds(failOriginalIds);
            } else if (failOriginalIds.indexOf(failOriginalIdStr) > -1) {
                Log.w("CredStudioSubmitPhotoActivity", "failOriginalIdStr: " + failOriginalIdStr);
                Log.w("CredStudioSubmitPhotoActivity", " indexOf list: " + failOriginalIds.size());
            } else {
                failOriginalIds.add(failOriginalIdStr);
                RemPrefEver.getInstance().setCutFailOriginalIds(failOriginalIds);
            }
        }
    }

    /**
     * upload blocks, so each call runs it on a new thread; a reload from the error dialog starts
     * another one. The result is read only if uploadManager is still set, since give-up and
     * onDestroy clear it.
     */
    private void startUpload() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                uploadManager.upload(CredStudioSubmitPhotoActivity.this, new SubmitInfo(submitParam, certType, handlingDistrict));
                Log.w("CredStudioSubmitPhotoActivity", "uploadCred finish");
                if (uploadManager != null) {
                    uploadResult = uploadManager.getResult();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.w("CredStudioSubmitPhotoActivity", "handleUploadResult");
                        handleUploadResult();
                    }
                });
            }
        };
        thread.start();
    }

    /**
     * Dispatches on the result type: Success leads to onUploadSuccess, and Fail opens the
     * not-in-service screen for NoIntServerviceException and the failure screen otherwise. A
     * cancelled result is mapped by its exception: timeout or no network gives a reload dialog, no
     * service opens the not-in-service screen, a failed photo opens the failure screen, an expired
     * photo shows its own message, and anything else gives the retake dialog.
     */
    private void handleUploadResult() {
        if (!this.cancelled) {
            dismissWaitDialog();
            if (this.uploadResult != null) {
                // A null result type is handled here. Only a cancelled result with a null type
                // shows a dialog; any other result with a null type is ignored.
                if (uploadResult.getResultType() == null) {
                    if (uploadResult.isCancelled()) {
                        Exception exception = uploadResult.getException();
                        Log.w("CredStudioSubmitPhotoActivity", " Exception : " + exception);
                        // Dialogs are skipped once the activity is destroyed, because they cannot
                        // be shown on a finished window.
                        if (exception instanceof TimeoutException) {
                            if (isActivityDestroyed()) {

                            } else {
                                showRetakeDialogOnNetwork();
                            }

                        } else if (exception instanceof NoIntServerviceException) {
                            applyExitTransition();
                        } else if (exception instanceof OutInterfaceException) {
                            if (isActivityDestroyed()) {

                            } else {
                                showRetakeDialog();
                            }

                        } else if (exception instanceof HandlePhotoFailException) {
                            showFailureDialog();
                        } else if (exception instanceof CredPhotoExpiredException) {
                            if (isActivityDestroyed()) {

                            } else {
                                String message = getString(R.string.credcam_submit_photo_expired_error);
                                showErrorDialog(message);
                            }
                        } else if (exception instanceof NetWorkNotConnectException) {
                            showRetakeDialogOnNetwork();
                        } else {
                            if (isActivityDestroyed()) {

                            } else {
                                showRetakeDialog();
                            }

                        }
                    }


                } else if (uploadResult.getResultType().equals(CredUploadResultType.Success)) {
                    onUploadSuccess();
                } else if (uploadResult.getResultType().equals(CredUploadResultType.Fail)) {
                    if (uploadResult.getException() instanceof NoIntServerviceException) {
                        applyExitTransition();
                    } else {
                        showFailureDialog();
                    }

                } else if (uploadResult.isCancelled()) {
                    Exception exception = uploadResult.getException();
                    Log.w("CredStudioSubmitPhotoActivity", " Exception : " + exception);
                    if (exception instanceof TimeoutException) {
                        if (isActivityDestroyed()) {

                        } else {
                            showRetakeDialogOnNetwork();
                        }


                    } else if (exception instanceof NoIntServerviceException) {
                        applyExitTransition();
                    } else if (exception instanceof OutInterfaceException) {
                        if (isActivityDestroyed()) {

                        } else {
                            showRetakeDialog();
                        }

                    } else if (exception instanceof HandlePhotoFailException) {
                        showFailureDialog();
                    } else if (exception instanceof CredPhotoExpiredException) {
                        if (isActivityDestroyed()) {

                        } else {
                            String message = getString(R.string.credcam_submit_photo_expired_error);
                            showErrorDialog(message);
                        }

                    } else if (exception instanceof NetWorkNotConnectException) {
                        showRetakeDialogOnNetwork();
                    } else {
                        if (isActivityDestroyed()) {

                        } else {
                            showRetakeDialog();
                        }

                    }
                }
            }
        }
    }

    /**
     * Unlike showRetakeDialog, this dialog also offers a reload button that restarts the upload.
     */
    private void showRetakeDialogOnNetwork() {
        String message = getString(R.string.credcam_submit_error);
        showErrorDialog(message);
    }

    /**
     * Only onProgress does any work; the other ProgressView members do nothing, and isShowing and
     * shouldDismissOnSuccess return false.
     */
    class UploadProgressListener implements ProgressView<Integer> {


        @Override
        public void onProgress(Integer t) {
            progressValue = t;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A zero value is ignored, so the wait dialog stays until real progress
                    // arrives.
                    if (progressValue > 0) {
                        dismissWaitDialog();
                        progressView.onProgress(progressValue);
                        updateProgress(progressValue);
                    }
                }
            });
        }

        @Override
        public void showError(ProgressErrorException exception) {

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
        public void setOnDismissListener(DialogInterface.OnDismissListener listener) {

        }

        @Override
        public boolean shouldDismissOnSuccess() {
            return false;
        }
    }

    /**
     * Opens EmptyActivity hosting NotInServiceFragment by its class name; the answer comes back
     * through onActivityResult with request 1011.
     */
    private void applyExitTransition() {
        Intent intent = new Intent(this, EmptyActivity.class);
        intent.putExtra("cls", NotInServiceFragment.class.getName());
        startActivityForResult(intent, 1011);
    }

    /**
     * When called off the main thread, the call reposts itself to the UI thread and shows the
     * dialog there.
     */
    private void showErrorDialog(final String message) {
        boolean threadNow = TaskUtils.isMainThread();
        if (threadNow) {
            showConfirmDialog(message, null, getString(R.string.credcam_submit_retake), getString(R.string.credcam_submit_reload), false, new QuarorenConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onCancel(View paramView) {
                    // The retake button cancels the upload and finishes with result code 2, the
                    // same code that showRetakeDialog uses.
                    if (uploadManager != null) {
                        uploadManager.cancel();
                        uploadManager = null;
                    }
                    setResult(2);
                    finish();
                }

                @Override
                public void onConfirm(View paramView) {
                    // Reload starts a fresh upload thread on the same manager and restarts the
                    // detail progress view.
                    startUpload();
                    progressView.start();
                }


            }, QuarorenConfirmDialog.ConfirmDialogClickDismissEnum.BOTHDISMISS);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showErrorDialog(message);
                }
            });

        }
    }


    /**
     * For example, 10 shows the upload state, while 15 or 60 show the handling state; 100 also
     * marks the progress as ended.
     */
    private void updateProgress(int progress) {
        setProgressBar(progress);
        if (progress < 15) {
            showUploadingState();
        } else {
            showHandlingState();
        }

        if (progress == 100) {
            Log.w("CredStudioSubmitPhotoActivity", "progress end:" + progress);
            progressEnded = true;
        }
    }


    /**
     * Refreshes only on a change of state, so repeated reports do not reset the gif or the texts.
     */
    protected void showHandlingState() {
        if (progressState == null || !progressState.equals(ProgressState.handle)) {
            progressState = ProgressState.handle;
            refreshProgressState();
        }
    }

    protected void showUploadingState() {
        if (progressState == null || !progressState.equals(ProgressState.upload)) {
            progressState = ProgressState.upload;
            refreshProgressState();
        }
    }


    private void setProgressBar(int progress) {
        progressBar.setProgress(progress);
        percentText.setText(progress + "%");
    }

    /**
     * ProgressState supplies the gif drawable, the title and the description ids for the current
     * state.
     */
    private void refreshProgressState() {
        progressGif.setImageResource(progressState.getDrawableid());
        progressText.setText(progressState.getTitleId());
        progressDescText.setText(progressState.getDescriptionId());
    }

    /**
     * If progress never reached 100 (the rejected path never reports it), the bar is filled to 100
     * first; the submit and the success result follow in the same call.
     */
    private void onUploadSuccess() {
        if (!this.progressEnded) {
            updateProgress(100);
        }
        if (uploadResult != null) {
            // The photo URL is sent through CertSubmitControl only while the preference reports no
            // earlier successful upload; the success result is returned either way.
            if (!RemCertSubmitPrefEver.getInstance().hasUploadSucceeded()) {
                new CertSubmitControl(this).submitPhoto(uploadResult.getUrl(), 2);
            }
            returnSuccessResult();
        }
    }

    /**
     * Returns the photo URL, the receipt flag, the SUBMITSUCCESS key, the photo id and the
     * original file path; originalUri must be non-null here.
     */
    private void returnSuccessResult() {
        Intent result = new Intent();
        result.putExtra("picno", uploadResult.getUrl());
        result.putExtra("hasreceipt", uploadResult.isSuccess());
        result.putExtra("returnKey", CertSubmitResult.SUBMITSUCCESS);
        result.putExtra("SaveAndGeneratePhotosService_ID", photoId);
        result.putExtra("SaveAndGeneratePhotosService_PATH", originalUri.getPath());
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * A non-empty server message opens the failure-analysis screen with that message, the cert
     * base id, the district code and the original URI, and its answer comes back as request 1010.
     * A null or empty message falls back to the retake dialog.
     */
    private void showFailureDialog() {
        String message = uploadResult.getMessage();
        if (message != null && !message.isEmpty()) {
            Intent intent = new Intent(this, EmptyActivity.class);
            intent.putExtra("cls", AnalyseFailureFragment.class.getName());
            intent.putExtra("failuremsg", message);
            intent.putExtra("extra_baseid", certType.getBaseId());
            intent.putExtra("extra_district_code", handlingDistrict.getCode());
            intent.putExtra("credphotouri", originalUri);
            startActivityForResult(intent, 1010);
        } else {
            showRetakeDialog();
        }
    }

    /**
     * The only button finishes with result code 2, with no retry offered.
     */
    private void showRetakeDialog() {
        showMessageDialog(getString(R.string.error_submit_photo_cms_null), null, getString(R.string.againShoot), false, new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View paramView) {
                setResult(2);
                finish();
            }
        });
    }

    /**
     * Created on first use and reused afterwards, so repeated calls show the same dialog.
     */
    private void showWaitDialog() {
        if (waitDialog == null) {
            waitDialog = new LoadingDialog2(this);
            waitDialog.setMessage(getResources().getString(R.string.credcam_submit_wait));
        }
        waitDialog.show();
    }

    /**
     * Does nothing if the dialog was never created.
     */
    private void dismissWaitDialog() {
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }
}
