/*
 * Takes an OpenCV Mat passed in through the launching intent as a native address and runs a
 * face-based crop on it in CredEvaluateCropViewer. The crop standard comes from CutInfoFetcher.
 * The viewer's OffsetListener callbacks drive the shared cropState field, the error hints in
 * CropErrorView and the bottom-panel buttons. A successful or tolerated crop is saved as a
 * standard-photo JPEG and a thumbnail JPEG, wrapped in StandardCropParams and paged through a
 * ViewPager with a position counter. "Next step" opens TestModeCertSubmitFragment with request
 * code 4, and onActivityResult passes its result codes 256 and 2 back to the calling activity.
 */
package com.quaroren.emailyzkz.module.test;

import com.quaroren.emailyzkz.module.camera.MatHandover;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.asynctask.JsonTask;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.asynctask.runtime.ProgressErrorException;
import com.quaroren.asynctask.runtime.ProgressView;
import com.quaroren.buffer.cut.CutInfoFetcher;
import com.quaroren.emailyzkz.BufferConstant;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.AppHelper;
import com.quaroren.emailyzkz.common.BannerOnePageFragment;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.module.cert.control.CropErrorView;
import com.quaroren.emailyzkz.module.cert.control.CropResultCollector;
import com.quaroren.emailyzkz.module.certsubmit.CropResultCollectControl;
import com.quaroren.emailyzkz.module.cert.upload.UploadPhotoHelper;
import com.quaroren.emailyzkz.module.cert.crop.CropCallback;
import com.quaroren.emailyzkz.module.cert.crop.CropMaskAdapter;
import com.quaroren.emailyzkz.module.cert.crop.CutStandardLocation;
import com.quaroren.emailyzkz.module.cert.crop.StandardCropParams;
import com.quaroren.emailyzkz.module.cert.widgets.ImageStandardCredDelView;
import com.quaroren.emailyzkz.module.cert.widgets.ImageStandardCredView;
import com.quaroren.emailyzkz.sharedpreferences.RemMemory;
import com.quaroren.net.certtype.request.CertParamConstantEnum;
import com.quaroren.net.certtype.response.CertParamType;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.net.cut.response.CutOption;
import com.quaroren.net.district.response.CredHandlingDistrict;
import com.quaroren.net.photosubmit.response.CertParamKeyValue;
import com.quaroren.opencv.support.CredEvaluateCropViewer;
import com.quaroren.opencv.support.OffsetListener;
import com.quaroren.opencvcamera.utils.IllegalErrCodeException;
import com.quaroren.os.JoyeEnvironment;
import com.quaroren.uicomponent.dialog.LoadingDialog2;
import com.quaroren.uicomponent.dialog.MessageDialog;
import com.quaroren.uicomponent.dialog.QuarorenConfirmDialog;
import com.quaroren.util.TaskUtils;
import com.quaroren.widget.FlashImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

/**
 * Full-screen crop result page hosted in EmptyActivity; it also handles the back key through
 * EmptyActivity.BackKeyHandler.
 */
public class TestModeCredCamCropMatFragment extends BannerOnePageFragment implements EmptyActivity.BackKeyHandler {

    private static final String TAG = "TestModeCredCamCropMatFragment";

    /**
     * Holds the next-step, retake and restart controls; it stays invisible until a crop starts
     * loading or fails.
     */
    private View bottomPanel;
    private View restartView, retakeAgainView, reselectView, restartTakeView;
    private TextView titleView;
    private TextView nextStepButton;
    private View retakeFailView;
    /**
     * Set only in the crop-standard task's createProgressView; onLoadProgressDone checks it for
     * null before use.
     */
    private WaitDialog waitDialog;

    private ViewPager viewPager;
    private CropPagerAdapter pagerAdapter;
    private TextView numberView;
    private TextView templateTitleView;
    private TextView topHintView;
    /**
     * One view per result page, each tagged with its StandardCropParams. Both the adapter and the
     * counter read its size.
     */
    private List<View> pageViews;
    private Bitmap cropBitmap;

    private Handler handler = new Handler();
    /**
     * Counts onLoadProgressDone runs; only the first run (count 0) saves the crop and adds a page.
     */
    private int finishedCount = 0;

    private CredEvaluateCropViewer evaluateViewer;
    private ProgressAsyncTask<Void, Integer, ?> cropStandardTask;
    private CutInfoFetcher.CutInfoBundle cropStandardData;

    private CropErrorView cropHelper;

    /**
     * Index of the page selected in the pager; the delete dialog removes entries at this index
     * from both cropResults and pageViews.
     */
    private int currentIndex = 0;
    /**
     * -1 未扣图
     * 0 扣图失败
     * 1 扣图成功
     * 2 扣图失败但未开启提示
     */
    private int cropState = -1;

    private DistrictCertType certType;
    private CredHandlingDistrict district;
    private CertParamKeyValue paramKeyValue;

    /**
     * The result that "next step" submits; addCredView sets it to the newest crop and selectPage
     * sets it to the page the user chose.
     */
    private StandardCropParams currentResult;
    private List<StandardCropParams> cropResults;
    /**
     * Reused across saves: requestCropStandard stores the mask and standard location on it, and
     * saveCropResult fills in paths, type and parameters.
     */
    private StandardCropParams defaultResult;

    private String standardName;	// 标准名称
    private UploadPhotoHelper dataCollector;

