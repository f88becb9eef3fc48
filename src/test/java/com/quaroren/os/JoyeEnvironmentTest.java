/*
 * Checks the directories and asset access that JoyeEnvironment provides once onCreate has been
 * given the application. App data directories must be created directly under the files dir, and
 * the camera and external storage directories must exist. A bundled asset must be readable, and a
 * missing asset must fail with IOException.
 */
package com.quaroren.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JoyeEnvironmentTest {

    @Test
    public void pathsAndAssetsOfTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JoyeEnvironment.Instance.onCreate(app);

        // appDataDir must return an existing directory whose parent is getFilesDir.
        File voices = JoyeEnvironment.Instance.appDataDir("xftts");
        assertTrue(voices.isDirectory());
        assertEquals(app.getFilesDir(), voices.getParentFile());
        assertTrue(JoyeEnvironment.Instance.getCredcamDir().isDirectory());
        assertTrue(JoyeEnvironment.Instance.getExternalStorageForName("headPhoto").isDirectory());

        InputStream cascade = JoyeEnvironment.Instance.getAssetsFile("haarcascade_eye.xml");
        // Reading one byte shows the stream is open and not empty.
        assertTrue(cascade.read() >= 0);
        cascade.close();
        try {
            JoyeEnvironment.Instance.getAssetsFile("no/such.asset");
            fail("a missing asset must fail");
        } catch (Exception e) {
            assertTrue(e instanceof IOException);
        }
    }
}
