/*
 * Shows a certificate photo crop screen: it takes a source image, runs face-based cropping in a
 * viewer, and turns the result plus up to nine earlier saved crops into pages of a ViewPager from
 * which the user picks one to upload. The image comes either as a native Mat handed over through
 * the intent or as a photo file loaded asynchronously; in both cases a server check may first
 * upload the original photo and later the failing crop for analysis. Crop listener callbacks drive
 * cropStatus, the fail screen and the first page build. The cert type and its cut mask load over
 * the network in parallel. On pause the pages are serialized to JSON preferences so the next visit
 * can restore them.
 */
package com.quaroren.emailyzkz.module.mycertlib.crop;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.app.communication.jsonclient.GsonFactory;
import com.quaroren.asynctask.JsonTask;
import com.quaroren.asynctask.NetworkTask;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.SimpleNetworkTask;
import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.asynctask.runtime.ProgressErrorException;
import com.quaroren.asynctask.runtime.ProgressView;
import com.quaroren.buffer.cut.CutInfoFetcher;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.BufferConstant;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.background.DistrictCertTypeLoader;
import com.quaroren.emailyzkz.common.AppHelper;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.module.cert.control.AlineDataCollector;
import com.quaroren.emailyzkz.module.cert.control.CertTypeCache;
import com.quaroren.emailyzkz.module.cert.control.CropErrorView;
import com.quaroren.emailyzkz.module.cert.control.CropResultCollector;
import com.quaroren.emailyzkz.module.cert.crop.CertCropHelper;
import com.quaroren.emailyzkz.module.cert.crop.CropCallback;
import com.quaroren.emailyzkz.module.cert.crop.CropMaskAdapter;
import com.quaroren.emailyzkz.module.cert.crop.CutStandardLocation;
import com.quaroren.emailyzkz.module.cert.crop.StandardCropParams;
import com.quaroren.emailyzkz.module.cert.upload.UploadPhotoHelper;
import com.quaroren.emailyzkz.module.cert.widgets.ImageStandardCredDelView;
import com.quaroren.emailyzkz.module.cert.widgets.ImageStandardCredView;
import com.quaroren.emailyzkz.module.certsubmit.MatingCollectMemoryCache;
import com.quaroren.emailyzkz.module.certsubmit.photo.CredPhotoLoader;
import com.quaroren.emailyzkz.module.certsubmit.upload.UploadPhotosTask;
import com.quaroren.emailyzkz.module.mycertlib.certeffect.UploadCropHelper;
import com.quaroren.emailyzkz.module.sample.SampleHandleResultFragment;
import com.quaroren.emailyzkz.module.sample.SampleSettlementCenterFragment;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.emailyzkz.view.MarqueeTextView;
import com.quaroren.emailyzkz.view.NavigationBarView;
import com.quaroren.emailyzkz.view.NavigationNormalProcessEnum;
import com.quaroren.net.NetworkMonitor;
import com.quaroren.net.certanalysis.IsGeFailedRecordLimitRequest;
import com.quaroren.net.certtype.request.CertParamConstantEnum;
import com.quaroren.net.certtype.response.CertParamType;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.net.cloudalbum.response.PhotoInfo;
import com.quaroren.net.district.response.CredHandlingDistrict;
import com.quaroren.net.photosubmit.response.CertParamKeyValue;
import com.quaroren.opencv.support.CredEvaluateCropViewer;
import com.quaroren.opencv.support.OffsetListener;
import com.quaroren.opencvcamera.utils.IllegalErrCodeException;
import com.quaroren.os.JoyeEnvironment;
import com.quaroren.uicomponent.dialog.LoadingDialog2;
import com.quaroren.uicomponent.dialog.MessageDialog;
import com.quaroren.uicomponent.dialog.QuarorenConfirmDialog;
import com.quaroren.uicomponent.ui.frame.RequestCallback;
import com.quaroren.uicomponent.ui.frame.QuarorenBaseActivity;
import com.quaroren.util.TaskUtils;
import com.quaroren.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import com.quaroren.emailyzkz.module.camera.MatHandover;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * 我的证件照的裁切界面
 */
public class CredCamCropMatToMyCertLibActivity extends QuarorenBaseActivity {

	/**
	 * Used as the Context for toasts and uploads, including from background callbacks.
	 */
	private Context appContext = this;
	/**
	 * Main-thread handler; posts toasts from network task callbacks and the delayed cropStatus
	 * update.
	 */
	private Handler handler = new Handler();
	/**
	 * Source image for cropping; set in initData from the handed-over address, or later by the
	 * file loader callback, so it can still be null when onCreateContentView runs.
	 */
	private Mat sourceMat;

	private View navigatorView;

	private CredEvaluateCropViewer cropViewer; // 显示裁切匹配过程

	private View bottomPanel;
	private View restartLayout; // resartTake and restartSelect
	private LoadingProgressView progressView;
	/**
	 * Only ever cancelled in onDestroy.
	 */
	private UploadPhotosTask uploadTask;
	private TextView generateButton;
	/**
	 * File Uri of the full standard crop written by prepareCropSave; its path becomes the new
	 * crop's fallbackPath, which uploadCutPhoto sends.
	 */
	private Uri originalUri;
	/**
	 * File Uri of the thumbnail crop; its path becomes the new crop's primaryPath.
	 */
	private Uri tidPhotoUri;
	/**
	 * Filled from the "extra_photo_id" extra when a request-4 result arrives with an unhandled
	 * code.
	 */
	private long extraPhotoId;
	private ViewPager viewPager;
	private TextView pageCounter;
	private MarqueeTextView titleText;
	private TextView hintText;

	/**
	 * Starts as the intent's parcelable and is replaced by the server copy in loadCertType, with
	 * bgColor reapplied.
	 */
	private DistrictCertType certType;
	private CutInfoFetcher.CutInfoBundle cutInfoBundle;
	private Bitmap newBitmap;
	private String certTypeBaseId;
	private int bgColor; // 背景颜色
	/**
	 * True from initData until the first onPause, so crop state is persisted at most once per
	 * instance.
	 */
	private boolean needSave;
	/**
	 * Counts onLoadProgressDone callbacks; the pager is built only when it is still zero.
	 */
	private int pageShowCount = 0;

	// 所在派出所
	private CredHandlingDistrict district;
	private String districtName;

	private View retakeAgainButton;
	private View restartSelectButton;
	private View restartTakeButton;
	/**
	 * Set by showFailState; blocks saveCropStates in onPause so a failed session does not
	 * overwrite the stored history.
	 */
	private boolean cropFailed;
	/**
	 * Background color parameter attached to the new crop; rebuilt in prepareCropSave and null
	 * when the cert type has no BGCOLOR parameter.
	 */
	private CertParamKeyValue colorParam;

	private View failRetakeButton;

	/**
	 * Only set when no native Mat address is passed; then the photo is loaded from this file.
	 */
	private String photoFileName;

