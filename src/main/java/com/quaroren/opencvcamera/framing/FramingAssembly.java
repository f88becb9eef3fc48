/*
 * Runs one camera session: a factory-made thread opens the camera, then the open callback posts to
 * the main thread to pick preview and picture sizes, scale the surface view, and start a
 * PreviewFrameThread. That thread feeds each preview frame through frameHandler into
 * FramingEvaluate, and the first detected face is mapped into surface coordinates for the assembly
 * listener. Orientation and shake detectors report into the shared FramingDecisions. The lock and
 * the volatile stopFraming flag order start, frame dispatch and stop. Once stopCamera sets the
 * flag it is never cleared, so the instance cannot be restarted; the preview thread releases the
 * camera when its loop ends.
 */
package com.quaroren.opencvcamera.framing;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.quaroren.camera.CameraHardwareException;
import com.quaroren.camera.CameraOpenException;
import com.quaroren.camera.OpenCVClassLoaderFactory;
import com.quaroren.camera.FramingFocus2;
import com.quaroren.camera.CameraController;
import com.quaroren.camera.CaptureControl;
import com.quaroren.camera.OpenCameraCallback;
import com.quaroren.camera.PreviewFrameCallback;
import com.quaroren.camera.ShutterCallback;
import com.quaroren.camera.PictureDataCallback;
import com.quaroren.camera.ImageFormatHelper;
import com.quaroren.camera.OpenCameraThread;
import com.quaroren.opencvcamera.PhoneOrientation.DeviceOrientationDetector;
import com.quaroren.opencvcamera.PhoneOrientation.LumDetector;
import com.quaroren.opencvcamera.controller.DeviceShakeDetector;
import com.quaroren.opencvcamera.controller.IFileTakenPicListener;
import com.quaroren.opencvcamera.controller.IMatHolderTakenPicListener;
import com.quaroren.opencvcamera.controller.ISinglePointAlineAware;
import com.quaroren.opencvcamera.controller.ISinglePointAlineListener;
import com.quaroren.opencvcamera.controller.MatHolderTakenPicListener;
import com.quaroren.opencvcamera.cvservice.CVUtils;
import com.quaroren.opencvcamera.facedetections.Face;
import com.quaroren.opencvcamera.utils.CameraProfile;
import com.quaroren.opencvcamera.utils.RectUtils;
import com.quaroren.opencvcamera.utils.Util;
import com.quaroren.widget.ExtendSurfaceView;

import java.io.IOException;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.opencv.android.CameraBridgeViewBase;
import org.opencv.core.Rect;

/**
 * 负责主摄像头的初始化，释放，并提供主摄像头控制接口
 */
public class FramingAssembly implements ISinglePointAlineAware {
	/**
	 * Passed to setJpegPictureFormat, and only when the camera reports JPEG picture support.
	 */
	public static final int JPEG_QUALITY = 90;
	private SurfaceView surView;
	private static final String TAG = "FramingAssembly";
	/**
	 * Set in configCameraSize; its width and height are swapped in place when the display
	 * orientation is portrait, so it is in display orientation afterwards.
	 */
	private Point pictureSize; //相机输出图片尺寸
	private Handler uiHandler;
	@Deprecated
	private IFileTakenPicListener fileTakenPicListener;
	private IMatHolderTakenPicListener matTakenPicListener;
	private PreviewFrameThread previewFrameThread;
	private FramingFocus2 focusManager;
	// 人脸，证件框的取景框映射
	private android.graphics.Rect pendingFramingFaceRect;
	/**
	 * Surface-coordinate rects from framingPositionChangeListener, kept so updateFramingRects can
	 * remap them whenever the offset or scale changes; they take effect only once framingEvaluate
	 * exists.
	 */
	private android.graphics.Rect pendingFramingCropRect;
	private CameraController camera;
	private ExtendSurfaceView surViewWrapper;

	/**
	 * Read on the camera-opening callback and the preview thread without the lock, hence volatile;
	 * it is set once and never reset.
	 */
	private volatile boolean stopFraming;
	private final FramingDecisions decisions;
	private IFramingAssemblyListener assemblyListener;
	private FramingEvaluate framingEvaluate;
	private final IFramingEvaluateListener evaluateListener;
	private ICameraFrameDebuger modeDebuger;
	/**
	 * True exactly while an align listener is set; it turns off the fixed zoom multiplier in
	 * adjustFramingSize and is forwarded to FramingEvaluate.
	 */
	private volatile boolean modeAlineDistance;
	private ISinglePointAlineListener alineListener;
	private final boolean frontCamera;
	private final DeviceOrientationDetector deviceOrientationDetector;
	private final DeviceShakeDetector deviceShakeDetector;

