/*
 * Runs a face-framing camera screen for certificate photos and hands each shot to a crop screen.
 * Intent extras set the certificate type, district and background colour, and a saved alignment
 * record supplies preview size, picture size and a baseline face width. The camera opens through
 * FramingAssembly only once the preview surface exists and cameraDisabled is false. Framing
 * decisions flow through FramingGuideResource into GuidePlayer, which shows text, speaks hints and
 * enables the shutter; a shutter press or an auto shot runs a CountdownController whose finish
 * takes the picture. The resulting Mat goes to one of two crop activities, whose results are
 * mostly passed back to the caller before this screen finishes.
 */
package com.quaroren.emailyzkz.module.camera;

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
import com.quaroren.emailyzkz.module.album.MyOriginalPhotosActivity;
import com.quaroren.emailyzkz.module.camera.view.AccAlineAdjustView;
import com.quaroren.emailyzkz.module.cert.crop.CredCamCropMatActivity;
import com.quaroren.emailyzkz.module.mycertlib.crop.CredCamCropMatToMyCertLibActivity;
import com.quaroren.emailyzkz.module.selfcenter.credphoto.MyPhotoCoverLoader;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.net.alinedata.entity.AlineDataRecord;
import com.quaroren.net.collection.DevFlattenFetcher;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.net.cms.AdsenseEnum;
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

/**
 * Inherits the layout hooks it overrides (getContentLayoutRes, onCreateContentView) and the launch
 * and request helpers it calls, such as launchActivityWithIntent and executeRequestParallel, from
 * QuarorenBaseActivity.
 */
public class ShootingActivity extends QuarorenBaseActivity {

    private static final String TAG = "ShootingActivity";

    /**
     * Created while the activity is constructed on the main thread, so posts go to the UI looper;
     * onCameraOpened uses it to leave the camera callback thread, and GuidePlayer receives it as
     * well.
     */
    private final Handler mainHandler = new Handler();

    private CameraOperatePanel cameraControl;
    private CameraController cameraDevice;
    /**
     * Gate checked by tryStartFraming: while true, a newly created surface does not open the
     * camera. Written by enableCamera and disableCamera; volatile so a read on another thread sees
     * the latest write.
     */
    private volatile boolean cameraDisabled;
    /**
     * Null until startFraming runs, and set back to null by onOpenCameraFail and onCameraReleased
     * so that tryStartFraming can build a new one.
     */
    private FramingAssembly framingAssembly;
    private boolean surfaceReady;
    private boolean resumed;
    /**
     * Cleared while a menu or panel covers the preview and after the countdown fires;
     * isFramingActive needs it true before a framing failure may touch the indicator or cancel the
     * countdown.
     */
    private boolean framingEnabled = true;
    /**
     * Set once a crop screen has been launched for the current shot, so the countdown completion
     * and the Mat callback cannot both launch it; onResume clears it.
     */
    private boolean captured;
    /**
     * The latest captured frame, from onTakenMat or from the test image; onResume clears it.
     */
    private Mat capturedMat;
    /**
     * True until the start hint has been spoken once; startHintRunnable persists the shown state
     * and clears this.
     */
    private boolean showStartHint;
    /**
     * GuidePlayer created lazily by the first handleFramingInfo call, which is why every other use
     * is null-checked.
     */
    private GuidePlayer framingDecisionHandler;
    private FramingGuideResource faceHintController;
    private AimToHeadIndicatorView aimIndicator;
    /**
     * Ratio between preview pixels and the stored face-width units, delivered by
     * previewIntrinsicScale. It stays 0 until then, and onFaceDetected skips its division while it
     * is 0 so no infinite width is stored.
     */
    private float previewScale;

    private AccAlineAdjustView accAdjustView;

    /**
     * Camera facing reported by the assembly; sent along with the camera parameters in
     * uploadDeviceFlatten.
     */
    private boolean backCamera;
    private CredHandlingDistrict district;
    private DistrictCertType certType;
    private String certBaseId;
    /**
     * Stays 0 when the launching intent has no colour extra.
     */
    private int certBgColor;
    /**
     * Chooses the crop screen for a shot: CredCamCropMatToMyCertLibActivity when true,
     * CredCamCropMatActivity otherwise.
     */
    private boolean fromCertLib;
    private ExtendSurfaceView previewSurface;

    /**
     * Queue of the two one-time hint tasks. It is dispatched after the camera opens, and
     * isFramingActive treats framing as usable only while it reports idle.
     */
    TaskQueue statusChecker;

    /**
     * Creates the queue on first use and enqueues the face hint, then the start hint. onCreate is
     * the only caller.
     */
    private void initFramingListeners() {
        if (statusChecker == null) {
            statusChecker = new TaskQueue();
        }
        statusChecker.enqueue(faceHintListener);
        statusChecker.enqueue(startHintListener);
    }

    /**
     * Created in onCreateContentView. Each shutter press installs a fresh listener before starting
     * the countdown.
     */
    private CountdownController captureGuard;

