/*
 * Shows a small floating overlay for each screenshot ScreenshotObserver reports, and opens
 * FeedBackActivity with the image path when the overlay is tapped. The observer's callback stores
 * the path and fills the view. It then posts the view's addition to the main looper and restarts a
 * 3.5-second timer that removes it. floatingShown guards both adding and removing, so this class
 * never adds the view twice or removes it when it is not attached. Call startCapture to begin
 * listening and stopCapture to end it.
 */
package com.quaroren.emailyzkz.module.screenshot;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import com.quaroren.emailyzkz.module.selfcenter.FeedBackActivity;

public class ScreenShotControl {

    private Context context;
    private WindowManager windowManager;
    /**
     * Handler on the main looper; every add and remove of the overlay runs through it, so they
     * execute on the main thread in the order posted.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private ScreenshotObserver capturer;
    private ScreenShotFloatingView floatingView;
    /**
     * True between a successful addView and the matching removeView.
     */
    private boolean floatingShown;
    private int offsetX, offsetY;
    private String imagePath;
    /**
     * The pending removal, kept so that a new screenshot or a tap can cancel it before it fires.
     */
    private Runnable hideTask;

    public ScreenShotControl(Context context, WindowManager windowManager) {
        this.context = context;
        this.windowManager = windowManager;

        // captureListener is a field initializer, so it is already set when initCapturer hands it
        // to the observer.
        initCapturer();
        initPosition();
    }

    private void initCapturer() {
        capturer = ScreenshotObserver.getInstance(context);
        capturer.setListener(captureListener);
    }

    private void initPosition() {
        Point p = capturer.getScreenSize();
        // X is always 0; with right gravity that places the view flush with the right edge. Y is
        // 30% of screen height, e.g. 1920 px gives 576 px from the top.
        offsetX = (int) (p.x * 0.0); //悬浮视图在X轴的水平位置，暂在右侧显示
        offsetY = (int) (p.y * 0.3); //悬浮视图在Y轴的垂直位置，暂在中上部显示
    }

    public void startCapture() {
        capturer.startListen();
    }

    public void stopCapture() {
        capturer.stopListen();
    }

    ScreenshotObserver.OnScreenShotListener captureListener = new ScreenshotObserver.OnScreenShotListener() {
        @Override
        public void onScreenShot(String imagePath) {
            Log.w("ScreenShotControl", "imagePath : " + imagePath);
            showScreenShot(imagePath);
        }
    };

    ScreenShotFloatingView.ScreenShotClickListener floatingClickListener = new ScreenShotFloatingView.ScreenShotClickListener() {
        @Override
        public void onScreenShotClicked() {
            openFeedback();
        }
    };


    private void showScreenShot(String imagePath) {
        this.imagePath = imagePath;

        // The view is created once and reused; later screenshots only replace its image and
        // listener stays set.
        if (floatingView == null) {
            floatingView = new ScreenShotFloatingView(context);
            floatingView.setListener(floatingClickListener);
        }
        floatingView.setImageView(imagePath);

        showFloatingView();
        scheduleAutoHide();
    }

    private void openFeedback() {
        hideFloatingViewNow();

        Intent intent = new Intent();
        intent.setClass(context, FeedBackActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_key_screen_shot_pic", imagePath);
        context.startActivity(intent);
    }

    private void showFloatingView() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                addFloatingView();
            }
        });
    }

    private void scheduleAutoHide() {
        if(hideTask != null) {
            // Cancelling the previous timer means a burst of screenshots keeps the view up until
            // 3500 ms after the last one.
            mainHandler.removeCallbacks(hideTask);
        }

        hideTask = new Runnable() {
            @Override
            public void run() {
                removeFloatingView();
            }
        };
        mainHandler.postDelayed(hideTask, 3500L);
    }

    private void hideFloatingViewNow() {
        if(hideTask != null) {
            mainHandler.removeCallbacks(hideTask);
        }
        hideTask = new Runnable() {
            @Override
            public void run() {
                removeFloatingView();
            }
        };
        // Posted rather than run directly, so it runs after any add still queued on the handler.
        mainHandler.post(hideTask);
    }

    private void addFloatingView() {
        // Skipped when already shown, so a second screenshot updates the image without adding the
        // view again.
        if (floatingView != null && !floatingShown) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, 0, 0, PixelFormat.TRANSPARENT);
            // FLAG_NOT_FOCUSABLE keeps key input with the window underneath while the overlay is
            // shown.
            params.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            // An overlay window type lets the view float over other apps; it needs overlay
            // permission. From API 26 only TYPE_APPLICATION_OVERLAY is accepted for it.
            params.type = android.os.Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            params.gravity = Gravity.TOP | Gravity.RIGHT; //右上角对齐
            params.x = offsetX;
            params.y = offsetY;
            windowManager.addView(floatingView, params);
            floatingShown = true;
        }
    }

    private void removeFloatingView() {
        if (floatingShown) {
            windowManager.removeView(floatingView);
            floatingShown = false;
        }
    }
}
