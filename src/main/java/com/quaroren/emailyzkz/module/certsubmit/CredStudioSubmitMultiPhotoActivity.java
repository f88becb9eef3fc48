/*
 * Shows the progress of uploading several credential photos and turns the upload outcome into an
 * activity result. onCreate reads the upload parameters from the launching intent and starts an
 * UploadThread, which runs the singleton upload manager off the UI thread. The ProgressListener
 * registered with that manager posts each percentage to the UI, where it drives the bar, the
 * animated image and the detail view. When the upload call returns, the thread stores the
 * manager's result and posts handleUploadResult. That method either finishes with the success
 * payload, opens a failure or out-of-service page, or asks the user to retry. The cancelled flag,
 * uploadManager and uploadThread are shared by the UI thread and the upload thread, and giving up
 * releases the manager and interrupts the thread.
 */
package com.quaroren.emailyzkz.module.certsubmit;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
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
import com.quaroren.emailyzkz.module.certsubmit.multiupload.CredMultiUploadParams;
import com.quaroren.emailyzkz.module.certsubmit.multiupload.MultiCredUploadResult;
import com.quaroren.emailyzkz.module.certsubmit.multiupload.SingleTonUploadMultiCredPhotoManager;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.emailyzkz.view.NavigationBarView;
import com.quaroren.emailyzkz.view.NavigationCredAgainEnum;
import com.quaroren.emailyzkz.view.NavigationNormalProcessEnum;
import com.quaroren.net.photosubmit.request.CredPhotoMultiSubmitParam;
import com.quaroren.uicomponent.dialog.LoadingDialog2;
import com.quaroren.uicomponent.dialog.QuarorenConfirmDialog;
import com.quaroren.uicomponent.ui.frame.QuarorenBaseActivity;
import com.quaroren.util.TaskUtils;
import com.quaroren.util.ToastUtil;

