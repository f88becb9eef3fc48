package com.quaroren.emailyzkz.module.screenshot;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenshotObserverTest {

    @Test
    public void onlyScreenshotPathsCount() {
        assertTrue(ScreenshotObserver.isScreenshot("/sdcard/Pictures/Screenshots/Screenshot_20261212.png"));
        assertTrue(ScreenshotObserver.isScreenshot("/sdcard/DCIM/截屏/a.jpg"));
        assertFalse(ScreenshotObserver.isScreenshot("/sdcard/DCIM/Camera/IMG_0001.jpg"));
    }
}
