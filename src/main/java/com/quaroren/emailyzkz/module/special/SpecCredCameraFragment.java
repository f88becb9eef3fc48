/*
 * Runs a camera preview that checks the user's framing live, guides them with an on-screen aim
 * overlay and voice prompts, and hands the captured OpenCV Mat to a crop screen. onCreateView
 * builds the panels, and surfaceCreated and onResume both call startCameraIfReady, which opens a
 * FramingAssembly once the surface exists, the camera is enabled and no assembly is open. Framing
 * verdicts reach decisionsListener, which updates the overlay and FramingFeedback, and its results
 * feed a VoiceTipsPresenter created on first use. A shutter press takes the picture at once or
 * after a countdown guard, and the crop screen starts only once both the Mat has arrived and the
 * countdown has finished. onPause stops and disables the camera, and onResume or the crop screen's
 * result (request 1) enables it again.
 */
package com.quaroren.emailyzkz.module.special;

import com.quaroren.emailyzkz.module.camera.MatHandover;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.AudioManager;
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

import com.prileria.layouts.dialog.TipDialog;
import com.quaroren.widget.ExtendSurfaceView;
import com.quaroren.alinedata.sdk.bean.AlineFaceWidthEffectiveInfo;
import com.quaroren.asynctask.runtime.RuntimeTask;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.camera.CameraDisabledException;
import com.quaroren.camera.CameraController;
import com.quaroren.camera.CameraOpenException;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.module.camera.CameraControlPanel;
import com.quaroren.emailyzkz.module.camera.CameraShutterGuard;
import com.quaroren.emailyzkz.module.camera.VoiceTipsPresenter;
import com.quaroren.emailyzkz.module.camera.view.AccAlineAdjustView;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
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
import com.quaroren.speech.TtsHelper;
import com.quaroren.util.StringUtils2;
import com.quaroren.util.TaskUtils;
import com.quaroren.voicesdk.SpeechText;

