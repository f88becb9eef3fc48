/*
 * A process-wide singleton that watches MediaStore external images and reports newly added images
 * whose path looks like a screenshot. It registers with the Application's activity lifecycle and
 * counts started activities, telling the ScreenshotListener when the count rises from zero or
 * falls back to zero; whether startListen and stopListen are then called is up to that listener.
 * While listening, each media change runs checkLatest on the main thread, which reads the newest
 * image, filters it by keyword and drops a repeat of the last reported path before calling the
 * OnScreenShotListener. Each listener slot holds one listener, replaced by setListener.
 */
package com.quaroren.emailyzkz.module.screenshot;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.WindowManager;

/**
 * Watches the media store for new screenshots while the app is in the foreground. The
 * {@link ScreenshotListener} hears when the app comes to the front or leaves it (so capture can be
 * started and stopped); the {@link OnScreenShotListener} gets the path of each new screenshot.
 */
public class ScreenshotObserver {

    public interface ScreenshotListener {
        void onStartCapture();

        void onStopCapture();
    }

    public interface OnScreenShotListener {
        void onScreenShot(String imagePath);
    }

    /**
     * Each keyword is matched as a substring of the lowercased full path, so a folder name such as
     * Screenshots is enough to count as a match.
     */
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap",
            "screen-cap", "screen cap", "截屏"};

    /**
     * Created lazily by getInstance; the context passed to later calls is ignored.
     */
    private static ScreenshotObserver instance;

    private final Context context;
    private ScreenshotListener lifecycleListener;
    private OnScreenShotListener shotListener;
    private ContentObserver contentObserver;
    /**
     * Remembers only the latest reported path, so repeated change notifications while the same
     * image is newest report it once.
     */
    private String lastPath;
    /**
     * The number of activities between onStart and onStop; zero means none of the app's activities
     * is started.
     */
    private int startedActivities;

    private ScreenshotObserver(Context context) {
        // Holds the application context when there is one, so the singleton does not keep an
        // Activity alive; lifecycle counting only works when that context is an Application.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (this.context instanceof Application) {
            ((Application) this.context).registerActivityLifecycleCallbacks(lifecycle);
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ScreenshotObserver getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenshotObserver(context);
        }
        return instance;
    }

    public void setListener(ScreenshotListener listener) {
        this.lifecycleListener = listener;
    }

    public void setListener(OnScreenShotListener listener) {
        this.shotListener = listener;
    }

    /**
     * getRealSize gives the full display size, without subtracting system bars.
     */
    public Point getScreenSize() {
        Point p = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealSize(p);
        return p;
    }

    public void startListen() {
        // Calling this twice does not register a second observer.
        if (contentObserver != null) {
            return;
        }
        // A main-looper Handler makes onChange, and so checkLatest and the listener, run on the
        // main thread.
        contentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                checkLatest();
            }
        };
        // notifyForDescendants is true, so changes to individual image URIs under the collection
        // also trigger a check.
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true,
                contentObserver);
    }

    public void stopListen() {
        if (contentObserver != null) {
            context.getContentResolver().unregisterContentObserver(contentObserver);
            // Cleared so that a later startListen registers again.
            contentObserver = null;
        }
    }

    /** Reports the newest image if its path names it a screenshot and it was not reported before. */
    void checkLatest() {
        Cursor cursor = null;
        try {
            // Only the file path column is read, sorted by DATE_ADDED descending, so the first row
            // is the most recently added image.
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null,
                    MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
            // An empty media store or a null cursor reports nothing.
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(0);
            if (path == null || path.equals(lastPath) || !isScreenshot(path)) {
                return;
            }
            // The path is recorded even with no shotListener set, so that image is not reported
            // later when a listener arrives.
            lastPath = path;
            if (shotListener != null) {
                shotListener.onScreenShot(path);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    static boolean isScreenshot(String path) {
        // toLowerCase uses the default locale.
        String lower = path.toLowerCase();
        for (String k : KEYWORDS) {
            if (lower.contains(k)) {
                return true;
            }
        }
        return false;
    }

    private final Application.ActivityLifecycleCallbacks lifecycle = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityStarted(Activity activity) {
            // Post-increment makes this fire only on the 0 to 1 step; switching from activity A to
            // B starts B (count 2) before A stops (count 1), so no stop and start pair is sent.
            if (startedActivities++ == 0 && lifecycleListener != null) {
                lifecycleListener.onStartCapture();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Pre-decrement makes this fire only on the 1 to 0 step, when the last started
            // activity stops.
            if (--startedActivities == 0 && lifecycleListener != null) {
                lifecycleListener.onStopCapture();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };
}
