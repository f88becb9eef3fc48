/*
 * Test-mode camera screen that feeds a stored sample image into the crop flow instead of a live
 * capture. The shutter callback reuses a bitmap already loaded. Otherwise it reads
 * "test_original.jpg" from the capture directory when the network is down, or downloads the sample
 * through ModelImgDownloadTask. The bitmap is converted to an OpenCV RGB Mat, which is handed to
 * MatHandover. The crop fragment then opens with only the Mat's native address in the intent. A
 * crop result of 2 opens the hand-picked result page, and returning from that page finishes the
 * activity.
 */
package com.quaroren.emailyzkz.module.test;

import com.quaroren.emailyzkz.module.camera.MatHandover;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.NetworkJsonTask;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.io.AppDirectories;
import com.quaroren.emailyzkz.module.camera.CameraOperatePanel;
import com.quaroren.speech.TtsHelper;
import com.quaroren.util.TaskUtils;
import com.quaroren.net.NetworkMonitor;
import com.quaroren.voicesdk.SpeechText;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * Simple camera frame for taking picture
 */
public class TestModeCredCameraFragment extends Fragment implements EmptyActivity.BackKeyHandler {



	private ProgressAsyncTask<Void, Integer, ?> modelTask;

	private View rootView;
	private CameraOperatePanel cameraPanel;

	private final int requestCode = 1;
	private Mat matImage;
	private Bitmap photoBitmap;
	private Handler uiHandler = new Handler();

	private CameraOperatePanel.PanelListener cameraListener = new CameraOperatePanel.PanelListener() {
		@Override
		public void onCameraGuideClick() {
		}

		@Override
		public void onGuideImageClick() {

		}

		@Override
		public void onTakePhoto() {
			// The shutter stays disabled while the sample loads; every failure path calls
			// resetCameraViews to unlock it again.
			cameraPanel.disableShutter();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			// Once a sample has loaded, later shots reuse it without reading the disk or the
			// network.
			if (photoBitmap != null) {
				convertBitmapToMat();
			} else {
				if (NetworkMonitor.getInstance().isDisconnected()) {
					File file = FileUtils.getFile(AppDirectories.getInstance().getCaptureDir().getAbsolutePath() + File.separator + "test_original.jpg");
					photoBitmap = BitmapFactory.decodeFile(file.getAbsoluteFile().getAbsolutePath());
					if (photoBitmap != null) {
						convertBitmapToMat();
						// On this offline path the shutter is unlocked again right after the crop
						// page is launched; onResume also unlocks it on return.
						resetCameraViews();
					} else {
						resetCameraViews();
						Toast.makeText(getActivity(), "original bmp is null", Toast.LENGTH_SHORT).show();
					}

				} else {
					ModelImgDownloadTask imgDownloadTask = new ModelImgDownloadTask(getActivity());
					modelTask = new NetworkJsonTask<String>(imgDownloadTask
							, new ResultListener<String>() {
						@Override
						public void onResult(Executable<String> executable, String path) {
							// An empty path from the download task means no sample URL was
							// available; a path that fails to decode gets its own message.
							if (!TextUtils.isEmpty(path)) {
								photoBitmap = BitmapFactory.decodeFile(path);
								if (photoBitmap != null) {
									convertBitmapToMat();
								} else {
									resetCameraViews();
									Toast.makeText(getActivity(), "original bmp is null", Toast.LENGTH_SHORT).show();
								}
							} else {
								resetCameraViews();
								Toast.makeText(getActivity(), "model url is null !", Toast.LENGTH_LONG).show();
							}
						}
					}, getActivity(), "TestModeCredCameraFragment"
					) {
						@Override
						protected void onClientError(ExecuteException e) {
							Log.w("TestModeCredCameraFragment", "download cms img model url fail");
							super.onClientError(e);
						}
					};
					modelTask.startTask();
				}
			}
		}

		private void resetCameraViews() {
			cameraPanel.releaseShotLock();
			cameraPanel.enableShutter();
		}

		@Override
		public void onTestClick() {

		}

		@Override
		public void onMenuOpen() {

		}

		@Override
		public void onMenuClose() {

		}

		@Override
		public void onPanelExpand() {

		}

		@Override
		public void onPanelCollapse() {

		}

		@Override
		public void onBackClick() {
			getActivity().finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before the window shows content, so the screen stays on for as long as this camera
		// page is open.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		if (TtsHelper.getInstance().isNotInitialized()) {
			TtsHelper.getInstance().init(1);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_test_credcam_fragment, container, false);

		// Menu and panel clicks are turned off, and the shutter is unlocked, so only the shutter
		// and back button do anything on this test screen.
		cameraPanel = new CameraOperatePanel(rootView, cameraListener);
		cameraPanel.bindViews();
		cameraPanel.closeMenu();
		cameraPanel.disablePanelClick();
		cameraPanel.enableShutter();
		cameraPanel.releaseShotLock();

		announceCanTake();
		return rootView;

	}

