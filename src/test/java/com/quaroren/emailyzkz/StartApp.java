package com.quaroren.emailyzkz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: runs the app in Robolectric the way a phone would, with a back camera.
 * Starts the stand-in server on the port of the app's endpoint setting, lets Robolectric build
 * CredCamApplication and the launcher activity from the manifest, follows the intents the app
 * fires (splash, first-run guide, home), prints what each screen shows and saves a screenshot of
 * each under target/startapp/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * Numbers the screens in order; the two-digit file prefix keeps the screenshots sorted.
     */
    private int shot;

    /**
     * Runs the test without an IDE or build tool; failure traces are printed.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure f : result.getFailures()) System.out.println(f.getTrace());
        // The exit status gives the shell the outcome: 0 only when the test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // the server listens where the app's own endpoint setting points
        StandInServer server = StandInServer.start(java.net.URI.create(
                com.quaroren.app.communication.EndPointRouter.getInstance().route("").url).getPort());
        try {
            // a phone's back camera: a 2560x1920 picture and a 640x480 preview of the same ratio
            com.quaroren.emailyzkz.module.camera.ShootingActivityTest.registerBackCamera();
            // what the location service would have stored for a phone in Chengdu
            RemPrefEver.getInstance().setCity("成都");
            RemPrefEver.getInstance().setCityCode("75");

            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity splash = build(launch);
            ShadowActivity splashShadow = shadowOf(splash);
            runUntil(splash, () -> splashShadow.peekNextStartedActivity() != null);
            show(splash, null, "splash");
            ShadowActivity.IntentForResult forResult = splashShadow.getNextStartedActivityForResult();
            // A start for a result also appears among the plain started intents, so that entry is
            // drained to keep the next lookup pointing past it.
            Intent next = forResult != null ? forResult.intent : splashShadow.getNextStartedActivity();
            if (forResult != null) splashShadow.getNextStartedActivity();
            // the first-run guide, unless an earlier run of this JVM has already shown it
            if (forResult != null && forResult.requestCode == 1) {
                Activity guide = build(next);
                show(guide, null, "guide");
                ViewPager pages = (ViewPager) guide.findViewById(R.id.awp_vp_preview);
                // Jumps straight to the last page, with no animation to wait for.
                pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
                idle(500);
                show(guide, null, "guide-last-page");
                guide.findViewById(R.id.awp_tv_know).performClick();
                // receiveResult matches the pending request by its intent.
                shadowOf(splash).receiveResult(next, shadowOf(guide).getResultCode(), shadowOf(guide).getResultIntent());
                next = splashShadow.getNextStartedActivity();
            }

            Activity home = build(next);
            // runUntil gives up silently after its time, so the dialog may still be null below.
            runUntil(home, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null) { // a city kept from an earlier run of this JVM asks nothing
                show(home, dialog, "home-city-dialog");
                View confirm = dialog.findViewById(R.id.dxs_btn);
                // The latest dialog may lack the confirm button.
                if (confirm != null) confirm.performClick();
            }
            final ViewGroup certList = (ViewGroup) home.findViewById(R.id.acs_ll_cert_list);
            runUntil(home, () -> certList.getChildCount() > 0);
            idle(1000);
            show(home, null, "home");
        } finally {
            server.stop();
        }
    }

    private Activity build(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle(300);
        return activity;
    }

    private void show(Activity activity, Dialog dialog, String name) throws Exception {
        View root = dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        System.out.println("== screen " + (++shot) + ": " + activity.getClass().getSimpleName() + (dialog != null ? " + dialog" : ""));
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("   shows: " + texts);
        // A dialog window not yet laid out has width 0, which createBitmap rejects, so the screen
        // behind it is drawn; the printed texts still come from the dialog.
        if (root.getWidth() == 0) {
            root = activity.getWindow().getDecorView();
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/startapp");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless; the quality value is ignored for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file.getAbsolutePath());
    }

    private static void collect(View v, StringBuilder out) {
        // Hidden or gone views are skipped with their whole subtree, and empty texts are left out,
        // unlike HomeActivityTest.texts.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append('[').append(((TextView) v).getText()).append("] ");
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets time pass on the main looper, drawing the screen each frame as the display would. */
    private static void runUntil(Activity screen, BooleanSupplier done) throws InterruptedException {
        View decor = screen.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        // Up to 900 × 100 ms = 90 s of looper time before giving up.
        for (int i = 0; i < 900 && !done.getAsBoolean(); i++) {
            decor.draw(new Canvas(frame));
            idle(100);
            Thread.sleep(5);
        }
    }
}