    private Mat standardMat;		// 标准照
    private Mat loadedMat;			// 传入的照片

    private ProgressAsyncTask<Void, Integer, ?> backgroundTask;

    private Uri cropPhotoUri;		// 裁剪后的照片的Uri
    private Uri tidPhotoUri;		// 缩略图的Uri

    /**
     * Offsets reported by ImageStandardCredView.onDrawn for the drawn crop; they default to 0
     * until a view has drawn.
     */
    private float cropOffsetX = 0;
    private float cropOffsetY = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The Mat, the default type and district and the collector are set up before
		// super.onCreate, and inflateContent later reads loadedMat and certType.
		dataCollector = new UploadPhotoHelper();
		long matAddr = getActivity().getIntent().getLongExtra("native_obj_addr", 0L);
		certType = createDefaultCertType();
		district = createDefaultDistrict();
		standardName = district.getStandardName();
		// A missing extra gives the default 0L, which leaves loadedMat null, so inflateContent
		// skips the automatic crop.
		if (matAddr != 0L) {
			loadedMat = MatHandover.take(matAddr);
		}

		// Full screen is kept while the crop runs; resetWindowFlags and handleCropError clear it
		// again.
		getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Timings are reset here so that the markStart in loadMatIntoViewer begins a fresh
		// measurement for this page.
		matProcessor = CropResultCollector.getInstance(getActivity());
		matProcessor.resetTimings();

