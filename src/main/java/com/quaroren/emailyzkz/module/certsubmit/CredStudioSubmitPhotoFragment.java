/*
 * Uploads a credential photo on a background thread through the shared upload manager, shows its
 * progress and turns the result into a finished activity, an error dialog or another screen.
 * onCreate starts the upload thread before any view exists, and inflateContent then shows a wait
 * dialog and registers the progress listener. Progress callbacks are posted to the UI thread,
 * where they move the bar and the detail panel. The thread stores its result in uploadResult and
 * posts handleUploadResult, or sets resultPending so onResume handles it. Back opens an exit
 * dialog, and errors that arrive while it is showing are deferred until it closes.
 */
package com.quaroren.emailyzkz.module.certsubmit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaroren.asynctask.runtime.ProgressErrorException;
import com.quaroren.asynctask.runtime.ProgressView;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.BannerOnePageFragment;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.common.NotInServiceFragment;
import com.quaroren.emailyzkz.module.certsubmit.dialog.ConfirmDialog;
import com.quaroren.emailyzkz.module.certsubmit.dialog.MessageDialog;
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
import com.quaroren.uicomponent.dialog.TipDialog;
import com.quaroren.uicomponent.dialog.QuarorenConfirmDialog;
import com.quaroren.util.TaskUtils;
import com.quaroren.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class CredStudioSubmitPhotoFragment extends BannerOnePageFragment implements
		EmptyActivity.BackKeyHandler {
	
	/**
	 * Phase currently shown; null until the first positive progress. The show*State methods
	 * compare against it so views refresh only when the phase changes.
	 */
	private ProgressState progressState;
	private View contentView;
	private ViewStub progressStub;
	private GifImageView loadingGif;

	private TextView progressText;
	private TextView progressDescriptText;
	private TextView percentText;
	private ProgressBar progressBar;
	
	/**
	 * Read from the launching intent in onCreate; with certType and handlingDistrict it is bundled
	 * into a new SubmitInfo on every upload attempt.
	 */
	private CredPhotoSubmitParam uploadParam;
	
	private DistrictCertType certType;
	private CredHandlingDistrict handlingDistrict;
	private String districtName;
	
	/**
	 * Only forwarded to the failure screen so it can work with the original photo.
	 */
	private Uri credOriginalUri;
	
	private QuarorenConfirmDialog exitConfirmDialog;
	
	private ConfirmDialog errorDialog;

	/**
	 * Each cancel path cancels this manager and sets the field to null, so every later use checks
	 * for null first.
	 */
	private SingleTonUploadCredPhotoManager uploadManager = SingleTonUploadCredPhotoManager
			.getInstance();
	/**
	 * Written by the upload thread and read on the UI thread in handleUploadResult; each retry
	 * overwrites it.
	 */
	private UploadResult uploadResult;
	
	private StudioSubmitDectManager loadDetailView;

	/**
	 * Gets one empty entry for each error that arrives while the exit dialog is showing; only
	 * whether it is empty matters.
	 */
	private List<String> deferredErrors = new ArrayList<String>();
	/**
	 * The latest value from the listener; the posted runnable reads it when it runs, so it shows
	 * the newest value rather than the one that caused the post.
	 */
	private int uploadProgress;
	/**
	 * Set when the user gives up in the exit dialog; handleUploadResult then ignores any result.
	 */
	private boolean cancelled;
	private LoadingDialog2 waitDialog;
	/**
	 * Set once progress reaches 100. completeUpload fills the bar to 100 first when it is not set.
	 */
	private boolean uploadComplete;
	/**
	 * False until the UI thread shows the first positive progress; until then progress is posted
	 * even while the fragment is not visible.
	 */
	private boolean progressStarted;
	/**
	 * Set when the upload result reached the UI thread while the fragment was not resumed.
	 */
	private boolean resultPending;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getActivity().getIntent();
		uploadParam = intent.getParcelableExtra("uploadparam");
		certType = intent.getParcelableExtra("certType_key");
		handlingDistrict = intent.getParcelableExtra("distrit_key");
		// handlingDistrict must be in the intent; a missing extra is null and getName then throws.
		districtName = handlingDistrict.getName();
		credOriginalUri = intent.getParcelableExtra("credorignal_uri");
		// Starts the upload before inflateContent registers the progress listener.
		startUploadThread();
	}

	@Override
	protected void inflateContent(ViewStub viewStub) {
		viewStub.setLayoutResource(R.layout.cred_studio_submit);
		contentView = viewStub.inflate();
		
		// The nested stub is inflated with the gif layout first, so the o_gifview lookup below can
		// find the view it contains.
		progressStub = ViewStub.class.cast(contentView.findViewById(R.id.css_img_progress));
		progressStub.setLayoutResource(R.layout.o_gifview);
		progressStub.inflate();
		
		loadingGif = GifImageView.class.cast(contentView.findViewById(R.id.o_gifview));
		
		progressText = TextView.class.cast(contentView.findViewById(R.id.css_tv_progress));
		progressDescriptText = TextView.class.cast(contentView.findViewById(R.id.css_tv_progress_descript));
		percentText = TextView.class.cast(contentView.findViewById(R.id.css_tv_progress_percent));
		progressBar = ProgressBar.class.cast(contentView.findViewById(R.id.css_pbar_progressbar));
		
		ViewStub loadDetail = ViewStub.class.cast(contentView.findViewById(R.id.cred_studio_load_detail_layout));
		loadDetail.setLayoutResource(R.layout.credcam_studio_submit_dect_layout);
		// The detail panel receives every positive progress value, is restarted on retry and is
		// released in onDestroy.
		loadDetailView = new StudioSubmitDectManager(getActivity(), loadDetail.inflate());
		
		// Shows the wait dialog and attaches the listener to the manager.
		startUpload();
		
	}
	
	/**
	 * Only onProgress does work; the dialog-style methods of ProgressView are empty, and isShowing
	 * and shouldDismissOnSuccess both return false.
	 */
	class UploadProgressListener implements ProgressView<Integer>{

		@Override
		public void showError(final ProgressErrorException e) {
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
		public void show() {
		}

		@Override
		public boolean shouldDismissOnSuccess() {
			return false;
		}

		@Override
		public void onProgress(final Integer progress) {
			
			uploadProgress = progress;
			
			// Once progress has started, updates are dropped while the fragment is hidden. Before
			// that they are posted anyway, so the first positive value can still close the wait
			// dialog.
			if(isVisible() || progressStarted==false) {
				final FragmentActivity activity = getActivity();
				if(activity != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Zero is ignored, so the wait dialog stays up until real progress
							// arrives. Example: callbacks 0 then 5 leave the dialog up after 0,
							// then close it and show 5% in the uploading phase.
							if(uploadProgress>0) {
								dismissWaitDialog();
								loadDetailView.onProgress(uploadProgress);
								updateProgress(uploadProgress);
								progressStarted = true;
							}
						}
					});
				}
			}
			
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared before handling so a result that arrived while paused is handled
		// only once.
		if(resultPending) {
			resultPending = false;
			handleUploadResult();
		}
	}
	
	private void refreshProgressViews() {
		// Needs progressState to be set and the views to be inflated; both show*State methods set
		// the state before calling this.
		loadingGif.setImageResource(progressState.getDrawableid());
		progressText.setText(progressState.getTitleId());
		progressDescriptText.setText(progressState.getDescriptionId());
	}

	@Override
	protected void inflateBanner(ViewStub viewStub) {
		viewStub.setLayoutResource(R.layout.c_banner_two_viewstub);
		bannerView = viewStub.inflate();
		ViewStub bannerL = ViewStub.class.cast(bannerView.findViewById(R.id.viewStub1));
		bannerL.setLayoutResource(R.layout.c_banner_onlyback);
		View backBanner = bannerL.inflate();
		// The back button is hidden, but it keeps a listener that cancels and finishes.
		backBanner.findViewById(R.id.btnBannerBack).setVisibility(View.GONE);
		backBanner.findViewById(R.id.btnBannerBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().setResult(Activity.RESULT_CANCELED);
				getActivity().finish();
			}
		});
		TextView bannerText = TextView.class.cast(backBanner.findViewById(R.id.txtTopBannerTitle));
		bannerText.setText(R.string.cert_handle_state);
		ViewStub bannerL2 = ViewStub.class.cast(bannerView.findViewById(R.id.viewStub2));
		bannerL2.setLayoutResource(R.layout.c_banner_navigation);
		View navigation = bannerL2.inflate();
		NavigationBarView navigationView = NavigationBarView.class.cast(navigation.findViewById(R.id.cbn_NavigationBarView));
		
		// The preference chooses which of the two step enums drives the navigation bar.
		if(RemPrefEver.getInstance().isRestartCred()) {
			navigationView.setNavigationCredAgainEnum(NavigationCredAgainEnum.SUBMIT_PROCESSING, 1);
		} else {
			navigationView.setNavigationNormalProcessEnum(NavigationNormalProcessEnum.SUBMIT_PROCESSING, 1);
		}
		
		NavigationBarView.OnItemSelectedListener onItemSelectedListener = new NavigationBarView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(int position) {
				if(RemPrefEver.getInstance().isRestartCred()) {
					NavigationCredAgainEnum index = null;
					NavigationCredAgainEnum[] navs = NavigationCredAgainEnum.values();
					// A position past the end of the enum leaves index null, so the click is
					// ignored. Of all the steps, only ORDER_PAY reacts, with a toast.
					if(position<navs.length) {
						index = navs[position];
					}
					if(index!=null) {
						switch (index) {
						case ORDER_PAY:
							ToastUtil.showToast(getActivity(), R.string.cert_uploading_later_other_actions);
							break;
						default:
							break;
						}
					}
				} else {
					NavigationNormalProcessEnum index = null;
					NavigationNormalProcessEnum[] navs = NavigationNormalProcessEnum.values();
					if(position<navs.length) {
						index = navs[position];
					}
					if(index!=null) {
						switch (index) {
						case ORDER_PAY:
							ToastUtil.showToast(getActivity(), R.string.cert_uploading_later_other_actions);
							break;
						default:
							break;
						}
					}
				}

			}
		};
		navigationView.setListener(onItemSelectedListener);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1010 is the request code of the failure screen; result codes 4389 and 4390 are passed on
		// unchanged, and anything else finishes as cancelled.
		if(requestCode== 1010) {
			if(resultCode==4389) {
				getActivity().setResult(4389);
				getActivity().finish();
			}else if(resultCode==4390) {
				getActivity().setResult(4390);
				getActivity().finish();
			}else {
				getActivity().setResult(Activity.RESULT_CANCELED);
				getActivity().finish();
			}
		}else if(requestCode==1011) {
			getActivity().setResult(Activity.RESULT_CANCELED);
			getActivity().finish();
		}else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Always returns true, so back never leaves directly. Giving up in the dialog cancels the
		// upload and finishes with RESULT_CANCELED.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			final FragmentActivity activity = getActivity();
			// The dialog is built once and then reused on every later back press.
			if (exitConfirmDialog == null) {
				exitConfirmDialog = new QuarorenConfirmDialog(activity, getString(R.string.s_alert_content_commit1), 
						getString(R.string.s_alert_content_commit2), 
						getString(R.string.giveUp), 
						getString(R.string.carryOn), false, 
						new QuarorenConfirmDialog.ConfirmDialogListener() {
							
							@Override
							public void onConfirm(View v) {
								// The dialog is already dismissed, so errors deferred while it was
								// open are handled now.
								if(deferredErrors.isEmpty() == false) {
									deferredErrors.clear();
									handleUploadResult();
								}
							}

							@Override
							public void onCancel(View v) {
								// Set before cancelling, so a result posted after this point is
								// ignored by handleUploadResult.
								cancelled = true;
								exitConfirmDialog.dismiss();
								if(uploadManager != null) {
									uploadManager.cancel();
									uploadManager = null;
								}
								getActivity().setResult(Activity.RESULT_CANCELED);
								getActivity().finish();
							}
						}, 
						QuarorenConfirmDialog.ConfirmDialogClickDismissEnum.BOTHDISMISS);
			}
			exitConfirmDialog.show();
		}
		return true;
	}
	
	@Override
	public void onDestroy() {
		// Assumes the gif view holds a GifDrawable; recycling releases its frames.
		GifDrawable drawable = (GifDrawable) loadingGif.getDrawable();
		if(drawable!=null) {
			drawable.recycle();
		}
		loadDetailView.onDestroy();
		// Skipped when a give-up path has already cancelled the manager and set it to null.
		if(uploadManager != null) {
			uploadManager.cancel();
			uploadManager = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Sends the stored result to one outcome. Success finishes with the photo url. Fail opens the
	 * not-in-service or failure screen. A cancelled result with no type, or any other type, is
	 * routed by its exception class. A result that is not cancelled and has no type or the Working
	 * type does nothing.
	 */
	private void handleUploadResult() {
		if(cancelled) {
			return;
		}
		// The wait dialog closes before any branch, even when there is no result yet.
		dismissWaitDialog();
		
		if(uploadResult == null) {
			return;
		}

		if(uploadResult.getResultType() == null) {
			if(uploadResult.isCancelled()) {
				Exception resultException = uploadResult.getException();
				if(resultException instanceof TimeoutException) {
					if(exitConfirmDialog != null && exitConfirmDialog.isShowing()) {
						// Deferred because a dialog is already open; onConfirm later calls this
						// method again, which looks at the current uploadResult.
						deferredErrors.add("");
					}else {
						showUploadErrorDialog();
					}
				}else if(resultException instanceof NoIntServerviceException){
					showNotInServiceScreen();
				}else if(resultException instanceof OutInterfaceException){
					showEncounterError();
				}else if(resultException instanceof HandlePhotoFailException){
					showFailureScreen();
				}else {
					if(exitConfirmDialog != null && exitConfirmDialog.isShowing()) {
						deferredErrors.add("");
					}else {
						showMessageErrorDialog(resultException.getMessage());
					}
				}
			} 
		}else if(uploadResult.getResultType().equals(CredUploadResultType.Success)) {
			// This may run before progress reached 100. In that case it moves the bar to 100 and
			// still finishes the activity.
			completeUpload();
		}else if(uploadResult.getResultType().equals(CredUploadResultType.Fail))  {
			if(uploadResult.getException() instanceof NoIntServerviceException){
				showNotInServiceScreen();
			}else {
				showFailureScreen();
			}
		} else{
			Exception resultException = uploadResult.getException();
			if(uploadResult.isCancelled()) {
				if(resultException instanceof TimeoutException) {
					if(exitConfirmDialog != null && exitConfirmDialog.isShowing()) {
						deferredErrors.add("");
					}else {
						showUploadErrorDialog();
					}
				}else if(resultException instanceof NoIntServerviceException){
					showNotInServiceScreen();
				}else if(resultException instanceof OutInterfaceException){
					showEncounterError();
				}else if(resultException instanceof HandlePhotoFailException){
					showFailureScreen();
				}else {
					if(exitConfirmDialog != null && exitConfirmDialog.isShowing()) {
						deferredErrors.add("");
					}else {
						showMessageErrorDialog(resultException.getMessage());
					}
				}
			} 
		}
		
	}
	
	private void startUpload() {
		showWaitDialog();
		// The listener's onProgress callbacks drive the bar, the percent text and the detail
		// panel.
		uploadManager.setAsyncTask(new UploadProgressListener());
	}
	
	private void showUploadErrorDialog() {
		// dialogs must be built on the UI thread; otherwise re-post this call there
		if(TaskUtils.isMainThread()) {
			errorDialog = new ConfirmDialog(getActivity(), 
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							errorDialog.dismiss();
							// Retry starts a fresh thread with whatever manager the field holds
							// now, and restarts the detail panel.
							startUploadThread();
							loadDetailView.start();
						}
					}, 
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							errorDialog.dismiss();
							// Giving up here finishes with RESULT_OK and GOHOME, unlike the
							// generic error dialog, which finishes as cancelled.
							if(uploadManager != null) {
								uploadManager.cancel();
								uploadManager = null;
							}
							Intent data = new Intent();
							data.putExtra("returnKey", CertSubmitResult.GOHOME);
							getActivity().setResult(Activity.RESULT_OK, data);
							getActivity().finish();
						}
					});
			errorDialog.setCancelText(getString(R.string.credcam_submit_retake));
			errorDialog.setSureText(getString(R.string.credcam_submit_reload));
			errorDialog.setMessage(getString(R.string.credcam_submit_error));
			errorDialog.setCancelable(false);
			errorDialog.setCanceledOnTouchOutside(false);
			errorDialog.show();
		}else {
			// Off the main thread, the call is posted again only while the fragment is visible;
			// otherwise no dialog is shown.
			if(isVisible()) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showUploadErrorDialog();
					}
				});
			}
		}
	}
	
	private void showNotInServiceScreen() {
		// EmptyActivity hosts the fragment class named in the cls extra; its result arrives in
		// onActivityResult under 1011.
		final Intent notInServiceIntent = new Intent(getActivity(), EmptyActivity.class);
		notInServiceIntent.putExtra("cls", NotInServiceFragment.class.getName());
		startActivityForResult(notInServiceIntent, 1011);
	}
	
	private void showEncounterError() {
		TipDialog.DialogClickListener dialogClickListener = new TipDialog.DialogClickListener() {
			
			@Override
			public void onClick(View bt) {
				getActivity().setResult(Activity.RESULT_CANCELED);
				getActivity().finish();
			}
		};
		TipDialog dialog = new TipDialog(getActivity(), getActivity().getString(R.string.deliever_encounter_err), dialogClickListener);
		dialog.show();
	}
	
	/**
	 * Builds the same retry dialog as showUploadErrorDialog with the fixed error text; message is
	 * only carried through the repost. Giving up finishes as cancelled.
	 */
	private void showMessageErrorDialog(final String message) {
		if(TaskUtils.isMainThread()) {
			errorDialog = new ConfirmDialog(getActivity(), 
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							errorDialog.dismiss();
							startUploadThread();
							loadDetailView.start();
						}
					}, 
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							errorDialog.dismiss();
							if(uploadManager != null) {
								uploadManager.cancel();
								uploadManager = null;
							}
							getActivity().setResult(Activity.RESULT_CANCELED);
							getActivity().finish();
						}
					});
			errorDialog.setCancelText(getString(R.string.credcam_submit_retake));
			errorDialog.setSureText(getString(R.string.credcam_submit_reload));
			errorDialog.setMessage(getString(R.string.credcam_submit_error));
			errorDialog.setCancelable(false);
			errorDialog.setCanceledOnTouchOutside(false);
			errorDialog.show();
		}else {
			if(isVisible()) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showMessageErrorDialog(message);
					}
				});
			}
		}
	}

	private void startUploadThread() {
		// The thread keeps the manager it started with, so a cancel path that sets the field to
		// null meanwhile does not break it.
		final SingleTonUploadCredPhotoManager manager = uploadManager;
		new Thread() {
			@Override
			public void run() {
				// The upload runs on this worker thread, and the result is read after upload
				// returns.
				manager.upload(getActivity(), new SubmitInfo(uploadParam, certType, handlingDistrict));
				Log.w("CredStudioSubmitPhotoFragment", "uploadCred finish");
				uploadResult = manager.getResult();
				// If the fragment is not resumed when the result reaches the UI thread, onResume
				// handles it.
				final FragmentActivity activity = getActivity();
				if (activity != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (isResumed() == false) {
								resultPending = true;
								return;
							}
							Log.w("CredStudioSubmitPhotoFragment", "handleUploadResult");
							handleUploadResult();
						}
					});
				}
			}
		}.start();
	}

	/**
	 * Below 15 shows the uploading phase, and 15 or more the handling phase. Example: 14 gives
	 * "14%" uploading, 15 gives handling, and 100 also sets uploadComplete.
	 */
	private void updateProgress(int progress) {
		progressBar.setProgress(progress);
		percentText.setText(progress + "%");
		if (progress < 15) {
			showUploadingState();
		} else {
			showHandlingState();
		}
		if (progress==100) {
			Log.w("CredStudioSubmitPhotoFragment", "progress end:"+ progress);
			uploadComplete = true;
		}
	}
	
	protected void showHandlingState() {
		// Refreshes only on a change of phase, so repeated progress in the same phase does not
		// reload the gif or the texts.
		if(progressState==null || progressState.equals(ProgressState.handle) == false) {
			progressState = ProgressState.handle;
			refreshProgressViews();
		}
	}

	protected void showUploadingState() {
		if(progressState==null || progressState.equals(ProgressState.upload) == false) {
			progressState = ProgressState.upload;
			refreshProgressViews();
		}
	}
	
	private void completeUpload() {
		// A success may arrive before progress reached 100; the bar is then filled first.
		if (uploadComplete == false) {
			updateProgress(100);
		}
		if(uploadResult != null) {
			// Submits the url with 2 only while the preference says no upload has succeeded yet;
			// the activity finishes either way.
			if(RemCertSubmitPrefEver.getInstance().hasUploadSucceeded() == false) {
				new CertSubmitControl(getActivity()).submitPhoto(uploadResult.getUrl(), 2);
			}
			
			Intent data = new Intent();
			// The caller gets the url, the isSuccess flag and SUBMITSUCCESS under returnKey.
			data.putExtra("picno", uploadResult.getUrl());
			data.putExtra("hasreceipt", uploadResult.isSuccess());
			data.putExtra("returnKey", CertSubmitResult.SUBMITSUCCESS);
			getActivity().setResult(Activity.RESULT_OK, data);
			getActivity().finish();
		}
	}

	private void showFailureScreen() {
		String errorInfo = uploadResult.getMessage();
		// A null or empty message gets the fixed dialog; any other message goes to the failure
		// screen, whose result comes back under 1010.
		if(errorInfo == null || errorInfo.isEmpty()) {
			showCmsNullDialog();
		}else {
			final Intent failureIntent = new Intent(getActivity(), EmptyActivity.class);
			failureIntent.putExtra("cls", AnalyseFailureFragment.class.getName());
			failureIntent.putExtra("failuremsg", errorInfo);
			failureIntent.putExtra("extra_baseid", certType.getBaseId());
			failureIntent.putExtra("extra_district_code", certType.getDistrictCode());
			failureIntent.putExtra("credphotouri", credOriginalUri);
			startActivityForResult(failureIntent, 1010);
		}
	}
	
	private void showCmsNullDialog() {
		MessageDialog.ButtonCallback callBack = new MessageDialog.ButtonCallback() {
			
			// Only the sure button finishes the activity; onCancel does nothing.
			@Override
			public void onSure() {
				getActivity().setResult(Activity.RESULT_CANCELED);
				getActivity().finish();
			}
			
			@Override
			public void onCancel() {
				
			}
		};
		MessageDialog exitDialog = new MessageDialog(getActivity(), callBack);
		exitDialog.setContent(getActivity().getResources().getString(R.string.error_submit_photo_cms_null));
		exitDialog.setSureText(getActivity().getResources().getString(R.string.againShoot));
		exitDialog.setTitleVisibility(View.GONE);
		exitDialog.show();
	}
	
	private void showWaitDialog() {
		// Built lazily once and reused, so repeated calls show the same dialog.
		if(waitDialog == null) {
			waitDialog = new LoadingDialog2(getActivity());
			waitDialog.setMessage(getResources().getString(R.string.credcam_submit_wait));
		}
		waitDialog.show();
	}
	
	private void dismissWaitDialog() {
		if(waitDialog!=null) {
			waitDialog.dismiss();
		}
	}

}
