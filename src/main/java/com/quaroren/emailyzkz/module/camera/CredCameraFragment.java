/*
 * Drives a full-screen camera screen that takes a credential photo while live framing checks guide
 * the user by text, indicator views and speech. When the preview surface is created and the camera
 * is not disabled, startFraming builds a FramingAssembly. Its listeners pass face, tilt and status
 * results to FramingStatusHandler, the indicator views and VoiceTipsPresenter. When the camera
 * opens, the fragment starts a StepChain of help and hint steps and uploads the camera parameters.
 * The shutter starts a CameraShutterGuard countdown, and the captured Mat goes to the controller
 * for cropping once both the Mat and the countdown end have arrived. Stored calibration data sets
 * the face-width baseline and the preview and picture sizes; setController must be called before
 * any capture or dialog submission, because controller is used without a null check.
 */
package com.quaroren.emailyzkz.module.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.prileria.layouts.dialog.MessageDialog;
import com.quaroren.widget.ExtendSurfaceView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.JsonResponse;
import com.quaroren.asynctask.AsyncCallback;
import com.quaroren.asynctask.AsyncTaskRunner;
import com.quaroren.asynctask.runtime.RuntimeCallable;
import com.quaroren.asynctask.runtime.RuntimeTask;
import com.quaroren.asynctask.AsyncDataTask;
import com.quaroren.emailyzkz.common.CmsUrlFetcher;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.common.WindowWebViewFragment;
import com.quaroren.authorized.weixin.RemWxAuthorizedPrefEver;
import com.quaroren.camera.CameraDisabledException;
import com.quaroren.camera.CameraController;
import com.quaroren.camera.CameraOpenException;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.CertCameraCallback;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.module.camera.dialog.CredDialog;
import com.quaroren.emailyzkz.module.camera.view.AccAlineAdjustView;
import com.quaroren.emailyzkz.module.selfcenter.credphoto.MyPhotoCoverLoader;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.net.alinedata.entity.AlineDataRecord;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.net.cms.AdsenseEnum;
import com.quaroren.net.collection.DevFlattenFetcher;
import com.quaroren.net.district.response.CredHandlingDistrict;
import com.quaroren.net.shoppingcart.response.UserCartItem;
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
import com.quaroren.util.StringUtils2;
import com.quaroren.util.TaskUtils;
import com.quaroren.speech.PlayerListener;
import com.quaroren.speech.TtsHelper;
import com.quaroren.voicesdk.SpeechText;

