/*
 * Runs a camera screen that opens the camera through a face-framing pipeline, coaches the user
 * with spoken and on-screen hints, and hands the captured frame to a crop screen. Once the preview
 * surface exists and the camera is not disabled, startFraming builds a FramingAssembly whose
 * decisions reach FramingTtsGuide, which calls back into dispatchFramingResult to drive a
 * GuidePlayer created on first use. The GuidePlayer's start and stop callbacks enable and disable
 * the shutter and, in auto mode, start a countdown that ends in a captured Mat. The captured Mat
 * and the finished countdown may arrive in either order, and pendingMat with matSubmitted makes
 * launchWithMat run once, after both. Framing failures change the UI only while the TaskQueue of
 * startup guides is idle and framingEnabled is set.
 */
package com.quaroren.emailyzkz.module.special;

import com.quaroren.emailyzkz.module.camera.MatHandover;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.NetworkTask;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.asynctask.runtime.ProgressView;
import com.quaroren.camera.CameraController;
import com.quaroren.camera.CameraDisabledException;
import com.quaroren.camera.CameraOpenException;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.authorized.weixin.OnlyWxAuthorizedLoginActivity;
import com.quaroren.emailyzkz.authorized.weixin.RemWxAuthorizedPrefEver;
import com.quaroren.emailyzkz.common.ApiRequestTask;
import com.quaroren.emailyzkz.common.CmsUrlFetcher;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.module.album.MyOriginalPhotosActivity;
import com.quaroren.emailyzkz.module.camera.CameraOperatePanel;
import com.quaroren.emailyzkz.module.camera.CountdownController;
import com.quaroren.emailyzkz.module.camera.GuidePlayer;
import com.quaroren.emailyzkz.module.camera.TaskQueue;
import com.quaroren.emailyzkz.module.camera.view.AccAlineAdjustView;
import com.quaroren.emailyzkz.module.selfcenter.credphoto.MyPhotoCoverLoader;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.net.alinedata.entity.AlineDataRecord;
import com.quaroren.net.cms.AdsenseEnum;
import com.quaroren.net.collection.DevFlattenFetcher;
import com.quaroren.net.district.response.CredHandlingDistrict;
import com.quaroren.opencv.support.AimToHeadIndicatorView;
import com.quaroren.opencvcamera.controller.IMatHolderTakenPicListener;
import com.quaroren.opencvcamera.facedetections.Face;
import com.quaroren.opencvcamera.framing.FramingAssembly;
import com.quaroren.opencvcamera.framing.FramingDecisions;
import com.quaroren.opencvcamera.framing.FramingInappropriate;
import com.quaroren.opencvcamera.framing.IFramingAssemblyListener;
import com.quaroren.opencvcamera.framing.IFramingEvaluateListener;
import com.quaroren.opencvcamera.utils.CameraProfile;
import com.quaroren.os.JoyeEnvironment;
import com.quaroren.speech.PlayerListener;
import com.quaroren.speech.TtsHelper;
import com.quaroren.uicomponent.ui.frame.RequestCallback;
import com.quaroren.uicomponent.ui.frame.QuarorenBaseActivity;
import com.quaroren.uicomponent.web.WebViewActivity;
import com.quaroren.util.StringUtils2;
import com.quaroren.util.TaskUtils;
import com.quaroren.voicesdk.SpeechText;
import com.quaroren.widget.ExtendSurfaceView;

