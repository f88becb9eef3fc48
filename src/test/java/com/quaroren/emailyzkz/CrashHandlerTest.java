/*
 * Checks three things about CrashHandler: it is the default uncaught-exception handler, it records
 * a worker thread's crash in the error-log database, and it passes the crash on to the handler
 * that was the default before init.
 */
package com.quaroren.emailyzkz;

import com.quaroren.net.errlog.param.ErrorLogParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void anUncaughtCrashIsRecordedForUpload() throws Exception {
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom in a worker");
        });
        crashing.start();
        crashing.join();

        // threads left by earlier tests of this JVM may crash too: count this one's record
        List<ErrorLogParam> rows = AndroidErrorInfoParamSqlHelper.get().queryAll();
        // Keeps only rows whose message carries this test's marker; String.valueOf turns a null
        // message into "null" instead of failing.
        rows.removeIf(row -> !String.valueOf(row.getMessage()).contains("boom in a worker"));
        assertEquals(1, rows.size());
    }

    @Test
    public void anUncaughtCrashIsHandedOnToTheSystemHandler() throws Exception {
        final List<Throwable> handedOn = new java.util.concurrent.CopyOnWriteArrayList<>();
        // the system's handler as the application finds it at start
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
        CrashHandler.getInstance().init(org.robolectric.RuntimeEnvironment.getApplication());
        try {
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("boom for the system");
            });
            crashing.start();
            crashing.join();
            assertEquals(1, handedOn.size());
        } finally {
            // Clears the recorder and runs init again, so CrashHandler is the default once more
            // and the recorder is no longer set.
            Thread.setDefaultUncaughtExceptionHandler(null);
            CrashHandler.getInstance().init(org.robolectric.RuntimeEnvironment.getApplication());
        }
    }
}