import java.io.IOException;
import java.io.InputStream;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class CredCameraFragment extends Fragment implements EmptyActivity.BackKeyHandler {
    private static final String TAG = "CredCameraFragment";

    /**
     * Preview scale reported by the assembly through previewIntrinsicScale. It stays 0 until then,
     * and onFaceDetected skips storing a face width while it is 0.
     */
    private float intrinsicScale;
    private View rootView;

    private ExtendSurfaceView previewSurface;
    private AimToHeadIndicatorView aimIndicator;
    private AccAlineAdjustView accAlineView;

    private FramingAssembly framingAssembly;
    private FramingStatusHandler framingStatusHandler;

    private CameraControlPanel cameraPanel;

    private CameraShutterGuard shutterHelper;

    /**
     * Used by onCameraOpened to post the step-chain start and the device upload out of the
     * assembly callback.
     */
    private final Handler handler = new Handler();
    private CameraController cameraHandle;
    private Mat takenMat;

    /**
     * Set by disableCamera in onPause and openGuide, and cleared by enableCamera, which onCreate
     * calls. While it is true, startFramingIfReady will not build a new assembly.
     */
    private volatile boolean cameraDisabled;
    /**
     * Toggled by markVisible and markHidden. isFramingActive requires it, so framing failures stop
     * changing the indicators while options or help are shown, or after the shutter has fired.
     */
    private boolean cameraEnabled = true;

    private boolean cameraPaused;
    private boolean surfaceReady;
    /**
     * Gates dispatchVoiceInfo. It is false while paused, destroyed, or while options or help cover
     * the preview, so framing statuses in those periods are dropped rather than spoken.
     */
    private boolean resumed;
    private String guideUrl;
    /**
     * True until the start hint has been marked shown in RemPrefEver. startHintStep only shows the
     * hint while this is set.
     */
    private boolean needsGuide;
    private MessageDialog currentDialog;
    private UserCartItem userCartItem;
    /**
     * Together with hasPoints, this selects the branch guideCallback takes before it may show the
     * dialog.
     */
    private boolean pointsClaimed;
    private boolean hasPoints;

    StepChain stepChain;
    /**
     * Ensures submitPhoto runs only once per capture, even though both the Mat callback and the
     * countdown end try to submit. onResume resets it.
     */
    private boolean matHandled = false;

    private VoiceTipsPresenter voiceGuide;

    /**
     * Each task is kept so it can be cancelled before being restarted and again in onDestroy.
     */
    private RuntimeTask<Void, Integer, ?> cmsTask;
    private RuntimeTask<Void, Integer, ?> cameraInfoTask;
    private RuntimeTask<Void, Integer, String> originalPhotoTask;
    private boolean backCamera;

    /**
     * Receives the captured Mat and hops to the UI thread, because it touches fields shared with
     * the shutter callback. The Mat and the end of the countdown can arrive in either order. If
     * the countdown finished first, onFinished saw takenMat null and did nothing, so this path
     * submits. Otherwise onFinished submits later.
     */
    private IMatHolderTakenPicListener takenPicListener = new IMatHolderTakenPicListener() {
        public void onTakenMat(final Mat mat) {
            // Skips delivery while the fragment is not visible; this also avoids using getActivity
            // when it may be detached.
            if (CredCameraFragment.this.isVisible()) {
                CredCameraFragment.this.getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        takenMat = mat;
                        MatHandover.keep(takenMat);
                        // Submits only if the countdown has also ended and neither path has
                        // submitted yet.
                        if (!matHandled && shutterHelper.isFinished()) {
                            matHandled = true;
                            submitPhoto();
                        }
                    }
                });
            }
        }

        // Reports a failed save through an error dialog on the UI thread, and logs the exception.
        public void onSaveFailure(final Exception exception) {
            if (CredCameraFragment.this.isVisible()) {
                CredCameraFragment.this.getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        showErrorDialog(getString(R.string.credcam_take_save_failure));
                        Log.e(TAG, "save failure", exception);
                    }
                });
            }
        }
    };
    private AlineDataRecord alineData;
    private int baselineFaceWidth;
    private int previewWidth;
    private int previewHeight;
    private int pictureWidth;
    private int pictureHeight;

    private CameraControlPanel.Listener shutterListener = new CameraControlPanel.Listener() {

        public void onGuideClicked() {
            openGuide();
        }

        public void onShutterClicked() {
            // When cameraPaused is set, the picture is taken at once without the countdown;
            // otherwise the countdown path below is used.
            if (cameraPaused) {
                framingAssembly.takePic();
            } else {
                // The guard calls onTakePicture when the countdown fires and onFinished when it
                // ends. onFinished submits only if the Mat is already there.
                shutterHelper.setCallback(new CameraShutterGuard.Callback() {
                    public void onTakePicture() {
                        // The camera is released when the screen is left during the countdown.
                        if (framingAssembly != null)
                            framingAssembly.takePic();
                        if (voiceGuide != null)
                            voiceGuide.pause();
                        // Hides the framing state so later framing failures do not redraw the
                        // indicators or cancel the guard while the capture is in progress.
                        markHidden();
                    }

                    public void onFinished() {
                        if (CredCameraFragment.this.takenMat != null && !matHandled) {
                            matHandled = true;
                            CredCameraFragment.this.submitPhoto();
                        }
                    }
                });

                // Starts the countdown after the callback is set, then clears the tips and hint so
                // they do not cover the countdown.
                shutterHelper.start();
                cameraPanel.hideTipView();
                cameraPanel.hideHint();
                // voiceGuide is guarded here like the calls above. It only
                // exists once dispatchVoiceInfo has run at least once.
                if (voiceGuide != null)
                    voiceGuide.onShutterPressed();
            }//else
        }//method

        // Loads a bundled asset instead of using the camera and submits it directly. This skips
        // the countdown and the matHandled guard.
        public void onTestClicked() {       //!!!!测试代码
            BitmapFactory.Options op = new BitmapFactory.Options();
            // RGB_565 uses two bytes per pixel instead of four, which halves the memory of the
            // decoded bitmap.
            op.inPreferredConfig = Bitmap.Config.RGB_565;
            InputStream photo = null;
            try {
                if (false) {
                    throw new IOException();
                }
                photo = JoyeEnvironment.Instance.getAssetsFile("test.png.jpg");
                Bitmap bitmap = null;
                bitmap = BitmapFactory
                        .decodeStream(photo, null, op);
                final Mat img_mat = new Mat();
                try {
                    Utils.bitmapToMat(bitmap, img_mat, false);
                    // bitmapToMat produces a four-channel RGBA Mat, so it is reduced to three
                    // channels before it is handed on.
                    Imgproc.cvtColor(img_mat, img_mat, Imgproc.COLOR_RGBA2RGB);
                    bitmap.recycle();
                    MatHandover.keep(img_mat);
                    takenMat = img_mat;
                    submitPhoto();
                } catch (IllegalArgumentException ex) {
                    throw ex;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public void onCloseClicked() {
            finishActivity();
        }

        // Opening the options panel pauses speech and hides the guideline. Through markHidden,
        // this also stops framing failures from updating the screen.
        public void onOptionsShown() {
            resumed = false;
            if (voiceGuide != null)
                voiceGuide.pause();
            cameraPanel.hideTipView();
            hideGuideline();
            cameraPanel.applyOptionsShown();
        }

        public void onOptionsHidden() {
            resumed = true;
            if (voiceGuide != null)
                voiceGuide.resume();
            cameraPanel.applyOptionsHidden();
            // The guideline returns only once the first-time guide has already been shown; on the
            // first run it stays hidden.
            if (!RemPrefEver.getInstance().isGuideDialogFirstShow()) {
            	showGuideline();
			}
        }

        public void onHelpShown() {
            resumed = false;
            if (voiceGuide != null)
                voiceGuide.pause();
            cameraPanel.hideTipView();
            cameraPanel.applyHelpShown();
            hideGuideline();
        }

        // On the first run, closing help completes the voiceFinishedCallback step and records the
        // guide as shown, so later sessions do not repeat it.
        public void onHelpHidden() {
            resumed = true;
            if (voiceGuide != null)
                voiceGuide.resume();
            cameraPanel.applyHelpHidden();
            showGuideline();
            if (RemPrefEver.getInstance().isGuideDialogFirstShow()) {
            	stepChain.completeStep(voiceFinishedCallback);
				RemPrefEver.getInstance().markGuideDialogShown();
			}
        }

        public void onGuideDismissed() {
            CredCameraFragment.this.onGuideDismissed();
        }

        // Makes every indicator part visible. The scan animation runs only when an assembly
        // exists; with no camera it is stopped.
        private void showGuideline() {
            markVisible();
            aimIndicator.setVisibility(View.VISIBLE);
            aimIndicator.showScanStrip();
            aimIndicator.showHeadLine();
            aimIndicator.showAim();
            aimIndicator.showOutline();
            
            if(null != framingAssembly){
            	aimIndicator.startScan();
            }else{
            	aimIndicator.stopScan();
            }
        }

        // Undoes showGuideline in full and calls markHidden, so framing results no longer drive
        // the indicators.
        private void hideGuideline() {
            markHidden();
            aimIndicator.setVisibility(View.INVISIBLE);
            aimIndicator.stopScan();
            aimIndicator.hideScanStrip();
            aimIndicator.hideHeadLine();
            aimIndicator.hideAim();
            aimIndicator.hideOutline();
        }

    };
    /**
     * Runs when the start-hint speech ends, whether it finished, failed or was cancelled. It
     * records the hint as shown, clears needsGuide and completes startHintStep.
     */
    private Runnable startHintRunnable = new Runnable() {
        public void run() {
            cameraPanel.hideHint();
            RemPrefEver.getInstance().setCameraStartHint(true);
            needsGuide = false;
            stepChain.completeStep(startHintStep);
        }
    };

    /**
     * First registered step. It asks the panel to show the help guide and returns true only if the
     * panel showed it, hiding the scan strip while the guide is up. On the first run, onHelpHidden
     * later completes this step.
     */
    private StepChain.Step voiceFinishedCallback= new StepChain.Adapter(){

		@Override
		public boolean shouldSkip() {
			return false;
		}
		
		@Override
		public boolean execute() {
			return checkHelpGuide();
		}

		private boolean checkHelpGuide() {

			boolean flag = false;

			if (cameraPanel != null && cameraPanel.showHelpGuide()) {
				aimIndicator.hideScanStrip();
				flag = true;
			}
			return flag;
        }
    };


    
    /**
     * Shows CredDialog only on the first guide showing and only while points are unclaimed. With
     * hasPoints set that is enough; otherwise a cart item must exist. It returns whether the
     * dialog was shown.
     */
    private StepChain.Step guideCallback = new StepChain.Adapter() {

        public boolean shouldSkip() {
            return false;
        }

        public boolean execute() {
            boolean flag = false;

            if (!pointsClaimed) {
                if (hasPoints) {
                    if (RemPrefEver.getInstance().isGuideDialogFirstShow()) {
                        showDialog(this);
                        flag = true;
                    }
                } else {
                	if (userCartItem != null) {
						 if (RemPrefEver.getInstance().isGuideDialogFirstShow()) {
		                     	showDialog(this);
		                   flag=true;
		   				}
					}
                    
                }//if
            }
            return flag;
        }//method
    };

    /**
     * Second registered step. It picks texts by whether a positive effective face width is stored,
     * shows the hint with Integer.MAX_VALUE as its duration, and speaks the voice text. Returns
     * true only when needsGuide was set.
     */
    private StepChain.Step startHintStep = new StepChain.Adapter() {

        public boolean shouldSkip() {
            return false;
        }

        public boolean execute() {
            boolean flag = false;

            if (needsGuide) {
                final String str;
                final String voice_str;
                if (RemPrefEver.getInstance().getEffectiveFaceWidth() > 0) {
                    str = getString(R.string.credcam_fragment_start_hint_single_point_effect);
                    voice_str = getString(R.string.credcam_fragment_start_voice_hint_single_point_effect);
                } else {
                    str = getString(R.string.credcam_fragment_start_hint);
                    voice_str = getString(R.string.credcam_fragment_start_voice_hint);
                }
                cameraPanel.showHint(str, Integer.MAX_VALUE);
                // The listener removes itself on finish, error or cancel. It fires
                // startHintRunnable once, and the hint ends however the speech ends.
                TtsHelper.getInstance().addListener(new PlayerListener() {
                    public void onStart(String s) {
                    }

                    public void onProgress(int i) {
                    }

                    public void onFinish(String s) {
                        startHintRunnable.run();
                        TtsHelper.getInstance().removeListener(this);
                    }

                    public void onError(String s, String s1, Exception exception) {
                        startHintRunnable.run();
                        TtsHelper.getInstance().removeListener(this);
                    }

                    public void onCancel(String s) {
                        startHintRunnable.run();
                        TtsHelper.getInstance().removeListener(this);
                    }
                });
                speak(voice_str);
                flag = true;
            }
            return flag;
        }
    };

    /**
     * surfaceCreated is one of the triggers for building the assembly. surfaceDestroyed only
     * clears the flag, because the camera is stopped in onPause.
     */
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        public void surfaceDestroyed(SurfaceHolder surfaceholder) {
            Log.w(TAG, "surface destroy");
            surfaceReady = false;
        }

        public void surfaceCreated(SurfaceHolder surfaceholder) {
            Log.w(TAG, "surface created");
            surfaceReady = true;
            startFramingIfReady();
        }

        // Size changes are forwarded only while an assembly exists; earlier changes are not
        // replayed.
        public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
            if (framingAssembly != null)
                framingAssembly.surfaceChanged(surfaceholder, format, width, height);
        }
    };
    /**
     * Lets VoiceTipsPresenter speak through the fragment's speak method and show text with a
     * duration of -1.
     */
    private VoiceTipsPresenter.Callback voiceListener = new VoiceTipsPresenter.Callback() {

        public void speak(String s) {
            CredCameraFragment.this.speak(s);
        }

        public void showText(String s) {
            cameraPanel.showHint(s, -1);
        }
    };

    private VoiceTipsPresenter.GuideListener guideListener = new VoiceTipsPresenter.GuideListener() {

        public void onShow() {
            cameraPanel.showTipView();
        }

        public void onHide() {
            cameraPanel.hideTipView();
        }

    };

    /**
     * Turns framing verdicts into screen updates. Most of them go to framingStatusHandler, while
     * onFailure and onOk also drive the indicator views.
     */
    FramingDecisions.IFramingDecisionsListener framingDecisionsListener = new FramingDecisions.IFramingDecisionsListener() {

        public void onReset() {
            Log.w(TAG, "decisions reset ");
        }

        public void onPass(FramingInappropriate framinginappropriate, int[] ai) {
            framingStatusHandler.onPass(framinginappropriate, ai);
        }

        public void onWaiting(FramingInappropriate framinginappropriate) {
        }

        public void onInfoFailure(FramingInappropriate framinginappropriate, int... ai) {
            framingStatusHandler.onInfoFailure(framinginappropriate, ai);
        }

        public void onInfoOK(FramingInappropriate framinginappropriate, int... ai) {
            framingStatusHandler.onInfoOK(framinginappropriate, ai);
        }

        // Handled only while isFramingActive, so failures raised during steps, options, help or
        // capture are ignored. Any handled failure resets the panel state and cancels a running
        // shutter countdown, so a capture does not fire on a bad frame.
        public void onFailure(FramingInappropriate framinginappropriate, int... ai) {

            if (isFramingActive()) {
            	aimIndicator.startScan();
                cameraPanel.resetFramingState();
                if (framinginappropriate.equals(FramingInappropriate.DEVICE_ORIENT_INCLINED)) {
                    // For DEVICE_ORIENT_INCLINED, ai[1] holds an orientation code, so ai must have
                    // at least two entries here. Codes 1 and 2 start the tilt indicator with -1,
                    // and codes -1 and -2 start it with 1. For example, orient 2 gives
                    // startIndicate(-1). Any other code shows the scan strip and resets the aim.
                    int orient = ai[1];
                    if (orient == -1 || orient == 1 || orient == -2 || orient == 2) {
                    	aimIndicator.hideScanStrip();
                        accAlineView.startIndicate(orient == 1 ||
                                orient == 2 ?
                                -1 : 1);
                    } else {
                    	aimIndicator.showScanStrip();
                        accAlineView.resetAim();
                    }
                } else {
                	aimIndicator.showScanStrip();
                    accAlineView.stopIndicate();
                    accAlineView.resetAim();
                }
                framingStatusHandler.onFailure(framinginappropriate, ai);
                shutterHelper.cancel();
            }//if
        }//method

        // framingStatusHandler is always told. The indicator views change only while framing is
        // active.
        public void onOk() {
        	
            framingStatusHandler.onOk();

            if (isFramingActive()) {
                accAlineView.stopIndicate();
                aimIndicator.showScanStrip();
            }
        }
    };

    IFramingEvaluateListener framingEvaluateListener = new IFramingEvaluateListener() {

        public void onEvaluateRate(float percent) {
        }
    };

    FramingStatusHandler.Listener framingResultListener = new FramingStatusHandler.Listener() {
        // Passes successCode first, then code and filePath in that order, matching
        // dispatchVoiceInfo's positional parameters (type, filePath, type_str).
        public void onVoiceStatus(String code, int successCode, String filePath, int errorCode, int[] ai, FramingInappropriate framinginappropriate) {

            CredCameraFragment.this.dispatchVoiceInfo(successCode, code,
                    filePath, errorCode, ai, framinginappropriate);
        }

        public void onStatus(String s, int i, int[] ai, FramingInappropriate framinginappropriate) {

        }

        public void onMessage(String s) {
        }
    };

    private IFramingAssemblyListener assemblyListener = new IFramingAssemblyListener() {

        // Clears framingAssembly first, so a later surfaceCreated can try again through
        // startFramingIfReady. A CameraDisabledException shows an error dialog. Any other
        // exception shows a message dialog with timeout 3.
        public void onOpenCameraFail(final Exception ex) {

            framingAssembly = null;

            if (CredCameraFragment.this.isVisible()) {
                final Exception exception = ex;
                CredCameraFragment.this.getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        cameraPanel.hideTipView();
                        if (exception instanceof CameraDisabledException) {
                            CredCameraFragment.this.showErrorDialog(getString(R.string.credcam_open_camera_deny));
                        } else {
                            CredCameraFragment.this.showMessageDialog(getString(R.string.credcam_take_save_failure), new MessageDialog.OnConfirmListener() {
                                public void onConfirm() {
                                }
                            }, 3);
                        }
                    }
                });
            }
            Log.e(TAG, "open camera fail ", ex);
        }

        public void beforeCapture() {

        }

        public void onSetPictureSizeAndPrevieSizeFail() {
            CredCameraFragment.this.showErrorDialog(getString(R.string.credcam_find_picture_size));
        }

        public void onDetectStarted() {
            aimIndicator.startScan();
        }

        public void onShutter() {
        }

        public void onDetectStop() {
            aimIndicator.stopScan();
        }

        public void onFaceDetected(Face face) {
            
            // Converts the detected face width from preview pixels by dividing by intrinsicScale,
            // then stores it for upload. For example, a width of 300 with a scale of 1.5 stores
            // 200. It is skipped while the scale is still 0 or any part of the face is null.
            if (intrinsicScale != 0 && face != null && face.face() != null && face.face().size() != null) {
                double faceWidth = face.face().size().width;
                double realWidth = faceWidth / intrinsicScale;
                RemPrefEver.getInstance().setUploadFaceWidth((int) realWidth);
            }

            aimIndicator.setFace(face);
        }

        // The baseline depends on the scale, so it is recomputed each time a new scale arrives.
        public void previewIntrinsicScale(float scale) {
            intrinsicScale = scale;
            updateBaselineFaceWidth();
        }

        public void onError(Exception exception) {
        }

        // The handle is stored before the post, because uploadDeviceInfo reads cameraHandle when
        // the posted runnable runs.
        public void onCameraOpened(CameraController cameraHandle) {
            cameraPanel.setCameraHandle(cameraHandle);
            CredCameraFragment.this.cameraHandle = cameraHandle;
            handler.post(new Runnable() {
                public void run() {
                	stepChain.start();
                	uploadDeviceInfo();
                }
            });

        }

        // Clearing the reference allows startFramingIfReady to build a fresh assembly later.
        public void onCameraReleased() {
            Log.w(TAG, "onCameraReleased");
            framingAssembly = null;
        }

        // Fills in the final camera sizes by priority. Valid calibration data supplies its own
        // sizes. Otherwise stored "w_h" strings are used when both are non-empty. Otherwise the
        // camera's own choice is kept and recorded for upload.
        public void configureCameraSizeFinish(Point previewSize,
                Point pictureSize) {
            boolean dataValid = isAlineDataValid();
            RemPrefEver.getInstance().setHasFaceWidthEffectiveInfo(dataValid);
            if(dataValid){
            	previewSize.set(previewWidth, previewHeight);
                pictureSize.set(pictureWidth, pictureHeight);
            }else{
            	String pl = RemPrefEver.getInstance().getEffectivePreviewWidth();
                String pclp = RemPrefEver.getInstance().getEffectivePictureHeight();
                if (StringUtils2.isEmpty(pl) == false
                        && StringUtils2.isEmpty(pclp) == false) {
                    // "1280_720" splits into width 1280 and height 720. A value without an
                    // underscore makes index 1 throw ArrayIndexOutOfBoundsException, and non-digit
                    // text makes Integer.valueOf throw NumberFormatException.
                    String pw = pl.split("_")[0];
                    String ph = pl.split("_")[1];
                    String picw = pclp.split("_")[0];
                    String pich = pclp.split("_")[1];
                    previewSize.set(Integer.valueOf(pw), Integer.valueOf(ph));
                    pictureSize.set(Integer.valueOf(picw), Integer.valueOf(pich));
                } else {
                    int pw = previewSize.x;
                    int ph = previewSize.y;
                    int pcw = pictureSize.x;
                    int pch = pictureSize.y;
                    RemPrefEver.getInstance().setUploadPreviewSize(pw, ph);
                    RemPrefEver.getInstance().setUploadPictureSize(pcw, pch);
                }
            }
        }
    };


    /**
     * Sets keep-screen-on and fullscreen, then loads the stored calibration data before any view
     * exists, so the sizes are ready when the camera configures. It also registers the steps and
     * starts the CMS and photo tasks.
     */
    public void onCreate(Bundle savedInstanceState)
    {
        this.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // The start hint is needed only if it has never been marked shown.
        needsGuide = !(RemPrefEver.getInstance().isCameraStartHint());

        Bundle bundle = getArguments();
       
        enableCamera();
       
        // Arguments are required; a fragment created without a bundle fails here with a
        // RuntimeException.
        if (bundle == null) {
            throw new RuntimeException("CredcamFragment must get some thing from Activity");
        }
        AlineDataRecord info = RemPrefEver.getInstance().getAppFaceWidth();           //从本地获取alineDataInfo数据
        if(info != null){
            applyAlineData(info);
        }
        // Cancels any speech still running from an earlier screen so it does not overlap this
        // screen's prompts.
        if(TtsHelper.getInstance().isBusy()){
        	TtsHelper.getInstance().cancel();
        }
        registerCallbacks();
        fetchCmsUrl();
        loadOriginalPhoto();
    }   //onCreate()

    /**
     * Registers the surface callback here, so framing can only start after the view exists. It
     * also builds the panel, status handler and shutter guard that the listeners above use.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.credcam_fragment, container, false);           //创建布局
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        previewSurface = ExtendSurfaceView.class.cast(rootView.findViewById(R.id.credcam_main_previewer));
        previewSurface.getSurfaceView().getHolder().addCallback(surfaceCallback);
        aimIndicator = AimToHeadIndicatorView.class.cast(rootView.findViewById(R.id.credcam_aimToHeadIndicatorView));
        // On the first run the scan strip stays hidden until the help guide has been dealt with.
        if(RemPrefEver.getInstance().isGuideDialogFirstShow()){
        	aimIndicator.hideScanStrip();
        }
        
        accAlineView = (AccAlineAdjustView) rootView.findViewById(R.id.accaline_adjust);

        cameraPanel = new CameraControlPanel(rootView, shutterListener);
        cameraPanel.init();
        framingStatusHandler = new FramingStatusHandler(getResources(), framingResultListener);
        framingStatusHandler.init();

        shutterHelper = new CameraShutterGuard(rootView, true);
        originalPhotoView = (ImageView) rootView.findViewById(R.id.credcam_my_original_photo);
        originalPhotoView.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				// Delegates photo selection to the controller, so setController must have been
				// called.
				controller.startPhotoSelection();
			}
		});
        return rootView;
    }

    /**
     * Resets the capture state, so a new Mat can be submitted after returning from cropping. The
     * camera itself restarts only through surfaceCreated.
     */
    public void onResume() {
        Log.w(TAG, "onResume");
        super.onResume();

        resumed = true;
        if (voiceGuide != null)
            voiceGuide.resume();
        cameraPanel.resetFramingState();

        takenMat = null;
        matHandled = false;
        markVisible();
        cameraPanel.hideTipView();
    }

    /**
     * The chain is created lazily. Steps are added in order: the help guide first, then the start
     * hint.
     */
    private void registerCallbacks() {
        if (stepChain == null) {
            stepChain = new StepChain();
        }
        stepChain.addStep(voiceFinishedCallback);
        stepChain.addStep(startHintStep);
    }

    /**
     * The decisions object checks face presence, distance, device tilt, skin brightness, outline
     * fit and eye-line angle. The back-camera flag is read here for the device upload. A
     * CameraOpenException is only logged, and framingAssembly stays set, so no retry happens until
     * onCameraReleased or onOpenCameraFail clears it.
     */
    private void startFraming() {
        FramingDecisions framingdecisions = new FramingDecisions(framingDecisionsListener, FramingInappropriate.FACE_NOTFOUND, FramingInappropriate.DISTANCE, FramingInappropriate.DEVICE_ORIENT_INCLINED, FramingInappropriate.FACE_SKIN_BRIGHTNESS, FramingInappropriate.FACE_OUTOF_OUTLINE, FramingInappropriate.EYE_LINE_ANGLE_INAPPROPRIATE);
        framingAssembly = new FramingAssembly(previewSurface, framingdecisions, assemblyListener, framingEvaluateListener);
        backCamera = framingAssembly.isBackCamera();
        framingAssembly.setMatTakenPicListener(takenPicListener);
        aimIndicator.setBoundsChangeListener(framingAssembly.getFramingPositionChangeListener());
        try {
            framingAssembly.startMainCamera();
        } catch (CameraOpenException e) {
            Log.w(TAG, "start Main Camera" + e);
        }
    }

    private void startFramingIfReady() {
        // Requires the camera not to be disabled, a live surface, and no existing assembly; this
        // prevents a second assembly on repeated surface creation.
        if (cameraDisabled || !surfaceReady || framingAssembly != null) {
            return;
        }
        startFraming();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

    }

    /**
     * Creates the presenter on the first framing status and resumes it at once. Statuses are
     * forwarded only while resumed.
     */
    private void dispatchVoiceInfo(int type, String filePath, String type_str,
                                   int errorCode, int[] extra, FramingInappropriate inappropriate) {
        if (voiceGuide == null) {
            voiceGuide = new VoiceTipsPresenter(handler, voiceListener, guideListener);
            voiceGuide.resume();
        }
        if (resumed) {
            voiceGuide.dispatch(type, filePath, type_str, errorCode, inappropriate, extra);
        }
    }

    /**
     * Cancels any speech in progress so the newest prompt replaces it.
     */
    private void speak(String voice_str) {
        if (TtsHelper.getInstance().isBusy()) {
            TtsHelper.getInstance().cancel();
        }
        TtsHelper.getInstance().speak(new SpeechText(voice_str));
    }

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
     * The baseline applies only when framing zoom and fixed scale are on and the fixed zoomer is
     * off; otherwise it is -1. Sources in order: the calibration width scaled by intrinsicScale
     * and persisted, then the stored effective width scaled, then the profile threshold unscaled,
     * else -1. For example, 200 at scale 1.5 gives 300.
     */
    private void updateBaselineFaceWidth() {
        CameraProfile cameraProfile = CameraProfile.get();
        boolean hasCache = isAlineDataValid();
        int sp_faceWidth = RemPrefEver.getInstance().getEffectiveFaceWidth();          //获取base面部像素数据
        if (cameraProfile.enableFramingZoom() && cameraProfile.enableFixScale() && (!cameraProfile.enableFixZoomer())) {
            if (hasCache) {
                aimIndicator.setBaselineOfFaceWidth((int) (baselineFaceWidth * 1.0
                        * intrinsicScale));
                RemPrefEver.getInstance().setEffectiveFaceWidth(baselineFaceWidth);                        //面部像素数据放入SharedPreferences

            } else if (sp_faceWidth > 0) {
                aimIndicator.setBaselineOfFaceWidth((int) (sp_faceWidth
                        * 1.0 * intrinsicScale));
            } else if (cameraProfile.thresholdSinglePointFaceWidthInFraming() > 0) {
                aimIndicator.setBaselineOfFaceWidth(cameraProfile
                        .thresholdSinglePointFaceWidthInFraming());
            } else {
                aimIndicator.setBaselineOfFaceWidth(-1);
            }
        } else {
            aimIndicator.setBaselineOfFaceWidth(-1);
        }
    }

    private void finishActivity() {
        getActivity().finish();
    }

    /**
     * Passes the dialog's district, certificate type, photo URI, editable flag and type name to
     * the controller.
     */
    private void submitCert(String photoNumber, CredHandlingDistrict credHandlingDistrict, DistrictCertType districtCertType, Uri uri, boolean isEditable, String certTypeName) {
        controller.setCertParams(credHandlingDistrict, districtCertType, uri, isEditable, certTypeName);
    }

    private void onGuideDismissed() {
        controller.startSimulateActivity();
    }

    /**
     * Disables the camera before launching the web guide with request code 4097. If the CMS fetch
     * has not succeeded yet, guideUrl is null and is passed as it is.
     */
    private void openGuide() {
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        intent.putExtra("cls", WindowWebViewFragment.class.getName());
        intent.putExtra("key_bannerTitle", getActivity().getString(R.string.cred_photograph_guide_title));
        intent.putExtra("url", guideUrl);
        intent.putExtra("extra_key_enum", AdsenseEnum.CERTPHOTO_GUIDE);
        disableCamera();
        startActivityForResult(intent, 4097);
    }

    /**
     * Any earlier fetch is cancelled before a new one starts. Only a successful response sets
     * guideUrl.
     */
    private void fetchCmsUrl() {
        CmsUrlFetcher request = new CmsUrlFetcher(getActivity(), AdsenseEnum.CERTPHOTO_GUIDE);

        TaskUtils.cancelTask(cmsTask, TAG);

        cmsTask = new AsyncTaskRunner<ResponseObject<String>>(request,
                new AsyncCallback<ResponseObject<String>>() {
                    public void onResult(JsonResponse<ResponseObject<String>> response, ResponseObject<String> data) {
                        if (data.isSuccess()) {
                            guideUrl = data.getData();
                            Log.v(TAG, "get cms url success!" + data.getData());
                        }else{
                        	Log.e(TAG, "get cms url err! ");
                        }
                    }
                }, getActivity(), TAG) {

            @Override
            protected void onError(ExecuteException t) {
                super.onError(t);
                Log.w(TAG, t.getMessage());
            }

            @Override
            protected void onFailure(ExecuteException t) {
                super.onFailure(t);
            }
        };
        cmsTask.startTask();
    }

    /**
     * Every calibration field must be strictly between 0 and Integer.MAX_VALUE. For example, a
     * score of 0 or a null record makes the data invalid, and the stored fallbacks are used
     * instead.
     */
    public boolean isAlineDataValid() {
        return alineData != null
                && alineData.getScore() > 0 && alineData.getScore() < Integer.MAX_VALUE
                && alineData.getPriority() > 0 && alineData.getPriority() < Integer.MAX_VALUE
                && alineData.getStatus() > 0 && alineData.getStatus() < Integer.MAX_VALUE
                && alineData.getWeight() > 0 && alineData.getWeight() < Integer.MAX_VALUE
                && alineData.getLevel() > 0 && alineData.getLevel() < Integer.MAX_VALUE;
    }

    /**
     * Hands takenMat to the controller for cropping; it relies on takenMat having been set by one
     * of the capture paths.
     */
    private void submitPhoto() {
        controller.startCropActivity(takenMat);
    }


    /**
     * Closing the dialog completes the step and records the guide as shown. Submitting removes the
     * step instead and forwards the choice to the controller.
     */
    private void showDialog(final StepChain.Step step) {
        CredDialog tipDialog = new CredDialog(getActivity(), new CredDialog.Callback() {
            public void onClose() {
                stepChain.completeStep(step);
                RemPrefEver.getInstance().markGuideDialogShown();
            }

            public void onSubmit(String photoNumber, CredHandlingDistrict district,
                          DistrictCertType certType, Uri photoUri, boolean editable,
                          String certTypeName) {
                stepChain.removeStep(step);
                submitCert(photoNumber, district, certType, photoUri, editable, certTypeName);
            }
        }, userCartItem);
        tipDialog.show();
    }

    /**
     * Kept in currentDialog so onStop can dismiss it; a later dialog replaces the reference.
     */
    private void showErrorDialog(String str) {
        currentDialog = new MessageDialog(getActivity(), str, null, null,
                new MessageDialog.OnConfirmListener() {
                    public void onConfirm() {
                    }
                });
        currentDialog.show();
    }

    /**
     * The timeout is applied before showing, and the dialog becomes currentDialog so onStop
     * dismisses it as well.
     */
    private void showMessageDialog(String message, MessageDialog.OnConfirmListener confirmListener, int times) {

        MessageDialog dialog = new MessageDialog(getActivity(), message, null, null, confirmListener);
        dialog.setTimeout(times);
        dialog.show();
        currentDialog = dialog;
    }

    /**
     * Framing feedback is drawn only when the step chain reports idle and the guideline is
     * visible.
     */
    private boolean isFramingActive() {
        return (stepChain.isIdle()) && cameraEnabled ;
    }

    /**
     * Maps the record onto the sizes: score is the face width, level and weight the preview size,
     * and status and priority the picture size. The values are persisted as effective sizes only
     * when the whole record passes isAlineDataValid.
     */
    private void applyAlineData(AlineDataRecord info) {
        if(info != null){
            alineData = info;
            baselineFaceWidth = info.getScore();         //获得基础的面部像素
            previewWidth = info.getLevel();
            previewHeight = info.getWeight();
            pictureWidth = info.getStatus();
            pictureHeight = info.getPriority();
            if(isAlineDataValid()){
                RemPrefEver.getInstance().setEffectiveFaceWidth(baselineFaceWidth);               //使用SharedPreferences
                RemPrefEver.getInstance().setEffectivePreviewSize(previewWidth,previewHeight);
                RemPrefEver.getInstance().setEffectivePictureSize(pictureWidth,pictureHeight);
            }
        }
    }

    /**
     * Stops speech and the pending hint first, and removes the hint step so it does not resume. It
     * then stops and disables the camera, so framing does not restart while the fragment is not in
     * front.
     */
    public void onPause() {
        Log.w(TAG, "onPause");
        resumed = false;
        if (voiceGuide != null)
            voiceGuide.pause();
        handler.removeCallbacks(startHintRunnable);
        stepChain.removeStep(startHintStep);
        cameraPanel.hideHint();

        stopCamera();
        disableCamera();
        stopVoice();

        super.onPause();
    }

    public void onStop() {
        Log.w(TAG, "onStop");

        super.onStop();
        // Dismisses the last dialog shown so it does not outlive the visible fragment.
        if (currentDialog != null) {
            currentDialog.dismiss();
        }

    }

    /**
     * TTS is shut down only when it is not busy. The presenter is dropped, and all three
     * background tasks are cancelled, so their callbacks do not touch released views.
     */
    public void onDestroy() {
        cameraPanel.onDestroy();
        accAlineView.resetAim();
        
        if (!TtsHelper.getInstance().isBusy()) {
            TtsHelper.getInstance().shutdown();
        }

        resumed = false;
        if (voiceGuide != null) {
            voiceGuide.pause();
            voiceGuide = null;
        }

        TaskUtils.cancelTask(cmsTask, TAG);
        TaskUtils.cancelTask(cameraInfoTask, TAG);
        TaskUtils.cancelTask(originalPhotoTask, TAG);
        super.onDestroy();
    }

    /**
     * Errors while stopping are only logged. The assembly reference is cleared later through
     * onCameraReleased, not here.
     */
    private void stopCamera() {
        if (framingAssembly != null) {
            try {
                framingAssembly.stopCamera();
            } catch (Exception ex) {
                Log.e(TAG, "shutdown camera failure.", ex);
            }//try
        }//if
    }

    private void markVisible() {
        cameraEnabled = true;
    }

    private void markHidden() {
        cameraEnabled = false;
    }

    /**
     * Returns false while not visible, so other handlers can take the key. Back closes options,
     * then help, and only then finishes the activity. The volume keys change the music stream,
     * showing the volume UI and playing a sound.
     */
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {

        if (!this.isVisible()) {
            return false;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (cameraPanel != null) {
                    if (cameraPanel.isOptionsShowing()) {
                        cameraPanel.hideOptions();
                        return true;
                    } else if (cameraPanel.isHelpShowing()) {
                        cameraPanel.hideHelp();
                        return true;
                    }
                }
                getActivity().finish();
                return true;
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            ((AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE)).adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            ((AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE)).adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        }
        return false;
    }

    /**
     * Receives crop, certificate, selection and simulation requests. It is set through
     * setController and used without a null check.
     */
    private CertCameraCallback controller;
    private ImageView originalPhotoView;

    public void setController( CertCameraCallback controller) {
        this.controller = controller;
    }

    /**
     * Runs only until the server has accepted the upload once, after which markUpdateFlatten stops
     * further uploads. It sends the stored id, the back-camera flag and the flattened camera
     * parameters.
     */
    private void uploadDeviceInfo() {
        if (!RemPrefEver.getInstance().isUpdateFlatten()) {
            TaskUtils.cancelTask(cameraInfoTask, TAG);
            DevFlattenFetcher request = new DevFlattenFetcher(RemPrefEver.getInstance().getUnionId(),
                    backCamera, cameraHandle.getFlattenedParameters());

            cameraInfoTask = new AsyncTaskRunner<ResponseSingle<Boolean>>(request,
                    new AsyncCallback<ResponseSingle<Boolean>>() {
                        public void onResult(JsonResponse<ResponseSingle<Boolean>> response, ResponseSingle<Boolean> data) {
                            if (!data.hasException()) {
                                Log.w(TAG, "updata dev flatten success:" + cameraHandle.getFlattenedParameters());
                                RemPrefEver.getInstance().markUpdateFlatten();
                            } else {
                                Log.w(TAG, "updata dev flatten fail:");
                            }
                        }
                    }, getActivity(), TAG);
            cameraInfoTask.startTask();
        }
    }

    /**
     * Runs only when isWxBindSuccess reports true. A non-empty URL is displayed with the
     * placeholder for loading, failure and empty URI, while a null or empty result shows the
     * placeholder directly.
     */
    public void loadOriginalPhoto(){
        if(!RemWxAuthorizedPrefEver.getInstance().isWxBindSuccess()){
            return;
        }
            TaskUtils.cancelTask(originalPhotoTask, TAG);
            MyPhotoCoverLoader loader = new MyPhotoCoverLoader();
            originalPhotoTask = new AsyncDataTask<String>(loader, new AsyncCallback<String>() {
                public void onResult(JsonResponse<String> response, String data) {
                    if (data!=null && data.length()>0) {
                        Log.w(TAG, "updata My Original Photo success:" + data);
                        ImageLoader.getInstance().displayImage(data, originalPhotoView, new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.c_photo_mb).showImageOnFail(R.drawable.c_photo_mb).showImageForEmptyUri(R.drawable.c_photo_mb).build());
                    } else {
                        Log.w(TAG, "updata My Original Photo fail:");
                        originalPhotoView.setImageResource(R.drawable.c_photo_mb);
                    }
                }
            }, getActivity(), TAG) {
                @Override
                protected RuntimeCallable<Integer> createProgress() {
                    return null;
                }
            };
            originalPhotoTask.startTask();
    }
}   //类