import java.io.IOException;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class SpecShootingActivity extends QuarorenBaseActivity {
	private final String TAG = "SpecShootingActivity";
	private final Handler handler = new Handler();
	/**
	 * Set by the surface callback; startFramingIfReady opens the camera only when this is true, so
	 * the camera never starts before the preview surface exists.
	 */
	private boolean surfaceReady;
	/**
	 * True until the start hint has once finished, been cancelled or failed; it is read from the
	 * negated saved preference, so after one complete run it stays false on later launches.
	 */
	private boolean startHintPending;

	private CameraOperatePanel cameraController;
	private CameraController camera;
	private CountdownController captureGuard;
	private FramingAssembly framingAssembly;
	private FramingTtsGuide specAdvisor;

	private AimToHeadIndicatorView aimIndicator;
	private ExtendSurfaceView previewView;
	/**
	 * Cleared after a shot and while the menu or panel is open; with cameraHints idle it forms
	 * isFramingActive, which gates how framing failures and successes change the UI.
	 */
	private boolean framingEnabled = true;
	/**
	 * Ratio between preview display pixels and camera pixels, reported by previewIntrinsicScale;
	 * it stays 0 until then, and onFaceDetected skips its division while it is 0.
	 */
	private float previewScale;

    private AccAlineAdjustView accAdjustView;

	private GuidePlayer hintPlayer;

	/**
	 * True only between onResume (or a menu or panel close) and the next pause, menu open or panel
	 * expand; dispatchFramingResult forwards guides to the GuidePlayer only while it is true.
	 */
	private boolean resumed;
	private boolean backCamera;
	/**
	 * Checked by startFramingIfReady before opening the camera; marked volatile so a write on one
	 * thread is seen by any other thread that reads it.
	 */
	private volatile boolean cameraDisabled;

	/**
	 * Holds the startup guides (overlayGuard, then startHintGuard); isFramingActive requires it to
	 * be idle, so framing feedback stays off until both guides are finished or released.
	 */
	TaskQueue cameraHints;

	/**
	 * The latest captured frame; together with matSubmitted it lets whichever of the capture
	 * callback and the countdown completion arrives second launch the crop screen. Both are reset
	 * in onResume.
	 */
	private Mat pendingMat;
	private boolean matSubmitted = false;
	/**
	 * 基准人头尺寸：屏幕显示(单位：像素)
	 */
	private int faceBaselineWidth;
	/**
	 * 照片宽 (单位：像素)
	 */
	private int pictureWidth;
	/**
	 * 照片高  (单位：像素)
	 */
	private int pictureHeight;
	/**
	 * 预览宽  (单位：像素)
	 */
	private int previewWidth;
	/**
	 * 预览高  (单位：像素)
	 */
	private int previewHeight;

	private AlineDataRecord alineData;
	private ProgressAsyncTask<Void, Integer, ?> flattenTask;
	private ImageView originalPhotoView;
	private ProgressAsyncTask<Void, Integer, String> originalPhotoTask;

	private String certTypeBaseId;
	/**
	 * Stays 0 when the intent has no colour extra, and is forwarded unchanged to the crop screen
	 * by launchWithMat.
	 */
	private int certTypeBgColor;
	private CredHandlingDistrict district;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate so the certificate type, colour and district are
		// already set when the rest of the screen is built.
		Intent intent = getIntent();
		if (intent != null && intent.hasExtra("extra_cert_type_base_id")) {
			certTypeBaseId = intent.getStringExtra("extra_cert_type_base_id");
		}
		if (intent != null && intent.hasExtra("extra_cert_type_bg_color")) {
			certTypeBgColor = intent.getIntExtra("extra_cert_type_bg_color",certTypeBgColor);
		}
		if (intent != null && intent.hasExtra("extra_district")) {
			district = (CredHandlingDistrict) intent.getParcelableExtra("extra_district");
		}

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持屏幕亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏
        
        // Camera is marked enabled here, but it only opens later, when the preview surface is
        // created.
        startHintPending = !RemPrefEver.getInstance().isCameraStartHint();
        enableCamera();
        // A previously saved alignment record, if any, fills the size fields before the camera is
        // configured, so configureCameraSizeFinish can use them.
        AlineDataRecord faceWidthData = RemPrefEver.getInstance().getAppFaceWidth();
        if (faceWidthData != null) {
        	applyAlineData(faceWidthData);
        }
        //启动中英文语音控件
		if (TtsHelper.getInstance().isNotInitialized()) {
			TtsHelper.getInstance().init(1);
		}
        // Guides are queued before super.onCreate; they are dispatched only after the camera
        // opens, from onCameraOpened.
        registerCameraHints();
        loadOriginalPhoto();
        super.onCreate(savedInstanceState);
    }

	/**
	 * Creates the queue on first use and appends the overlay guide and then the start hint guide;
	 * each call appends both again.
	 */
	private void registerCameraHints() {
		if(cameraHints == null){
			cameraHints = new TaskQueue();
		}

		cameraHints.enqueue(overlayGuard);
		cameraHints.enqueue(startHintGuard);
	}

	@Override
	public void onNavigationLeftBtnClick(View view) {

	}
	@Override
	public int getNavigatorLayoutRes() {
		return 0;
	}

	@Override
	public void onCreateContentView(View view) {
		// Hides the system UI on the content root together with the fullscreen window flag set in
		// onCreate.
		view.setSystemUiVisibility(View.INVISIBLE);

		previewView = ExtendSurfaceView.class.cast(view.findViewById(R.id.as_esv_previewer));
		// The surface callback drives camera start: surfaceCreated is the only place that calls
		// startFramingIfReady.
		previewView.getSurfaceView().getHolder().addCallback(surfaceCallback);

		aimIndicator = AimToHeadIndicatorView.class.cast(view.findViewById(R.id.as_athiv_aim));
		// On first launch the scan strip stays hidden while the overlay guide is shown;
		// onPanelCollapse later finishes that guide.
		if (RemPrefEver.getInstance().isFirstLaunch()) {
			aimIndicator.hideScanStrip();
		}

		accAdjustView = (AccAlineAdjustView) view.findViewById(R.id.as_aaav_adjust);

		cameraController = new CameraOperatePanel(view, cameraCallback);
		cameraController.bindViews();

		// The advisor turns framing decisions into speech requests that come back through
		// specListener.speakWithRepeat.
		specAdvisor = new FramingTtsGuide(getResources(), specListener);
		specAdvisor.reset();

		captureGuard = new CountdownController(view,true);

		originalPhotoView = (ImageView) view.findViewById(R.id.smcp_iv_my_original_photo);
		originalPhotoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openOriginalPhotos();
			}
		});
	}

	/**
	 * Reacts to the control panel: shooting, the test image, back, and opening or closing the menu
	 * and panel, where each opening stops framing and hints and each closing restarts them.
	 */
	private CameraOperatePanel.PanelListener cameraCallback = new CameraOperatePanel.PanelListener() {

		@Override
		public void onCameraGuideClick() {
			openCameraGuide();
		}

		@Override
		public void onTakePhoto() {
			// A new countdown listener is set on each shot. onTick locks the slip control,
			// onCountdownFinish captures, and onCountdownComplete unlocks and launches the crop
			// screen if the captured Mat already arrived; otherwise matTakenListener launches it
			// later.
			captureGuard.setListener(new CountdownController.CountdownListener() {

				@Override
				public void onCountdownFinish() {
					// Framing is turned off right after the shot, so later decisions cannot
					// restart the scan or cancel anything. The camera is released when the screen
					// is left during the countdown.
					if (framingAssembly != null) {
						framingAssembly.takePic();
					}
					if (hintPlayer != null) {
						hintPlayer.stop();
					}
					disableFraming();
				}

				@Override
				public void onTick() {
					cameraController.setSlipEnabled(false);
				}

				@Override
				public void onCountdownComplete() {
					cameraController.setSlipEnabled(true);
					if (pendingMat != null && !matSubmitted) {
						matSubmitted = true;
						launchWithMat(pendingMat);
					}
				}
			});
			captureGuard.start();
            cameraController.disableShutter();
			cameraController.removeMessage();
			// Hint playback pauses during the countdown so no new guide is requested while the
			// shot is being taken.
			hintPlayer.pause();
		}

		// 测试使用，在真机时，拍照失败，测试测试流程
		@Override
		public void onTestClick() {
			// Decodes the bundled test.jpg as 16-bit RGB, converts it into an RGBA Mat, drops the
			// alpha channel and launches the crop screen at once, skipping the countdown and the
			// camera entirely.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;// 默认的是ARGB_8888,用16位RGB代替  
			Bitmap bitmap;
			try {
				bitmap = BitmapFactory.decodeStream(JoyeEnvironment.Instance.getAssetsFile("test.jpg"), null,
						options);
				Mat rgb = new Mat();
				try {
					Utils.bitmapToMat(bitmap, rgb, false);
					Imgproc.cvtColor(rgb, rgb, Imgproc.COLOR_RGBA2RGB);
					bitmap.recycle();
					MatHandover.keep(rgb);
					pendingMat = rgb;
					launchWithMat(pendingMat);
				} catch (IllegalArgumentException e) {
					// A conversion error is rethrown to the outer catch, which only prints it, so
					// the test click then has no other effect.
					throw e;
				}
			} catch (Exception e) {
				// getAssetsFile rethrows a missing asset's IOException unchecked.
				e.printStackTrace();
			} // 加载一张图片 拍照时测试
		}

		@Override
		public void onBackClick() {
			finish();
		}

		@Override
		public void onMenuOpen() {
			// Clearing resumed stops framing results from reaching the GuidePlayer while the menu
			// is open; hideAimGuide also disables framing, so the UI stops reacting to decisions.
			resumed = false;
			if (hintPlayer != null) {
				hintPlayer.stop();
			}
			cameraController.disableShutter();
			hideAimGuide();
			cameraController.hidePanel();
		}

		@Override
		public void onMenuClose() {
			resumed = true;
			if (hintPlayer != null) {
				hintPlayer.start();
			}
			cameraController.showPanel();
			// On first launch the aim guide is left hidden on menu close; it is first shown by
			// onPanelCollapse, which also ends the first-launch state.
			if (!RemPrefEver.getInstance().isFirstLaunch()) {
				showAimGuide();
			}
		}

		@Override
		public void onPanelExpand() {
			resumed = false;//不需要检测人脸信息
			if (hintPlayer != null) {
				hintPlayer.stop();
			}
			cameraController.disableShutter();
			cameraController.hideMenuPanel();
			hideAimGuide();
		}

		@Override
		public void onPanelCollapse() {
			resumed = true;// 需要检测人脸信息
			if (hintPlayer != null) {
				hintPlayer.start(); // 重新开始提示
			}
			cameraController.showMenuPanel();
			showAimGuide();
			//第一次启动的情况
			if (RemPrefEver.getInstance().isFirstLaunch()) {
				// Collapsing the panel on first launch completes the overlay guide, so the queue
				// can move on to the start hint.
				cameraHints.finishTask(overlayGuard);
				RemPrefEver.getInstance().setFirstLaunch(false);
			}
		}

		// Turns framing back on and shows all aim overlays; the scan animation runs only when a
		// framing assembly exists, that is, while the camera is open.
		private void showAimGuide() {
			enableFraming();
			aimIndicator.setVisibility(View.VISIBLE);
			aimIndicator.showScanStrip();
			aimIndicator.showHeadLine();
			aimIndicator.showAim();
			aimIndicator.showOutline();
			if (framingAssembly != null) {
				aimIndicator.startScan();
			} else {
				aimIndicator.stopScan();
			}
		}

		private void hideAimGuide() {
			disableFraming();
			aimIndicator.setVisibility(View.INVISIBLE);
			aimIndicator.stopScan();
			aimIndicator.hideScanStrip();
			aimIndicator.hideHeadLine();
			aimIndicator.hideAim();
            aimIndicator.hideOutline();
		}

		@Override
		public void onGuideImageClick() {
			openCameraGuide();
		}
	};


	/**
	 * First startup guide: tryExecute shows the main-item guide on the panel when the panel agrees
	 * and hides the scan strip; it returns whether the guide was shown, and it is finished only
	 * from onPanelCollapse on first launch.
	 */
	private TaskQueue.Task overlayGuard = new TaskQueue.QueuedTask() {
		@Override
		public boolean canRun() {
			return false;
		}

		@Override
		public boolean tryExecute() {
			return dismissOverlay();
		}
		private boolean dismissOverlay() {
			boolean executed = false;
			if (cameraController != null && cameraController.showMainItemGuide()) {
				aimIndicator.hideScanStrip();
				executed = true;
			}
			return executed;
		}
	};

	/**
	 * Ends the start hint: it clears the message, saves that the hint was shown so later launches
	 * skip it, and finishes the start hint task in the queue.
	 */
	private Runnable startHintEndRunnable = new Runnable() {
		@Override
		public void run() {
			cameraController.removeMessage();
			RemPrefEver.getInstance().setCameraStartHint(true);
			startHintPending = false;
			cameraHints.finishTask(startHintGuard);
		}
	};

	/**
	 * Second startup guide: it shows and speaks the start hint once, using the single-point
	 * wording when a face width above 0 is already saved, and it returns false without doing
	 * anything once the hint has been shown.
	 */
	private TaskQueue.Task startHintGuard = new TaskQueue.QueuedTask() {
		@Override
		public boolean canRun() {
			return false;
		}

		@Override
		public boolean tryExecute() {
			boolean executed = false;
			if (startHintPending) {
				String hint;
				String voiceStr;
				if (RemPrefEver.getInstance().getEffectiveFaceWidth() > 0) {
					hint = getString(R.string.credcam_fragment_start_hint_single_point_effect);
					voiceStr = getString(R.string.credcam_fragment_start_voice_hint_single_point_effect);
				} else {
					hint = getString(R.string.credcam_fragment_start_hint);
					voiceStr = getString(R.string.credcam_fragment_start_voice_hint);
				}

				cameraController.showMessage(hint, Integer.MAX_VALUE);

				//加入语音播放回调监听
				TtsHelper.getInstance().addListener(new PlayerListener() {
					@Override
					public void onStart(String path) {

					}

					@Override
					public void onProgress(int time) {

					}

					@Override
					public void onFinish(String path) {
						startHintEndRunnable.run();
						TtsHelper.getInstance().removeListener(this);
					}

					@Override
					public void onError(String path, String key, Exception e) {
						startHintEndRunnable.run();
						TtsHelper.getInstance().removeListener(this);
					}

					@Override
					public void onCancel(String path) {
						startHintEndRunnable.run();
						TtsHelper.getInstance().removeListener(this);
					}
				});
				speak(voiceStr);
				executed = true;
			}
			return executed;
		}
	};

	@Override
	public int getContentLayoutRes() {
		return R.layout.activity_spec_shooting;
	}

	@Override
	public int getNavigatorVisibility() {
		return View.GONE;
	}


	/**
	 * Receives the captured BGR Mat and save failures from the camera thread and moves both onto
	 * the UI thread, where pendingMat and matSubmitted are also touched by the countdown listener.
	 */
	private IMatHolderTakenPicListener matTakenListener  = new IMatHolderTakenPicListener() {

		@Override
		public void onTakenMat(final Mat bgrMat) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					pendingMat = bgrMat;
					MatHandover.keep(pendingMat);
					// Launch only if the countdown already completed; otherwise
					// onCountdownComplete launches with this stored Mat.
					if (!matSubmitted && captureGuard.isCompleted()) {
						matSubmitted = true;
						launchWithMat(pendingMat);
					}
				}
			});
		}

		@Override
		public void onSaveFailure(final Exception e) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showInfoDialog(getString(R.string.credcam_take_save_failure));
					Log.e(TAG, "save failure", e);
				}
			});
		}

	};

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		Log.w(TAG, "onResume");
		super.onResume();
		resumed = true;
		if (hintPlayer != null) {
			hintPlayer.start();
		}
		// Each return to the screen starts a fresh shot: the shot lock is released, the previous
		// Mat is forgotten, and the shutter stays disabled until the GuidePlayer reports its
		// start.
		cameraController.releaseShotLock();
		pendingMat = null;
		matSubmitted = false;
		enableFraming();
		cameraController.disableShutter();
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onPause() {
		Log.w(TAG, "onPause");
		resumed = false;
		if (hintPlayer != null) {
			hintPlayer.stop();
		}
		// Removes any queued start-hint end and releases the start hint task, so the hint is not
		// marked as shown while the screen is away.
		handler.removeCallbacks(startHintEndRunnable);
		cameraHints.releaseTask(startHintGuard);
		cameraController.removeMessage();
		// The camera is stopped first and then marked disabled, so a surface recreated before a
		// later enableCamera does not reopen it.
		stopCameraSafely();
		disableCamera();
		stopVoice();
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Re-enables the camera when the top activity of any of the first five running tasks
		// belongs to this package, so the camera can open again once this screen's surface is
		// recreated; when another app is on top it stays disabled.
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> appProcesses = activityManager.getRunningTasks(5);
		boolean foreground = false;
		for (int i = 0; i < appProcesses.size(); i++) {
			ActivityManager.RunningTaskInfo appProcess = appProcesses.get(i);
			if (appProcess != null && appProcess.topActivity.getPackageName().equals(this.getPackageName())) {
				foreground = true;
			}
		}
		if (foreground) {
			enableCamera();
		}
	}

	@Override
	public void onDestroy() {
		// Shuts down the shared TTS engine only if it was initialized, and cancels both background
		// requests so their listeners do not update this screen after it is gone.
		cameraController.onDestroy();
		accAdjustView.stopIndicate();
		if (!TtsHelper.getInstance().isNotInitialized()) {
			TtsHelper.getInstance().shutdown();
		}
		resumed = false;
		if (hintPlayer != null) {
			hintPlayer.stop();
			hintPlayer.unregister();
			hintPlayer = null;
		}
		TaskUtils.cancelTask(flattenTask, TAG);
		TaskUtils.cancelTask(originalPhotoTask, TAG);

		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the crop screen opened by launchWithMat; success or 4389 is passed to
		// this screen's caller and this screen closes.
		if (requestCode == 1) { //本页面跳转到上传照片页面 onCreate()回调的请求码
			if (resultCode == Activity.RESULT_OK) {
				setResult(Activity.RESULT_OK, data);
				finish();
			} else if (resultCode == 4389) {
				setResult(4389);
				finish();
			}
		} else if (requestCode == 4){
			if (resultCode == 4) {
				enableCamera();
			} else if (resultCode == 2) {
				if (data.getBooleanExtra("result_is_delete_first_photo", false)) {
					loadOriginalPhoto();
				}
				enableCamera();
			} else if (resultCode == 4133) {
				setResult(4133,data);
				finish();
			} else if (resultCode == 4389) {
				setResult(4389);
				finish();
			}
		} else if (requestCode == 5) {
			if (resultCode == Activity.RESULT_OK) {//登录成功
				openOriginalPhotos();
				disableCamera();
			} else {
				enableCamera();
			}
		} else {
            // Any other request, such as code 7 from the guide web page, re-enables the camera.
            super.onActivityResult(requestCode, resultCode, data);
			enableCamera();
        }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
        boolean handled = false;
        // Back closes the expanded panel first, then the open menu, and finishes the screen only
        // when neither is open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	if (keyCode == KeyEvent.KEYCODE_BACK) {
        		if (cameraController != null) {
        			if (cameraController.isPanelExpanded()) {
        				cameraController.collapsePanel();
        				handled = true;
        			} else if (cameraController.isMenuOpened()) {
        				cameraController.toggleMenu();
        				handled = true;
        			}
        		}
        		if (!handled) {
        			finish();
        			handled = true;
        		}
        	}
        }
        // Volume keys are consumed and adjust the music stream, the stream the spoken hints are
        // expected to use, with a sound and the system volume UI.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
        	lowerVolume();
        	handled = true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
        	raiseVolume();
        	handled = true;
        }
		return handled;
	}

    private void raiseVolume() {
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_SHOW_UI);
    }

    private void lowerVolume() {
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_SHOW_UI);
    }

	/**
	 * Copies the record's five values into the size fields and saves them as the effective sizes
	 * only when hasValidAlineData accepts them; a null record changes nothing.
	 */
	private void applyAlineData(AlineDataRecord alineData) {
		if (alineData != null) {
			this.alineData = alineData;
			faceBaselineWidth = alineData.getScore();
            pictureWidth = alineData.getLevel();
            pictureHeight = alineData.getWeight();
            previewWidth = alineData.getStatus();
            previewHeight = alineData.getPriority();
			if (hasValidAlineData()) {
				RemPrefEver.getInstance().setEffectiveFaceWidth(faceBaselineWidth);
				RemPrefEver.getInstance().setEffectivePreviewSize(pictureWidth, pictureHeight);
				RemPrefEver.getInstance().setEffectivePictureSize(previewWidth, previewHeight);
			}
		}
	}

	/**
	 * True only when a record is present and all five values are at least 1 and below
	 * Integer.MAX_VALUE; for example a record with score 0 is rejected, and the saved defaults are
	 * used instead.
	 */
	public boolean hasValidAlineData() {
		// 避免下发的数据非合法的，判断尺寸的范围是否合理
		return alineData != null 
				&& alineData.getScore() > 0 && alineData.getScore() < Integer.MAX_VALUE
				&& alineData.getPriority() > 0 && alineData.getPriority() < Integer.MAX_VALUE
				&& alineData.getStatus() > 0 && alineData.getStatus() < Integer.MAX_VALUE
				&& alineData.getWeight() > 0 && alineData.getWeight() < Integer.MAX_VALUE
				&& alineData.getLevel() > 0 && alineData.getLevel() < Integer.MAX_VALUE;
	}

	IFramingEvaluateListener evaluateListener = new IFramingEvaluateListener() {
		@Override
		public void onEvaluateRate(float qualityOfPic) {

		}
	};

	/**
	 * Bridges camera and face detection events to the screen: detected faces feed the aim
	 * indicator and the saved upload face width, camera open and release manage the framing
	 * assembly, and size configuration applies stored sizes.
	 */
	private IFramingAssemblyListener assemblyListener = new IFramingAssemblyListener() {

		@Override
		public void onFaceDetected(Face user) {
			if (previewScale != 0 && 
					user != null && user.face() != null && user.face().size() != null) {
				// Converts the detected face width from preview pixels to camera pixels; for
				// example a width of 300 at scale 1.5 saves 200.
				double v = user.face().size().width / previewScale;
				RemPrefEver.getInstance().setUploadFaceWidth((int)v);
			}
			aimIndicator.setFace(user);
		}

		@Override
		public void onDetectStarted() {
			aimIndicator.startScan();
		}

		@Override
		public void onDetectStop() {
			aimIndicator.stopScan();
		}

		@Override
		public void onCameraOpened(CameraController cameraController) {
			// Both the panel and the camera field get the opened controller; camera must be set
			// before the posted runnable, because uploadDeviceFlatten reads its parameters.
			SpecShootingActivity.this.cameraController.setCameraController(cameraController);
			camera = cameraController;
			// Posted to the handler made on the UI thread, so the guides and the upload start on
			// the UI thread after this callback returns.
			SpecShootingActivity.this.handler.post(new Runnable() {
				@Override
				public void run() {
					cameraHints.dispatch();
					uploadDeviceFlatten();
				}
			});
		}

		@Override
		public void onShutter() {

		}

		@Override
		public void beforeCapture() {

		}

		@Override
		public void onCameraReleased() {
			Log.w(TAG, "onCameraReleased");
			// Clearing the assembly lets startFramingIfReady build a new one when the surface is
			// created again.
			framingAssembly = null;
		}

		@Override
		public void onOpenCameraFail(final Exception e) {
			framingAssembly = null;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					cameraController.disableShutter();
					if (e instanceof CameraDisabledException) {
						showInfoDialog(getString(R.string.credcam_open_camera_deny));
					} else {
						showInfoDialog(getString(R.string.credcam_take_save_failure));
					}
				}
			});
			Log.e(TAG, "open camera fail ", e);
		}

		@Override
		public void onSetPictureSizeAndPrevieSizeFail() {
			showInfoDialog(getString(R.string.credcam_find_picture_size));
		}

        @Override
        public void onError(Exception e) {
        }

		@Override
		public void previewIntrinsicScale(float scale) {
			previewScale = scale;
			applyBaselineFaceWidth();
		}

        @Override
        public void configureCameraSizeFinish(Point pictureSize, Point previewSize) {
			// A valid alignment record overrides both sizes and records that face width data is
			// effective; otherwise saved sizes, if both exist, replace the camera's choices.
			boolean effective = hasValidAlineData();
			RemPrefEver.getInstance().setHasFaceWidthEffectiveInfo(effective);
			if (effective) {
				pictureSize.set(pictureWidth, pictureHeight);
				previewSize.set(previewWidth, previewHeight);
			}
			else {
                String pictureSizeStr = RemPrefEver.getInstance().getEffectivePictureHeight();
                String previewSizeStr = RemPrefEver.getInstance().getEffectivePreviewWidth();
                // When either saved size is missing, the camera's own choices are kept and saved
                // for upload.
                if(StringUtils2.isEmpty(pictureSizeStr) || StringUtils2.isEmpty(previewSizeStr)) {
                    int pictureWidth = pictureSize.x;
                    int pictureHeight = pictureSize.y;
                    int previewWidth = previewSize.x;
                    int previewHeight = previewSize.y;
                    RemPrefEver.getInstance().setUploadPreviewSize(pictureWidth, pictureHeight);
                    RemPrefEver.getInstance().setUploadPictureSize(previewWidth, previewHeight);
                }
                else {
                    // Saved sizes are strings of the form width_height; for example "1280_720"
                    // sets width 1280 and height 720.
                    String pictureWidthStr = pictureSizeStr.split("_")[0];
                    String pictureHeightStr = pictureSizeStr.split("_")[1];
                    String previewWidthStr = previewSizeStr.split("_")[0];
                    String previewHeightStr = previewSizeStr.split("_")[1];
                    pictureSize.set( Integer.valueOf(pictureWidthStr), Integer.valueOf(pictureHeightStr));
                    previewSize.set(Integer.valueOf(previewWidthStr), Integer.valueOf(previewHeightStr));
                }
            }
        }
	};

	/**
	 * Turns framing verdicts into UI and speech: failures restart scanning, release the shot lock
	 * and cancel a running countdown, but only while framing is active; verdicts for shaking,
	 * color and brightness always go to the advisor.
	 */
	FramingDecisions.IFramingDecisionsListener decisionsListener = new FramingDecisions.IFramingDecisionsListener() {

		@Override
		public void onWaiting(FramingInappropriate detail) {
		}

		@Override
		public void onFailure(FramingInappropriate code, int... value) {
			if (isFramingActive()) {
				aimIndicator.startScan();
				cameraController.releaseShotLock();
				if (code.equals(FramingInappropriate.DEVICE_ORIENT_INCLINED)) {
					// For an inclined device, value must hold at least two entries; 1 or 2 points
					// the tilt indicator one way (-1), -1 or -2 the other (1), and any other value
					// hides it.
					int v = value[1];
					if (v == -1 || v == 1 || v == -2 || v == 2)
					{
						aimIndicator.hideScanStrip();
						accAdjustView.startIndicate(v == 1 || v == 2 ? -1 : 1);
					} else {
						aimIndicator.showScanStrip();
						accAdjustView.stopIndicate();
					}
				} else {
					aimIndicator.showScanStrip();
					accAdjustView.resetAim();
					accAdjustView.stopIndicate();
				}
				specAdvisor.speakInappropriate(code, value);
				// Any failure while framing is active cancels a running countdown, so a shot is
				// not taken on a frame that has just failed a check.
				captureGuard.cancel();
			}
		}

		@Override
		public void onOk() {
			// The can-take speech is requested even while framing is inactive; only the indicator
			// reset depends on isFramingActive.
			specAdvisor.speakCanTake();
			if (isFramingActive()) {
				accAdjustView.resetAim();
				aimIndicator.showScanStrip();
			}
		}

		@Override
		public void onReset() {
			Log.w(TAG, "decisions reset ");
		}

		@Override
		public void onPass(FramingInappropriate code, int... param) {
			specAdvisor.speakOnFaceShaking(code, param);

		}

		@Override
		public void onInfoOK(FramingInappropriate code, int... param) {
			specAdvisor.speakOnColor(code, param);

		}

		@Override
		public void onInfoFailure(FramingInappropriate code, int... param) {
			specAdvisor.speakOnBrightness(code, param);
		}
	};

	/**
	 * Of the three speech routes only speakWithRepeat does anything: it hands the request to
	 * dispatchFramingResult and the GuidePlayer.
	 */
	FramingTtsGuide.TtsSpeaker specListener = new FramingTtsGuide.TtsSpeaker() {

		@Override
		public void speakWithTip(String voice, int hintTimes,
				int[] msgRes, FramingInappropriate code) {

		}

		@Override
		public void speak(String voice) {
			
		}

		@Override
		public void speakWithRepeat(String voice, int code, String key, int hintTimes,
				int[] msgRes, FramingInappropriate inappropriate) {
			dispatchFramingResult(code, voice, key, hintTimes, msgRes, inappropriate);
		}
	};

	/**
	 * The GuidePlayer calls onSpeakStart to speak a guide through TTS and onSpeakEnd to show the
	 * same text on the panel.
	 */
	private GuidePlayer.SpeechCallback hintCallback = new GuidePlayer.SpeechCallback() {

		@Override
		public void onSpeakStart(String voice) {
			speak(voice);
		}

		@Override
		public void onSpeakEnd(String voice) {
			cameraController.showMessage(voice, -1);
		}
	};

	private GuidePlayer.Listener timerCallback = new GuidePlayer.Listener() {
		@Override
		public void onStart() {
			// The shutter is enabled only when the guide player reports an endless state, and
			// disabled again when it finishes. In auto mode the shot lock starts one countdown.
			cameraController.enableShutter();
			if (cameraController.isAutoShot() && cameraController.acquireShotLock()) {
				// Posting defers the shot until this callback returns; acquiring the shot lock
				// first makes the auto mode start at most one countdown until the lock is
				// released.
				handler.post(new Runnable() {
					@Override
					public void run() {
						cameraCallback.onTakePhoto();
					}
				});
			}
		}

		@Override
		public void onStop() {
			cameraController.disableShutter();
		}
	};

	/**
	 * Builds the decision chain with six checks (face found, distance, tilt, skin brightness, face
	 * inside the outline, eye line angle), wires the assembly to the preview, capture and aim
	 * bounds, and opens the main camera.
	 */
	private void startFraming() {
		FramingDecisions decision = new FramingDecisions(
				decisionsListener,
				FramingInappropriate.FACE_NOTFOUND,
				FramingInappropriate.DISTANCE,
				FramingInappropriate.DEVICE_ORIENT_INCLINED,
				FramingInappropriate.FACE_SKIN_BRIGHTNESS,
				FramingInappropriate.FACE_OUTOF_OUTLINE,
				FramingInappropriate.EYE_LINE_ANGLE_INAPPROPRIATE
		);
		framingAssembly = new FramingAssembly(previewView, decision, assemblyListener,evaluateListener);
		backCamera = framingAssembly.isBackCamera();
		framingAssembly.setMatTakenPicListener(matTakenListener);
		aimIndicator.setBoundsChangeListener(framingAssembly.getFramingPositionChangeListener());
		try {
			// An open failure here is only logged; later failures arrive through onOpenCameraFail,
			// which disables the shutter and shows a dialog.
			framingAssembly.startMainCamera();
		} catch (CameraOpenException e) {
			Log.w(TAG, "start Main Camera" + e);
		}
	}

	/**
	 * Opens the camera only when it is enabled, the surface exists and no assembly is already
	 * running, so repeated surface creation never builds a second assembly.
	 */
	private void startFramingIfReady() {
		if (!cameraDisabled) {
			if (surfaceReady && framingAssembly == null) {
				startFraming();
			}
		}
	}

	private void dispatchFramingResult(int code, String voice, String key, int hintTimes,
			int[] param, final FramingInappropriate codeType) {

		// The GuidePlayer is created and started on the first framing result, so its shutter and
		// auto-shot callbacks begin only after framing has produced a guide.
		if (hintPlayer == null) {
			hintPlayer = new GuidePlayer(handler, hintCallback, timerCallback);
			hintPlayer.start();
		}
		if (resumed) {
			hintPlayer.requestGuide(code, voice, key, hintTimes, codeType, param);
		}
	}

	/**
	 * Initializes TTS when needed before each utterance, because onDestroy may have shut the
	 * shared engine down.
	 */
	private void speak(String speechStr) {
		if (TtsHelper.getInstance().isNotInitialized()) {
			TtsHelper.getInstance().init(1);
		}
		TtsHelper.getInstance().speak(new SpeechText(speechStr));
	}

	/**
	 * Stop voice playback
	 */
	private void stopVoice() {
		  TtsHelper.getInstance().stop();
	}

	public void disableCamera() {
		cameraDisabled = true;
        Log.w(TAG, "disable camera");
	}

	public void enableCamera() {
		cameraDisabled = false;
        Log.w(TAG, "enable camera");
	}

	/**
	 * Sets the aim indicator's face width baseline only when the camera profile enables framing
	 * zoom and fixed scale without a fixed zoomer. Priority: valid alignment data, then a saved
	 * single-point width, both scaled by previewScale (200 at 1.5 gives 300), then the profile
	 * threshold unscaled, else -1.
	 */
	private void applyBaselineFaceWidth() {
		CameraProfile cp = CameraProfile.get();
		boolean alineDataEffective = hasValidAlineData();
		int pointFace = RemPrefEver.getInstance().getEffectiveFaceWidth();
		if (cp.enableFramingZoom() && cp.enableFixScale() && !cp.enableFixZoomer()){
			if (alineDataEffective) {
				aimIndicator.setBaselineOfFaceWidth((int) (faceBaselineWidth * 1d * previewScale));
				RemPrefEver.getInstance().setEffectiveFaceWidth(faceBaselineWidth);
			} else if ( pointFace > 0) { // 单点人头尺寸的优先级高于配置文件
				aimIndicator.setBaselineOfFaceWidth((int) (pointFace * 1d * previewScale));
			} else if (cp.thresholdSinglePointFaceWidthInFraming() > 0){ // 配置文件中添加单点人头配置
				aimIndicator.setBaselineOfFaceWidth(cp.thresholdSinglePointFaceWidthInFraming());
			} else {
				aimIndicator.setBaselineOfFaceWidth(-1);
			}
		} else {
			aimIndicator.setBaselineOfFaceWidth(-1);
		}
	}

	/**
	 * 框架实例下的开关
	 * @return true 所有框架应该已处理 false 所有框架都应停止
	 */
	private boolean isFramingActive() {
		// Both conditions are needed: the startup guides must be done and framing must not be
		// paused by a shot, the menu or the panel.
		return cameraHints.isIdle() && framingEnabled;
	}
	
	/**
	 * Any exception from stopping is logged and swallowed, so onPause still disables the camera
	 * and stops the voice.
	 */
	private void stopCameraSafely() {
		if (framingAssembly != null) {
			try {
				framingAssembly.stopCamera();
			} catch (Exception e) {
				Log.e(TAG, "shutdown camera failure.", e);
			}
		}
	}

	private void enableFraming() {
		this.framingEnabled = true;
	}

	private void disableFraming() {
		this.framingEnabled = false;
	}	
	
	private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			Log.w(TAG, "surface destroy");
			SpecShootingActivity.this.surfaceReady = false;
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			Log.w(TAG, "surface created");
			SpecShootingActivity.this.surfaceReady = true;
			startFramingIfReady();
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			// Size changes are forwarded only while an assembly exists, that is, while the camera
			// is open.
			if (framingAssembly != null) {
				framingAssembly.surfaceChanged(holder, format, width, height);
			}
		}

	};

	/**
	 * Sends the device's camera parameters, its facing and the stored union id once;
	 * markUpdateFlatten on success stops later calls, while a failure leaves it to be retried the
	 * next time the camera opens.
	 */
	private void uploadDeviceFlatten() {
		if (!RemPrefEver.getInstance().isUpdateFlatten()){
			TaskUtils.cancelTask(flattenTask, TAG);
			DevFlattenFetcher f = new DevFlattenFetcher(RemPrefEver.getInstance().getUnionId(), backCamera, camera.getFlattenedParameters());
			flattenTask = new NetworkTask<ResponseSingle<Boolean>>(f,
					new ResultListener<ResponseSingle<Boolean>>() {

				@Override
				public void onResult(Executable<ResponseSingle<Boolean>> executable,
                                     ResponseSingle<Boolean> result) {
					if (!result.hasException()) {
						Log.w(TAG, "updata dev flatten success:" 
								+ camera.getFlattenedParameters());
						RemPrefEver.getInstance().markUpdateFlatten();
					} else {
						Log.w(TAG, "updata dev flatten fail:");
					}					
				}
			}, this, TAG);
			flattenTask.execute();
		}
	}

	/**
	 * Runs only when the stored binding reports success; an earlier request is cancelled first,
	 * and an empty or null cover URL shows the placeholder image.
	 */
	public void loadOriginalPhoto() {
		if (RemWxAuthorizedPrefEver.getInstance().isBindWxSuccess()) {
			TaskUtils.cancelTask(originalPhotoTask, TAG);
			MyPhotoCoverLoader myPhotoCoverLoader = new MyPhotoCoverLoader();
			originalPhotoTask = new ApiRequestTask<String>(myPhotoCoverLoader,
					new ResultListener<String>() {

						@Override
						public void onResult(Executable<String> executable,
                                             String coverUrl) {
							if (coverUrl != null && coverUrl.length() > 0) {
								Log.w(TAG, "updata My Original Photo success:"
										+ coverUrl);
								ImageLoader.getInstance()
										.displayImage(
												coverUrl,
												originalPhotoView,
												new DisplayImageOptions.Builder()
														.showImageOnLoading(
																R.drawable.c_photo_mb)
														.showImageOnFail(
																R.drawable.c_photo_mb)
														.showImageForEmptyUri(
																R.drawable.c_photo_mb)
														.build());
							} else {
								Log.w(TAG, "updata My Original Photo fail:");
								originalPhotoView
										.setImageResource(R.drawable.c_photo_mb);
							}
						}
					}, this, TAG) {
				// 不显示进度
				@Override
				protected ProgressView<Integer> createProgressView() {
					return null;
				}
			};
			originalPhotoTask.execute();
		}
	}

	/**
	 * 打开相机提示页
	 */
	private void openCameraGuide() {
		// Fetches the guide page address from the CMS and opens it in a web view with request code
		// 7; a failed result is logged, and the other error callbacks do nothing.
		executeRequestParallel(new CmsUrlFetcher(this, AdsenseEnum.CERTPHOTO_GUIDE), new RequestCallback<ResponseObject<String>>() {
			@Override
			public void onSuccess(ResponseObject<String> result) {
				if (result.isSuccess()) {
					String url = result.getData();
					Log.v(TAG, "get camera guide url:" + url);
					final Intent intent = new Intent();
					intent.putExtra("extra_web_url", url);
					intent.putExtra("extra_web_title", getString(R.string.cred_photograph_guide_title));
					launchActivityWithIntent(WebViewActivity.class, intent, 7);
				} else {
					Log.e(TAG, "get cms url err!");
				}
			}

			@Override
			public void onError(ExecuteException e) {

			}

			@Override
			public void onTimeout(ExecuteException e) {

			}

			@Override
			public void onServerError(ExecuteException e) {

			}

			@Override
			public void onAuthError(ExecuteException e) {

			}

			@Override
			public void onNetworkError(ExecuteException e) {

			}

		});
	}

	//我的原图
	public void openOriginalPhotos() {
		// An empty stored nickname means the user must log in first (request code 5);
		// onActivityResult then opens the photos screen on success.
		if (StringUtils2.isEmpty(RemWxAuthorizedPrefEver.getInstance().getNickName())) {
			launchActivityForResult(OnlyWxAuthorizedLoginActivity.class, 5);
		} else {
			Intent intent = new Intent();
			launchActivityForResult(MyOriginalPhotosActivity.class, 4);
		}
	}

	/**
	 * Use mat mode
	 * @param mat
	 */
	private void launchWithMat(Mat mat) {
		// Only the native address of the Mat is passed, so the receiving screen reads the same
		// matrix in this process; on each path the Mat was given to MatHandover.keep before this
		// call. The crop fragment is hosted by class name in a generic activity, with request code
		// 1.
		Intent intent = new Intent();
		intent.putExtra("native_obj_addr", mat.getNativeObjAddr());
		intent.putExtra("extra_cert_type_bg_color",certTypeBgColor);
		intent.putExtra("EXTRA_CERT_TYPE_BASE_ID",certTypeBaseId);
		intent.putExtra("extra_district", district);
		intent.putExtra("cls", SpecCredCamCropMatFragment.class.getName());
		launchActivityWithIntent(EmptyActivity.class, intent, 1);
	}
}
