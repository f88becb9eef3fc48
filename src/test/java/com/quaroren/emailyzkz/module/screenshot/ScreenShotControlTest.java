/*
 * Checks that a screenshot path reported to ScreenShotControl's capture listener brings up its
 * floating view, and that tapping that view starts FeedBackActivity with the same path in its
 * extras.
 */
package com.quaroren.emailyzkz.module.screenshot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.module.selfcenter.FeedBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScreenShotControlTest {

    @Test
    public void screenshotBubbleOpensFeedbackWithThePicture() {
        Application app = RuntimeEnvironment.getApplication();
        // The control is given the application and its window manager, as it would be outside any
        // activity.
        ScreenShotControl control = new ScreenShotControl(app, (WindowManager) app.getSystemService(Context.WINDOW_SERVICE));

        control.captureListener.onScreenShot("/sdcard/Pictures/Screenshots/Screenshot_1.png");
        // Runs any work the listener posted to the main thread before the floating view is read.
        shadowOf(Looper.getMainLooper()).idle();
        // floatingView is not public, so it is read by reflection.
        ScreenShotFloatingView bubble = ReflectionHelpers.getField(control, "floatingView");
        bubble.findViewById(R.id.ssfv_ll_viewgroup).performClick();

        // The feedback page is started from the application context, so the application's shadow
        // records it rather than an activity's.
        Intent feedback = shadowOf(app).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("/sdcard/Pictures/Screenshots/Screenshot_1.png", feedback.getStringExtra("extra_key_screen_shot_pic"));
    }
}