	/**
	 * Server check run after the source image is available; collectErrorMat looks at its status to
	 * decide whether the error upload may run now.
	 */
	private ProgressAsyncTask<Void, Integer, ?> checkTask;
	/**
	 * True once the original photo upload has been started; reset when the check answers false or
	 * fails.
	 */
	private boolean uploadStarted;

	private UploadPhotoHelper uploadHelper;
	private CropResultCollector resultCollector;
	private CropErrorView errorView;
	/**
	 * Pending upload of a failing crop; run either right away or after the original upload
	 * succeeds.
	 */
	private Runnable errorCollectTask;
	/**
	 * Offsets reported by the new crop view when it draws; stored into newCrop on save.
	 */
	private float cropOffsetX = 0, cropOffsetY = 0;
	private ProgressAsyncTask<Void, Integer, ?> cutInfoTask;

	private NavigationBarView navigationBar;
	/**
	 * Also -1 before any crop callback; while it is -1 the back key is swallowed.
	 */
	private int cropStatus = -1; // 0 · 失败 1 ·对比匹配成功 2 · 对比匹配失败
	private Mat standardMat;
	private UploadCropHelper uploadCropHelper;
	/**
	 * Set when the user deletes the new crop page, so saveCropStates no longer appends newCrop.
	 */
	private boolean skipSaveBitmap;
	private PhotoPagerAdapter pagerAdapter;
	/**
	 * History of earlier crops loaded from preferences; trimmed and rebuilt by initData and
	 * saveCropStates.
	 */
	private List<StandardCropParams> savedCrops;
	/**
	 * Pager pages in display order; each view's tag is its StandardCropParams, which selectPage
	 * relies on.
	 */
	private List<View> pageViews;
	/**
	 * Params of the crop made in this session; may be created early by loadCutInfo, before
	 * prepareCropSave fills the rest.
	 */
	private StandardCropParams newCrop;
	/**
	 * Params of the page currently shown; generate and upload act on it.
	 */
	private StandardCropParams currentCrop;
	private int selectedIndex;

	/**
	 * Serves the views in pageViews directly; pages are never created or cached by the adapter
	 * itself.
	 */
	private class PhotoPagerAdapter extends PagerAdapter {

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same View object is returned as the key, which isViewFromObject compares by
			// identity.
			View view = pageViews.get(position);
			container.addView(view);
			return view;
		}

		// Removes the page from the container for the given position.
		@Override
		public void destroyItem(ViewGroup container, int position, Object obj) {
			container.removeView((View) obj);
		}

		@Override
		public int getCount() {
			return pageViews != null ? pageViews.size() : 0;
		}