    /**
     * Reacts to the bottom panel and menu. Every call that covers the preview pauses guidance and
     * hides the aim views, and the matching call that uncovers it undoes both.
     */
    private CameraOperatePanel.PanelListener cameraCallbacks = new CameraOperatePanel.PanelListener() {

        @Override
        public void onCameraGuideClick() {
            showCameraGuide();
        }

        @Override
        public void onTakePhoto() {
            // Two separate callbacks split the shot: onCountdownFinish takes the picture, and
            // onCountdownComplete opens the crop screen if the Mat has already arrived. If the Mat
            // arrives later, onTakenMat opens it instead, because it checks
            // captureGuard.isCompleted().
            captureGuard.setListener(new CountdownController.CountdownListener() {
                @Override
                public void onCountdownFinish() {
                    // The camera is released when the screen is left during the countdown.
                    if (framingAssembly != null) {
                        framingAssembly.takePic();
                    }
                    if (framingDecisionHandler != null) {
                        framingDecisionHandler.pause();
                    }
                    // With detection disabled, isFramingActive is false, so framing failures that
                    // arrive after the shot can neither restart the scan nor cancel the countdown.
                    disableFrameDetection();
                }

                @Override
                public void onTick() {
                }

                @Override
                public void onCountdownComplete() {
                    // Undoes the setSlipEnabled(false) done by shutterListener.onStart.
                    cameraControl.setSlipEnabled(true);
                    // captured prevents a second launch when onTakenMat already opened the crop
                    // screen.
                    if (capturedMat != null && !captured) {
                        captured = true;
                        if (fromCertLib) {
                            openCertLibCropActivity(capturedMat);
                        } else {
                            openCropActivity(capturedMat);
                        }
                    }
                }
            });
            // The shutter is disabled right after the countdown starts so a second press cannot
            // start another one. The guide player is stopped so no new hint replaces the cleared
            // message.
            captureGuard.start();
            cameraControl.disableShutter();
            cameraControl.removeMessage();
            framingDecisionHandler.stop();
        }

        @Override
        public void onTestClick() {

            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 uses two bytes per pixel instead of four; bitmapToMat still yields a
            // 4-channel RGBA Mat, which cvtColor then reduces to 3-channel RGB.
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            try {
                // loads the bundled sample picture instead of a camera shot
                Bitmap tempBitmap = BitmapFactory.decodeStream(JoyeEnvironment.Instance.getAssetsFile("test.jpg"),
                        null, options);
                Mat mat = new Mat();
                try {
                    Utils.bitmapToMat(tempBitmap, mat, false);
                    Imgproc.cvtColor(mat, mat, Imgproc.COLOR_RGBA2RGB);
                    // The Mat holds its own pixel copy after bitmapToMat, so the bitmap can be
                    // recycled before the crop screen opens.
                    tempBitmap.recycle();
                    // Kept through MatHandover, as in onTakenMat, because the crop screen receives
                    // only the Mat's native address.
                    MatHandover.keep(mat);
                    capturedMat = mat;
                    if (fromCertLib) {
                        openCertLibCropActivity(capturedMat);
                    } else {
                        openCropActivity(capturedMat);
                    }
                } catch (IllegalArgumentException e) {
                    // The rethrown IllegalArgumentException is caught by the outer catch, so any
                    // failure on this test path is only logged.
                    throw e;
                }
            } catch (Exception e) {
                // getAssetsFile rethrows a missing asset's IOException unchecked.
                e.printStackTrace();

            }
        }

        @Override
        public void onBackClick() {
            finish();
        }

        @Override
        public void onMenuOpen() {

            // resumed = false makes handleFramingInfo drop guide requests while the menu covers
            // the preview.
            resumed = false;
            if (framingDecisionHandler != null) {
                framingDecisionHandler.pause();
            }
            cameraControl.disableShutter();
            hideAimViews();
            cameraControl.hidePanel();
        }

        @Override
        public void onMenuClose() {

            resumed = true;
            if (framingDecisionHandler != null) {
                framingDecisionHandler.start();
            }
            cameraControl.showPanel();

            // The aim views return only after the first-run guide has been shown; before that,
            // onPanelCollapse brings them back.
            if (!RemPrefEver.getInstance().isGuideDialogFirstShow()) {
                showAimViews();
            }
        }

        @Override
        public void onPanelExpand() {

            // Same pause steps as onMenuOpen, except that the menu panel is hidden instead of the
            // whole panel.
            resumed = false;
            if (framingDecisionHandler != null) {
                framingDecisionHandler.pause();
            }
            cameraControl.disableShutter();
            cameraControl.hideMenuPanel();
            hideAimViews();
        }

        @Override
        public void onPanelCollapse() {

            resumed = true;
            if (framingDecisionHandler != null) {
                framingDecisionHandler.start();
            }
            cameraControl.showMenuPanel();
            showAimViews();
            // The first collapse after the first-run guide finishes the face hint task in the
            // queue and persists that the guide was seen, so later collapses skip this.
            if (RemPrefEver.getInstance().isGuideDialogFirstShow()) {
                statusChecker.finishTask(faceHintListener);
                RemPrefEver.getInstance().markGuideDialogShown();
            }

        }

        private void showAimViews() {
            // Enables detection before the indicator shows. The scan animation runs only when an
            // assembly exists; otherwise it is stopped explicitly.
            enableFrameDetection();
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

        // Detection is disabled first, so framing failures arriving while the views are hidden are
        // ignored by isFramingActive.
        private void hideAimViews() {
            disableFrameDetection();
            aimIndicator.setVisibility(View.INVISIBLE);
            aimIndicator.stopScan();
            aimIndicator.hideScanStrip();
            aimIndicator.hideHeadLine();
            aimIndicator.hideAim();
            aimIndicator.hideOutline();
        }

        @Override
        public void onGuideImageClick() {
            showCameraGuide();

        }

    };

    /**
     * One-time task that shows the main item guide of the panel and hides the scan strip beneath
     * it; tryExecute reports true only when the panel actually showed the guide. onPanelCollapse
     * finishes it.
     */
    private TaskQueue.Task faceHintListener = new TaskQueue.QueuedTask() {

        @Override
        public boolean canRun() {
            return false;
        }

        @Override
        public boolean tryExecute() {
            return dismissAimHint();
        }

        private boolean dismissAimHint() {
            boolean ret = false;
            if (cameraControl != null && cameraControl.showMainItemGuide()) {
                aimIndicator.hideScanStrip();
                ret = true;
            }
            return ret;
        }

    };

    /**
     * One-time start hint: picks the text and voice, shows the text, speaks it, and finishes the
     * task once speech ends. tryExecute returns false and does nothing once showStartHint is
     * false.
     */
    private TaskQueue.Task startHintListener = new TaskQueue.QueuedTask() {

        @Override
        public boolean canRun() {
            return false;
        }

        @Override
        public boolean tryExecute() {
            boolean ret = false;
            if (showStartHint) {
                ret = true;
                String hint;
                String voice;
                // A stored effective face width greater than 0 means calibration data exists
                // (written by setAlineData or updateFaceBaseline), so the single-point variant of
                // the hint is used.
                if (RemPrefEver.getInstance().getEffectiveFaceWidth() > 0) {
                    hint = getString(R.string.credcam_fragment_start_hint_single_point_effect);
                    voice = getString(R.string.credcam_fragment_start_voice_hint_single_point_effect);
                } else {
                    hint = getString(R.string.credcam_fragment_start_hint);
                    voice = getString(R.string.credcam_fragment_start_voice_hint);
                }
                // Integer.MAX_VALUE is passed as the display time, so the hint stays until
                // startHintRunnable removes it.
                cameraControl.showMessage(hint, Integer.MAX_VALUE);
                // The listener runs startHintRunnable and unregisters itself whether speech
                // finishes, is cancelled or fails, so the hint always ends and the listener never
                // fires twice.
                TtsHelper.getInstance().addListener(new PlayerListener() {

                    @Override
                    public void onStart(String msg) {
                    }

                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onFinish(String msg) {
                        startHintRunnable.run();
                        TtsHelper.getInstance().removeListener(this);
                    }

                    @Override
                    public void onCancel(String msg) {
                        startHintRunnable.run();
                        TtsHelper.getInstance().removeListener(this);
                    }

                    @Override
                    public void onError(String message, String fakeMsg, Exception e) {
                        startHintRunnable.run();
                        TtsHelper.getInstance().removeListener(this);
                    }
                });
                playVoiceHint(voice);
            }
            return ret;
        }
    };

    /**
     * Ends the start hint: clears the text, persists that it was shown so onCreate will not set
     * showStartHint again, and finishes its queue task.
     */
    private Runnable startHintRunnable = new Runnable() {

        @Override
        public void run() {
            cameraControl.removeMessage();
            RemPrefEver.getInstance().setCameraStartHint(true);
            showStartHint = false;
            statusChecker.finishTask(startHintListener);
        }
    };

    /**
     * Receives the results of the six checks configured in startFraming. Info, pass and OK results
     * go to faceHintController; failures also drive the indicator and the countdown.
     */
    FramingDecisions.IFramingDecisionsListener framingDecisionsListener = new FramingDecisions.IFramingDecisionsListener() {

        @Override
        public void onReset() {
            Log.w(TAG, "decisions reset ");
        }

        @Override
        public void onInfoFailure(FramingInappropriate infoType, int... values) {
            faceHintController.notifyPicBrightness(infoType, values);
        }

        @Override
        public void onInfoOK(FramingInappropriate infoType, int... values) {
            faceHintController.notifyPicColorException(infoType, values);
        }

        @Override
        public void onFailure(FramingInappropriate failureType, int... values) {

            // Failures count only while framing is active. Releasing the shot lock lets
            // shutterListener acquire it again for the next auto shot.
            if (isFramingActive()) {
                aimIndicator.startScan();
                cameraControl.releaseShotLock();
                cameraControl.setSlipEnabled(true);
                if (failureType.equals(FramingInappropriate.DEVICE_ORIENT_INCLINED)) {
                    // For a tilted device values[1] is a position code: 1 or 2 start the indicator
                    // with -1, and -1 or -2 start it with 1. For example, values[1] = 2 hides the
                    // scan strip and calls startIndicate(-1); any other code shows the strip and
                    // stops the indicator.
                    int postion = values[1];
                    if (postion == -1 || postion == 1 || postion == -2 || postion == 2) {
                        aimIndicator.hideScanStrip();
                        accAdjustView.startIndicate(postion == 1 || postion == 2 ? -1 : 1);
                    } else {
                        aimIndicator.showScanStrip();
                        accAdjustView.stopIndicate();
                    }
                } else {
                    aimIndicator.showScanStrip();
                    accAdjustView.resetAim();
                    accAdjustView.stopIndicate();
                }
                faceHintController.reportInappropriate(failureType, values);
                // Any failure during an unfinished countdown cancels it, so a shot is taken only
                // if framing stays acceptable for the whole countdown.
                captureGuard.cancel();
            }
        }

        @Override
        public void onPass(FramingInappropriate passedType, int[] values) {
            faceHintController.notifyFaceShaking(passedType, values);
        }

        @Override
        public void onWaiting(FramingInappropriate waitingType) {

        }

        @Override
        public void onOk() {
            // The can-take hint is spoken even while framing is inactive; only the indicator reset
            // depends on isFramingActive.
            faceHintController.speakCanTake();
            if (isFramingActive()) {
                accAdjustView.resetAim();
                aimIndicator.showScanStrip();
            }
        }
    };

    private IFramingAssemblyListener framingAssemblyListener = new IFramingAssemblyListener() {

        @Override
        public void onOpenCameraFail(final Exception e) {
            // Clearing the field lets a later tryStartFraming build a new assembly. The dialog is
            // posted with runOnUiThread because this callback may arrive off the UI thread.
            framingAssembly = null;
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    cameraControl.disableShutter();
                    // CameraDisabledException gets the access-denied message; any other exception
                    // gets the generic failure message.
                    if ((e instanceof CameraDisabledException)) {
                        showInfoDialog(getString(R.string.credcam_open_camera_deny));
                    } else {
                        showInfoDialog(getString(R.string.credcam_take_save_failure));
                    }
                }

            });
            Log.e(TAG, "open camera fail ", e);
        }

        @Override
        public void onFaceDetected(Face face) {
            // Converts the detected width from preview pixels back to stored units. For example, a
            // 300-pixel face at scale 1.5 stores 200 as the upload face width.
            if (previewScale != 0 && face != null && face.face() != null && face.face().size() != null) {
                double faceWidth = face.face().size().width / previewScale;
                RemPrefEver.getInstance().setUploadFaceWidth((int) faceWidth);
            }
            aimIndicator.setFace(face);
        }

        @Override
        public void onError(final Exception e) {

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
        public void onCameraReleased() {
            Log.w(TAG, "onCameraReleased");
            // Clearing the field lets tryStartFraming reopen the camera when the surface is
            // created again.
            framingAssembly = null;
        }

        @Override
        public void onCameraOpened(CameraController cameraController) {
            cameraControl.setCameraController(cameraController);
            // Assigned before the post below because uploadDeviceFlatten reads cameraDevice.
            cameraDevice = cameraController;

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Hint tasks are dispatched only after the camera is open, on the main thread,
                    // since they touch views and speech.
                    statusChecker.dispatch();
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
        public void onSetPictureSizeAndPrevieSizeFail() {
            showInfoDialog(getString(R.string.credcam_find_picture_size));
        }

        // Both Points are in/out parameters: whatever this leaves in them is what the assembly
        // configures. There are three cases: valid alignment data overrides both sizes; no saved
        // sizes keeps the proposed sizes and records them for upload; otherwise the saved sizes
        // replace them.
        @Override
        public void configureCameraSizeFinish(Point previewSize, Point pictureSize) {
            boolean hasValidSize = hasValidSize();
            // Records whether alignment data decided the sizes.
            RemPrefEver.getInstance().setHasFaceWidthEffectiveInfo(hasValidSize);
            if (hasValidSize) {
                pictureSize.set(pictureWidth, pictureHeight);
                previewSize.set(previewWidth, previewHeight);
            } else {
                // saved sizes are stored as "width_height"
                String previewHeightWidth = RemPrefEver.getInstance().getEffectivePreviewWidth();
                String pictureHeightWidth = RemPrefEver.getInstance().getEffectivePictureHeight();
                if (StringUtils2.isEmpty(previewHeightWidth) || StringUtils2.isEmpty(pictureHeightWidth)) {
                    int pw = previewSize.x;
                    int ph = previewSize.y;
                    int cw = pictureSize.x;
                    int ch = pictureSize.y;
                    RemPrefEver.getInstance().setUploadPreviewSize(pw, ph);
                    RemPrefEver.getInstance().setUploadPictureSize(cw, ch);
                } else {
                    // For example, a stored "1280_720" yields width 1280 and height 720. A stored
                    // value without "_", or with non-numeric parts, throws here.
                    String previewWidth = previewHeightWidth.split("_")[0];
                    String previewHeight = previewHeightWidth.split("_")[1];
                    String pictureWidth = pictureHeightWidth.split("_")[0];
                    String pictureHeight = pictureHeightWidth.split("_")[1];
                    previewSize.set(Integer.valueOf(previewWidth).intValue(), Integer.valueOf(previewHeight).intValue());
                    pictureSize
                            .set(Integer.valueOf(pictureWidth).intValue(), Integer.valueOf(pictureHeight).intValue());
                }
            }
        }

        @Override
        public void previewIntrinsicScale(float scale) {
            // The baseline depends on this scale, so it is recomputed on every change.
            previewScale = scale;
            updateFaceBaseline();
        }
    };

    IFramingEvaluateListener framingEvaluateListener = new IFramingEvaluateListener() {

        @Override
        public void onEvaluateRate(float rate) {
        }
    };

    /**
     * Only speakWithFallback is acted on; it forwards every argument to handleFramingInfo, which
     * queues the guide in GuidePlayer.
     */
    FramingGuideResource.Speaker framingResultListener = new FramingGuideResource.Speaker() {

        @Override
        public void speakWithFallback(String msg, int resultId, String voiceHint, int voiceId, int[] values,
                FramingInappropriate failureType) {
            handleFramingInfo(resultId, msg, voiceHint, voiceId, values, failureType);
        }

        @Override
        public void speak(String msg) {

        }

        @Override
        public void speakWithIds(String msg, int voiceId, int[] vals, FramingInappropriate type) {

        }
    };

    /**
     * GuidePlayer calls back at both ends of a guide: speech starts through TtsHelper, and the
     * text goes on screen when it ends.
     */
    private GuidePlayer.SpeechCallback voiceListener = new GuidePlayer.SpeechCallback() {

        @Override
        public void onSpeakStart(String voiceHint) {
            playVoiceHint(voiceHint);
        }

        @Override
        public void onSpeakEnd(String hint) {
            cameraControl.showMessage(hint, -1);
        }
    };

    /**
     * GuidePlayer starts this when framing is acceptable and stops it otherwise. In auto-shot mode
     * a shot is posted only if the shot lock can be acquired, so repeated starts do not stack
     * countdowns until onFailure or onResume releases the lock.
     */
    private GuidePlayer.Listener shutterListener = new GuidePlayer.Listener() {

        @Override
        public void onStart() {
            cameraControl.enableShutter();
            // Slipping is blocked while the shutter is live; the countdown completion and framing
            // failures re-enable it.
            cameraControl.setSlipEnabled(false);
            if (cameraControl.isAutoShot() && cameraControl.acquireShotLock()) {
                if (cameraCallbacks != null) {
                    postOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            cameraCallbacks.onTakePhoto();
                        }
                    });
                }
            }
        }

        @Override
        public void onStop() {
            cameraControl.disableShutter();
        }
    };

    /**
     * Each extra is optional: a missing one leaves its field at null, 0 or false. super.onCreate
     * runs last, after the fields, preferences, speech engine and hint queue are prepared.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent data = getIntent();
        if (data != null && data.hasExtra("extra_cert_type")) {
            certType = data.getParcelableExtra("extra_cert_type");
        }
        if (data != null && data.hasExtra("extra_cert_type_base_id")) {
            certBaseId = data.getStringExtra("extra_cert_type_base_id");
        }
        if (data != null && data.hasExtra("extra_cert_type_bg_color")) {
            certBgColor = data.getIntExtra("extra_cert_type_bg_color", certBgColor);
        }
        if (data != null && data.hasExtra("extra_district")) {
            district = data.getParcelableExtra("extra_district");
        }
        if (data != null && data.hasExtra("extra_cert_my_cert_lib")) {
            fromCertLib = data.getBooleanExtra("extra_cert_my_cert_lib", false);
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The start hint plays only until it has been persisted as shown once.
        showStartHint = !RemPrefEver.getInstance().isCameraStartHint();
        // Allows the camera to open as soon as the preview surface is created.
        enableCamera();
        // Saved alignment data, when present, fixes the baseline face width and the preview and
        // picture sizes used by configureCameraSizeFinish.
        AlineDataRecord alineRecord = RemPrefEver.getInstance().getAppFaceWidth();
        if (alineRecord != null) {
            setAlineData(alineRecord);
        }
        if (TtsHelper.getInstance().isNotInitialized()) {
            TtsHelper.getInstance().init(1);
        }

        initFramingListeners();
        // The request callback writes into originalPhotoView, which onCreateContentView assigns.
        loadMyOriginalPhoto();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onNavigationLeftBtnClick(View navLeftBtn) {
    }

    @Override
    public int getNavigatorLayoutRes() {
        return 0;
    }

    private ImageView originalPhotoView;

    @Override
    public void onCreateContentView(final View contentView) {

        contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        previewSurface = (ExtendSurfaceView) contentView.findViewById(R.id.as_esv_previewer);
        // Surface events drive camera start-up. Creation marks the surface ready and tries to
        // start framing, size changes are forwarded to the assembly, and destruction only clears
        // the flag, because onPause stops the camera.
        previewSurface.getSurfaceView().getHolder().addCallback(new SurfaceHolder.Callback2() {

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Log.w(TAG, "surface created");
                surfaceReady = true;
                tryStartFraming();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                if (framingAssembly != null) {
                    framingAssembly.surfaceChanged(holder, format, width, height);
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.w(TAG, "surface destroy");
                surfaceReady = false;
            }

            @Override
            public void surfaceRedrawNeeded(SurfaceHolder holder) {

            }
        });

        aimIndicator = AimToHeadIndicatorView.class.cast(contentView
                .findViewById(R.id.as_athiv_aim));
        // On first run the scan strip stays hidden until the panel guide has been dismissed.
        if (RemPrefEver.getInstance().isGuideDialogFirstShow()) {
            aimIndicator.hideScanStrip();
        }
        accAdjustView = (AccAlineAdjustView) contentView.findViewById(R.id.as_aaav_adjust);
        // Reaching the left end stops the tilt indicator and lets the view settle; reaching the
        // right end resets the slip control of the panel.
        accAdjustView.setOnGestureChangeListener(new AccAlineAdjustView.GestureChangeListener() {
            @Override
            public void onReachLeft() {
                Log.e(TAG, "onGestureLeft: ");
                accAdjustView.stopIndicate();
                accAdjustView.computeScroll();
            }

            @Override
            public void onReachRight() {
                Log.e(TAG, "onGestureRight: ");
                cameraControl.resetSlip();
            }
        });
        // The panel reports user actions back through cameraCallbacks.
        cameraControl = new CameraOperatePanel(contentView, cameraCallbacks);
        cameraControl.bindViews();

        faceHintController = new FramingGuideResource(getResources(), framingResultListener);
        faceHintController.release();
        captureGuard = new CountdownController(contentView, true);
        originalPhotoView = (ImageView) contentView.findViewById(R.id.smcp_iv_my_original_photo);
        originalPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMyOriginalPhotos();
            }
        });
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.activity_shooting;
    }

    @Override
    public int getNavigatorVisibility() {
        return View.GONE;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Resets per-shot state so that returning from a crop screen allows a new capture; the shutter
     * stays disabled until shutterListener enables it. The camera is not reopened here:
     * tryStartFraming does that from surfaceCreated, and only when the previous assembly was
     * cleared to null.
     */
    @Override
    public void onResume() {
        Log.w(TAG, "onResume");
        super.onResume();

        resumed = true;
        if (framingDecisionHandler != null) {
            framingDecisionHandler.start();
        }

        cameraControl.releaseShotLock();
        capturedMat = null;
        captured = false;
        enableFrameDetection();
        cameraControl.disableShutter();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * Pauses guidance and drops the start hint before stopping the camera. disableCamera then
     * keeps a surface created before re-enabling from reopening it, and any speech still playing
     * is stopped.
     */
    @Override
    protected void onPause() {
        Log.w(TAG, "onPause");
        resumed = false;
        if (framingDecisionHandler != null) {
            framingDecisionHandler.pause();
        }
        mainHandler.removeCallbacks(startHintRunnable);
        // Releases the start hint task, which then waits in the queue for the next dispatch.
        statusChecker.releaseTask(startHintListener);

        cameraControl.removeMessage();
        stopCamera();
        disableCamera();
        stopVoiceHint();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Looks at up to 5 running tasks; if any has this package's activity on top, the camera is
        // re-enabled so a return to this screen can reopen it.
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> rti = mActivityManager.getRunningTasks(5);
        boolean appOnTop = false;
        for (int i = 0; i < rti.size(); i++) {
            ActivityManager.RunningTaskInfo runningTaskInfo = rti.get(i);
            if (runningTaskInfo != null && runningTaskInfo.topActivity.getPackageName().equals(this.getPackageName())) {
                appOnTop = true;
            }
        }

        if (appOnTop) {
            enableCamera();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the panel, the tilt indicator, the speech engine, the guide player and both
        // network tasks. resumed = false drops any late guide request.
        cameraControl.onDestroy();
        accAdjustView.stopIndicate();
        if (!TtsHelper.getInstance().isNotInitialized()) {
            TtsHelper.getInstance().shutdown();
        }
        resumed = false;
        if (framingDecisionHandler != null) {
            framingDecisionHandler.pause();
            framingDecisionHandler.unregister();
            framingDecisionHandler = null;
        }
        TaskUtils.cancelTask(uploadTask, TAG);
        TaskUtils.cancelTask(photoLoadTask, TAG);
        super.onDestroy();
    }

    private ProgressAsyncTask<Void, Integer, ?> uploadTask;

    /**
     * Request codes: 1 is the normal crop screen, 2 the certificate-library crop screen, 4 the
     * original photos list, 5 the login screen, and anything else (such as 7 for the web guide)
     * falls to the last branch. For example, crop code 1 returning RESULT_OK passes its data to
     * the caller and closes this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            } else if (resultCode == 4389) {
                setResult(4389);
                finish();
            } else if (resultCode == 4390) {
                setResult(4390);
                finish();
            }
        } else if (requestCode == 4) {
            // The photos screen returns 4 or 2 to continue shooting, and with 2 the thumbnail is
            // reloaded if the first photo was deleted. The codes 4133, 5, 4389 and 4390 are passed
            // up unchanged and close this screen.
            if (resultCode == 4) {
                enableCamera();
            } else if (resultCode == 2) {
                if (data.getBooleanExtra("result_is_delete_first_photo", false)) {
                    loadMyOriginalPhoto();
                }
                enableCamera();
            } else if (resultCode == 4133) {
                setResult(4133, data);
                finish();
            } else if (resultCode == 5) {
                setResult(5);
                finish();
            } else if (resultCode == 4389) {
                setResult(4389);
                finish();
            } else if (resultCode == 4390) {
                setResult(4390);
                finish();
            }
        } else if (requestCode == 5) {
            // After a successful login the photos list opens straight away and the camera stays
            // disabled; otherwise shooting resumes.
            if (resultCode == RESULT_OK) {
                openMyOriginalPhotos();
                disableCamera();
            } else {
                enableCamera();
            }

        } else if (requestCode == 2) {
            if (resultCode == 5) {
                setResult(5);
                finish();
            } else if (resultCode == 4389) {
                setResult(4389);
                finish();
            } else if (resultCode == 4390) {
                setResult(4390);
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            enableCamera();
        }
    }

    /**
     * Back closes the expanded panel first, then the menu, and only then the screen. Volume keys
     * adjust the music stream and are consumed, and every other key returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                if (cameraControl != null) {
                    if (cameraControl.isPanelExpanded()) {
                        cameraControl.collapsePanel();
                        return ret;
                    } else if (cameraControl.isMenuOpened()) {
                        cameraControl.toggleMenu();
                        return ret;
                    }
                }
                finish();
            }
        } else if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) {
            adjustVolumeDown();
        } else if (KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
            adjustVolumeUp();
        } else {
            ret = false;
        }
        return ret;
    }

    private void adjustVolumeUp() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // FLAG_SHOW_UI shows the system volume bar and FLAG_PLAY_SOUND plays the feedback tone.
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
    }

    private void adjustVolumeDown() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
    }

    /**
     * Maps the record fields: score becomes the baseline face width, level and weight the preview
     * width and height, and status and priority the picture width and height.
     */
    private void setAlineData(AlineDataRecord data) {
        if (data != null) {
            alineData = data;
            baselineFaceWidth = data.getScore();
            previewWidth = data.getLevel();
            previewHeight = data.getWeight();
            pictureWidth = data.getStatus();
            pictureHeight = data.getPriority();

            // persist face width, preview size and picture size together, only when all are valid
            if (hasValidSize()) {
                RemPrefEver.getInstance().setEffectiveFaceWidth(baselineFaceWidth);
                RemPrefEver.getInstance().setEffectivePreviewSize(previewWidth, previewHeight);
                RemPrefEver.getInstance().setEffectivePictureSize(pictureWidth, pictureHeight);
            }
        }
    }

    private AlineDataRecord alineData;

    private int baselineFaceWidth;
    private int previewWidth;
    private int previewHeight;
    private int pictureWidth;
    private int pictureHeight;

    /**
     * True only when a record exists and each of the five fields lies strictly between 0 and
     * Integer.MAX_VALUE; for example, a priority of 0 makes it false.
     */
    public boolean hasValidSize() {
        return alineData != null && alineData.getScore() > 0 && alineData.getScore() < Integer.MAX_VALUE
                && alineData.getPriority() > 0 && alineData.getPriority() < Integer.MAX_VALUE
                && alineData.getStatus() > 0 && alineData.getStatus() < Integer.MAX_VALUE
                && alineData.getWeight() > 0 && alineData.getWeight() < Integer.MAX_VALUE
                && alineData.getLevel() > 0 && alineData.getLevel() < Integer.MAX_VALUE;
    }

    /**
     * Builds the decision set from the six checks, creates the assembly on the preview surface,
     * registers the Mat listener, binds the indicator's bounds to the assembly, and opens the
     * camera. A CameraOpenException is only logged, and the field stays set unless a listener
     * callback clears it.
     */
    private void startFraming() {

        FramingDecisions decisions = new FramingDecisions(framingDecisionsListener,
                FramingInappropriate.FACE_NOTFOUND, FramingInappropriate.DISTANCE,
                FramingInappropriate.DEVICE_ORIENT_INCLINED, FramingInappropriate.FACE_SKIN_BRIGHTNESS,
                FramingInappropriate.FACE_OUTOF_OUTLINE, FramingInappropriate.EYE_LINE_ANGLE_INAPPROPRIATE);
        framingAssembly = new FramingAssembly(previewSurface, decisions, framingAssemblyListener,
                framingEvaluateListener);
        backCamera = framingAssembly.isBackCamera();
        framingAssembly.setMatTakenPicListener(new IMatHolderTakenPicListener() {

            @Override
            public void onTakenMat(final Mat mat) {
                // Runs on the UI thread. The Mat is always stored, but the crop screen opens here
                // only if the countdown has already completed; otherwise onCountdownComplete opens
                // it.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        capturedMat = mat;
                        MatHandover.keep(capturedMat);
                        if (!captured && captureGuard.isCompleted()) {
                            captured = true;
                            if (fromCertLib) {
                                openCertLibCropActivity(capturedMat);
                            } else {
                                openCropActivity(capturedMat);
                            }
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
        });
        // Lets the assembly follow changes to the on-screen aim bounds.
        aimIndicator.setBoundsChangeListener(framingAssembly.getFramingPositionChangeListener());
        try {
            framingAssembly.startMainCamera();
        } catch (CameraOpenException e) {
            Log.w(TAG, "start Main Camera" + e);
        }
    }

    /**
     * Needs both an enabled camera and a ready surface, and does nothing while an assembly already
     * exists, so repeated surface events do not open the camera twice.
     */
    private void tryStartFraming() {

        if (!cameraDisabled && surfaceReady) {
            if (framingAssembly == null) {
                startFraming();
            }
        }
    }

    /**
     * Creates and starts the guide player on first use. Requests are dropped while the activity is
     * paused or the menu or panel covers the preview.
     */
    private void handleFramingInfo(int resultId, String msg, String voiceHint, int voiceId, int[] vals,
            FramingInappropriate reason) {
        if (framingDecisionHandler == null) {
            framingDecisionHandler = new GuidePlayer(mainHandler, voiceListener, shutterListener);
            framingDecisionHandler.start();
        }
        if (resumed) {
            framingDecisionHandler.requestGuide(resultId, msg, voiceHint, voiceId, reason, vals);
        }
    }

    /**
     * Initialises the speech engine on demand, since onDestroy may have shut it down.
     */
    private void playVoiceHint(String voice) {
        if (TtsHelper.getInstance().isNotInitialized()) {
            TtsHelper.getInstance().init(1);
        }
        TtsHelper.getInstance().speak(new SpeechText(voice));

    }

    private void stopVoiceHint() {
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
     * Sets the face-width baseline the indicator uses. It is -1 when the camera profile rules out
     * zoom-based framing; otherwise the first available source wins: alignment data scaled and
     * persisted, the stored effective width scaled, the profile threshold unscaled, and -1 as the
     * last resort. For example, a baseline of 200 at scale 1.5 gives 300.
     */
    private void updateFaceBaseline() {
        CameraProfile cameraProfile = CameraProfile.get();
        boolean validSize = hasValidSize();

        int basizFaceWidthString = RemPrefEver.getInstance().getEffectiveFaceWidth();
        if (!cameraProfile.enableFramingZoom() || !cameraProfile.enableFixScale() || cameraProfile.enableFixZoomer()) {
            aimIndicator.setBaselineOfFaceWidth(-1);
        } else {
            if (validSize) {
                aimIndicator.setBaselineOfFaceWidth((int) (1.0 * baselineFaceWidth * previewScale));
                RemPrefEver.getInstance().setEffectiveFaceWidth(baselineFaceWidth);
            } else if (basizFaceWidthString > 0)
                aimIndicator.setBaselineOfFaceWidth((int) (1.0 * basizFaceWidthString * previewScale));
            else if (cameraProfile.thresholdSinglePointFaceWidthInFraming() > 0)
                aimIndicator.setBaselineOfFaceWidth(cameraProfile.thresholdSinglePointFaceWidthInFraming());
            else {
                aimIndicator.setBaselineOfFaceWidth(-1);
            }
        }
    }

    private boolean isFramingActive() {

        // True only when the hint queue reports idle and detection has not been disabled.
        return statusChecker.isIdle() && framingEnabled;
    }

    private void stopCamera() {
        if (framingAssembly != null) {
            try {
                // Failures are logged so that onPause still runs its remaining steps.
                framingAssembly.stopCamera();
            } catch (Exception e) {
                Log.e(TAG, "shutdown camera failure.", e);
            }
        }
    }

    private void enableFrameDetection() {
        framingEnabled = true;
    }

    private void disableFrameDetection() {
        framingEnabled = false;
    }

    /**
     * Sends the user id, camera facing and flattened camera parameters once; the preference flag
     * is set only on success, so failed uploads are retried on the next camera open. A running
     * upload is cancelled first.
     */
    private void uploadDeviceFlatten() {
        if (!RemPrefEver.getInstance().isUpdateFlatten()) {
            TaskUtils.cancelTask(uploadTask, TAG);
            DevFlattenFetcher flattenFetcher = new DevFlattenFetcher(RemPrefEver.getInstance().getUnionId(),
                    backCamera, cameraDevice.getFlattenedParameters());
            uploadTask = new NetworkTask<>(flattenFetcher,
                    new ResultListener<ResponseSingle<Boolean>>() {
                        @Override
                        public void onResult(Executable<ResponseSingle<Boolean>> executable,
                                ResponseSingle<Boolean> retVal) {
                            if (!retVal.hasException()) {
                                if (cameraDevice != null) {
                                    Log.w(TAG, "updata dev flatten success:" + cameraDevice.getFlattenedParameters());
                                    RemPrefEver.getInstance().markUpdateFlatten();
                                }
                            } else {
                                Log.w(TAG, "updata dev flatten fail:");
                            }
                        }
                    },
                    this, TAG);
            uploadTask.startTask(new Void[0]);
        }
    }

    private ProgressAsyncTask<Void, Integer, String> photoLoadTask;

    /**
     * Fetches the thumbnail for the original-photo button only when isBindWxSuccess; a non-empty
     * response is loaded as an image URI and an empty one shows the placeholder.
     */
    public void loadMyOriginalPhoto() {
        if (RemWxAuthorizedPrefEver.getInstance().isBindWxSuccess()) {
            TaskUtils.cancelTask(photoLoadTask, TAG);
            MyPhotoCoverLoader loadclientFetcher = new MyPhotoCoverLoader();
            photoLoadTask = new ApiRequestTask<String>(loadclientFetcher,
                    new ResultListener<String>() {

                        @Override
                        public void onResult(Executable<String> executable, String response) {
                            if (response != null && response.length() > 0) {
                                Log.w(TAG, "updata My Original Photo success:" + response);
                                ImageLoader.getInstance().displayImage(response, originalPhotoView, new DisplayImageOptions.Builder()
                                        .showImageOnLoading(R.drawable.c_photo_mb)
                                        .showImageOnFail(R.drawable.c_photo_mb)
                                        .showImageForEmptyUri(R.drawable.c_photo_mb)
                                        .build());
                            } else {
                                Log.w(TAG, "updata My Original Photo fail:");
                                originalPhotoView.setImageResource(R.drawable.c_photo_mb);
                            }
                        }
                    },
                    this, TAG) {
                // Returns null, so no progress view is shown for this background load.
                @Override
                protected ProgressView<Integer> createProgressView() {
                    return null;
                }
            };
            photoLoadTask.startTask(new Void[0]);
        }
    }


    /**
     * Fetches the guide URL from the CMS and opens it in WebViewActivity with request code 7.
     * Failed and error responses are ignored, so nothing opens. On return, the catch-all branch of
     * onActivityResult re-enables the camera.
     */
    private void showCameraGuide() {

        executeRequestParallel(new CmsUrlFetcher(this, AdsenseEnum.CERTPHOTO_GUIDE), new RequestCallback<ResponseObject<String>>() {

            @Override
            public void onSuccess(ResponseObject<String> object) {
                if (object.isSuccess()) {
                    String url = object.getData();
                    Log.v(TAG, "get camera guide url:" + url);
                    Intent data = new Intent();
                    data.putExtra("extra_web_url", url);
                    data.putExtra("extra_web_title", getString(R.string.cred_photograph_guide_title));
                    launchActivityWithIntent(WebViewActivity.class, data, 7);
                } else {
                    Log.e(TAG, "get cms url err!");
                }
            }

            @Override
            public void onNetworkError(ExecuteException e) {

            }

            @Override
            public void onAuthError(ExecuteException e) {

            }

            @Override
            public void onServerError(ExecuteException e) {

            }

            @Override
            public void onTimeout(ExecuteException e) {

            }

            @Override
            public void onError(ExecuteException e) {

            }

        });

    }

    /**
     * Without a stored nickname the login screen opens first (request code 5); otherwise the photo
     * list opens with the certificate type, district and library flag (request code 4).
     */
    public void openMyOriginalPhotos() {
        if (StringUtils2.isEmpty((CharSequence) RemWxAuthorizedPrefEver.getInstance().getNickName())) {
            launchActivityForResult(OnlyWxAuthorizedLoginActivity.class, 5);
        } else {
            Intent intent = new Intent();
            intent.putExtra("extra_cert_type", certType);
            intent.putExtra("extra_district", district);
            intent.putExtra("extra_isfrom_certlib", fromCertLib);
            launchActivityWithIntent(MyOriginalPhotosActivity.class, intent, 4);
        }
    }

    /**
     * Passes only the Mat's native address as a long, so the Mat must stay alive while the crop
     * screen uses it; results come back under request code 1.
     */
    private void openCropActivity(Mat mat) {
        Intent data = new Intent();
        data.putExtra("native_obj_addr", mat.getNativeObjAddr());
        data.putExtra("extra_cert_type_bg_color", certBgColor);
        data.putExtra("EXTRA_CERT_TYPE_BASE_ID", certBaseId);
        data.putExtra("extra_district", district);
        launchActivityWithIntent(CredCamCropMatActivity.class, data, 1);
    }

    /**
     * Same extras as openCropActivity plus the certificate type; results come back under request
     * code 2.
     */
    private void openCertLibCropActivity(Mat mat) {
        Intent data = new Intent();
        data.putExtra("native_obj_addr", mat.getNativeObjAddr());
        data.putExtra("extra_cert_type_bg_color", certBgColor);
        data.putExtra("EXTRA_CERT_TYPE_BASE_ID", certBaseId);
        data.putExtra("extra_district", district);
        data.putExtra("extra_cert_type", certType);
        launchActivityWithIntent(CredCamCropMatToMyCertLibActivity.class, data, 2);
    }
}