	public FramingAssembly(ExtendSurfaceView surView,
						   FramingDecisions decisions,
						   IFramingAssemblyListener assemblyListener,
						   IFramingEvaluateListener frameListener) {
		// frontCamera defaults to false, so this constructor always selects the back camera.
		this(surView, decisions, assemblyListener, frameListener, false);
	}

	public FramingAssembly(ExtendSurfaceView surView,
						   FramingDecisions decisions,
						   IFramingAssemblyListener assemblyListener,
						   IFramingEvaluateListener frameListener, boolean frontCamera) {
		this.surView = surView.getSurfaceView();
		this.surViewWrapper = surView;
		this.decisions = decisions;
		this.assemblyListener = assemblyListener;
		this.evaluateListener = frameListener;
		this.uiHandler = new Handler(Looper.getMainLooper());
		this.frontCamera = frontCamera;
		// Both detectors are only built here; dispatch starts the orientation detector when a face
		// is found, and stopCamera or the shutter stop them.
		this.deviceOrientationDetector = new DeviceOrientationDetector(surView.getContext().getApplicationContext(), deviceOrientationListener);
		this.deviceShakeDetector = new DeviceShakeDetector(surView.getContext().getApplicationContext(), shakeListener);
	}

	private final DeviceOrientationDetector.IDeviceOrientationListener deviceOrientationListener = new DeviceOrientationDetector.IDeviceOrientationListener() {
		@Override
		public void onStateChangeds(DeviceOrientationDetector.DeviceOrientationData deviceOrientation) {
			// Maps each orientation report onto the DEVICE_ORIENT_INCLINED unit of the decisions,
			// passing the left-right and front-back states on failure.
			if (deviceOrientation.isOk()) {
				decisions.unitOk(FramingInappropriate.DEVICE_ORIENT_INCLINED);
			} else {
				decisions.unitFailure(FramingInappropriate.DEVICE_ORIENT_INCLINED, deviceOrientation.leftAndrightState(), deviceOrientation.beforeAndafterState());
			}
		}
	};

	private DeviceShakeDetector.IShakeListener shakeListener = new DeviceShakeDetector.IShakeListener() {
		private static final int CNT_ORIENTATION = 14;
		// Starting at the threshold means the first onShake only increments to 15 and the second
		// reports; after the reset to 0 it takes 15 increments, so every 16th shake reports again.
		private int cnt_orientation = CNT_ORIENTATION;
		@Override
		public void onSilent() {
			Log.w("DeviceShakeDetector","onSilent");
			// Clears the shake unit at once and leaves the counter alone, so one silent report
			// undoes a failure.
			decisions.unitOk(FramingInappropriate.DEVICE_SHAKE);
		}

		@Override
		public void onShake() {
			Log.w("DeviceShakeDetector","onShake");
			if (cnt_orientation > CNT_ORIENTATION) { // 连续多次抖动后才报告失败
				decisions.unitFailure(FramingInappropriate.DEVICE_SHAKE);
				cnt_orientation = 0;
			} else {
				cnt_orientation++;
			}
		}

	};

	/**
	 * Debug sink for gray bitmaps; the assembly only passes it on to FramingEvaluate.
	 */
	public interface ICameraFrameDebuger {
		void onGray(Bitmap bitmap);
	}

	/**
	 * 如果已调用 stop，那么相机就不会再被打开了
	 * @throws CameraOpenException
	 */
	public void startMainCamera() throws CameraOpenException {
			// Same lock as stopCamera, startFramingThread and dispatch, so opening cannot
			// interleave with a stop.
			lock.lock();
			try {

				if (stopFraming) {
					throw new IllegalStateException("camera stoped");
				}
				// Only a still-running open thread is refused; a start after opening has finished
				// reaches startFramingThread, whose IllegalStateException the posted runnable
				// reports through onOpenCameraFail.
				if (openCameraThread != null && openCameraThread.isAlive()) {
					throw new IllegalStateException("camera starting...");
				}

				// The created thread opens the camera and reports the result to openCallback.
				openCameraThread = OpenCVClassLoaderFactory
						.factory()
						.createOpenCameraThread(
								frontCamera, surView.getContext()
										.getApplicationContext(), openCallback);
				openCameraThread.start();
			} finally {
				lock.unlock();
			}

	}

	/**
	 * May be called before or after framing starts; startFramingThread also forwards the stored
	 * value to a new evaluator.
	 */
	public void debug(ICameraFrameDebuger modeDebuger) {
		this.modeDebuger = modeDebuger;
		if (framingEvaluate != null)
			framingEvaluate.setModeDebuger(this.modeDebuger);
	}