import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class CredStudioSubmitMultiPhotoActivity extends QuarorenBaseActivity {
	private TextView titleText;
	private TextView descriptionText;
	private TextView percentText;
	private GifImageView gifImage;
	private ProgressBar progressBar;
	/**
	 * Last progress phase shown; it is null until the first progress update, so the first update
	 * always refreshes the phase views.
	 */
	private ProgressState progressState;
	private CredPhotoMultiSubmitParam submitParam;
	private Uri credUri;
	/**
	 * Shared singleton, set to null once released on give-up, on refusing a retry or on destroy,
	 * so later code checks it for null.
	 */
	private SingleTonUploadMultiCredPhotoManager uploadManager = SingleTonUploadMultiCredPhotoManager.getInstance();
	private ViewStub progressStub;
	private StudioSubmitDectManager detailView;
	/**
	 * True once the bar has shown 100%, so success handling does not push 100 a second time.
	 */
	private boolean progressFinished;
	/**
	 * Written by the upload thread and read on the UI thread when the posted handleUploadResult
	 * runs.
	 */
	private MultiCredUploadResult uploadResult;
	private String[] baseIdArray;
	private String districtCode;
	/**
	 * Set when the user gives up; a result posted after that is ignored by handleUploadResult.
	 */
	private boolean cancelled;
	/**
	 * Set when an error result is not shown because another dialog is showing.
	 */
	private boolean errorDeferred;
	private UploadThread uploadThread;
	private LoadingDialog2 waitDialog;
	/**
	 * Latest percentage from the listener; the posted UI task reads this field when it runs, so it
	 * may show a newer value than the call that posted it.
	 */
	private int progressValue;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		// These keys must match those used by the launching screen; a missing extra leaves the
		// field null.
		submitParam = (CredPhotoMultiSubmitParam) intent.getParcelableExtra("uploadparam");
		baseIdArray = intent.getStringArrayExtra("extra_base_id_array_key");
		districtCode = intent.getStringExtra("extra_district_code_key");
		credUri = (Uri) intent.getParcelableExtra("credorignal_uri");
		// The upload thread is started before super.onCreate, so it runs independently of when the
		// views and the progress callback get set up.
		startUploadThread();
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onNavigationLeftBtnClick(View v) {
		// The result is set to cancelled now, but the screen finishes only if the user chooses to
		// give up in the dialog.
		setResult(RESULT_CANCELED);
		showCancelConfirm();
	}

	@Override
	public int getTitleResId() {
		return R.string.cert_handle_state;
	}

	@Override
	public void onCreateContentView(View content) {
        NavigationBarView navigationBarView = (NavigationBarView) content.findViewById(R.id.cbn_NavigationBarView);
        if (RemPrefEver.getInstance().isRestartCred())
            navigationBarView.setNavigationCredAgainEnum(NavigationCredAgainEnum.SUBMIT_PROCESSING, 1);
        else
            navigationBarView.setNavigationNormalProcessEnum(NavigationNormalProcessEnum.SUBMIT_PROCESSING, 1);
        // Tapping a navigation step never navigates; only the payment step reacts, with a toast
        // saying other actions must wait.
        navigationBarView.setListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                NavigationNormalProcessEnum emnu = null;
                NavigationCredAgainEnum credEnum = null;

                if (RemPrefEver.getInstance().isRestartCred()) {
                    NavigationCredAgainEnum[] enums = NavigationCredAgainEnum.values();
                    // A position outside the enum range leaves the value null, and the tap is
                    // ignored.
                    if (position < enums.length)
                        credEnum = enums[position];
                    if (credEnum == null) return;

                    switch (credEnum) {
                        case ORDER_PAY:
                            ToastUtil.showToast(CredStudioSubmitMultiPhotoActivity.this, R.string.cert_uploading_later_other_actions);
                            break;

                        default:
                            break;
                    }

                } else {
                    NavigationNormalProcessEnum[] enums = NavigationNormalProcessEnum.values();
                    if (position < enums.length)
                        emnu = enums[position];
                    if (emnu == null) return;

                    switch (emnu) {
                        case ORDER_PAY:
                            ToastUtil.showToast(CredStudioSubmitMultiPhotoActivity.this, R.string.cert_uploading_later_other_actions);
                            break;

                        default:
                            break;
                    }

                }

            }
        });
		progressStub = (ViewStub) content.findViewById(R.id.css_img_progress);
		progressStub.setLayoutResource(R.layout.o_gifview);
		// Inflated at once because the image and text views are looked up right after it.
		progressStub.inflate();
		gifImage = (GifImageView) content.findViewById(R.id.o_gifview);
		titleText = (TextView) content.findViewById(R.id.css_tv_progress);
		descriptionText = (TextView) content.findViewById(R.id.css_tv_progress_descript);
		percentText = (TextView) content.findViewById(R.id.css_tv_progress_percent);
		progressBar = (ProgressBar) content.findViewById(R.id.css_pbar_progressbar);
		ViewStub detailLayout = (ViewStub) content.findViewById(R.id.cred_studio_load_detail_layout);
		detailLayout.setLayoutResource(R.layout.credcam_studio_submit_dect_layout);
		View view = detailLayout.inflate();
		detailView = new StudioSubmitDectManager(this, view);
		// The wait dialog stays up until the first positive progress value or a result arrives.
		startUpload();
	}

	private void startUpload() {
		showWaitDialog();
		uploadManager.setCallback(new ProgressListener());
	}

	@Override
	public int getContentLayoutRes() {
		return R.layout.activity_cred_studio_submit_multi_photo;
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	private void updateProgressViews() {
		gifImage.setImageResource(progressState.getDrawableid());
		titleText.setText(progressState.getTitleId());
		descriptionText.setText(progressState.getDescriptionId());
	}

	@Override
	public void onPause() {

		super.onPause();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1010 is the analysis-failure page: its codes 4389 and 4390 are passed through
		// unchanged, and any other code, including back, becomes a cancel.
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
		} else if (requestCode == 1011) { // 站点不可用页面,返回按钮结果
			setResult(RESULT_CANCELED);
			finish();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key event is consumed because true is returned for all of them; only back does
		// anything, opening the give-up question.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showCancelConfirm();
		}
		return true;
	}

	private void showCancelConfirm() {
		showConfirmDialog(getString(R.string.s_alert_content_commit1), getString(R.string.s_alert_content_commit2),
				getString(R.string.giveUp), getString(R.string.carryOn), false, new QuarorenConfirmDialog.ConfirmDialogListener() {
					@Override
					public void onCancel(View v) {
						// Cancellation is marked first so that a result already posted by the
						// upload thread is dropped.
						cancelled = true;
						if (uploadManager != null) {
							uploadManager.release();
							uploadManager = null;
						}

						if (uploadThread != null) {
							uploadThread.interrupt();
						}

						setResult(RESULT_CANCELED);
						finish();
					}

					@Override
					public void onConfirm(View v) {
						// The question is already dismissed, so an error held back while it was
						// open is shown now.
						if (errorDeferred) {
							errorDeferred = false;
							handleUploadResult();
						}
					}
				}, QuarorenConfirmDialog.ConfirmDialogClickDismissEnum.BOTHDISMISS);
	}

	@Override
	public void onDestroy() {
		// Recycles the GIF's bitmap before the screen goes away; the cast requires the image view
		// to hold a GifDrawable or nothing.
		GifDrawable gifDrawable = (GifDrawable) gifImage.getDrawable();
		if (gifDrawable != null) {
			gifDrawable.recycle();
		}
		detailView.onDestroy();
		if (uploadManager != null) {
			uploadManager.release();
			uploadManager = null;
		}

		if (uploadThread != null) {
			uploadThread.interrupt();
		}

		super.onDestroy();
	}

	/**
	 * Runs on the UI thread, either after the upload thread finishes or when a deferred error is
	 * replayed. A null result only dismisses the wait dialog. Results with no type, and results
	 * typed as neither Success nor Fail, are mapped by their exception. The two mappings differ
	 * only for a network-not-connected exception, which gets the retry dialog in the typed branch
	 * but the CMS-null dialog in the untyped one.
	 */
	private void handleUploadResult() {
		Log.w("CredStudioSubmitMultiPhotoActivity", " cancleSubmit : " + cancelled);
		if (cancelled) {
			return;
		}
		dismissWaitDialog();
		Log.w("CredStudioSubmitMultiPhotoActivity", " multiCredUploadResult : " + uploadResult);
		if (uploadResult != null) {
			// An untyped result that is not an error produces nothing once the wait dialog closes.
			if (uploadResult.getResultType() == null) {
				if (uploadResult.isError()) {
					Exception exception = uploadResult.getException();
					if (exception instanceof TimeoutException) {
						// A dialog that is already showing is not stacked with a second one; the
						// error is shown once the user continues past the exit question.
						if (!isDialogShowing())
							showSubmitError();
						else
							errorDeferred = true;
					} else if (exception instanceof NoIntServerviceException) {
						// Out-of-service opens even while another dialog is showing, since it is a
						// separate page rather than a dialog here.
						showNotInService();
					} else if (exception instanceof OutInterfaceException) {
						if (!isDialogShowing())
							showCmsNullDialog();
						else
							errorDeferred = true;
					} else if (exception instanceof HandlePhotoFailException) {
						applyExitTransition();
					} else if (exception instanceof CredPhotoExpiredException) {
						showRetryDialog(getString(R.string.credcam_submit_photo_expired_error));
					} else {
						if (!isDialogShowing())
							showCmsNullDialog();
						else
							errorDeferred = true;
					}
				}
			} else {
				// Success finishes the screen with the photo list; Fail goes to the out-of-service
				// page or the failure page.
				if (uploadResult.getResultType().equals(CredUploadResultType.Success)) {
					updateNavigatorVisibility();
				} else if (uploadResult.getResultType().equals(CredUploadResultType.Fail)) {
					if (uploadResult.getException() instanceof NoIntServerviceException)
						showNotInService();
					else applyExitTransition();
				} else {
					if (uploadResult.isError()) {
						Exception exception = uploadResult.getException();
						if (exception instanceof TimeoutException) {
							if (!isDialogShowing())
								showSubmitError();
							else
								errorDeferred = true;
						} else if (exception instanceof NoIntServerviceException) {
							showNotInService();
						} else if (exception instanceof OutInterfaceException) {
							if (!isDialogShowing())
								showCmsNullDialog();
							else
								errorDeferred = true;
						} else if (exception instanceof HandlePhotoFailException) {
							applyExitTransition();
						} else if (exception instanceof CredPhotoExpiredException) {
							showRetryDialog(getString(R.string.credcam_submit_photo_expired_error));
						} else if (exception instanceof NetWorkNotConnectException) {
							showSubmitError();
						} else {
							if (!isDialogShowing())
								showCmsNullDialog();
							else
								errorDeferred = true;
						}
					}
				}
			}

		}
	}

	private void showSubmitError() {
		showRetryDialog(getString(R.string.credcam_submit_error));
	}

	/**
	 * The page answers under 1011 in onActivityResult, which always finishes this screen as
	 * cancelled.
	 */
	private void showNotInService() {
		Intent intent = new Intent(CredStudioSubmitMultiPhotoActivity.this, EmptyActivity.class);
		intent.putExtra("cls", NotInServiceFragment.class.getName());
		startActivityForResult(intent, 1011);
	}

	private void showRetryDialog(final String message) {
		// The dialog is shown from the main thread only; a call from another thread re-posts
		// itself through runOnUiThread.
		if (TaskUtils.isMainThread()) {
			showConfirmDialog(message, null, getString(R.string.credcam_submit_retake),
					getString(R.string.credcam_submit_reload), false, new QuarorenConfirmDialog.ConfirmDialogListener() {
				@Override
				public void onCancel(View v) {
					if (uploadManager != null) {
						uploadManager.release();
						uploadManager = null;
					}

					if (uploadThread != null) {
						uploadThread.interrupt();
					}

					// Result code 2 is the same code the CMS-null dialog's confirm button returns.
					setResult(2);
					finish();
				}

				@Override
				public void onConfirm(View v) {
					// A retry starts a new thread with the same parameters and the same
					// uploadManager instance, and restarts the detail view.
					startUploadThread();
					detailView.start();
				}
			}, QuarorenConfirmDialog.ConfirmDialogClickDismissEnum.BOTHDISMISS);
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showRetryDialog(message);
				}
			});
		}

	}

	private void startUploadThread() {
		uploadThread = new UploadThread();
		uploadThread.start();
	}

	/**
	 * For example, 10 shows the upload phase, 40 switches to the processing phase, and 100 also
	 * sets progressFinished. The phase views are refreshed only when the phase actually changes.
	 */
	private void updateProgress(int progress) {
		progressBar.setProgress(progress);
		percentText.setText(progress + "%");
		if (progress < 15) {
			setUploadState();
		} else {
			setHandleState();
		}
		if (progress == 100) {
			Log.w("CredStudioSubmitMultiPhotoActivity", "progress end:" + progress + "");
			progressFinished = true;
		}
	}

	protected void setHandleState() {
		if (progressState == null || !progressState.equals(ProgressState.handle)) {
			progressState = ProgressState.handle;

			updateProgressViews();
		}
	}

	protected void setUploadState() {
		if (progressState == null || !progressState.equals(ProgressState.upload)) {
			progressState = ProgressState.upload;
			updateProgressViews();
		}
	}

	private void updateNavigatorVisibility() {
		// If progress never reached 100, the bar jumps to 100% first; the caller's result is set
		// and the screen finished in the same call.
		if (!progressFinished)
			updateProgress(100);
		if (uploadResult != null) {
			// Photos are submitted here only when the stored flag says an upload has not yet
			// succeeded; mode 2 is passed as given.
			if (!RemCertSubmitPrefEver.getInstance().hasUploadSucceeded()) {
				CertSubmitControl controler = new CertSubmitControl(CredStudioSubmitMultiPhotoActivity.this);
				controler.submitPhotos(uploadResult.getPicNos(), 2);
			}
			Intent intent = new Intent();
			// The cast requires the list returned by the result to be an ArrayList.
			intent.putParcelableArrayListExtra("extra_multi_photoinfos", (ArrayList<? extends Parcelable>) uploadResult.getMultiPhotoInfoList());
			intent.putExtra("returnKey", CertSubmitResult.SUBMITSUCCESS);
			// 51 is the success result code; the caller reads the photo list and SUBMITSUCCESS
			// from this intent.
			setResult(51, intent);
			finish();

		}

	}

	/**
	 * Only onProgress has behaviour; the dialog methods are empty and always report not showing,
	 * so the manager cannot show or dismiss anything through this listener.
	 */
	class ProgressListener implements ProgressView<Integer> {

		@Override
		public void dismiss() {

		}

		@Override
		public boolean shouldDismissOnSuccess() {
			return false;
		}

		@Override
		public void show() {

		}

		@Override
		public boolean isShowing() {
			return false;
		}

		@Override
		public void showError(ProgressErrorException error) {

		}

		@Override
		public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {

		}

		@Override
		public void onProgress(Integer progress) {
			// Called from the upload side, so the UI work is posted; values of 0 or below are
			// dropped, leaving the wait dialog up until real progress arrives.
			progressValue = progress;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (progressValue > 0) {
						dismissWaitDialog();
						detailView.onProgress(progressValue);
						updateProgress(progressValue);
					}

				}
			});

		}
	}

	class UploadThread extends Thread {
		@Override
		public void run() {
			super.run();
			// Blocks this thread until the upload finishes; the result is then read back from the
			// manager.
			uploadManager.upload(CredStudioSubmitMultiPhotoActivity.this, new CredMultiUploadParams(submitParam, baseIdArray, districtCode)); // 不在UI主线程执行

			Log.w("CredStudioSubmitMultiPhotoActivity", "uploadCred finish");
			// The manager is null after a give-up or destroy, in which case any earlier result
			// stays in the field.
			if (uploadManager != null) {
				uploadResult = uploadManager.getResult();
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.w("CredStudioSubmitMultiPhotoActivity", "handleUploadResult");
					handleUploadResult();
				}
			});
		}
	}

	/**
	 * The dialog is built once and reused on later calls.
	 */
	private void showWaitDialog() {
		if (waitDialog == null) {
			waitDialog = new LoadingDialog2(this);
			waitDialog.setMessage(getResources().getString(R.string.credcam_submit_wait));
		}
		waitDialog.show();
	}

	private void dismissWaitDialog() {
		if (waitDialog != null) {
			waitDialog.dismiss();
		}
	}

	private void applyExitTransition() {
		// The CMS URL serves as the failure message; without one, the CMS-null dialog is shown
		// instead of the failure page.
		String msgLabel = uploadResult.getCmsUrl();
		if (msgLabel == null || msgLabel.isEmpty()) {
			showCmsNullDialog();
		} else {
			Intent intent = new Intent(CredStudioSubmitMultiPhotoActivity.this, EmptyActivity.class);
			intent.putExtra("cls", AnalyseFailureFragment.class.getName());
			intent.putExtra("failuremsg", msgLabel);
			intent.putExtra("extra_district_code", districtCode);
			intent.putExtra("credphotouri", credUri);
			// The failure page answers under 1010 in onActivityResult.
			startActivityForResult(intent, 1010);
		}
	}

	/**
	 * Cancel only closes the dialog and leaves this screen open; confirm finishes with result code
	 * 2.
	 */
	private void showCmsNullDialog() {
		showConfirmDialog(getString(R.string.error_submit_photo_cms_null), null, getString(R.string.cancle),
				getString(R.string.againShoot), false, new QuarorenConfirmDialog.ConfirmDialogListener() {
			@Override
			public void onCancel(View v) {

			}

			@Override
			public void onConfirm(View v) {
				setResult(2);
				finish();
			}
		}, QuarorenConfirmDialog.ConfirmDialogClickDismissEnum.BOTHDISMISS);
	}
}