	@Override
	public void onResume() {
		cameraPanel.enableShutter();
		cameraPanel.releaseShotLock();
		super.onResume();
	}

	@Override
	public void onPause() {

		TtsHelper.getInstance().stop();

		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}


	@Override
	public void onDestroy() {
		cameraPanel.onDestroy();
		// A sample download still running would call back into a fragment without an activity.
		TaskUtils.cancelTask(modelTask, "TestModeCredCameraFragment");

		// The sample bitmap belongs to this fragment, so it is recycled here unless it already has
		// been.
		if (null != photoBitmap && !photoBitmap.isRecycled())
			photoBitmap.recycle();

		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 comes from openCropFragment. A result of 256 finishes the activity. A
		// result of 2 forwards the type, district and URI extras to TestHandPicResultFragment,
		// which needs a non-null data intent.
		if (requestCode == this.requestCode) {
			if (resultCode == 256) {
				getActivity().finish();
			} else if (resultCode == 2) {
				Intent intent = new Intent(getActivity(), EmptyActivity.class);
				intent.putExtra("cls", TestHandPicResultFragment.class.getName());
				intent.putExtra("certype",
						(Parcelable) data.getParcelableExtra("certType_key"));
				intent.putExtra("districtKey", (Parcelable) data.getParcelableExtra("district_key"));
				intent.putExtra("cutphoto_uri",
						(Parcelable) data.getParcelableExtra("uri_string"));
				startActivityForResult(intent, 3);
			}
		} else if (requestCode == 3) {
			getActivity().finish();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			getActivity().finish();
			return true;
		}
		return false;
	}

	private void announceCanTake() {
		String text = getString(R.string.credcam_tts_can_take);
		String speak = getString(R.string.credcam_tts_can_take);
		// The same string resource is both shown on the panel and spoken.
		cameraPanel.showMessage(text, -1);
		speak(speak);
	}

	private void speak(String text) {
		// The speech helper is initialised lazily as well, in case it was not ready when onCreate
		// ran.
		if (TtsHelper.getInstance().isNotInitialized()) {
			TtsHelper.getInstance().init(1);
		}
		SpeechText speean = new SpeechText(text);
		TtsHelper.getInstance().speak(speean);
	}

	private void openCropFragment() {
		Intent cameraIntent = new Intent(getActivity(), EmptyActivity.class);
		cameraIntent.putExtra("cls", TestModeCredCamCropMatFragment.class.getName());
		// Only the Mat's native address is put in the intent as a long; the pixel data is not
		// copied into it.
		cameraIntent.putExtra("native_obj_addr", matImage.getNativeObjAddr());
		startActivityForResult(cameraIntent, requestCode);
	}


	private void convertBitmapToMat() {
		Mat img = new Mat();
		// bitmapToMat yields a 4-channel RGBA Mat sized to the bitmap (a 640x480 bitmap gives 480
		// rows by 640 columns). cvtColor then converts it in place to 3-channel RGB before it is
		// kept and sent on to cropping.
		Utils.bitmapToMat(photoBitmap, img, false);
		Imgproc.cvtColor(img, img, Imgproc.COLOR_RGBA2RGB);
		MatHandover.keep(img);
		matImage = img;
		openCropFragment();
	}

}