import java.io.IOException;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class SpecCredCameraFragment extends Fragment implements EmptyActivity.BackKeyHandler {
    private final Handler uiHandler = new Handler();
    /**
     * Gates voice dispatch in sendRecognitionResult; false while options or help are shown, while
     * paused and after destroy.
     */
    private boolean isActive;
    private CameraControlPanel cameraController;
    private VoiceTipsPresenter voicePrompter;
    /**
     * Read by onFailure and onOk: while false, framing verdicts no longer touch the overlay or
     * cancel the countdown. Cleared by hidePanel and once the countdown fires.
     */
    private boolean framingEnabled = true;
    private AimToHeadIndicatorView aimIndicator;
    private CameraShutterGuard captureGuard;
    /**
     * Ensures the crop screen is launched at most once per capture, since both the countdown's
     * onFinished and onTakenMat may try. Reset in onResume.
     */
    private boolean cropStarted = false;
    private Mat capturedMat;
    private TipDialog dialog;
    private FramingFeedback framingFeedback;
    private RuntimeTask<Void, Integer, ?> loadTask;
    /**
     * When true the shutter takes the picture at once, with no countdown guard.
     */
    private boolean directCapture;
    private boolean surfaceReady;
    /**
     * Declared volatile so a write is visible to any thread that later reads it in
     * startCameraIfReady.
     */
    private volatile boolean cameraDisabled;
    private ExtendSurfaceView previewSurface;
    private FramingAssembly framingAssembly;
    private AccAlineAdjustView accAlineView;
    private View rootView;
    /**
     * These four sizes replace the camera's chosen sizes in configureCameraSizeFinish, but only
     * when isFaceWidthInfoValid returns true.
     */
    private int previewWidth;
    private int previewHeight;
    private int pictureWidth;
    private int pictureHeight;
    private AlineFaceWidthEffectiveInfo faceWidthInfo;
    private int baseFaceWidth;
    /**
     * Preview scale reported by the framing assembly; multiplies the stored face widths in
     * updateBaselineOfFaceWidth.
     */
    private float intrinsicScale;
    private ImageView originalPhotoView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set on the host activity's window, so the screen stays on while the preview runs;
        // nothing in this class clears it.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // Initialised only when needed, so recreating the fragment does not initialise the shared
        // TTS helper twice; speak repeats the same check because onDestroy shuts it down.
        if (TtsHelper.getInstance().isNotInitialized()) {
            TtsHelper.getInstance().init(1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.spec_credcam_fragment, container, false);
        previewSurface = ExtendSurfaceView.class.cast(rootView.findViewById(R.id.credcam_main_previewer));
        // Registered before the surface exists, so surfaceCreated fires later and can open the
        // camera.
        previewSurface.getSurfaceView().getHolder().addCallback(surfaceCallback);
        aimIndicator = AimToHeadIndicatorView.class.cast(rootView.findViewById(R.id.credcam_aimToHeadIndicatorView));

        // On the first run the scan strip stays hidden while the guide is up; onHelpHidden records
        // that the guide has been seen.
        if (RemPrefEver.getInstance().isGuideDialogFirstShow()) {
            aimIndicator.hideScanStrip();
        }
        accAlineView = (AccAlineAdjustView) rootView.findViewById(R.id.accaline_adjust);

        // The listener fields are set when the fragment is constructed, before onCreateView runs,
        // so these panels never get a null callback.
        cameraController = new CameraControlPanel(rootView, cameraCallback);
        cameraController.init();
        framingFeedback = new FramingFeedback(getResources(), recognitionListener);
        framingFeedback.init();
        captureGuard = new CameraShutterGuard(rootView, true);
        originalPhotoView = (ImageView) rootView.findViewById(R.id.credcam_my_original_photo);
        originalPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        Log.w("CredCameraFragment", "onResume");
        super.onResume();
        isActive = true;
        if (voicePrompter != null) {
            voicePrompter.start();
        }
        cameraController.resetFramingState();
        capturedMat = null;
        cropStarted = false;
        enableFraming();
        cameraController.hideTipView();
        // The camera is enabled before the start attempt; if the surface already exists,
        // surfaceCreated will not fire again, so this call is what reopens the camera.
        enableCamera();
        startCameraIfReady();
    }

    private CameraControlPanel.Listener cameraCallback = new CameraControlPanel.Listener() {
        @Override
        public void onGuideClicked() {
            //do nothing
        }

        @Override
        public void onShutterClicked() {
            if (directCapture) {
                framingAssembly.takePic();
            } else {
                // A new callback replaces the previous one on each press, so only the latest
                // countdown reaches this fragment.
                captureGuard.setCallback(new CameraShutterGuard.Callback() {
                    @Override
                    public void onTakePicture() {
                        // The camera is released when the screen is left during the countdown.
                        if (framingAssembly != null) {
                            framingAssembly.takePic();
                        }
                        if (voicePrompter != null) {
                            voicePrompter.stop();
                        }
                        // Stops later framing failures from cancelling the countdown or redrawing
                        // the overlay after the picture has been requested.
                        disableFraming();
                    }

                    @Override
                    public void onFinished() {
                        // The countdown and the Mat can finish in either order: if the Mat has
                        // already come, the crop starts here, otherwise onTakenMat starts it once
                        // it sees the guard completed.
                        if (capturedMat != null && !cropStarted) {
                            cropStarted = true;
                            startCropActivity();
                        }
                    }
                });
                captureGuard.start();
                cameraController.hideTipView();
                cameraController.hideHint();//拍照中，暂停刷新
                if (voicePrompter != null) {
                    voicePrompter.pause();
                }
            }
        }

        @Override
        public void onTestClicked() {
            // Skips the camera and the countdown: a bundled asset is decoded as RGB_565 and sent
            // to the crop screen as if it had been captured.
            Bitmap bmp;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            try {
                bmp = BitmapFactory.decodeStream(JoyeEnvironment.Instance.getAssetsFile("test.png.jpg"), null, options);
            } catch (Exception ioe) {
                // getAssetsFile rethrows a missing asset's IOException unchecked.
                ioe.printStackTrace();
                return;
            }
            Mat newSudKu = new Mat();
            try {
                Utils.bitmapToMat(bmp, newSudKu, false);
                // bitmapToMat produces a four-channel RGBA Mat, so it is reduced to three-channel
                // RGB.
                Imgproc.cvtColor(newSudKu, newSudKu, Imgproc.COLOR_RGBA2RGB);
            } catch (IllegalArgumentException ae) {
                throw ae;
            }
            bmp.recycle();
            MatHandover.keep(newSudKu);//don't free this Mat
            capturedMat = newSudKu;
            startCropActivity();
        }

        @Override
        public void onCloseClicked() {
            //do nothing
        }

        @Override
        public void onOptionsShown() {
            // Clearing isActive stops voice prompts from being dispatched while the options are
            // open.
            isActive = false;
            if (voicePrompter != null) {
                voicePrompter.stop();
            }
            cameraController.hideTipView();
            hidePanel();
            cameraController.applyOptionsShown();
        }

        @Override
        public void onOptionsHidden() {
            isActive = true;
            if (voicePrompter != null) {
                voicePrompter.start();
            }
            cameraController.applyOptionsHidden();
            // During the first-run guide the panel stays hidden until help is dismissed;
            // onHelpHidden then shows it and marks the guide as seen.
            if (!RemPrefEver.getInstance().isGuideDialogFirstShow()) {
                showPanel();
            }
        }

        @Override
        public void onHelpShown() {
            isActive = false;
            if (voicePrompter != null) {
                voicePrompter.stop();
            }
            cameraController.hideTipView();
            cameraController.applyHelpShown();
            hidePanel();
        }

        @Override
        public void onGuideDismissed() {
            //do nothing
        }

        @Override
        public void onHelpHidden() {
            isActive = true;
            if (voicePrompter != null) {
                voicePrompter.start();
            }
            cameraController.applyHelpHidden();
            showPanel();
            // After this is marked, onOptionsHidden restores the panel as well.
            if (RemPrefEver.getInstance().isGuideDialogFirstShow()) {
                RemPrefEver.getInstance().markGuideDialogShown();
            }
        }

        // Re-enables framing and shows every overlay part; the scan animation runs only if a
        // framing assembly is open.
        private void showPanel() {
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

        // Disables framing and hides every overlay part, undoing each step of showPanel.
        private void hidePanel() {
            disableFraming();
            aimIndicator.setVisibility(View.INVISIBLE);
            aimIndicator.stopScan();
            aimIndicator.hideScanStrip();
            aimIndicator.hideHeadLine();
            aimIndicator.hideAim();
            aimIndicator.hideOutline();
        }

    };

    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.w("CredCameraFragment", "surface created");
            // Whichever of surfaceCreated and onResume comes second finds every condition met and
            // opens the camera.
            surfaceReady = true;
            startCameraIfReady();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Size changes are forwarded only when an assembly is open; otherwise they are
            // dropped.
            if (framingAssembly != null) {
                framingAssembly.surfaceChanged(holder, format, width, height);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.w("CredCameraFragment", "surface destroy");
            // Only the flag is cleared here; onPause is what stops the camera.
            surfaceReady = false;
        }
    };

    /**
     * Receives the verdicts of the checks given to FramingDecisions in startFramingCamera.
     */
    FramingDecisions.IFramingDecisionsListener decisionsListener = new FramingDecisions.IFramingDecisionsListener() {
        @Override
        public void onReset() {
            Log.w("CredCameraFragment", "decisions reset ");
        }

        @Override
        public void onWaiting(FramingInappropriate waitingFor) {
            //do nothing
        }

        @Override
        public void onPass(FramingInappropriate failTip, int[] curValue) {
            framingFeedback.reportPass(failTip, curValue);
        }

        @Override
        public void onInfoOK(FramingInappropriate tip, int... currentValue) {
            framingFeedback.reportInfoOk(tip, currentValue);
        }

        @Override
        public void onInfoFailure(FramingInappropriate tip, int... currentValue) {
            framingFeedback.reportInfoFailure(tip, currentValue);
        }

        @Override
        public void onFailure(FramingInappropriate tip, int... currentValue) {
            // While framing is enabled, each failure restarts the scan, resets the controller's
            // framing state and cancels any running countdown, so the shutter never fires on a
            // failed frame.
            if (isFramingEnabled()) {
                aimIndicator.startScan();
                cameraController.resetFramingState();
                if (tip.equals(FramingInappropriate.DEVICE_ORIENT_INCLINED)) {
                    // the second value gives the tilt direction of the device
                    int vector = currentValue[1];
                    // The sign is reversed for the tilt indicator: a value of 1 or 2 calls
                    // startIndicate(-1), and -1 or -2 calls startIndicate(1). Any other value,
                    // such as 0 or 3, shows the scan strip and stops the indicator.
                    if (vector == 1 || vector == 2 || vector == -1 || vector == -2) {
                        aimIndicator.hideScanStrip();
                        accAlineView.startIndicate(vector == 1 || vector == 2 ? -1 : 1);
                    } else {
                        aimIndicator.showScanStrip();
                        accAlineView.stopIndicate();
                    }
                } else {
                    aimIndicator.showScanStrip();
                    accAlineView.resetAim();
                    accAlineView.stopIndicate();
                }
                // Feedback and the countdown cancel run only inside the framing check, unlike
                // onOk, which always reports.
                framingFeedback.reportFailure(tip, currentValue);
                captureGuard.cancel();
            }
        }

        @Override
        public void onOk() {
            // Feedback always hears of a pass; the overlay is reset only while framing is enabled.
            framingFeedback.reportOk();
            if (isFramingEnabled()) {
                accAlineView.resetAim();
                aimIndicator.showScanStrip();
            }
        }
    };

    IFramingEvaluateListener evaluateListener = new IFramingEvaluateListener() {
        @Override
        public void onEvaluateRate(float rate) {
            //do nothing
        }
    };

    private IFramingAssemblyListener assemblyListener = new IFramingAssemblyListener() {
        @Override
        public void previewIntrinsicScale(float scale) {
            // A new scale changes the on-screen size of every stored face width, so the baseline
            // is recomputed.
            intrinsicScale = scale;
            updateBaselineOfFaceWidth();
        }

        @Override
        public void onError(Exception error) {
            //do nothing
        }

        @Override
        public void onOpenCameraFail(final Exception e) {
            // Clearing the assembly lets startCameraIfReady try again on the next resume or
            // surface creation.
            framingAssembly = null;
            if (isVisible()) {
                // Dialogs are shown on the UI thread, and only while the fragment is visible; the
                // failure is logged in either case.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cameraController.hideTipView();
                        // A camera denied by the system gets its own message; any other open
                        // failure shows a type-3 dialog.
                        if (e instanceof CameraDisabledException) {
                            showMessage(getString(R.string.credcam_open_camera_deny));
                        } else {
                            showDialog(getString(R.string.credcam_take_save_failure), new TipDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm() {

                                }
                            }, 3);

                        }
                    }
                });
            }
            Log.e("CredCameraFragment", "open camera fail ", e);
        }

        @Override
        public void onFaceDetected(Face face) {
            aimIndicator.setFace(face);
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
        public void beforeCapture() {
            //do nothing
        }

        @Override
        public void onShutter() {
            //do nothing
        }

        @Override
        public void onCameraOpened(CameraController cameraHandle) {
            cameraController.setCameraHandle(cameraHandle);
        }

        @Override
        public void onCameraReleased() {
            Log.w("CredCameraFragment", "onCameraReleased");
            // Cleared so the next startCameraIfReady builds a fresh assembly.
            framingAssembly = null;
        }

        @Override
        public void onSetPictureSizeAndPrevieSizeFail() {
            showMessage(getString(R.string.credcam_find_picture_size));
        }

        @Override
        public void configureCameraSizeFinish(Point previewPoint, android.graphics.Point pictureSizePoint) {
            // Whether the face width info is valid is also saved to preferences, for use outside
            // this method.
            boolean changed = isFaceWidthInfoValid();
            RemPrefEver.getInstance().setHasFaceWidthEffectiveInfo(changed);
            if (changed) {
                previewPoint.set(previewWidth, previewHeight);
                pictureSizePoint.set(pictureWidth, pictureHeight);
            } else {
                String fixedPreviewSizeStr = RemPrefEver.getInstance().getEffectivePreviewWidth();
                String fixedPictureSizeStr = RemPrefEver.getInstance().getEffectivePictureHeight();
                if ((StringUtils2.isEmpty(fixedPreviewSizeStr) || StringUtils2.isEmpty(fixedPictureSizeStr))) {
                    int currPreviewWidth = previewPoint.x;
                    int currPreviewHeight = previewPoint.y;
                    int currPictureWidth = pictureSizePoint.x;
                    int currPictureHeight = pictureSizePoint.y;
                    RemPrefEver.getInstance().setUploadPreviewSize(currPreviewWidth, currPreviewHeight);
                    RemPrefEver.getInstance().setUploadPictureSize(currPictureWidth, currPictureHeight);
                } else {
                    // Each stored string must hold two integers joined by "_": for example
                    // "1280_720" splits into width 1280 and height 720.
                    String tmpPreviewWidthStr = fixedPreviewSizeStr.split("_")[0];
                    String tmpPreviewHeightStr = fixedPreviewSizeStr.split("_")[1];
                    String tmpPictureWidthStr = fixedPictureSizeStr.split("_")[0];
                    String tmpPictureHeightStr = fixedPictureSizeStr.split("_")[1];
                    previewPoint.set(Integer.valueOf(tmpPreviewWidthStr), Integer.valueOf(tmpPreviewHeightStr));
                    pictureSizePoint.set(Integer.valueOf(tmpPictureWidthStr), Integer.valueOf(tmpPictureHeightStr));
                }
            }
        }


    };
    private final IMatHolderTakenPicListener matTakenListener = new IMatHolderTakenPicListener() {
        @Override
        public void onTakenMat(final Mat mat) {
            // The Mat is kept through MatHandover so its native memory outlives this callback and
            // its address can reach the crop screen.
            if (SpecCredCameraFragment.this.isVisible()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        capturedMat = mat;
                        MatHandover.keep(capturedMat);
                        // The crop starts here only if the countdown has already finished;
                        // otherwise onFinished starts it once it ends.
                        if (!cropStarted && captureGuard.isCompleted()) {
                            cropStarted = true;
                            startCropActivity();
                        }
                    }
                });
            }
        }

        @Override
        public void onSaveFailure(final Exception e) {
            if (isVisible()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The failure is both shown as a message and logged, on the UI thread.
                        showMessage(getString(R.string.credcam_take_save_failure));
                        Log.e("CredCameraFragment", "save failure", e);
                    }
                });
            }
        }
    };

    private void startFramingCamera() {
        // Builds the ordered set of framing checks, wires every listener, and lets the overlay
        // report its bounds to the assembly before the camera starts.
        FramingDecisions framingDecisions = new FramingDecisions(decisionsListener,
                FramingInappropriate.FACE_NOTFOUND,
                FramingInappropriate.DISTANCE,
                FramingInappropriate.DEVICE_ORIENT_INCLINED,
                FramingInappropriate.FACE_OUTOF_OUTLINE,
                FramingInappropriate.EYE_LINE_ANGLE_INAPPROPRIATE);

        framingAssembly = new FramingAssembly(previewSurface, framingDecisions, assemblyListener, evaluateListener);
        framingAssembly.setMatTakenPicListener(matTakenListener);
        aimIndicator.setBoundsChangeListener(framingAssembly.getFramingPositionChangeListener());
        try {
            framingAssembly.startMainCamera();
        } catch (CameraOpenException coe) {
            // An open failure is only logged here; the assembly reports failures it detects itself
            // through onOpenCameraFail.
            Log.w("CredCameraFragment", "start Main Camera" + coe);
        }
    }

    private void startCameraIfReady() {
        // Requires the camera to be enabled, the surface to exist and no assembly to be open, so
        // repeated calls never open a second camera.
        if (!cameraDisabled && surfaceReady && framingAssembly == null) {
            startFramingCamera();
        }
    }

    FramingFeedback.BorderDrawer recognitionListener = new FramingFeedback.BorderDrawer() {

        @Override
        public void onIdle(String message) {
            //do nothing
        }

        @Override
        public void onNoFace(String message, int retryTimes, int[] points, FramingInappropriate noFaceReason) {
            //do nothing
        }

        @Override
        public void onResult(String message, int times, String identidence, int grade, int[] facePosition, FramingInappropriate noMatchedReason) {
            // Arguments go in sendRecognitionResult's declared order: times, message, identidence,
            // grade, position, reason.
            sendRecognitionResult(times, message, identidence, grade, facePosition, noMatchedReason);
        }
    };

    private VoiceTipsPresenter.Callback voiceListener = new VoiceTipsPresenter.Callback() {
        @Override
        public void speak(String text) {
            SpecCredCameraFragment.this.speak(text);
        }

        @Override
        public void showText(String text) {
            // The -1 is passed through unchanged to showHint.
            cameraController.showHint(text, -1);
        }
    };

    private VoiceTipsPresenter.GuideListener cameraStateListener = new VoiceTipsPresenter.GuideListener() {
        @Override
        public void onShow() {
            cameraController.showTipView();
        }

        @Override
        public void onHide() {
            cameraController.hideTipView();
        }
    };

    private void sendRecognitionResult(int frame, String trackId, String state, int times, int[] position, FramingInappropriate reason) {
        // The presenter is created and started on the first result; after onDestroy sets it to
        // null, a later result would create a new one.
        if (voicePrompter == null) {
            voicePrompter = new VoiceTipsPresenter(uiHandler, voiceListener, cameraStateListener);
            voicePrompter.start();
        }
        // Results keep arriving while options or help are open, but are dispatched only while
        // active.
        if (isActive) {
            voicePrompter.dispatch(frame, trackId, state, times, reason, position);
        }
    }

    private void speak(String text) {
        if (TtsHelper.getInstance().isNotInitialized()) {
            TtsHelper.getInstance().init(1);
        }
        TtsHelper.getInstance().speak(new SpeechText(text));
    }

    private void stopSpeaking() {
        TtsHelper.getInstance().stop();
    }

    /**
     * Blocks startCameraIfReady until enableCamera runs, whatever the surface does.
     */
    public void disableCamera() {
        this.cameraDisabled = true;
        Log.w("CredCameraFragment", "disable camera");
    }

    public void enableCamera() {
        this.cameraDisabled = false;
        Log.w("CredCameraFragment", "enable camera");
    }

    private void updateBaselineOfFaceWidth() {
        // Only the profile combining framing zoom and a fixed scale, without the fixed zoomer,
        // gets a baseline; any other profile gets -1.
        final CameraProfile profile = CameraProfile.get();
        final boolean isGainedValid = isFaceWidthInfoValid();
        int faceWidthRetained = RemPrefEver.getInstance().getEffectiveFaceWidth();
        if (profile.enableFramingZoom() && profile.enableFixScale() && !profile.enableFixZoomer()) {
            // Baselines are tried in turn: fresh info, e.g. base 200 at scale 1.5 gives 300; else
            // a stored width, e.g. 180 at scale 0.5 gives 90; else the profile threshold,
            // unscaled; else -1.
            if (isGainedValid) {
                aimIndicator.setBaselineOfFaceWidth((int) (1.0 * baseFaceWidth * intrinsicScale));
                // The fresh base width is saved, so a later call without valid info still gets a
                // baseline from the stored width.
                RemPrefEver.getInstance().setEffectiveFaceWidth(baseFaceWidth);//采集新的人脸信息
            } else if (faceWidthRetained > 0) {
                aimIndicator.setBaselineOfFaceWidth((int) (1.0 * faceWidthRetained * intrinsicScale));
            } else if (profile.thresholdSinglePointFaceWidthInFraming() > 0) {
                aimIndicator.setBaselineOfFaceWidth(profile.thresholdSinglePointFaceWidthInFraming());
            } else {
                aimIndicator.setBaselineOfFaceWidth(-1);
            }
        } else {
            aimIndicator.setBaselineOfFaceWidth(-1);
        }

    }

    public boolean isFaceWidthInfoValid() {
        // Valid only when the info exists and each of its five values (both picture and both
        // preview dimensions, and the average face width) lies strictly between 0 and
        // Integer.MAX_VALUE.
        return faceWidthInfo != null && faceWidthInfo.getPictureHeight() > 0 && faceWidthInfo.getPictureHeight() < Integer.MAX_VALUE && faceWidthInfo.getPreviewWidth() > 0
                && faceWidthInfo.getPreviewWidth() < Integer.MAX_VALUE && faceWidthInfo.getAverageFaceWidth() > 0 && faceWidthInfo.getAverageFaceWidth() < Integer.MAX_VALUE
                && faceWidthInfo.getPictureWidth() > 0 && faceWidthInfo.getPictureWidth() < Integer.MAX_VALUE && faceWidthInfo.getPreviewHeight() > 0 && faceWidthInfo.getPreviewHeight() < Integer.MAX_VALUE;
    }

    private void startCropActivity() {
        // The host activity is given the crop fragment's class name and the Mat's native address;
        // the Mat must be set and kept alive, and request code 1 is matched in onActivityResult.
        Intent startCropFragIntent = new Intent(getActivity(), EmptyActivity.class);
        startCropFragIntent.putExtra("cls", SpecCredCamCropMatFragment.class.getName());
        startCropFragIntent.putExtra("native_obj_addr", capturedMat.getNativeObjAddr());
        startActivityForResult(startCropFragIntent, 1);
    }

    private void showMessage(String s) {
        // Each message replaces the dialog field, so onStop dismisses only the most recent dialog.
        dialog = new TipDialog(getActivity(), s, null, null, new TipDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {

            }
        });
        dialog.show();
    }

    private void showDialog(String message, TipDialog.OnConfirmListener listener, int dialogType) {
        TipDialog tipDialog = new TipDialog(getActivity(), message, null, null, listener);
        tipDialog.setDialogType(dialogType);
        tipDialog.show();
        dialog = tipDialog;
    }

    private boolean isFramingEnabled() {
        return framingEnabled;
    }

    @Override
    public void onPause() {
        Log.w("CredCameraFragment", "onPause");
        // Clearing isActive first stops voice dispatch before the camera and speech are stopped.
        this.isActive = false;
        if (voicePrompter != null) {
            voicePrompter.stop();
        }
        cameraController.hideHint();
        // The camera is stopped and disabled together so a surface recreated while paused does not
        // reopen it before the fragment resumes.
        stopCamera();
        disableCamera();
        stopSpeaking();
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.w("CredCameraFragment", "onStop");
        super.onStop();
        // Dismissed on stop so the dialog does not stay attached to an activity that is no longer
        // shown.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        cameraController.onDestroy();
        accAlineView.stopIndicate();
        // The shared TTS helper is shut down here, which is why speak initialises it again when
        // needed.
        if (!TtsHelper.getInstance().isNotInitialized()) {
            TtsHelper.getInstance().shutdown();
        }
        isActive = false;
        // Setting the presenter to null means a later result would build a new one instead of
        // reusing the stopped one.
        if (voicePrompter != null) {
            voicePrompter.stop();
            voicePrompter = null;
        }
        TaskUtils.cancelTask(loadTask, "CredCameraFragment");
        super.onDestroy();
    }

    /**
     * Errors are logged so onPause still goes on to disable the camera and call super; the field
     * is cleared only later, in onCameraReleased or onOpenCameraFail.
     */
    private void stopCamera() {
        if (framingAssembly != null) {
            try {
                framingAssembly.stopCamera();
            } catch (Exception e) {
                Log.e("CredCameraFragment", "shutdown camera failure.", e);
            }
        }
    }

    private void enableFraming() {
        this.framingEnabled = true;
    }

    private void disableFraming() {
        this.framingEnabled = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the crop screen started by startCropActivity; the camera is enabled again
        // on return.
        if (requestCode == 1) {
            enableCamera();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys are handled only while visible; returning false leaves them to the activity.
        if (!isVisible()) {
            return false;
        }
        // Back closes the options first, then help, and only then finishes the activity; each case
        // consumes the key.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (cameraController != null) {
                    if (cameraController.isOptionsShowing()) {
                        cameraController.hideOptions();
                        return true;
                    }
                    if (cameraController.isHelpShowing()) {
                        cameraController.hideHelp();
                        return true;
                    }
                }
                getActivity().finish();
                return true;
            }
            return true;
        }else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            AudioManager audioMgr = (AudioManager) getActivity().getSystemService(Service.AUDIO_SERVICE);
            // Volume keys adjust the music stream used by voice prompts instead of the ringer.
            audioMgr.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            AudioManager audioMgr = (AudioManager) getActivity().getSystemService(Service.AUDIO_SERVICE);
            audioMgr.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        } else {
            // Other keys return false so the activity handles them as usual.
            return false;
        }
    }
}