	private OpenCameraCallback openCallback = new OpenCameraCallback() {
		@Override
		public void onSuccess(CameraController camera) {
			// A stop that arrived while the camera was opening ends here: the camera is released
			// at once and no preview is started.
			if (stopFraming) {
				try {
					camera.release();
				} catch (CameraHardwareException e) {
					assemblyListener.onError(e);
				}
				FramingAssembly.this.assemblyListener.onCameraReleased();
				return;
			}

			// Stored before the post so capture, zoom and startFramingThread's release path can
			// reach it.
			FramingAssembly.this.camera = camera;

			// 调整预览界面的大小，启动画框的线程
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					// Runs on the main thread because it needs the wrapper's measured size; sizes
					// must be configured before startFramingThread, which reads previewSize and
					// pictureSize.
					try {
						adjustFramingSize(configCameraSize());
						startFramingThread(camera);
					} catch (IllegalArgumentException e) {
						try {
							camera.release();
						} catch (CameraHardwareException e1) {
							assemblyListener.onError(e1);
						}
						frameHandler.onCameraReleased();
						if (assemblyListener != null) {
							assemblyListener.onSetPictureSizeAndPrevieSizeFail();
						}
					} catch (RuntimeException e) {
						assemblyListener.onOpenCameraFail(e);
					} catch (CameraHardwareException e) {
						assemblyListener.onOpenCameraFail(e);
					}
				}

				// Picks sizes and returns the scale that makes the preview cover the surface. For
				// a 1080x2000 surface and a 1280x720 preview swapped to 720x1280, scaleWidth is
				// 1.5 and scaleHeight 1.5625, so 1.5625 is used and the width overflows rather
				// than leaving a gap.
				private float configCameraSize() {
					final int surWidth = surViewWrapper.getMeasuredWidth();
					final int surHeight = surViewWrapper.getMeasuredHeight();
					///配置横屏画面尺寸
					Point[] previewSizeAndPictureSize = camera.findMatchingSizes(1800, surWidth / 2, surWidth * 2);
					// Turned into IllegalArgumentException so the caller's dedicated catch
					// releases the camera.
					if (previewSizeAndPictureSize == null)
						throw new IllegalArgumentException();
					previewSize = previewSizeAndPictureSize[1];
					pictureSize = previewSizeAndPictureSize[0];
					// The listener is told the sizes before they are applied and before the
					// portrait swap below.
					if (assemblyListener != null)
						assemblyListener.configureCameraSizeFinish(previewSize, pictureSize);
					camera.setPreviewSize(previewSize);
					camera.setPictureSize(pictureSize);
					// The swap mutates the Point in place, giving display-oriented preview
					// dimensions for the scale math and the frame thread.
					if (Util.isCameraPortrait(camera.getDisplayOrientation())) {
						int tmp = previewSize.x;
						previewSize.x = previewSize.y;
						previewSize.y = tmp;
					}

					final int previewWidth = previewSize.x;
					final int previewHeight = previewSize.y;
					final float scaleWidth = (float) surWidth / previewWidth;
					final float scaleHeight = (float) surHeight / previewHeight;
					int degreeForPic = camera.getDisplayOrientation();
					// Re-read from the camera, since the applied picture size can differ from the
					// one requested.
					pictureSize = camera.getPictureSize();
					if (Util.isCameraPortrait(degreeForPic)) {
						int tmp = pictureSize.x;
						pictureSize.x = pictureSize.y;
						pictureSize.y = tmp;
					}
					// Kept so surfaceSizeChangedForFramingMode can reapply the same scale later.
					previewIntrinsicScale = Math.max(scaleWidth,scaleHeight);
					return previewIntrinsicScale;
				}

				private void setSceneModeHdr() {
					if (camera.isHdrSceneModeSupported()) {
						Log.w("FramingAssembly", "scene Mode HDR");
						camera.setHdrSceneMode();
					}

				}
			});

			// Called from the open callback right after posting, so it can run before sizes are
			// configured or the frame thread exists.
			assemblyListener.onCameraOpened(camera);
		}

		@Override
		public void onError(Exception e) {
			assemblyListener.onOpenCameraFail(e);
		}
	};

	private Lock lock = new ReentrantLock();

	/**
	 * Only sets the flag and stops helpers; the camera itself is released by PreviewFrameThread
	 * when its loop exits, or by the open paths when the thread never started. A second call
	 * throws.
	 */
	public void stopCamera() {
		lock.lock();
		try {
			if (stopFraming) {
				throw new IllegalStateException("camera stoped");
			}
			stopFraming = true;
			deviceOrientationDetector.stop();
			deviceShakeDetector.stop();
			if (focusManager != null)
				focusManager.stopFocus();
			// Wakes the loop if it is waiting, so it can exit and release the camera.
			if (previewFrameThread != null)
				previewFrameThread.stopThead();
			if (framingEvaluate != null) {
				framingEvaluate.onDestroy();
			}
			Log.w(TAG, "stopCamera");

		} finally {
			lock.unlock();
		}
	}

	@Override
	public void setAlineListener(ISinglePointAlineListener listener) {
		this.alineListener = listener;
		// Removing the listener with null also turns the align mode off.
		modeAlineDistance = this.alineListener != null;
		if (framingEvaluate != null) // sync modle
			framingEvaluate.setModeAlineDistance(modeAlineDistance);
	}

	/**
	 * Handed out so the UI can report new face and crop frame positions in surface coordinates.
	 */
	public IFramingPositionChangeListener getFramingPositionChangeListener() {
		return framingPositionChangeListener;
	}

	private FramingEvaluate.IFramingFocusCallback focusCallback = new FramingEvaluate.IFramingFocusCallback() {
		@Override
		public void onRequireFocus(Rect requireRect, boolean isFace) {
			// A true isFace calls notFace; otherwise the rect is converted to a float rect and
			// passed to face.
			if (isFace) {
				focusManager.notFace();
			} else {
				focusManager.face(
						RectUtils.rectf(RectUtils.cafrect(requireRect))
				);
			}
		}
	};

	private OpenCameraThread openCameraThread;

	/**
	 * 此线程负责做取景画面的分析
	 */
	static class PreviewFrameThread extends Thread {
		/**
		 * One preview frame's worth of bytes, handed back to the camera on every loop pass.
		 */
		private byte[] buffer;

		/**
		 * Set under readyLock by stopThead, or by the loop itself on interruption.
		 */
		private boolean threadStoped;

		/**
		 * Called on the camera's callback path; it never blocks, see frameChain.
		 */
		private PreviewFrameCallback previewCallbackWithBuffer = new PreviewFrameCallback() {
			@Override
			public void onPreviewFrame(byte[] data, int length) {
				frameChain(data);
			}
		};

		private ICameraFrameDispatchListener frameHandler;
		/**
		 * preview width
		 */
		protected final int previewWidth;
		/**
		 * preview Height
		 */
		protected final int previewHeight;

		protected final int pictureWidth;

		protected final int pictureHeigth;

		/**
		 * Handshake between the camera callback and this thread: the loop queues the buffer and
		 * waits, frameChain fills the frame and signals.
		 */
		private Condition readyCondition;
		private Lock readyLock;
		private final CameraController cameraController;
		private final boolean mirror;
		/**
		 * True when the display orientation is portrait; passed to the frame wrappers together
		 * with mirror.
		 */
		protected final boolean rotated;
		private final SurfaceHolder holder;
		/**
		 * Only the NV21 and flexible RGBA branches below create a wrapper.
		 */
		ICvCameraViewFrame framingViewFrame;

		PreviewFrameThread(SurfaceHolder holder,
						   ICameraFrameDispatchListener frameHandler, int previewWidth,
						   int previewHeight, int pictureWidth, int pictureHeigth, CameraController cameraController, boolean rotated) {
			this.frameHandler = frameHandler;
			this.previewWidth = previewWidth;
			this.previewHeight = previewHeight;
			this.pictureWidth = pictureWidth;
			this.pictureHeigth = pictureHeigth;
			readyLock = new ReentrantLock();
			readyCondition = readyLock.newCondition();
			this.cameraController = cameraController;
			this.mirror = this.cameraController.isFrontFacing();
			this.rotated = rotated;
			this.holder = holder;
		}

		@Override
		public void run() {
			try {
				// Preview formats are tried in a fixed priority, NV21 first, then flexible RGBA,
				// then the others.
				if (cameraController.isNv21PreviewFormatSupported()) {
					cameraController.setNv21PreviewFormat();
					framingViewFrame = new FramingYUVFrame(previewWidth, previewHeight, rotated, mirror);
				} else if (cameraController.isFlexRgba8888FormatSupported()){
					cameraController.setFlexRgba8888PreviewFormat();
					framingViewFrame = new FramingRgbaFrame(previewWidth, previewHeight, rotated, mirror);
				} else if (cameraController.isYv12PreviewFormatSupported()){
					cameraController.setYv12PreviewFormat();
				}else if (cameraController.isYuy2PreviewFormatSupported()){
					cameraController.setYuy2PreviewFormat();
				}else if (cameraController.isRgb565PreviewFormatSupported()){
					cameraController.setRgb565PreviewFormat();
				}else if (cameraController.isNv16PreviewFormatSupported()){
					cameraController.setNv16PreviewFormat();
				}else if (cameraController.isJpegPreviewFormatSupported()){
					cameraController.setJpegPreviewFormat();
				}
				if (cameraController.isJpegPictureFormatSupported()) {
					cameraController.setJpegPictureFormat(JPEG_QUALITY);
				}
				// Buffer size is width times height times bits per pixel over 8; a 1280x720
				// preview at 12 bits per pixel needs 1280*720*12/8 = 1,382,400 bytes.
				buffer = new byte[previewWidth * previewHeight
						* ImageFormatHelper.getBitsPerPixel(cameraController.getPreviewFormat()) / 8];
				// The display and callback are attached before the preview starts.
				cameraController.setPreviewDisplay(holder);
				cameraController.setPreviewCallback(previewCallbackWithBuffer);

				// The loop and onStart run only when setPreviewSize reports success.
				if (cameraController.setPreviewSize(new Point(previewWidth,
						previewHeight))) {
					cameraController.setIso(100);
					cameraController.startPreview();
					frameHandler.onStart();

					while (!threadStoped) {
						readyLock.lock();
						try {
							// The buffer is returned before each wait, so the camera always has
							// exactly this one buffer to fill.
							cameraController.addCallbackBuffer(buffer());
							readyCondition.await(); // woken by frameChain or stopThead
							// A wake-up from stopThead exits here without dispatching a stale
							// frame.
							if (threadStoped)
								break;

							// Evaluation runs on this thread while readyLock is held, so frames
							// arriving meanwhile fail frameChain's tryLock and are dropped rather
							// than queued.
							frameHandler.dispatch(framingViewFrame);
						} catch (InterruptedException e) {
							// Interruption ends the loop the same way as stopThead.
							threadStoped = true;
							Log.w(TAG,
									"PreviewFrameThread was interrupted. exiting...");
						} finally {
							readyLock.unlock();
						}
					}

					// Detaches the surface before the camera is stopped and released below.
					cameraController.setPreviewDisplay((SurfaceHolder) null);
				} else {
					throw new RuntimeException("shit setPreviewSize");
				}
			} catch (IOException e) {
				frameHandler.onError(e);
			} catch (CameraHardwareException e) {
				frameHandler.onError(new IOException(e));
			}

			// Reached after a normal loop exit or an IO or hardware error; the camera is then
			// stopped, released and reported released.
			frameHandler.onStop();
			try {
				cameraController.setPreviewCallback((PreviewFrameCallback) null);
				cameraController.stopPreview();
				cameraController.release();
				framingViewFrame.release();
				frameHandler.onCameraReleased();

				Log.w(TAG, "frame thread stoped.");
			} catch (CameraHardwareException e) {
				frameHandler.onError(new IOException(e));
			}
		}

		/**
		 * Reads the buffer under readyLock.
		 */
		private byte[] buffer() {
			readyLock.lock();
			try {
				return buffer;
			} finally {
				readyLock.unlock();
			}
		}

		void frameChain(byte[] data) {
			// tryLock keeps the camera callback from blocking; the lock is free only while the
			// loop is in await, so a frame is copied only when the loop is ready for it.
			if (readyLock.tryLock()) {
				try {
					if (threadStoped) { // avoid block the Framing Evaluate(loop)
						readyCondition.signal();
						return;
					}
					framingViewFrame.put(data);
					readyCondition.signal();
				} finally {
					readyLock.unlock();
				}
			}
		}

		/**
		 * Waits for readyLock, so it returns only after the current dispatch finishes or the loop
		 * is already waiting.
		 */
		void stopThead() {
			readyLock.lock();
			try {
				Log.w(TAG, "PreviewFrameThread stopThread");
				threadStoped = true;
				readyCondition.signal();
			} finally {
				readyLock.unlock();
			}
		}
	}

	private ICameraFrameDispatchListener frameHandler = new ICameraFrameDispatchListener() {

		@Override
		public void dispatch(CameraBridgeViewBase.CvCameraViewFrame cvCameraViewFrame) {
			// tryLock means a frame is skipped, not queued, while start or stop holds the assembly
			// lock.
			if (lock.tryLock()) {
				try {
					if (stopFraming)
						return;

					// A null result means no face: detectors stop and the listener gets null;
					// otherwise only the first face is mapped into surface coordinates.
					Face[] faces = framingEvaluate.evaluate(cvCameraViewFrame);
					if (faces == null) {
						deviceOrientationDetector.stop(); //罗盘监听停止
						deviceShakeDetector.stop();
						assemblyListener.onFaceDetected(null);
					} else {
						deviceOrientationDetector.start(); // start to detector device orientation
						assemblyListener
								.onFaceDetected(framingFace(faces[0]));
					}

				} finally {
					lock.unlock();
				}
			}
		}

		@Override
		public void onStart() {
			assemblyListener.onDetectStarted();
		}

		@Override
		public void onStop() {
			assemblyListener.onDetectStop();
		}

		@Override
		public void onError(IOException e) {
			assemblyListener.onOpenCameraFail(e);
		}

		@Override
		public void onCameraReleased() {
			assemblyListener.onCameraReleased();
		}

	};

	/**
	 * Callbacks the preview thread uses to report frames and its lifecycle back to the assembly.
	 */
	interface ICameraFrameDispatchListener {
		void dispatch(CameraBridgeViewBase.CvCameraViewFrame cvCameraViewFrame);

		void onStart();

		void onStop();

		void onError(IOException e);

		void onCameraReleased();
	}

	 interface IEvaluateInfoListener {
		void onIllegalPicFrameSize();

		void onFramingScale(float scale);

		void onFaceOutofOutlineSlight();

		void onFaceOutofOutlineGrievous();

		void onFaceOutofOutlineOk();

		void onLumen(LumDetector.LumData lumData);

		void onFPS(float fps);

		void DeviceOrientation(DeviceOrientationDetector.DeviceOrientationData deviceOrientation);
	}
	/**
	 * 表面变化时按当前偏移和缩放重新映射取景框
	 * @param holder
	 * @param format
	 * @param width
	 * @param height
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// The parameters are ignored; the stored rects are remapped against the wrapper's current
		// offset.
		updateFramingRects();
	}

	public void surfaceSizeChangedForFramingMode() {
		// Reapplies the saved covering scale, including the optional profile multiplier, after the
		// surface size changes.
		adjustFramingSize(previewIntrinsicScale);
	}

	/**
	 * Scale from configCameraSize alone; previewCastSurfaceScale below adds the profile multiplier
	 * and is used for all coordinate mapping.
	 */
	private float previewIntrinsicScale = 1; // preview frame size cast the surface view

	private float previewCastSurfaceScale = 1;
	private void adjustFramingSize(float initScale) {
		// The profile multiplier applies only outside align mode, with all three profile flags on
		// and a positive threshold; for example 1.5 times 1.2 gives 1.8.
		if (!modeAlineDistance && CameraProfile.get().enableFramingZoom() && CameraProfile.get().enableFixScale() && CameraProfile.get().enableFixZoomer()) {
				float scale = CameraProfile.get().thresholdSinglePointFaceScaleInPreview();
				if (scale > 0)
					initScale *= scale;
		}
		this.previewCastSurfaceScale = initScale;
		if (assemblyListener != null)
			assemblyListener.previewIntrinsicScale(previewCastSurfaceScale);

		int camera_prew, camera_preh;
		camera_prew = previewSize.x;
		camera_preh = previewSize.y;

		// The casts truncate: a 720x1280 preview at 1.8 gives a 1296x2304 surface layout.
		int surfaceWidth = (int) (camera_prew * previewCastSurfaceScale);
		int surfaceHeight = (int) (camera_preh * previewCastSurfaceScale);
		surViewWrapper.setSurfaceViewLayout(surfaceWidth, surfaceHeight);

		Log.w(TAG,
				"surViewWrapper" + "width " + surViewWrapper.getMeasuredWidth()
						+ " surViewWrapper" + "height " + surViewWrapper.getMeasuredHeight()
						+ " \ncamera_prew " + camera_prew
						+ " camera_preh " + camera_preh
						+ " \nsurfaceWidth " + surfaceWidth
						+ " surfaceHeight " + surfaceHeight
						+ " \npreviewCastSurfaceScale " + previewCastSurfaceScale
						+ " \npicture width " + pictureSize.x
						+ " picture height " + pictureSize.y
						+ " \npreviewIntrinsicScale " + previewIntrinsicScale
		);
	}

	protected Face framingFace(Face in) {
		// Maps a face from preview coordinates into surface coordinates with the current scale and
		// offset, the inverse of updateFramingRects.
		return in.scaleoffset(previewCastSurfaceScale, surfaceOffset());
	}

	private Point previewSize;

	/**
	 * One Point reused and refreshed on every surfaceOffset call.
	 */
	private org.opencv.core.Point surfaceoffset; // framing bottom location offset

	private PictureDataCallback takenDataHandler() {
		// Without a mat listener this returns null and capture then takes no picture.
		PictureDataCallback rv = null;
		if (matTakenPicListener != null)// advance with opencv
			rv = new MatHolderTakenPicListener(matTakenPicListener, true);
		return rv;
	}

	public void takePic() {
		// Does nothing before framing starts; the CaptureControl given to the focus manager routes
		// its capture requests back to capture.
		if (focusManager != null)
			focusManager.takePicture();
	}

	public org.opencv.core.Rect getFocusArea(){

		// Prefers the last head area and falls back to the preview face rect; framingEvaluate must
		// already exist.
		if(framingEvaluate.getLastFaceHeadArea() != null ){
			return framingEvaluate.getLastFaceHeadArea();
		}else {
			return framingEvaluate.getPreviewFrameFaceRect();
		}
	}

	public void setMatTakenPicListener(
			IMatHolderTakenPicListener matTakenPicListener) {
		this.matTakenPicListener = matTakenPicListener;
	}

	public void setFileTakenPicListener(IFileTakenPicListener fileListener) {
		this.fileTakenPicListener = fileListener;
	}

	private void capture() {
		// Runs 300 ms later on the main thread; beforeCapture fires even when no picture will be
		// taken.
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (assemblyListener != null)
					assemblyListener.beforeCapture();
				final PictureDataCallback takenPic = takenDataHandler();
				if (takenPic != null) {
					camera.takePicture(new ShutterCallback() {
						@Override
						public void onShutter() {
							if (assemblyListener != null)
								assemblyListener.onShutter();

							// Detectors stop at the shutter, so inclination and shake reports end
							// with the capture.
							deviceOrientationDetector.stop(); //罗盘监听停止
							deviceShakeDetector.stop();
						}
					}, takenPic);
				}
			}
		}, 300);
	}

	/**
	 * Runs on the main thread under the lock. Its order matters: evaluator first, then the frame
	 * thread that dispatches into it, then rect remapping, the focus manager, and finally the
	 * focus callback that uses it.
	 */
	private void startFramingThread(CameraController camera) throws CameraHardwareException {
		lock.lock();
		try {
			// A stop during size configuration releases the camera here instead of starting the
			// preview.
			if (stopFraming) {
				FramingAssembly.this.camera.release();
				return;
			}
			if (previewFrameThread != null) {
				throw new IllegalStateException("framing already started");
			}

			int camera_prew, camera_preh;
			int camera_piw, camera_pih;
			camera_prew = previewSize.x;
			camera_preh = previewSize.y;
			camera_piw = pictureSize.x;
			camera_pih = pictureSize.y;
			// The third argument is the picture-to-preview width ratio, for example 2160 over 720
			// gives 3.0.
			framingEvaluate = new FramingEvaluate(camera_prew, camera_preh,
					(float) pictureSize.x/previewSize.x,
					decisions, evaluateListener);
			framingEvaluate.setModeAlineDistance(modeAlineDistance);
			framingEvaluate.setModeDebuger(modeDebuger);

			previewFrameThread = new PreviewFrameThread(surView.getHolder(), frameHandler,
					camera_prew, camera_preh,
					camera_piw, camera_pih,
					camera, Util.isCameraPortrait(camera.getDisplayOrientation()));
			previewFrameThread.start();
			// Pending rects reported before the evaluator existed are applied now.
			updateFramingRects();

			focusManager = OpenCVClassLoaderFactory.factory()
					.createFramingFocus(surViewWrapper,
							FramingAssembly.this.camera, uiHandler,
							camera_prew, camera_preh,
							new CaptureControl() {
								@Override
								public void capture() {
									FramingAssembly.this.capture();
								}
								@Override
								public void requestFocus(){
									Log.e(TAG, " requestFocus() ");
									org.opencv.core.Rect rect = getFocusArea();
									Log.e(TAG, " rect.x = "+rect.x+" ; rect.width = "+rect.width+
											";rect.y = "+rect.y+";rect.height = "+rect.height);
									focusManager.face(RectUtils.rectf(RectUtils.cafrect(rect)));
								}
							});
			// check the state of camera , maybe the camera was close.
			if (camera.isAutoFocusSupported()) {
				camera.setAutoFocusMode();
			}

			// Set last because the callback dereferences focusManager, which is assigned just
			// above.
			this.framingEvaluate.setFocusCallback(focusCallback);
		} finally {
			lock.unlock();
		}

	}

	/**
	 * 按照新的缩放比例算出新的偏移量
	 */
	private void updateFramingRects() {
		// Converts surface rects into preview coordinates by removing the surface offset and
		// dividing by the scale; a 300-pixel-wide rect at scale 1.5 becomes 200 preview pixels.
		if (framingEvaluate != null) {

			if (pendingFramingFaceRect != null) {
				org.opencv.core.Rect acRect = RectUtils.acrect(pendingFramingFaceRect);
				org.opencv.core.Point reverseSurfaceOffset = reverseSurfaceOffset(surfaceOffset());
				CVUtils.offset(acRect, reverseSurfaceOffset);
				framingEvaluate.setPreviewFrameFaceRect(RectUtils.scale(acRect,
						1f / previewCastSurfaceScale));
			}

			if (pendingFramingCropRect != null) {
				org.opencv.core.Rect acRect = RectUtils.acrect(pendingFramingCropRect);
				org.opencv.core.Point reverseSurfaceOffset = reverseSurfaceOffset(surfaceOffset());
				CVUtils.offset(acRect, reverseSurfaceOffset);
				framingEvaluate.setPreviewFrameCropRect(RectUtils.scale(acRect,
						1f / previewCastSurfaceScale));
			}
		}
	}

	private org.opencv.core.Point surfaceOffset() {
		// Refreshed from the wrapper on every call and returns the same object, so a returned
		// value changes on the next call.
		if (surfaceoffset == null)
			surfaceoffset = new org.opencv.core.Point();

		surfaceoffset.x = surViewWrapper.getSurfaceOffset().x;
		surfaceoffset.y = surViewWrapper.getSurfaceOffset().y;
		return surfaceoffset;
	}

	private org.opencv.core.Point reverseSurfaceOffset(org.opencv.core.Point bisurfaceoffset) {
		// Reads the current offset itself instead of its argument and returns a new negated Point.
		org.opencv.core.Point surfaceoffet = surfaceOffset();
		return new org.opencv.core.Point(-surfaceoffet.x, -surfaceoffet.y);
	}

	public boolean isBackCamera() {
		return ! frontCamera;
	}

	public interface IFramingPositionChangeListener {
		void onPositionChanged(android.graphics.Rect faceFrameInfo,
							   android.graphics.Rect capturedFrameInfo);
	}

	private IFramingPositionChangeListener framingPositionChangeListener = new IFramingPositionChangeListener() {
		// preview frame changed
		@Override
		public void onPositionChanged(android.graphics.Rect faceFrameInfo,
				android.graphics.Rect capturedFrameInfo) {
			// Stores the rects and remaps them at once; they are applied only if framingEvaluate
			// already exists.
			pendingFramingFaceRect = faceFrameInfo;
			pendingFramingCropRect = capturedFrameInfo;
			FramingAssembly.this.updateFramingRects();
		}
	};

	public boolean isFrontCamera() {
		return this.frontCamera;
	}

	public void actZoomIn(Object... args) {
		// Requires an opened camera; the arguments are passed through unchanged.
		if (camera.supportsZoomInOut()) {
			camera.zoomIn(args);
		}
	}

	public void actZoomOut(Object... args) {
		if (camera.supportsZoomInOut()) {
			camera.zoomOut(args);
		}
	}

	private IDistanceAlineListener distanceAlineListener = new IDistanceAlineListener() {
		private float singlepoint_rate;
		private int singlepoint_previewWidth;
		private int singlepoint_previewHeight;
		private ISinglePointAlineListener.ISinglePointTakeCallback callback = new ISinglePointAlineListener.ISinglePointTakeCallback() {
			@Override
			public void save() {
				// Saves calibration to the profile: previewWidth 720 at rate 4 gives a face width
				// of 180; a preview face rect 240 wide stores a scale of 240/180 ≈ 1.33, and at
				// surface scale 1.5 a framing width of 270.
				CameraProfile.get().thresholdSinglePointPreviewFaceWidth(
						singlepoint_rate,
						singlepoint_previewWidth,
						singlepoint_previewHeight);

				int faceWidth = (int) (singlepoint_previewWidth/singlepoint_rate);
				int w = framingEvaluate.getPreviewFrameFaceRect().width;
				// This stored scale is the multiplier adjustFramingSize reads through
				// thresholdSinglePointFaceScaleInPreview.
				CameraProfile.get().thresholdSinglePointFaceScaleInPreview(w*1f/faceWidth);
				CameraProfile.get().thresholdSinglePointFaceWidthInFraming(
						(int) (faceWidth*1d*previewCastSurfaceScale));
				CameraProfile.get().thresholdPictureSize(pictureSize.x, pictureSize.y);
			}
		};

		@Override
		public void onSinglePointResult(float rate,
				int previewWidth, int previewHeight) {
			// Values are kept only while an align listener exists; the callback reads them when
			// save is called.
			if (alineListener != null) {
				this.singlepoint_rate = rate;
				this.singlepoint_previewWidth = previewWidth;
				this.singlepoint_previewHeight = previewHeight;

				alineListener.onResult(callback);
			}
		}

		@Override
		public void onSinglePointTooFar() {

		}

		@Override
		public void onSinglePointTooClose() {
		}

		@Override
		public void onSinglePointDistanceAccept() {

		}

		@Override
		public void onSinglePointShaking() {

		}

	};

}
