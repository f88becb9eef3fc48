package com.quaroren.emailyzkz.splash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.quaroren.emailyzkz.CredCamApplication;
import com.quaroren.emailyzkz.HomeActivity;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.WelcomePageActivity;
import com.quaroren.emailyzkz.baidu.MapLocationService;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefTemp;
import com.quaroren.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartupPageActivityTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.startRouted();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets time pass on the main looper, drawing the screen each frame as the display would. */
    static void runUntil(Activity screen, BooleanSupplier done) throws InterruptedException {
        View decor = screen.getWindow().getDecorView();
        // At least 1x1, since the decor may not have been laid out yet.
        Bitmap frame = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 900 && !done.getAsBoolean(); i++) {
            decor.draw(new Canvas(frame));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    @Test
    public void firstLaunchShowsTheGuideThenHome() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CredCamApplication);
        StartupPageActivity splash = Robolectric.buildActivity(StartupPageActivity.class).setup().get();
        // The splash starts the location service on create.
        assertEquals(MapLocationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        final ShadowActivity shadow = shadowOf(splash);
        runUntil(splash, () -> shadow.peekNextStartedActivityForResult() != null);

        ShadowActivity.IntentForResult guide = shadow.getNextStartedActivityForResult();
        assertEquals(WelcomePageActivity.class.getName(), guide.intent.getComponent().getClassName());
        // The guide is opened for a result with request code 1.
        assertEquals(1, guide.requestCode);
        ActivityController<WelcomePageActivity> welcome = Robolectric.buildActivity(WelcomePageActivity.class, guide.intent).setup();
        welcome.get().findViewById(R.id.awp_tv_know).performClick();
        // Dismissing the guide clears the first-launch flag in the preferences.
        welcome.pause().stop().destroy();
        assertFalse(RemPrefEver.getInstance().isFirstLaunch());

        // Even a cancelled guide result moves on to home and finishes the splash.
        shadow.receiveResult(guide.intent, Activity.RESULT_CANCELED, null);
        Intent home = shadow.getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterLaunchGoesStraightHome() throws Exception {
        // Without the first-launch flag, the splash skips the guide.
        RemPrefEver.getInstance().setFirstLaunch(false);
        StartupPageActivity splash = Robolectric.buildActivity(StartupPageActivity.class).setup().get();
        final ShadowActivity shadow = shadowOf(splash);
        runUntil(splash, splash::isFinishing);

        Intent next = shadow.getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Opens the splash with a saved count and a newer one, and runs it until it starts the guide. */
    private static StartupPageActivity splashCounting(int saved, int now) throws InterruptedException {
        // Stores the saved count and the newer one; the splash animates from the first to the
        // second.
        RemPrefTemp.getInstance().saveStartupSuccess(System.currentTimeMillis(), saved);
        RemPrefTemp.getInstance().saveStartupSuccessTmp(System.currentTimeMillis(), now);
        StartupPageActivity splash = Robolectric.buildActivity(StartupPageActivity.class).setup().get();
        runUntil(splash, () -> shadowOf(splash).peekNextStartedActivityForResult() != null);
        return splash;
    }

    @Test
    public void countThatGainsTwoDigitsShowsEveryDigit() throws Exception {
        // Going from 5 to 1234 needs four digit views, not one.
        StartupPageActivity splash = splashCounting(5, 1234);
        ShadowActivity shadow = shadowOf(splash);

        assertEquals(4, ((ViewGroup) splash.findViewById(R.id.as_ll_auto_scrollNumber)).getChildCount());
        assertEquals(WelcomePageActivity.class.getName(), shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void countClampedAtTheMaximumStillMovesOn() throws Exception {
        // Only checks that the splash still starts the guide at the clamped count.
        StartupPageActivity splash = splashCounting(99999990, 100000020);
        ShadowActivity shadow = shadowOf(splash);

        assertEquals(WelcomePageActivity.class.getName(), shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