		// Return true if obj is a View that we have to show in pager for the
		// given position
		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		// Return the position of the given item. This is used to update the
		// pager when notifyDataSetChanged() is called. Returning
		// POSITION_NONE
		// tells the pager something has shifted.
		@Override
		public int getItemPosition(Object obj) {
			// Because every position is reported as changed, each notifyDataSetChanged rebuilds
			// all pages, so a removed view really leaves the pager.
			return PagerAdapter.POSITION_NONE;
		}

	}

	/**
	 * Callbacks from UploadCropHelper; the failure and error ones may arrive off the UI thread, so
	 * the toasts are posted to it.
	 */
	UploadCropHelper.UploadCallback uploadCallback = new UploadCropHelper.UploadCallback() {

		@Override
		public void onSuccess() {
			Log.w(TAG, " onDone() ");
			// Upload success closes the screen with result code 5.
			finishOnUploadDone();
		}

		@Override
		public void onFailure() {
			Log.w(TAG, " onUploadFailed() ");
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ToastUtil.showToast(appContext, R.string.at_err_network_abnormal);

				}
			});
		}

		@Override
		public void onError() {
			Log.w(TAG, " onCropPhotoFailed() ");
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ToastUtil.showToast(appContext, R.string.credcam_crop_generated_failed);

				}
			});
		}
	};

	private static final String TAG = "CredCamCropMatFragment";

	/**
	 * Receives every event from the crop viewer; fail events show the fail screen and queue the
	 * failing crop for upload, while the progress-done event builds the pages.
	 */
	private OffsetListener cropListener = new OffsetListener() {

		@Override
		public void onLoadStart() {
			// Reveals the bottom panel and navigation unless the crop has already failed.
			animateCroppedFinish();
		}

		@Override
		public void onLoadCancelled() {
		}

		@Override
		public void onLoadComplete() {
			postOnUiThread(new Runnable() {

				@Override
				public void run() {
					Log.e(TAG, "onAppraised() ");
				}
			});
			// Set on the calling thread, while the log is posted to the UI thread.
			cropStatus = 1;
		}

		@Override
		public void onLoadError(Exception err) {
			Log.w(TAG, "onCropFail err:" + err.getMessage());
			// Other exception types only get logged and mark the crop failed, without any error
			// view.
			if (err instanceof IllegalErrCodeException) {
				int errCode = ((IllegalErrCodeException) err).getErrCode();
				showCropError(errCode);
			}
			cropStatus = 0;
		}

		@Override
		public void onFaceLeft(int errCode) {
			Log.w(TAG, "onFailManufactureCrop err:" + errCode);
			showCropError(errCode);
			cropStatus = 0;
		}

		@Override
		public void onLoadProgressDone() {
			postOnUiThread(new Runnable() {

				@Override
				public void run() {
					showTopHint(0);
					// 第一次识别成功时生成截图并显示
					if (pageShowCount == 0) {
						prepareCropSave();
						showCropViews();

					}
					pageShowCount++;
				}
			});
			// When the status is not yet 1, it is set after 10 ms and the hidden loading dialog is
			// shown again; Dialog.hide keeps isShowing true, so show makes it visible.
			if (cropStatus != 1)
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						cropStatus = 1;
						if (progressView != null && progressView.isShowing()) {
							progressView.show();
						}
					}
				}, 10);
		}

		@Override
		public void onFaceTop(int errCode) {
			Log.w(TAG, "onFailForeBackground:" + errCode);
			// handleCropFail posts its work to the UI thread, so cropStatus below is already 0
			// before that work runs.
			handleCropFail(errCode);
			collectErrorMat(errCode);
			cropStatus = 0;
		}

		@Override
		public void onFaceRight(int errCode) {
			Log.w(TAG, "onFailEdge:" + errCode);
			handleCropFail(errCode);
			collectErrorMat(errCode);
			cropStatus = 0;
		}

		@Override
		public void onFaceBottom(int errCode) {
			Log.w(TAG, "onFailMatting:" + errCode);
			handleCropFail(errCode);
			collectErrorMat(errCode);
			cropStatus = 0;
		}

		@Override
		public void onFaceWidth(int errCode) {
			Log.w(TAG, "onFailImageQuality:" + errCode);
			handleCropFail(errCode);
			collectErrorMat(errCode);
			cropStatus = 0;
		}

		@Override
		public void onProgress(int errCode) {
			Log.w(TAG, "onFail:" + errCode);
			handleCropFail(errCode);
			collectErrorMat(errCode);
			cropStatus = 0;
		}

		// Builds the upload of the current crop Mat with the error code; the result's photo id is
		// then reported to the collector.
		private void collectErrorMat(final int errCode) {
			Log.w(TAG, "collectErrMatInfo:" + errCode);
			errorCollectTask = new Runnable() {

				@Override
				public void run() {
					// Checked when the runnable runs, because the viewer or its Mat may be gone by
					// then.
					if (cropViewer == null || cropViewer.getCropMat() == null) return;

					uploadHelper.uploadOriginal(CredCamCropMatToMyCertLibActivity.this,
							cropViewer.getCropMat(), new ResultListener<ResponseObject<PhotoInfo>>() {

								@Override
								public void onResult(Executable<ResponseObject<PhotoInfo>> executable, ResponseObject<PhotoInfo> result) {
									if (result.isSuccess()) {
										resultCollector.uploadCertAnalysis(errCode, result.getData().getPhotoId());
										Log.w(TAG, "upload errPhoto success");
									} else {
										Log.w(TAG, "upload errPhoto fail:" + result.getMessage());
									}

								}
							}
					);
				}
			};
			// Runs immediately only if the original upload has started and the check task is done;
			// otherwise uploadOriginalPhoto's success callback starts it.
			if (uploadStarted && checkTask != null
					&& checkTask.getStatus() == AsyncTask.Status.FINISHED)
				new Thread(errorCollectTask).start();
		}

		@Override
		public void onLoadFailed(FailReason reason) {
			Log.w(TAG, "loadCropMaskFail:" + reason.toString());
		}
	};

	private void showNotMattingTip() {
		postOnUiThread(new Runnable() {

			@Override
			public void run() {
				showTopHint(R.string.credcam_crop_mat_not_matting_top_message);
			}
		});
	}

	/**
	 * Also drops the fullscreen flags set in initData, so the navigation bar is visible again.
	 */
	private void animateCroppedFinish() {
		Log.w(TAG, "animateCroppedFinish");
		clearFullscreenFlags();
		// With cropStatus 0 the panel and navigation stay hidden, since the fail screen handles
		// them.
		if (cropStatus != 0) {//识别失败不显示底部提示
			Animation animUp = AnimationUtils.loadAnimation(this, R.anim.credcam_bottom_to_up);
			animUp.setDuration(1000);
			Animation loadAnimation = AnimationUtils.loadAnimation(this,
					R.anim.credcam_bottom_to_up);
			loadAnimation.setDuration(2000);
			Animation loadAnimation2 = AnimationUtils.loadAnimation(this,
					R.anim.credcam_bottom_to_up);
			loadAnimation2.setDuration(500);

			bottomPanel.startAnimation(loadAnimation);

			Animation titleAnim = AnimationUtils.loadAnimation(this, R.anim.credcam_bottom_to_up);
			titleAnim.setDuration(1500);

			setFailViewsVisibility(View.VISIBLE);
		}
	}

	private void showTopHint(int promptRes) {
		// Only animates when the hint is hidden; a visible hint keeps its text. A promptRes of 0
		// reshows the existing text.
		if (hintText.getVisibility() == View.GONE || hintText.getVisibility() == View.INVISIBLE) {
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.left_enter);
			if (promptRes != 0)
				hintText.setText(getString(promptRes));
			hintText.setVisibility(View.VISIBLE);
			hintText.startAnimation(anim);
		}
	}

	@Override
	public void onNavigationLeftBtnClick(View navView) {
		if (errorView != null) errorView.onDestroy();
		if (pageViews != null && pageViews.size() < 10) {
			finish();
		} else {
			showNoLovePhotoDialog();
		}
	}

	@Override
	public int getTitleResId() {
		return R.string.credcam_crop_photo_title_success;
	}

	@Override
	public void onCreateNavigatorView(View contents) {
		super.onCreateNavigatorView(contents);
		navigatorView = contents;
	}

	@Override
	public void onCreateContentView(View contentView) {

		// Must run first: it sets district, certType and sourceMat, which the view setup and
		// loadCertType below read.
		initData();

		navigationBar = (NavigationBarView) contentView.findViewById(R.id.ccm_NavigationBarView);
		navigationBar.setNavigationNormalProcessEnum(NavigationNormalProcessEnum.TAKEN, 1);
		navigationBar.setListener(new NavigationBarView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(int position) {
				// Positions past the enum's length are ignored; only SUBMIT_PROCESSING and
				// ORDER_PAY open another screen.
				NavigationNormalProcessEnum navigationNormalProcessEnum = null;
				NavigationNormalProcessEnum[] values = NavigationNormalProcessEnum.values();
				if (position < values.length) {
					navigationNormalProcessEnum = values[position];
				}
				if (navigationNormalProcessEnum != null) {
					switch (navigationNormalProcessEnum) {
						case SUBMIT_PROCESSING:
							openHandleResult();
							break;
						case ORDER_PAY:
							openSettlementCenter();
							break;
						default:
							break;
					}
				}
			}
		});

		viewPager = (ViewPager) contentView.findViewById(R.id.cccm_vp_viewpager);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {

				// Keeps currentCrop, selectedIndex, the counter and the title in step with the
				// swiped page.
				selectPage(position);

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		pagerAdapter = new PhotoPagerAdapter();
		viewPager.setAdapter(pagerAdapter);

		cropViewer = (CredEvaluateCropViewer)
				contentView.findViewById(R.id.ccm_evaluate_viewer);
		bottomPanel = contentView.findViewById(R.id.ccm_ll_bottompanel);
		restartLayout = contentView.findViewById(R.id.ccm_ll_restart);
		hintText = (TextView) contentView.findViewById(R.id.tv_top_hint);
		titleText = (MarqueeTextView)
				contentView.findViewById(R.id.cccm_lb_templete_title);
		pageCounter = (TextView) contentView.findViewById(R.id.cccm_lb_number);
		retakeAgainButton = contentView
				.findViewById(R.id.ccm_ll_retake_again);
		retakeAgainButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same ten-page limit as the back key; on success the screen closes with result
				// code 6.
				if (pageViews != null && pageViews.size() < 10) {//小于十张
					CredCamCropMatToMyCertLibActivity.this.setResult(6);
					CredCamCropMatToMyCertLibActivity.this.finish();
				} else {
					showNoLovePhotoDialog();
				}

			}
		});
		restartTakeButton = contentView
				.findViewById(R.id.ccm_btn_restart_take);
		restartTakeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				errorView.onDestroy();
				CredCamCropMatToMyCertLibActivity.this.finish();
			}
		});
		restartSelectButton = contentView
				.findViewById(R.id.ccm_btn_restart_select);
		restartSelectButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				errorView.onDestroy();

				// Returns from the fail screen to the saved crops: the first saved crop becomes
				// current and its pages are rebuilt.
				if (savedCrops != null && savedCrops.size() > 0) {
					currentCrop = savedCrops.get(0);
					updateTitle(savedCrops.get(0).getCertType());
					restoreSavedCrops();
					showCropViews();
					showTopHint(0);
					resetPageCounter();
					setNavigatorTitle(getString(R.string.credcam_crop_photo_title_success));

				}

				// These views were hidden by showFailState and are restored whether or not saved
				// crops exist.
				generateButton.setVisibility(View.VISIBLE);
				retakeAgainButton.setVisibility(View.VISIBLE);
				restartLayout.setVisibility(View.GONE);

			}
		});
		generateButton = (TextView) contentView
				.findViewById(R.id.ccm_btn_generate_mycertlib);
		errorView = new CropErrorView(contentView);
		generateButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击保存时同时上传埋点数据
				AlineDataCollector dataCollector = new AlineDataCollector(CredCamCropMatToMyCertLibActivity.this);
				dataCollector.uploadAlineData();
				// A positive resource id means the selected crop's cert type needs a prompt first,
				// and nothing is uploaded.
				int selectPromptRes = CertCropHelper.getSelectPromptRes(currentCrop.getCertType());
				if (selectPromptRes > 0) {
					Toast.makeText(appContext, selectPromptRes, Toast.LENGTH_SHORT).show();
				} else {
					// Stores the chosen page index before checking the network, so it is kept even
					// when offline.
					RemPrefEver.getInstance().setUploadResultHistoryIndex(selectedIndex);//设置选择的页卡
					if (NetworkMonitor.getInstance().isConnected()) {
						uploadCutPhoto();
					} else {
						Toast.makeText(appContext, appContext.getString(R.string.at_err_network_abnormal), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		failRetakeButton = contentView.findViewById(R.id.ccm_btn_retakephotograph_for_fail);
		failRetakeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				errorView.onDestroy();
				CredCamCropMatToMyCertLibActivity.this.finish();
			}
		});
		// Set before showSourceCrop so the first crop events reach the listener.
		cropViewer.setListener(cropListener);

		// Null when the photo is still loading from file; the loader's callback starts the crop
		// then.
		if (sourceMat != null) {
			showSourceCrop();
		}
		loadCertType();
	}

	private void initData() {
		uploadHelper = new UploadPhotoHelper();
		uploadCropHelper = UploadCropHelper.getInstance();

		Intent intent = getIntent();
		// Zero means no native Mat was handed over, which selects the file path below.
		long addr = intent.getLongExtra("native_obj_addr", 0);

		certType = intent.getParcelableExtra("extra_cert_type");
		certTypeBaseId = intent.getStringExtra("EXTRA_CERT_TYPE_BASE_ID");

		bgColor = intent.getIntExtra("extra_cert_type_bg_color", 0);
		district = intent.getParcelableExtra("extra_district");
		// district must be non-null here; the simple name is preferred and the standard name is
		// the fallback.
		districtName = district.getSimpleAllName() == null ? district.getStandardName() : district.getSimpleAllName();
		if (addr != 0) {
			// The sender kept the Mat in MatHandover; taking it back leaves the native Mat one owner.
			sourceMat = MatHandover.take(addr);
			checkRecordLimit();
		} else {
			photoFileName = intent.getStringExtra("extra_photo_file_name");
			loadPhotoFromFile();
		}
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		resultCollector = CropResultCollector.getInstance(getApplicationContext());
		resultCollector.resetTimings();
		pageViews = new ArrayList<View>();
		String uploadHistory = RemPrefEver.getInstance().getUploadResultHistory();

		// Gson may return null, for instance when the stored history is empty, handled just below.
		savedCrops = GsonFactory.SingleTon.create().fromJson(uploadHistory, new TypeToken<List<StandardCropParams>>() {
		}.getType());
		if (savedCrops == null) {
			savedCrops = new ArrayList<StandardCropParams>();
		} else if (savedCrops.size() >= 10) {
			savedCrops.remove(0);
		}
		needSave = true;
	}

	private void loadPhotoFromFile() {
		CredPhotoLoader loader = new CredPhotoLoader(photoFileName);
		// Only a successful non-null bitmap starts the crop; every error callback is empty, so a
		// failed load leaves the screen waiting.
		executeRequest(loader, new RequestCallback<ResponseSingle<Bitmap>>() {
			@Override
			public void onSuccess(ResponseSingle<Bitmap> single) {
				if (!single.hasException()) {
					Bitmap bitmap = single.getData();
					if (bitmap != null) {
						// bitmapToMat yields a four-channel Mat, which cvtColor then reduces to
						// three channels in place.
						sourceMat = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC3);
						Utils.bitmapToMat(bitmap, sourceMat);
						Imgproc.cvtColor(sourceMat, sourceMat, Imgproc.COLOR_RGBA2RGB);
						checkRecordLimit();
						showSourceCrop();
					}
				}
			}

			@Override
			public void onError(ExecuteException exception) {
			}

			@Override
			public void onTimeout(ExecuteException exception) {
			}

			@Override
			public void onServerError(ExecuteException exception) {
			}

			@Override
			public void onNetworkError(ExecuteException exception) {
			}

			@Override
			public void onAuthError(ExecuteException exception) {
			}
		});
	}

	private void uploadCutPhoto() {
		// Sends the file at the current crop's fallback path, the full standard crop, not the
		// thumbnail.
		uploadCropHelper.init(this, currentCrop.getFallbackPath(), uploadCallback);
		uploadCropHelper.startUpload();

	}

	private void loadCertType() {
		// Fetches the cert type for this district code and base id; the result replaces certType
		// and triggers the cut-info load.
		DistrictCertTypeLoader loader = new DistrictCertTypeLoader(district.getCode(), certTypeBaseId,
				this);
		new SimpleNetworkTask<ResponseSingle<DistrictCertType>>(loader,
				new ResultListener<ResponseSingle<DistrictCertType>>() {
					@Override
					public void onResult(Executable<ResponseSingle<DistrictCertType>> executable,
										 ResponseSingle<DistrictCertType> single) {
						if (!single.hasException()) {
							certType = single.getData();
							// The server copy lacks the intent's background color, so it is
							// reapplied before use.
							certType.setBgColor(bgColor);
							applyCertType(certType);
						}
					}
				}, this, TAG) {

			@Override
			protected void onBadRequest(ExecuteException exception) {
				showToastRes(R.string.server_err);
				// Each error path shows a toast through the handler because these hooks may run
				// off the UI thread.
				super.onBadRequest(exception);
			}

			@Override
			protected void onNetworkError(ExecuteException exception) {
				super.onNetworkError(exception);
				showToastRes(R.string.at_err_network_abnormal);
			}

			private void showToastRes(final int resId) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(CredCamCropMatToMyCertLibActivity.this,
								getString(resId), Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			protected void onUnauthorized(ExecuteException exception) {
				super.onUnauthorized(exception);
				showToastRes(R.string.at_err_as_protocol_illegal401);
			}
		}.startTask();
	}

	private void showNoLovePhotoDialog() {
		String message = getString(R.string.credcam_delete_no_love_photo);

		MessageDialog dialog = new MessageDialog(this, message);
		dialog.show();

	}

	@Override
	public int getContentLayoutRes() {
		return R.layout.activity_cred_cam_crop_mat_to_my_cert_lib;
	}



	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		// Re-enabled on every resume so the generate button works after returning from another
		// screen.
		generateButton.setEnabled(true);
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
		Log.e("CredCamCropMatFragment", "onPause()");
		// Hands the district to the shared cache on every pause, even when saving is skipped.
		CertTypeCache.getInstance().setDistrict(district, districtName);
		if (!cropFailed && needSave) {
			saveCropStates();
		}
		needSave = false;

	}

	private void saveCropStates() {
		// Rebuilt from the pager, so deleted saved pages drop out of the history; only
		// ImageStandardCredDelView pages count, since the new crop uses a different view class.
		savedCrops = new ArrayList<StandardCropParams>();
		if (pageViews != null && pageViews.size() > 0) {
			for (int i = 0; i < pageViews.size(); i++) {
				View view = pageViews.get(i);
				if (view instanceof ImageStandardCredDelView) {
					StandardCropParams cropParams = (StandardCropParams) view.getTag();
					if (cropParams != null)
						savedCrops.add(cropParams);
				}
			}
		}
		if (!skipSaveBitmap) {
			// The new crop is saved only if its fallback file exists and its view has drawn a
			// bitmap.
			if (newCrop != null && newCrop.fallbackPath != null && newBitmap != null) {
				try {
					Uri bitmapUri = saveBitmap(newBitmap, new Date().getTime() + "_tsp_temp.jpg");
					// A failed write keeps the old imagePath but the crop is still appended with
					// its offsets and size.
					newCrop.imagePath = bitmapUri.getPath();
					Log.w(TAG, "save newBitmap success ");
				} catch (IOException e) {
					Log.w(TAG, "save newBitmap fail : " + e.getMessage());
				}
				newCrop.offsetX = cropOffsetX;
				newCrop.offsetY = cropOffsetY;
				newCrop.displayWidth = newBitmap.getWidth();
				newCrop.displayHeight = newBitmap.getHeight();
				savedCrops.add(newCrop);
			}
		}

		// An empty list is stored as an empty string, which initData turns back into an empty
		// list.
		if (savedCrops.size() == 0) {
			RemPrefEver.getInstance().setUploadResultHistory("");
		} else {
			String cropsJson = GsonFactory.SingleTon.create().toJson(savedCrops);
			RemPrefEver.getInstance().setUploadResultHistory(cropsJson);
		}

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		Log.w(TAG, "on detroy");
		//recycle bitmap manually
		cropViewer.recycle();
		if (uploadHelper != null) {
			uploadHelper.onDestroy();
		}
		// Cancels all three background tasks so none calls back into a destroyed activity.
		TaskUtils.cancelTask(checkTask, TAG);
		TaskUtils.cancelTask(cutInfoTask, TAG);
		TaskUtils.cancelTask(uploadTask, TAG);
		uploadCropHelper.release();
		super.onDestroy();
	}



	@Override
	public void onLowMemory() {
		Log.w(TAG, "low Memory");
		super.onLowMemory();
	}

	/**
	 * Loading dialog for the cut-info task; it stays hidden until the crop has succeeded.
	 */
	class LoadingProgressView implements ProgressView<Integer> {

		private LoadingDialog2 dialog;
		private boolean dismissed;
		private Context context;

		public LoadingProgressView(Context context) {
			dialog = new LoadingDialog2(context);
			this.context = context;
		}

		@Override
		public void show() {
			dialog.show();
			dismissed = false;
			// Shows then hides the dialog when the crop is not yet successful; isShowing stays
			// true, so the delayed callback in onLoadProgressDone can reveal it.
			if (cropStatus != 1) {
				dialog.hide();
			}
		}

		@Override
		public void dismiss() {
			dismissed = true;
			dialog.dismiss();
		}

		@Override
		public void onProgress(Integer t) {

		}

		@Override
		public void showError(ProgressErrorException e) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}

		@Override
		public boolean isShowing() {
			return dialog.isShowing();
		}

		@Override
		public void setOnDismissListener(final DialogInterface.OnDismissListener listener) {
			dialog.setOnDismissListener(listener);
		}

		public void setMessage(String message) {
			dialog.setMessage(message);
		}

		@Override
		public boolean shouldDismissOnSuccess() {
			return true;
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 4 is handled here; other codes go to the base class.
		if (requestCode == 4) {
			if (resultCode == 2) {
				finish();
			} else if (resultCode == 3) {
				if (data == null) {
					// Result code 3 must carry data; its receipt, number, cert type, district and
					// uri extras are copied to this screen's result.
					throw new RuntimeException("CertsubmitFragment must return some thing");
				}
				Intent intent = new Intent();
				String picno = data.getStringExtra("picno");
				intent.putExtra("hasreceipt", data.getBooleanExtra("hasreceipt", false));
				intent.putExtra("picno", picno);
				intent.putExtra("certType_key", (Parcelable) data.getParcelableExtra("result_certtype"));
				intent.putExtra("district_key", (Parcelable) data.getParcelableExtra("result_distrist"));
				intent.putExtra("uri_string", (Parcelable) data.getParcelableExtra("uri_string"));
				// Reports whether the current crop was a valid thumbnail crop.
				intent.putExtra("result_has_matting_photo_upload", currentCrop.isValid());
				setResult(RESULT_OK, intent);
				finish();
			} else if (resultCode == 4389) {
				setResult(4389);
				finish();
			} else if (resultCode == 4390) {
				setResult(4390);
				finish();
			} else if (data != null) {
				extraPhotoId = data.getLongExtra("extra_photo_id", 0);
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 一些UI初始化
	 */
	private void showCropViews() {
		// Hides the crop viewer and brings up the pager with its title and counter.
		cropViewer.setVisibility(View.INVISIBLE);
		viewPager.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		pageCounter.setVisibility(View.VISIBLE);
	}

	private void selectPage(int position) {
		selectedIndex = position;
		updatePageCounter(position);
		// Valid only while pageViews and the pager's positions match one to one.
		currentCrop = (StandardCropParams) pageViews.get(position).getTag(); //位置一一对应
		if (currentCrop.getCertType() != null) {
			updateTitle(currentCrop.getCertType());
		}
	}

	private void updatePageCounter(int position) {
		// Converts to a one-based display; for example position 2 of 5 pages shows "3/5", and an
		// empty list shows "0/0".
		int absPosition = pageViews.size() == 0 ? 0 : position + 1;
		pageCounter.setText(absPosition + "/" + pageViews.size()); //不要从0开始
	}

	private void resetPageCounter() {
		// Always shows the first page, matching the restart path that makes the first saved crop
		// current.
		pageCounter.setText(1 + "/" + pageViews.size()); //不要从0开始
	}

	private void restoreSavedCrops() {
		if (savedCrops != null) {
			for (int i = 0; i < savedCrops.size(); i++) {
				addSavedCropView(savedCrops.get(i));
			}
		}
	}

	private void addSavedCropView(StandardCropParams cropParams) {
		if (pageViews == null) {
			pageViews = new ArrayList<View>();
		}
		// Entries without an image path are skipped, so the history can show fewer pages than it
		// holds.
		if(cropParams!=null && cropParams.getImagePath()!=null){
			ImageStandardCredDelView imageStandardCredView = new ImageStandardCredDelView(this);
			imageStandardCredView.setUploadResultData(cropParams, CredCamCropMatToMyCertLibActivity.this, new CropCallback() {
				@Override
				public void onCropClicked() {
					// false marks the page as a saved crop, so deleting it does not set
					// skipSaveBitmap.
					showDeleteConfirmDialog(false);

				}
			});

			imageStandardCredView.setTag(cropParams);
			pageViews.add(imageStandardCredView);
			pagerAdapter.notifyDataSetChanged();
		}
	}

	private void addCropView(StandardCropParams cropParams) {
		if (pageViews == null) {
			pageViews = new ArrayList<View>();
		}
		currentCrop = cropParams;

		ImageStandardCredView imageStandardCredView = new ImageStandardCredView(this);
		// The draw callback keeps the latest rendered bitmap and offsets, which saveCropStates
		// writes out on pause.
		imageStandardCredView.setUploadResultData(cropParams, CredCamCropMatToMyCertLibActivity.this, new ImageStandardCredView.ResultCallback() {
			@Override
			public void onDrawn(Bitmap bitmap, float offsetX, float offsetY) {
				newBitmap = bitmap;
				cropOffsetX = offsetX;
				cropOffsetY = offsetY;
			}
		}, new CropCallback() {
			@Override
			public void onCropClicked() {
				showDeleteConfirmDialog(true);

			}
		});
		imageStandardCredView.setTag(cropParams);
		pageViews.add(imageStandardCredView);

		pagerAdapter.notifyDataSetChanged();
	}

	private void clearFullscreenFlags() {
		final WindowManager.LayoutParams attrs = getWindow().getAttributes();
		// Clears the fullscreen bit set in initData and the no-limits layout flag.
		attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(attrs);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	private void checkRecordLimit() {
		// Cancels any previous check, then asks the server about this user; only a true answer
		// starts the original photo upload.
		IsGeFailedRecordLimitRequest request = new IsGeFailedRecordLimitRequest(RemPrefEver.getInstance().getUserId());
		TaskUtils.cancelTask(checkTask, TAG);
		checkTask = new NetworkTask<ResponseSingle<Boolean>>(request, new ResultListener<ResponseSingle<Boolean>>() {
			@Override
			public void onResult(Executable<ResponseSingle<Boolean>> executable, ResponseSingle<Boolean> single) {
				// A null response, an exception, a null value or false all leave uploadStarted
				// false.
				if (single != null && !single.hasException() && single.getData() != null && single.getData()) {
					uploadOriginalPhoto();

				} else {
					uploadStarted = false;
				}
			}
		}, appContext.getApplicationContext(), TAG) {

			@Override
			protected void onNetworkError(ExecuteException exception) {
				Log.e(TAG, exception.getMessage());
				uploadStarted = false;
				super.onNetworkError(exception);
			}

			@Override
			protected void onBadRequest(ExecuteException exception) {
				uploadStarted = false;
				super.onBadRequest(exception);
			}
		};
		checkTask.execute();
	}

	private void uploadOriginalPhoto() {
		// Passes a clone so the upload owns its own Mat while sourceMat keeps being used for
		// cropping.
		uploadHelper.uploadPhoto(appContext.getApplicationContext(), sourceMat.clone(),
				new ResultListener<ResponseObject<PhotoInfo>>() {

					@Override
					public void onResult(
							Executable<ResponseObject<PhotoInfo>> executable,
							ResponseObject<PhotoInfo> result) {
						if (result.isSuccess()) {
							MatingCollectMemoryCache.INSTANCE.cacheOriginPhotoId(result.getData().getPhotoId());
							resultCollector.setFaceTime(result.getData().getPhotoId());
							// If a crop already failed before this upload finished, its pending
							// error upload starts now that the original photo id exists.
							if (errorCollectTask != null)
								new Thread(errorCollectTask).start();
							Log.w(TAG, "upload original success--> photoid:" + result.getData().getPhotoId());
						} else {
							Log.w(TAG, "upload original fail:" + result.getMessage());
						}
					}
				});
		// Set right after the call starts, not on success; collectErrorMat reads it together with
		// the check task status.
		uploadStarted = true;
		MatingCollectMemoryCache.INSTANCE.cacheNeedCollect(uploadStarted);

	}

	private void showSourceCrop() {
		// An empty Mat starts no crop and leaves the screen without pages.
		if (!sourceMat.empty()) {
			setFailViewsVisibility(View.GONE);
			resultCollector.markStart();
			cropViewer.startCropByFace(sourceMat, false);
		}

	}

	private void applyCertType(DistrictCertType certType) {
		int bgColor = certType.getBgColor();

		updateTitle(certType);
		// Skips the cut-info load once the crop has failed (status 0 or 2).
		if (cropViewer != null && cropStatus != 0 && cropStatus != 2) {
			loadCutInfo(certType.getBaseId(), bgColor);
		}
	}

	private void updateTitle(DistrictCertType certType) {
		String certName = certType == null ? "" : certType.getTitle();
		if (certType == null) {
			titleText.setText("");
		} else if (isSpecialCertType(certType)) {
			// For the three listed base ids the title part is sized at 20dp and any text after it
			// at 15dp.
			Spannable sp = new SpannableString(new StringBuffer()
					.append(certType.getTitle()).append(""));
			sp.setSpan(new AbsoluteSizeSpan((int) AppHelper.dipToPx(getResources(), 20)), 0, certType.getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp.setSpan(new AbsoluteSizeSpan((int) AppHelper.dipToPx(getResources(), 15)), certType.getTitle().length(), sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			titleText.setText(sp);
		} else {
			titleText.setText(certName);
		}
	}

	private boolean hasBgColorParam(DistrictCertType certType) {
		if (certType == null)
			return false;
		Collection<CertParamType> paramTypes = certType.getParamTypes();
		if (paramTypes != null) {
			for (CertParamType paramType : paramTypes) {
				// Returns true on the first parameter whose key maps to BGCOLOR.
				if (CertParamConstantEnum.fieldNameOf(paramType.getKey()).equals(
						CertParamConstantEnum.BGCOLOR))
					return true;
			}
		}
		return false;
	}

	private boolean isSpecialCertType(DistrictCertType certType) {
		String certTypeId = certType.getBaseId();
		return certTypeId.equals("C01") || certTypeId.equals("C02") || certTypeId.equals("C03");
	}

	private void loadCutInfo(String certTypeId, final int bgColor) {
		// Cancels a running load so only the latest cert type's mask applies.
		TaskUtils.cancelTask(cutInfoTask, TAG);
		CutInfoFetcher fetcher = new CutInfoFetcher(this, certTypeId,
				BufferConstant.BUFFER_CUT_MASK.getFileName(),
				BufferConstant.BUFFER_CROP_STANDARD_INFO.getFileName(),
				BufferConstant.BUFFER_CUT_MASK.getFileVersion(),
				BufferConstant.BUFFER_CROP_STANDARD_INFO.getFileVersion());
		cutInfoTask = new JsonTask<ResponseObject<CutInfoFetcher.CutInfoBundle>>(fetcher,
				new ResultListener<ResponseObject<CutInfoFetcher.CutInfoBundle>>() {

					@Override
					public void onResult(Executable<ResponseObject<CutInfoFetcher.CutInfoBundle>> executable,
										 ResponseObject<CutInfoFetcher.CutInfoBundle> result) {
						if (result.isSuccess()) {
							CutInfoFetcher.CutInfoBundle info = result.getData();
							cutInfoBundle = info;
							// A success without standard info counts as an error and leaves the
							// viewer without a crop standard.
							if (info.standardInfo == null) {
								showCutInfoError();
							} else {
								cropViewer.setCropStandard(new CropMaskAdapter(
										info.maskInfo, bgColor),
										new CutStandardLocation(info.standardInfo));
								// Creates newCrop early if needed, so these fields survive when
								// prepareCropSave later fills the rest.
								if (newCrop == null) newCrop = new StandardCropParams();
								newCrop.callback = new CropMaskAdapter(info.maskInfo, bgColor);
								newCrop.cutInfo = new CutStandardLocation(info.standardInfo);
							}


						} else {
							showCutInfoError();

						}
					}

				}, this, TAG) {

			@Override
			protected ProgressView<Integer> createProgressView() {
				// Kept in a field so onLoadProgressDone can show the dialog again once the crop
				// succeeds.
				progressView = new LoadingProgressView(CredCamCropMatToMyCertLibActivity.this);
				progressView
						.setMessage(getString(R.string.network_wait));
				return progressView;
			}

			@Override
			protected void onClientError(ExecuteException exception) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showCutInfoError();
					}
				});
				super.onClientError(exception);
			}

			@Override
			protected void onServerError(ExecuteException exception) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showCutInfoError();
					}
				});
				super.onServerError(exception);

			}
		};
		cutInfoTask.startTask();
	}

	private void showCutInfoError() {
		Toast.makeText(this, getString(R.string.get_crop_message_error), Toast.LENGTH_LONG).show();
	}

	private void prepareCropSave() {

		// Builds the new crop from the viewer's results, writes its images to files and then
		// rebuilds the pages with it last.
		if (newCrop == null) newCrop = new StandardCropParams();
		standardMat = cropViewer.getMatStandardCred();
		try {
			// The full standard crop becomes the fallback image; a failed write only logs and
			// leaves originalUri unchanged.
			if (!standardMat.empty()) originalUri = saveMat(standardMat, new Date().getTime() + "_credOrignal_temp.jpg");
		} catch (IOException e) {
			Log.w(TAG, "savd credorignal fail");
		}
		newCrop.editable = true;
		newCrop.certType = certType;
		newCrop.district = district;
		newCrop.cachedName = districtName;
		if (colorParam == null) {
			colorParam = new CertParamKeyValue();
		}
		// Without a BGCOLOR parameter the color param is dropped, so the crop carries no
		// key/value.
		if (hasBgColorParam(certType)) {
			colorParam.setKey(CertParamConstantEnum.BGCOLOR.getFieldName());
			colorParam.setValue(String.valueOf(certType.getBgColor()));
		} else {
			colorParam = null;
		}
		newCrop.paramKeyValue = colorParam;
		Mat thumbnail = new Mat();
		cropViewer.copyStandardCrop(thumbnail);
		// With no thumbnail, the full standard crop is used as the thumbnail and the crop is
		// marked unchecked and invalid.
		if (thumbnail.empty()) {
			thumbnail = standardMat;
			newCrop.checked = false;
			newCrop.valid = false;
		} else {
			newCrop.checked = true;
			newCrop.valid = true;
		}

		try {
			if (!thumbnail.empty()) {
				tidPhotoUri = saveMat(thumbnail, new Date().getTime() + "_credTidPhoto_temp.jpg");
				newCrop.thumbnailWidth = thumbnail.width();
				newCrop.thumbnailHeight = thumbnail.height();
			}
			if (originalUri != null) newCrop.fallbackPath = originalUri.getPath();
			if (tidPhotoUri != null) newCrop.primaryPath = tidPhotoUri.getPath();


		} catch (IOException e) {
			// A failed thumbnail write returns before any page is added.
			return;
		}


		// Saved pages come first and the new crop is appended, so it is last and is selected
		// below.
		restoreSavedCrops(); //恢复已有截图
		addCropView(newCrop);
		if (pageViews.size() > 0) {
			selectPage(pageViews.size() - 1);
			viewPager.setCurrentItem(pageViews.size() - 1); //显示最新区域
		}


	}


	private void finishOnUploadDone() {
		// Result code 5 with an empty intent signals a finished upload to the caller.
		setResult(5, new Intent());
		finish();

	}

	private void openHandleResult() {
		Intent intent = new Intent(this, EmptyActivity.class);
		intent.putExtra("cls", SampleHandleResultFragment.class.getName());
		intent.putExtra("extra_index", NavigationNormalProcessEnum.TAKEN.ordinal());
		startActivity(intent);

	}

	private void openSettlementCenter() {
		Intent intent = new Intent(this, EmptyActivity.class);
		intent.putExtra("cls", SampleSettlementCenterFragment.class.getName());
		intent.putExtra("extra_index", NavigationNormalProcessEnum.TAKEN.ordinal());
		startActivity(intent);
	}

	private boolean isRecoverableError(int errCode) {
		// Returns true for any code, so handleCropFail shows the fail screen.
		return true;

	}

	private void showFailState() {
		cropFailed = true;
		setNavigatorTitle(getString(R.string.credcam_crop_photo_title_fail));
		navigatorView.setVisibility(View.VISIBLE);
		bottomPanel.setVisibility(View.VISIBLE);
		generateButton.setVisibility(View.GONE);
		retakeAgainButton.setVisibility(View.GONE);

		// With saved crops the user can go back to them; otherwise only the retake button is
		// offered.
		if (savedCrops != null && savedCrops.size() > 0) {
			restartLayout.setVisibility(View.VISIBLE);
			failRetakeButton.setVisibility(View.GONE);
		} else {
			restartLayout.setVisibility(View.GONE);
			failRetakeButton.setVisibility(View.VISIBLE);
		}

	}

	private void handleCropFail(final int errCode) {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (!isRecoverableError(errCode)) {
					cropStatus = 2;
					showNotMattingTip();
					prepareCropSave();
					showCropViews();

				} else {
					// Sets the status on the UI thread too, after the caller has already set it to
					// 0.
					cropStatus = 0;
					String info = getErrorText(errCode);
					showFailState();
					showErrorView(errCode, info);
				}
			}
		});
	}

	private void showCropError(final int errCode) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Only the fullscreen flag is cleared here.
				getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				String info = getErrorText(errCode);
				showFailState();
				showErrorView(errCode, info);
			}
		});
	}

	private void showErrorView(int errCode, String info) {
		if (errorView != null)
			errorView.showError(errCode, info);
	}

	/**
	 * Maps crop error codes to messages; several edge codes share one text. An unknown code
	 * gets the generic internal-error message with the code appended.
	 */
	private String getErrorText(int errorCode) {
		String info = null;
		if (99 == errorCode) {
			info = "training file not found";
		} else if (1000 == errorCode) {
			info = getResources().getString(
					R.string.cred_err_sharpness);
		} else if (1002 == errorCode) {
			info = getResources().getString(
					R.string.cred_err_imgquality_brightness_full);
		} else if (1001 == errorCode) {
			info = getResources().getString(
					R.string.cred_err_imgquality_brightness_face);
		} else if (1003 == errorCode) {
			info = getResources().getString(
					R.string.cred_err_imgquality_colorcast);
		} else if (2000 == errorCode) {
			info = getResources().getString(
					R.string.cred_err_pose_eye_incline_left);
		} else if (2001 == errorCode) {
			info = getResources().getString(
					R.string.cred_err_pose_eye_incline_right);
		} else if (3000 == errorCode) {
			info = getResources().getString(
					R.string.cred_err_evaluate_edge);
		} else if (3001 == errorCode) {
			info = getResources().getString(
					R.string.cred_err_evaluate_edge);
		} else if (3002 == errorCode) {
			info = getResources().getString(
					R.string.cred_err_evaluate_edge);
		} else if (4000 == errorCode) {
			info = getResources().getString(R.string.cred_err_matting);
		} else if (5000 == errorCode) {
			info = getResources().getString(
					R.string.cred_err_manufacture_noface);
		} else if (5001 == errorCode) {
			info = getResources().getString(
					R.string.cred_err_manufacture_nofacefeature);
		} else if (5002 == errorCode) {
			info = getResources().getString(
					R.string.cred_err_manufacture_headsmall);
		} else if (5003 == errorCode) {
			info = getResources().getString(
					R.string.cred_err_manufacture_outofimage);

		} else if (6000 == errorCode) {
			info = getResources().getString(
					R.string.cred_err_standardcrop_nodefine);
		} else if (7000 == errorCode) {
			info = getResources().getString(
					R.string.cred_err_evaluate_noface);
		} else if (7001 == errorCode) {
			info = getResources().getString(
					R.string.cred_err_evaluate_nofacefeature);
		} else if (3100 == errorCode) {
			info = getResources().getString(
					R.string.cred_err_evaluate_edge);
		} else if (3003 == errorCode) {
			info = getResources().getString(
					R.string.cred_err_evaluate_edge_ensure_bodyhull_outof_mask);
		} else if (3004 == errorCode) {
			info = getResources().getString(
					R.string.cred_err_evaluate_edge_ensure_headhull_outof_mask);
		} else {
			info = getResources().getString(
					R.string.at_err_as_internal) + "---" + errorCode;
		}
		return info;
	}

	/**
	 * Converts the Mat to an RGB_565 bitmap and saves it; an empty Mat returns null without
	 * writing.
	 */
	public static Uri saveMat(final Mat mat, final String path)
			throws IOException {

		Uri matUri = null;
		if (mat.empty()) {
			return matUri;
		}
		Bitmap bitmap = Bitmap.createBitmap(mat.width(), mat.height(),
				Bitmap.Config.RGB_565);

		Utils.matToBitmap(mat, bitmap);
		matUri = saveBitmap(bitmap, path);
		return matUri;
	}

	public static Uri saveBitmap(final Bitmap bitmap, final String path)
			throws IOException {
		// Writes into the credcam directory as JPEG at quality 80; the stream is closed in
		// finally, even when compress or flush throws.
		File file = new File(JoyeEnvironment.Instance.getCredcamDir(), path);
		file.getParentFile().mkdirs();
		FileOutputStream os = null;
		try {
			os = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
			os.flush();
			return Uri.fromFile(file);
		} finally {
			TaskUtils.closeStream(os);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Always consumes the back key: it does nothing while waiting for recognition,
				// leaves when under ten pages and otherwise shows the delete prompt.
				if (pageViews != null && pageViews.size() < 10) {//小于十张
					if (cropStatus == -1) //等待识别，等待识别不能点返回
					{

					} else {
						finish();
					}
				} else {
					showNoLovePhotoDialog();
				}

				handled = true;
				break;
			default:
				handled = false;
				break;
		}
		return handled;
	}

	/**
	 * newView true means the delete came from the new crop's page; the removed page is whichever
	 * is current in the pager.
	 */
	private void showDeleteConfirmDialog(final boolean newView) {

		QuarorenConfirmDialog dialog = new QuarorenConfirmDialog(this,
				getResources().getString(
						R.string.credcam_crop_delete_this_photo), null,
				getResources().getString(R.string.string_cancel),
				getResources().getString(R.string.title_delete), false,
				new QuarorenConfirmDialog.ConfirmDialogListener() {
					@Override
					public void onCancel(View view) {
					}

					@Override
					public void onConfirm(View view) {
						if (newView) {
							// Keeps saveCropStates from saving the deleted new crop on pause.
							skipSaveBitmap = true;
						}
						int currPosition = viewPager.getCurrentItem();
						if (pageViews.size() > currPosition) {
							pageViews.remove(currPosition);
							// Stays on the same index, which now holds the next page; deleting the
							// last page moves back one, e.g. with three pages deleting index 2
							// selects index 1.
							int moveToWhere = currPosition; //删除时移动到下一位置
							if (moveToWhere >= pageViews.size()) {//最后一位时
								moveToWhere = pageViews.size() - 1;
							}
							if (pageViews.size() > 0) {
								selectPage(moveToWhere);
							} else { //没有页卡了，需要退出页面了
								// With no pages left the screen closes.
								finish();
							}
							pagerAdapter.notifyDataSetChanged(); //刷新索引
						}
					}
				}, QuarorenConfirmDialog.ConfirmDialogClickDismissEnum.BOTHDISMISS);
		dialog.show();
	}

	/**
	 * Shows or hides the navigation and bottom panel together.
	 */
	private void setFailViewsVisibility(int visibility) {
		navigatorView.setVisibility(visibility);
		bottomPanel.setVisibility(visibility);
	}

}