		// Created before the views exist, because the adapter's getCount and updateCounter both
		// read its size.
		pageViews = new ArrayList<View>();

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void inflateContent(ViewStub stubBottom) {
		stubBottom.setLayoutResource(R.layout.credcam_crop_mat);
		contentView = stubBottom.inflate();
		viewPager = (ViewPager) contentView.findViewById(R.id.cccm_vp_viewpager);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageSelected(int position) {
				selectPage(position);
				Log.e(TAG, "onPageSelected  position : " + position);
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		pagerAdapter = new CropPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		evaluateViewer = (CredEvaluateCropViewer) contentView.findViewById(R.id.ccm_evaluate_viewer);
		bottomPanel = contentView.findViewById(R.id.ccm_ll_bottompanel);
		bottomPanel.setVisibility(View.INVISIBLE);
		restartView = contentView.findViewById(R.id.ccm_ll_restart);
		topHintView = (TextView) contentView.findViewById(R.id.tv_top_hint);

		templateTitleView = TextView.class.cast(contentView.findViewById(R.id.cccm_lb_templete_title));
		numberView = (TextView) contentView.findViewById(R.id.cccm_lb_number);

		retakeAgainView = contentView.findViewById(R.id.ccm_ll_retake_again);
		retakeAgainView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes back to the camera only while fewer than 10 pages exist; with 10 or
				// more pages it shows a message dialog and stays.
				if (pageViews != null && pageViews.size() < 10) {
					getActivity().finish();
				} else {
					String text_toastLoveNum = getString(R.string.credcam_delete_no_love_photo);
					new MessageDialog(getActivity(), text_toastLoveNum).show();
				}
			}
		});

		restartTakeView = contentView.findViewById(R.id.ccm_btn_restart_take);
		restartTakeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Releases the error view before finishing, as every other exit path here does.
				cropHelper.onDestroy();
				getActivity().finish();
			}
		});
		reselectView = contentView.findViewById(R.id.ccm_btn_restart_select);
		reselectView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses the error view and restores the success layout: cropped photo visible,
				// counter at "1/N", next step and retake shown, restart hidden.
				cropHelper.onDestroy();
				showCroppedView();
				showTopHint(0);
				updateCounter(0);
				titleView.setText(R.string.credcam_crop_photo_title_success);
				nextStepButton.setVisibility(View.VISIBLE);
				retakeAgainView.setVisibility(View.VISIBLE);
				restartView.setVisibility(View.GONE);
			}
		});
		nextStepButton = (TextView) contentView.findViewById(R.id.ccm_btn_nextstep);
		// Created after the listeners above that reference it; they only use it on click, once it
		// has been assigned.
		cropHelper = new CropErrorView(contentView);
		nextStepButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToSubmit(currentResult);
			}
		});
		retakeFailView = contentView.findViewById(R.id.ccm_btn_retakephotograph_for_fail);
		retakeFailView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cropHelper.onDestroy();
				getActivity().finish();
			}
		});

		evaluateViewer.setListener(evaluateListener);

		// Cropping of the handed-over Mat starts here, and the crop standard for the type is
		// requested right after.
		if (loadedMat != null)
			loadMatIntoViewer(); // 直接加载已存在的完美照
		applyCertType(certType); // 取得需要处理的裁图类型
	}

	@Override
	protected void inflateBanner(ViewStub stubBanner) {
		stubBanner.setLayoutResource(R.layout.c_banner_onlyback);
		bannerView = stubBanner.inflate();
		View btnBack = bannerView.findViewById(R.id.btnBannerBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cropHelper != null) {
					cropHelper.onDestroy();
				}
				getActivity().finish();
			}
		});
		titleView = TextView.class.cast(bannerView.findViewById(R.id.txtTopBannerTitle));
		titleView.setText(R.string.credcam_crop_photo_title_success);
	}

	/**
	 * Viewer callbacks. Results may arrive off the UI thread, so UI work is posted to the content
	 * view's handler or run through runOnUiThread.
	 */
	private OffsetListener evaluateListener = new OffsetListener() {
		@Override
		public void onLoadStart() {
			animateCroppedFinish();
		}

		@Override
		public void onLoadCancelled() {
		}

		@Override
		public void onLoadComplete() {
			// Marks success; the posted runnable only logs.
			cropState = 1;
			contentView.getHandler().post(new Runnable() {
				@Override
				public void run() {
					Log.e(TAG, "onAppraised() ");
				}
			});
		}

		@Override
		public void onLoadError(Exception error) {   // 裁图失败
			Log.w(TAG, "onCropFail err:" + error.getMessage());
			// cropState becomes 0 for any error, but the failure UI only appears when the error is
			// an IllegalErrCodeException that carries a code.
			cropState = 0;
			if (error instanceof IllegalErrCodeException) {
				IllegalErrCodeException illegalErr = (IllegalErrCodeException) error;
				final int errCode = illegalErr.getErrCode();
				handleCropError(errCode);
			}
		}

		@Override
		public void onFaceLeft(int errCode) {
			Log.w(TAG, "onFailManufactureCrop err:" + errCode);
			cropState = 0;
			handleCropError(errCode);
		}

		@Override
		public void onLoadProgressDone() {
			// Posted so the view changes run on the UI thread. The finishedCount check means a
			// repeated "done" callback does not add a second page.
			contentView.getHandler().post(new Runnable() {
				@Override
				public void run() {
					// 扣图完毕的提示
					Log.e(TAG, "replaceBackgroundFinish() 00");
					showTopHint(0);
					if (finishedCount == 0) { // 第一次换底成功
						saveCropResult();
						showCroppedView();
						updateCounter(0);
					}
					finishedCount ++;
				}
			});

			// cropState is read now, but the delayed runnable sets it to 1 10 ms later.
			// WaitDialog.show, called again then, no longer hides the loading dialog.
			if (cropState != 1) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Log.e(TAG, "replaceBackgroundFinish() 11");
						cropState = 1;
						if (waitDialog != null && waitDialog.isShowing()) {
							waitDialog.show();
						}
					}
				}, 10);
			}
		}

		@Override
		public void onFaceTop(int errCode) {
			Log.w(TAG, "onFailForeBackground:" + errCode);
			// Cut-stage failures go through handleCutError, which consults the server cut options
			// before showing any failure.
			handleCutError(errCode);
			collectErrMatInfo(errCode);
		}

		@Override
		public void onFaceRight(int error) {
			Log.w(TAG, "onFailEdge:" + error);
			handleCutError(error);
			collectErrMatInfo(error);
		}

		@Override
		public void onFaceBottom(final int type) {
			Log.w(TAG, "onFailMatting:" + type);
			handleCutError(type);
			collectErrMatInfo(type);
		}

		@Override
		public void onFaceWidth(int error) {
			Log.w(TAG, "onFailImageQuality:" + error);
			handleCutError(error);
			collectErrMatInfo(error);
		}

		@Override
		public void onProgress(final int errCode) {
			Log.w(TAG, "onFail:" + errCode);
			handleCutError(errCode);
			collectErrMatInfo(errCode);
		}

		private void collectErrMatInfo(int errCode) {
			Log.w(TAG, "collectErrMatInfo:" + errCode);
		}

		@Override
		public void onLoadFailed(FailReason failReason) {
			Log.w(TAG, "loadCropMaskFail:" + failReason.toString());
		}
	};

	/**
	 * Runs on the UI thread. If the cut option for this code is switched off, the photo is kept
	 * (cropState 2) with a "not matted" hint, and it is saved and paged like a success. Otherwise
	 * it shows the failure layout and the mapped message. Example: code 4000 with an enabled
	 * option shows the matting error message.
	 */
	private void handleCutError(final int errCode) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!isCutOptionEnabled(errCode)) { // 未扣图成功，但未开启提示设置，返回显示照片
					cropState = 2;
					showNotMattingHint();
					saveCropResult();
					showCroppedView();
					updateCounter(0);
				} else {
					cropState = 0;
					String message = getErrorMessage(errCode);
					showFailState();
					showErrorHint(errCode, message);
				}
			}
		});
	}

	/**
	 * Posted so it runs after any hint work already queued on the content view's handler.
	 */
	private void showNotMattingHint() {
		contentView.getHandler().post(new Runnable() {
			@Override
			public void run() {
				showTopHint(R.string.credcam_crop_mat_not_matting_top_message);
			}
		});
	}

	/**
	 * Crop-stage errors always show the failure layout; no cut-option check is made. Full screen
	 * is cleared so the error UI shows with the status bar.
	 */
	private void handleCropError(final int errCode) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String errMsg;
				getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

				errMsg = getErrorMessage(errCode);

				showFailState();
				showErrorHint(errCode, errMsg);
			}
		});
	}

	private void showErrorHint(int errCode, String errMsg) {
		if (cropHelper != null) {
			cropHelper.showError(errCode, errMsg);
		}
	}

	/**
	 * Maps viewer error codes to messages. 3000, 3001, 3002 and 3100 share one edge message. Any
	 * code not listed gets the generic internal-error message with the code appended.
	 */
	private String getErrorMessage(final int errCode) {
		String errMsg;
		if (99 == errCode) {
			// Code 99 is the only one answered with a literal string rather than a resource.
			errMsg = "training file not found";
		} else if (1000 == errCode) {
			errMsg = getResources().getString(R.string.cred_err_sharpness);
		} else if (1002 == errCode) {
			errMsg = getResources().getString(R.string.cred_err_imgquality_brightness_full);
		} else if (1001 == errCode) {
			errMsg = getResources().getString(R.string.cred_err_imgquality_brightness_face);
		} else if (1003 == errCode) {
			errMsg = getResources().getString(R.string.cred_err_imgquality_colorcast);
		} else if (2000 == errCode) {
			errMsg = getResources().getString(R.string.cred_err_pose_eye_incline_left);
		} else if (2001 == errCode) {
			errMsg = getResources().getString(R.string.cred_err_pose_eye_incline_right);
		} else if (3000 == errCode) {
			errMsg = getResources().getString(R.string.cred_err_evaluate_edge);
		} else if (3001 == errCode) {
			errMsg = getResources().getString(R.string.cred_err_evaluate_edge);
		} else if (3002 == errCode) {
			errMsg = getResources().getString(R.string.cred_err_evaluate_edge);
		} else if (4000 == errCode) {
			errMsg = getResources().getString(R.string.cred_err_matting);
		} else if (5000 == errCode) {
			errMsg = getResources().getString(R.string.cred_err_manufacture_noface);
		} else if (5001 == errCode) {
			errMsg = getResources().getString(R.string.cred_err_manufacture_nofacefeature);
		} else if (5002 == errCode) {
			errMsg = getResources().getString(R.string.cred_err_manufacture_headsmall);
		} else if (5003 == errCode) {
			errMsg = getResources().getString(R.string.cred_err_manufacture_outofimage);
		} else if (6000 == errCode) {
			errMsg = getResources().getString(R.string.cred_err_standardcrop_nodefine);
		} else if (7000 == errCode) {
			errMsg = getResources().getString(R.string.cred_err_evaluate_noface);
		} else if (7001 == errCode) {
			errMsg = getResources().getString(R.string.cred_err_evaluate_nofacefeature);
		} else if (3100 == errCode) {
			errMsg = getResources().getString(R.string.cred_err_evaluate_edge);
		} else if (3003 == errCode) {
			errMsg = getResources().getString(R.string.cred_err_evaluate_edge_ensure_bodyhull_outof_mask);
		} else if (3004 == errCode) {
			errMsg = getResources().getString(R.string.cred_err_evaluate_edge_ensure_headhull_outof_mask);
		} else {
			// Unlisted codes fall back to the generic internal-error message.
			errMsg = getResources().getString(R.string.at_err_as_internal) + "---" + errCode;
		}
		return errMsg;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		// Re-enabled on every resume, including the return from the submit page.
		nextStepButton.setEnabled(true);
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.e(TAG,"onPause()");
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		Log.w(TAG, "on detroy");
		// Releases the viewer and the upload helper, and cancels backgroundTask if it is running.
		evaluateViewer.recycle();
		if (dataCollector != null) {
			dataCollector.onDestroy();
		}
		TaskUtils.cancelTask(backgroundTask,TAG);
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		Log.w(TAG, "low Memory");
		super.onLowMemory();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 4 matches goToSubmit. Result 256 is forwarded as is. Result 2 returns the
		// current result's type, district and a file Uri for its primary path, or null if that
		// file no longer exists. Any other result code leaves this page open.
		if (requestCode == 4) {
			if (resultCode == 256) {
				getActivity().setResult(256);
				getActivity().finish();
			} else if (resultCode == 2) {
				Intent intent = new Intent();
				intent.putExtra("certType_key", currentResult.certType);
				intent.putExtra("district_key", currentResult.district);
				intent.putExtra("uri_string", fileToUri(currentResult.getPrimaryPath()));

				getActivity().setResult(2,intent);
				getActivity().finish();
			}
		} else
			super.onActivityResult(requestCode, resultCode, data);
	}

	// 默认证件类型和地区
	private CredHandlingDistrict createDefaultDistrict() {
		// Fixed district used for every crop on this page; standardName is read from it in
		// onCreate.
		CredHandlingDistrict district = new CredHandlingDistrict();
		district.setParentCode("510000000");
		district.setName("北京市");
		district.setCode("510800000");
		district.setEnabled(true);
		district.setStandardName("北京市");
		return district;
	}

	private DistrictCertType createDefaultCertType() {
		// Fixed type: base id "C01" makes isSpecialCertType true, so the title gets the hint
		// suffix. The empty paramTypes set makes hasBgColorParam false, so saved results carry no
		// background-color parameter. bgColor 2 is passed to the crop standard as its level.
		DistrictCertType type = new DistrictCertType();
		type.setBaseId("C01");
		type.setBgColor(2);
		type.setChildren(new ArrayList<DistrictCertType>());
		type.setCode("10");
		type.setHot(80);
		type.setIcon("/certicons/C01.png");
		type.setId(864L);
		type.setHandlePrice(12f);
		type.setTitle("中国护照");
		type.setParamTypes(new HashSet<CertParamType>());
		type.setSort(1);
		return type;
	}

	private void showCroppedView() {
		// Shows the single cropped photo in the viewer; the pager stays hidden, so its page list
		// only matters for the counter and deletes here.
		evaluateViewer.setVisibility(View.VISIBLE);
		viewPager.setVisibility(View.INVISIBLE);
		templateTitleView.setVisibility(View.VISIBLE);
	}

	private void selectPage(final int position) {
		currentIndex = position;
		updateCounter(position);
		// Relies on every page view having been tagged with its StandardCropParams in addCredView
		// or addDeletableView.
		currentResult = (StandardCropParams) pageViews.get(position).getTag();
		updateTitle(currentResult.getCertType());
	}

	private void updateCounter(int position) {
		// Counter is one-based; position 0 with 2 pages shows "1/2".
		numberView.setText((position + 1) + "/" + pageViews.size());
	}

	/**
	 * Loading dialog for the crop-standard request. Its visibility also depends on the outer
	 * cropState.
	 */
	class WaitDialog implements ProgressView<Integer> {

		private LoadingDialog2 dialog;
		private boolean dismissed;
		private Context context;

		public WaitDialog(final Context context) {
			this.dialog = new LoadingDialog2(context);
			this.context = context;
		}

		@Override
		public void show() {
			// The dialog is shown and then hidden while cropState is not 1, so no loading window
			// is visible until the crop has succeeded.
			this.dialog.show();
			this.dismissed = false;

			if (cropState != 1) { // 未扣图成功，隐藏提示
				this.dialog.hide();
			}
		}

		@Override
		public void dismiss() {
			this.dismissed = true;
			this.dialog.dismiss();

		}

		@Override
		public void onProgress(final Integer value) {
		}

		@Override
		public void showError(final ProgressErrorException error) {
			// On error the dialog is dismissed only if it is currently showing.
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}
		}

		@Override
		public boolean isShowing() {
			return this.dialog.isShowing();
		}

		@Override
		public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
			this.dialog.setOnDismissListener(onDismissListener);
		}

		public void setMessage(final String message) {
			this.dialog.setMessage(message);
		}

		@Override
		public boolean shouldDismissOnSuccess() {
			return true;
		}
	}

	/**
	 * 将裁切后的图片加入到页面中
	 */
	private void addAllCropViews() {
		// Appends the older results in list order after the newest page; a null list adds nothing.
		if (cropResults != null) {
			for (int i = 0; i < cropResults.size(); i++) {
				addDeletableView(cropResults.get(i));
			}
		}
	}

	/**
	 * 增加已有裁图的页面
	 */
	private void addDeletableView(final StandardCropParams result) {
		if (pageViews == null)
			pageViews = new ArrayList<View>();
		// Results without an image path get no page, so pageViews can be shorter than cropResults.
		if (result == null || result.getImagePath() == null)
			return;
		ImageStandardCredDelView rccv = new ImageStandardCredDelView(getActivity());
		rccv.setUploadResultData(result, getActivity(), new CropCallback() {
			@Override
			public void onCropClicked() {
				// Deletion is offered only on these older-result pages and acts on currentIndex,
				// not on this view's own position.
				Log.e(TAG, " onDelete() ImageStandardCredDelView currentPosition : " + currentIndex);
				showDeleteConfirm();
			}
		});
		rccv.setTag(result);
		pageViews.add(rccv);
		pagerAdapter.notifyDataSetChanged();
	}

	/**
	 * 增加最新裁图的页面
	 */
	private void addCredView(final StandardCropParams result) {
		if (pageViews == null)
			pageViews = new ArrayList<View>();
		// The newest crop becomes the result to submit and is added first, so it sits at index 0
		// before all older results.
		currentResult = result;
		ImageStandardCredView rccv = new ImageStandardCredView(getActivity());
		rccv.setUploadResultData(result, getActivity(), new ImageStandardCredView.ResultCallback() {
			@Override
			public void onDrawn(Bitmap bitmap, float cropOffsetX, float cropOffsetY) {
				// Keeps the drawn bitmap and its crop offsets on the fragment each time the view
				// finishes drawing.
				TestModeCredCamCropMatFragment.this.cropBitmap = bitmap;
				TestModeCredCamCropMatFragment.this.cropOffsetX = cropOffsetX;
				TestModeCredCamCropMatFragment.this.cropOffsetY = cropOffsetY;
			}
		},new CropCallback() {
			@Override
			public void onCropClicked() {
				Log.e(TAG, "onDelete() ImageStandardCredView currentPosition : " + currentIndex);
			}
		});
		rccv.setTag(result);
		pageViews.add(rccv);
		pagerAdapter.notifyDataSetChanged();
		addAllCropViews();
	}

	private void resetWindowFlags() {
		WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
		// Full screen is cleared both in the window attributes and through clearFlags, and the
		// no-limits layout flag is removed too.
		attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getActivity().getWindow().setAttributes(attrs);
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	private void loadMatIntoViewer() {
		// An empty Mat starts no crop, so no listener callback fires and no result is saved.
		if (!loadedMat.empty()) {
			// Both collectors are marked before the crop starts, so their timings cover the
			// viewer's whole run.
			matProcessor.markStart();
			CropResultCollectControl.getInstance(getActivity()).markStart();
			evaluateViewer.startCropByFace(loadedMat,false);
		}
	}

	private void applyCertType(final DistrictCertType certType) {
		final int bgColor = certType.getBgColor();
		updateTitle(certType);
		// The standard is requested only while cropState is -1 or 1. After a failure (0) or a
		// tolerated failure (2) no request is made.
		if (evaluateViewer != null && cropState != 0 && cropState != 2) {
			requestCropStandard(certType.getBaseId(), bgColor);
		}
	}

	private void updateTitle(final DistrictCertType certType) {
		// Null type clears the title; C01 to C03 get title, a space and the hint text; any other
		// type shows its plain title.
		String title = certType == null ? null : certType.getTitle();
		if (certType == null) {
            templateTitleView.setText("");
		} else if (isSpecialCertType(certType)) {    // hzHint
			StringBuffer certTypeAndDistrictString = new StringBuffer()
					.append(certType.getTitle())
					.append(" ");
			String hzHint = getString(R.string.credcam_hz_hint);
			certTypeAndDistrictString.append(hzHint);
			Spannable certTypeAndDistrictSpannable = new SpannableString(certTypeAndDistrictString);
			// The title (from 0 to its length) is drawn at 20dp and the rest, space included, at
			// 15dp. Example: title length 4 gives 20dp for 0 to 4 and 15dp from 4 to the end.
			certTypeAndDistrictSpannable.setSpan(new AbsoluteSizeSpan((int) AppHelper.dipToPx(getResources(), 20f)), 0, certType.getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			certTypeAndDistrictSpannable.setSpan(new AbsoluteSizeSpan((int) AppHelper.dipToPx(getResources(), 15f)), certType.getTitle().length(), certTypeAndDistrictSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			templateTitleView.setText(certTypeAndDistrictSpannable);
		} else {
			templateTitleView.setText(title);
		}
	}

	/**
	 * True as soon as one parameter key maps to BGCOLOR; a null type or null parameter set gives
	 * false.
	 */
	private boolean hasBgColorParam(final DistrictCertType certType) {
		if (certType == null) {
			return false;
		}

		Collection<CertParamType> paramTypes = certType.getParamTypes();

		if (paramTypes != null) {
			for (CertParamType paramType : paramTypes) {
				if (CertParamConstantEnum.BGCOLOR.equals(CertParamConstantEnum.fieldNameOf(paramType.getKey()))) {
					return true;
				}
			}
		}

		return false;
	}

	private boolean isSpecialCertType(final DistrictCertType certType) {
		// Exact, case-sensitive match on the three base ids.
		String baseId = certType.getBaseId();
		return (baseId.equals("C01") || baseId.equals("C02") || baseId.equals("C03")) ? true : false;
	}

	private void requestCropStandard(final String certTypeId, final int level) {
		// Any earlier request is cancelled first, so only the latest task's result updates the
		// viewer.
		TaskUtils.cancelTask(cropStandardTask, TAG);
		final CutInfoFetcher cutInfoFetcher = new CutInfoFetcher(getActivity(), certTypeId,
				BufferConstant.BUFFER_CUT_MASK.getFileName(),
				BufferConstant.BUFFER_CROP_STANDARD_INFO.getFileName(),
				BufferConstant.BUFFER_CUT_MASK.getFileVersion(),
				BufferConstant.BUFFER_CROP_STANDARD_INFO.getFileVersion());
		// Success needs both a successful response and non-null standardInfo; anything else shows
		// the error toast. A detached fragment (null activity) ignores the result.
		cropStandardTask = new JsonTask<ResponseObject<CutInfoFetcher.CutInfoBundle>>(cutInfoFetcher, new ResultListener<ResponseObject<CutInfoFetcher.CutInfoBundle>>() {
			@Override
			public void onResult(final Executable<ResponseObject<CutInfoFetcher.CutInfoBundle>> task, final ResponseObject<CutInfoFetcher.CutInfoBundle> result) {
				if (null != getActivity()) {
					if (result.isSuccess()) {
						CutInfoFetcher.CutInfoBundle cutInfoBundle = result.getData();
						cropStandardData = cutInfoBundle;
						if (cutInfoBundle.standardInfo != null) {
							// The viewer and defaultResult each get their own CropMaskAdapter
							// built from the same mask info and level.
							evaluateViewer.setCropStandard(new CropMaskAdapter(cutInfoBundle.maskInfo, level), new CutStandardLocation(cutInfoBundle.standardInfo));
							if (defaultResult == null)
								defaultResult = new StandardCropParams();
							defaultResult.callback = new CropMaskAdapter(cutInfoBundle.maskInfo, level);
							defaultResult.cutInfo = new CutStandardLocation(cutInfoBundle.standardInfo);
						} else {
							showGetCropError();
						}
					} else {
						showGetCropError();
					}
				}
			}
		}, getActivity(), TAG) {
			@Override
			protected ProgressView<Integer> createProgressView() {
				// Assigns the shared waitDialog that onLoadProgressDone later checks.
				waitDialog = new WaitDialog(getActivity());
				waitDialog.setMessage(getString(R.string.network_wait));
				return waitDialog;
			}

			@Override
			protected void onClientError(ExecuteException e) {
				// The error toast is shown through runOnUiThread before the base class handles the
				// error.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showGetCropError();
					}
				});
				super.onClientError(e);
			}

			@Override
			protected void onNetworkError(ExecuteException e) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showGetCropError();
					}
				});
				super.onClientError(e);
			}
		};
		cropStandardTask.startTask();
	}

	private void showGetCropError() {
		Toast.makeText(getActivity(), getString(R.string.get_crop_message_error), Toast.LENGTH_LONG).show();
	}

	/*
	 * 处理最终得到的标准照
	 */
	private void saveCropResult() {
		if (defaultResult == null)
			defaultResult = new StandardCropParams();
		// The viewer's standard photo is cloned, so later changes in the viewer do not reach the
		// saved Mat.
		standardMat = evaluateViewer.getMatStandardCred();  // 获取最终标准照
		standardMat = standardMat.clone();
		try {
			if (!standardMat.empty()) {
				// File names are the current millisecond time plus a fixed suffix, so repeated
				// saves do not overwrite each other. An empty Mat skips the write and leaves
				// cropPhotoUri as it was.
				cropPhotoUri = saveImageToUri(standardMat, new Date().getTime() + "_credOrignal_temp.jpg");
			}
		} catch (IOException e) {
			Log.w(TAG, "savd credorignal fail");
		}
		defaultResult.editable = true;
		defaultResult.certType = certType;
		defaultResult.district = district;
		defaultResult.cachedName = standardName;

		// The key-value pair is kept only when the type has a background-color parameter;
		// otherwise the result carries null. With the default type it is always null.
		if (paramKeyValue == null) paramKeyValue = new CertParamKeyValue();
		if (hasBgColorParam(certType)) { // 若当地有此功能，则提交保存的背景色
			paramKeyValue.setKey(CertParamConstantEnum.BGCOLOR.getFieldName());
			paramKeyValue.setValue(String.valueOf(certType.getBgColor()));
		} else {
			paramKeyValue = null;
		}

		defaultResult.paramKeyValue = paramKeyValue;
		Mat tidPic = new Mat();
		evaluateViewer.copyStandardCrop(tidPic);
		// Without a separate thumbnail the standard photo stands in and the result is marked
		// invalid; valid is true only when copyStandardCrop filled tidPic.
		if (tidPic.empty()) { // 未取得缩略图时使用标准照
			tidPic = standardMat;
			defaultResult.valid = false;
		} else {
			defaultResult.valid = true;
		}
		try {
			if (!tidPic.empty()) {
				tidPhotoUri = saveImageToUri(tidPic, new Date().getTime() + "_credTidPhoto_temp.jpg");
				defaultResult.thumbnailWidth = tidPic.width();
				defaultResult.thumbnailHeight = tidPic.height();
			}
			// fallbackPath is the full standard photo and primaryPath the thumbnail; submit and
			// the result Intent both use primaryPath.
			if (cropPhotoUri != null) {
				defaultResult.fallbackPath = cropPhotoUri.getPath();
			}
			if (tidPhotoUri != null) {
				defaultResult.primaryPath = tidPhotoUri.getPath();
			}
		} catch (IOException ex) {
			// A failed thumbnail write stops here, so no page is added for this crop.
			Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
			return;
		}

		// Adds the page and makes this result current; the same defaultResult object is reused on
		// later saves.
		addCredView(defaultResult);
	}

	private void goToSubmit(final StandardCropParams param) {
		Intent intent = new Intent(getActivity(), EmptyActivity.class);
		// EmptyActivity hosts the class named by "cls"; request code 4 routes its result to
		// onActivityResult above.
		intent.putExtra("cls", TestModeCertSubmitFragment.class.getName());
		intent.putExtra("certType_key", param.certType);
		intent.putExtra("distrit_key", param.district);
		// fileToUri yields null when the thumbnail file does not exist.
		intent.putExtra("cutphoto_uri", fileToUri(param.primaryPath));
		startActivityForResult(intent, 4);
	}

	private boolean isCutOptionEnabled(int errCode) {
		// Defaults to enabled: a null or empty option list, or no option whose code equals the
		// decimal form of errCode, returns true. Example: errCode 3001 matches only an option with
		// code "3001", and returns false only if that option is disabled.
		List<CutOption> cutOptions = RemMemory.getInstance().getCutOptions();
		boolean flag = true;
		if (cutOptions != null && cutOptions.size() > 0) {
			for (int i = 0; i < cutOptions.size(); i++) { // 判断扣图提示是否开启
				CutOption cutOption = cutOptions.get(i);
				if (cutOption != null && cutOption.getCode().equals(String.valueOf(errCode))) {
					if (!cutOption.isEnabled()) {
						return flag = false;
					}
				}
			}
		}
		return flag;
	}

	private void showFailState() {
		titleView.setText(R.string.credcam_crop_photo_title_fail);
		bottomPanel.setVisibility(View.VISIBLE);
		nextStepButton.setVisibility(View.GONE);
		retakeAgainView.setVisibility(View.GONE);
		// With earlier results the user may go back to them (restart panel); otherwise only the
		// retake button is offered.
		if (cropResults != null && cropResults.size() > 0){
			restartView.setVisibility(View.VISIBLE);
			retakeFailView.setVisibility(View.GONE);
		}else {
			restartView.setVisibility(View.GONE);
			retakeFailView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * An empty Mat returns null and writes nothing; otherwise the Mat becomes an RGB_565 bitmap
	 * before being saved as JPEG.
	 */
	public static Uri saveImageToUri(Mat mat, String strFile) throws IOException {
		Uri uri = null;
		if (!mat.empty()) {
			Bitmap bmp = Bitmap.createBitmap(mat.width(), mat.height(), Bitmap.Config.RGB_565);
			Utils.matToBitmap(mat, bmp);
			uri = saveImageToFile(bmp, strFile);
		}
		return uri;
	}

	public static Uri saveImageToFile(Bitmap image, String strFile) throws IOException {
		FileOutputStream fos = null;
		// Files go under the environment's credcam directory, whose folders are created if needed.
		File file = new File(JoyeEnvironment.Instance.getCredcamDir(), strFile);
		file.getParentFile().mkdirs();
		try {
			fos = new FileOutputStream(file);
			// JPEG at quality 80. The stream is closed in finally, and IOExceptions reach the
			// caller.
			image.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.flush();
			return Uri.fromFile(file);
		} finally {
			TaskUtils.closeStream(fos);
		}
	}

	/**
	 * Returns null rather than a Uri for a missing file, so callers may put null into their
	 * Intents.
	 */
	public static Uri fileToUri(String path) {
		File file = new File(path);

		if (!file.exists()) {
			return null;
		}

		return Uri.fromFile(file);
	}

	/**
	 * Serves the page views directly as the pager's item keys.
	 */
	private class CropPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			Log.w(TAG, "getCount size : " + pageViews.size());
			return pageViews != null ? pageViews.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity match works because instantiateItem returns the page view itself.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = pageViews.get(position);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(final ViewGroup container, int position, Object object) {
			Log.w(TAG, "destroyItem size : " + pageViews.size() + " , position : " + position);
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(final Object object) {
			// POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, which
			// keeps pages correct after deletions shift the indices.
			return PagerAdapter.POSITION_NONE;
		}
	}

	private void showTopHint(int type) {

		// Only a hidden hint is changed; while it is visible, later calls change nothing, not even
		// the text.
		if (this.topHintView.getVisibility() == View.GONE || this.topHintView.getVisibility() == View.INVISIBLE) {
			// 默认动画执行速度
			Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.left_enter);
			// Type 0 keeps the current text; any other value is used as a string resource id.
			if (type != 0) {
				this.topHintView.setText(getActivity().getString(type));
			}
			this.topHintView.setVisibility(View.VISIBLE);
			this.topHintView.startAnimation(animation);
		}
	}

	private void animateCroppedFinish() {
		Log.w(TAG, "animateCroppedFinish");
		// Full screen ends when loading starts, before the bottom panel appears.
		resetWindowFlags();

		bottomPanel.setVisibility(View.VISIBLE);
		// When cropState is 0 the panel appears without animation or flash. Otherwise it slides up
		// over 2000 ms, and the flash view starts when that animation ends.
		if (cropState != 0) {
			Animation bottomAnimation;
			Animation topAnimation = AnimationUtils.loadAnimation(getActivity(),
					R.anim.credcam_bottom_to_up);
			topAnimation.setDuration(1000);
			bottomAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.credcam_bottom_to_up);
			bottomAnimation.setDuration(2000);
			topAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.credcam_bottom_to_up);
			topAnimation.setDuration(500);
			bottomPanel.startAnimation(bottomAnimation);
			topAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.credcam_bottom_to_up);
			topAnimation.setDuration(1500);

			bottomAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					FlashImageView flashImageView = (FlashImageView) contentView.findViewById(R.id.credcam_crop_test_mode_flash_iv);
					flashImageView.setVisibility(View.VISIBLE);
					flashImageView.startFlash();

				}
			});
		}
	}

	/**
	 * Crop timing collector, set up in onCreate and marked when the crop starts.
	 */
	private CropResultCollector matProcessor;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// showExitConfirm always returns true, so the empty branch never runs. finish() is called
		// right after the dialog is shown, whatever the user picks, and returning true consumes
		// the back key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!showExitConfirm(getString(R.string.credcam_crop_return_to_take))) {
			}
			getActivity().finish();
			return true;
		}
		return false;
	}

	private boolean showExitConfirm(String errMsg) {

		new QuarorenConfirmDialog(getActivity(), errMsg, new QuarorenConfirmDialog.ConfirmDialogListener() {
			@Override
			public void onCancel(View v) {
			}

			@Override
			public void onConfirm(View v) {
				getActivity().finish();
			}
		}).show();
		// Returns true for every call; the dialog's confirm button also finishes the activity.
		return true;
	}

	private void showDeleteConfirm() {
		new QuarorenConfirmDialog(getActivity(), getResources().getString(R.string.credcam_crop_delete_this_photo), null,
				getResources().getString(R.string.string_cancel),
				getResources().getString(R.string.title_delete), false, new QuarorenConfirmDialog.ConfirmDialogListener() {
			@Override
			public void onCancel(View v) {
			}

			@Override
			public void onConfirm(View v) {
				// Both lists are trimmed at currentIndex only if they are long enough. The
				// previous page is selected, clamped to 0, and removing the last page finishes the
				// activity. Example: 3 pages, currentIndex 2: page 2 is removed, page 1 is
				// selected and the counter shows "2/2".
				if (cropResults.size() > currentIndex) {
					cropResults.remove(currentIndex);
				}
				if (pageViews.size() > currentIndex) {
					pageViews.remove(currentIndex);

					int nextIdx = currentIndex - 1;
					if (nextIdx < 0) nextIdx = 0;
					if (pageViews.size() > 0) {
						selectPage(nextIdx);
					} else {
						getActivity().finish();
					}
					pagerAdapter.notifyDataSetChanged();
				}
			}
		}, QuarorenConfirmDialog.ConfirmDialogClickDismissEnum.BOTHDISMISS).show();
	}
}
