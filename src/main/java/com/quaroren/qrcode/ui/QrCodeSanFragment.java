/*
 * Hosts the camera preview for QR scanning, maps the on-screen scan window into preview-image
 * coordinates, and returns the decoded text to the calling activity. setupView wires up the layout
 * and the scan-line animation. onResume either opens the camera at once or waits for
 * surfaceCreated. initCamera then stores the crop values and creates the CaptureActivityHandler
 * that getHandler exposes, in that order. A decode arrives through handleDecode, which beeps,
 * vibrates and finishes the activity with the result, and onPause tears the handler and camera
 * down again.
 */
package com.quaroren.qrcode.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quaroren.qrcode.CameraManager;
import com.quaroren.qrcode.CaptureActivityHandler;
import com.quaroren.qrcode.CaptureHost;
import com.quaroren.qrcode.InactivityTimer;
import com.quaroren.qrcode.R;

import java.io.IOException;

/**
 * 初始化相机，并且启动扫描
 */
public class QrCodeSanFragment extends Fragment implements SurfaceHolder.Callback, CaptureHost {

    /**
     * Created for each view in setupView and shut down in onDestroy; onScanResult reports activity
     * to it before finishing.
     */
    protected InactivityTimer inactivityTimer;
    /**
     * Null until initCamera succeeds and again after onPause, so getHandler can return null while
     * the camera is closed.
     */
    private CaptureActivityHandler captureHandler;

    private View rootView;

    /**
     * Built once by initBeepPlayer and reused across resumes; stays null when beeping is off or
     * the sound could not be prepared.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Recomputed on every onResume: true only while the ringer is in normal mode.
     */
    private boolean playBeep;
    private boolean vibrate;

    /**
     * Set to true by initCamera after the driver opens and the crop is stored; nothing in this
     * class sets it back to false.
     */
    @Override
    public boolean isPreviewing() {
        return previewing;
    }

    public void setPreviewing(boolean previewing) {
        this.previewing = previewing;
    }

    // 采集的预览是矩形，需要计算扫描窗口在预览图像中对应的截取区域
    private int cropLeft = 0;
    private int cropTop = 0;
    private int cropWidth = 0;
    private int cropHeight = 0;

    /**
     * 扫描窗口相对于预览图像(矩形)的左边位置
     */
    @Override
    public int getCropLeft() {
        return cropLeft;
    }

    /**
     * The crop values are in preview-image pixels, not view pixels; initCamera fills all four
     * through these setters.
     */
    public void setCropLeft(int cropLeft) {
        this.cropLeft = cropLeft;
    }

    /**
     * 扫描窗口在预览图像上的相对上边位置
     */
    @Override
    public int getCropTop() {
        return cropTop;
    }

    public void setCropTop(int cropTop) {
        this.cropTop = cropTop;
    }

    /**
     * 扫描窗口在预览图像上的宽度
     */
    @Override
    public int getCropWidth() {
        return cropWidth;
    }

    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
    }

    /**
     * 扫描窗口在预览图像上的高度
     */
    @Override
    public int getCropHeight() {
        return cropHeight;
    }

    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
    }


    private RelativeLayout captureContainer = null; //预览图像容器
    private RelativeLayout cropLayout = null; //当前裁剪后窗口

    public QrCodeSanFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_qr_scan, container, false);
        setupView(view);

        return view;
    }

    /**
     * Must run before onResume, which reads rootView; it also calls CameraManager.init before any
     * CameraManager.get call made later in this class.
     */
    protected void setupView(View rootView) {
        this.rootView = rootView;
        CameraManager.init(getActivity().getApplication());

        // Reset so that onResume registers the surface callback on the new view instead of opening
        // the camera before a surface exists.
        hasSurface = false;
        inactivityTimer = new InactivityTimer(getActivity());

        captureContainer = (RelativeLayout) this.rootView.findViewById(R.id.capture_containter);
        cropLayout = (RelativeLayout) this.rootView.findViewById(R.id.capture_crop_layout);
        ImageButton backActivityImageButton = (ImageButton) this.rootView.findViewById(R.id.qn_ibtn_back);
        backActivityImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult leaves the caller with RESULT_CANCELED.
                getActivity().finish();
            }
        });

        ImageView scanLine = (ImageView) this.rootView.findViewById(R.id.capture_scan_line);
        // The line stays fixed horizontally and slides from the top of its parent to 90% of the
        // parent's height; with REVERSE and INFINITE it sweeps down in 1500 ms, back up in 1500
        // ms, and repeats.
        TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.9f);
        animation.setDuration(1500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setInterpolator(new LinearInterpolator());
        scanLine.setAnimation(animation);

    }

    @Override
    public void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) rootView.findViewById(R.id.capture_preview);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // If the surface survived the last pause, the camera can be reopened right away; otherwise
        // surfaceCreated will call initCamera once the surface exists.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            // Required for camera preview on older Android releases; newer releases set this type
            // themselves and ignore the call.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        playBeep = true;
        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // Silent and vibrate ringer modes turn the beep off until the next resume.
        if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepPlayer();
        vibrate = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The handler is quit and cleared first so the next initCamera builds a new one; the
        // driver is closed on every pause, so onResume must reopen it.
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    public void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    public void handleDecode(String msg) {
        onScanResult(msg);
    }

    /**
     * The decoded text; by default it is returned to the calling screen as "return_result".
     */
    protected void onScanResult(String msg) {
        try {
            // Feedback is triggered before finish so the beep and vibration start as the screen
            // closes.
            inactivityTimer.onActivity();
            playBeepAndVibrate(); //播放哔哔哔哔的声音

            Intent intent = new Intent();
            intent.putExtra("return_result", msg);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } catch (Exception e) {

        }
    }

    boolean scanEnabled = true;
    private boolean previewing = false;

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // The camera resolution is read only after the driver has been opened on this surface.
            CameraManager.get().openDriver(surfaceHolder);
            //计算出最终展示窗口区域
            Point imageSize = CameraManager.get().getCameraResolution();
            int previewHeight = imageSize.y;
            int previewWidth = imageSize.x;
            // The view's horizontal measures are scaled by the preview height and its vertical
            // measures by the preview width, so the preview's axes are treated as swapped relative
            // to the layout. Example: preview 1280x720, container 1080x1920, window at left 270,
            // top 480, size 540x540: cropLeft = 270*720/1080 = 180, cropTop = 480*1280/1920 = 320,
            // cropWidth = 540*720/1080 = 360, cropHeight = 540*1280/1920 = 360. Integer division
            // truncates, and a container not yet laid out (width 0) throws ArithmeticException.
            int captureContainWidth = captureContainer.getWidth();
            int captureContainHeight = captureContainer.getHeight();
            int captureCropLeft = cropLayout.getLeft();
            int captureCropTop = cropLayout.getTop();
            int captureCropWidth = cropLayout.getWidth();
            int captureCropHeight = cropLayout.getHeight();

            //预览图像相对于扫描的四方形窗口的截取范围
            int cropLeft = captureCropLeft * previewHeight / captureContainWidth;
            int cropTop = captureCropTop * previewWidth / captureContainHeight;
            int cropWidth = captureCropWidth * previewHeight / captureContainWidth;
            int cropHeight = captureCropHeight * previewWidth / captureContainHeight;


            // The locals shadow the fields of the same names, so only these setters store the
            // result.
            setCropLeft(cropLeft);
            setCropTop(cropTop);
            setCropWidth(cropWidth);
            setCropHeight(cropHeight);

            setPreviewing(true);

        } catch (IOException ioe) {
            // Returning here skips the handler block, so no handler is created and getHandler
            // keeps returning null.
            return;
        } catch (RuntimeException e) {
            return;
        }

        // The null check stops a second handler from being made if initCamera runs while one
        // already exists.
        if (captureHandler == null) {
            captureHandler = new CaptureActivityHandler(this);
        }
    }

    /**
     * Size changes are ignored; the crop is computed only in initCamera.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    /**
     * Tracks whether the preview surface currently exists; onResume uses it to choose between
     * opening the camera directly and waiting for the callback.
     */
    private boolean hasSurface;

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag limits initCamera to one call per surface lifetime.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume waits for a new surface instead of opening the camera on a
        // destroyed one.
        hasSurface = false;
    }

    @Override
    public Handler getHandler() {
        return captureHandler;
    }

    private void initBeepPlayer() {
        // Only built when beeping is on and no player exists yet, so a player made on an earlier
        // resume is kept; playBeep still gates playback.
        if (playBeep && mediaPlayer == null) {
            // Makes the hardware volume keys control the music stream, the one the beep plays on.
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // completionListener is a field initialised at construction, so it is already set here
            // even though it is declared further down.
            mediaPlayer.setOnCompletionListener(completionListener);
            AssetFileDescriptor fileDescriptor = getResources().openRawResourceFd(R.raw.beeps);
            try {
                // The raw resource is read through its offset and length inside the package, and
                // the descriptor may be closed once setDataSource returns.
                mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                fileDescriptor.close();
                mediaPlayer.setVolume(0.5f, 0.5f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // A failed load leaves the player null, so playBeepAndVibrate only vibrates.
                mediaPlayer = null;
            }
        }
    }

    /**
     * In milliseconds, as passed to Vibrator.vibrate.
     */
    private static final long VIBRATE_DURATION = 200L;

    protected void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }

    }

    /**
     * Rewinds after each play so the next start() plays the sound from its beginning.
     */
    private final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };
}
