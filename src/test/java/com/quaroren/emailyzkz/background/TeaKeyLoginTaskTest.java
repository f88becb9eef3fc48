/*
 * Runs TeaKeyLoginTask's login on a plain thread against a server started for each test. It checks
 * that the login succeeds and leaves SecurityContext authenticated.
 */
package com.quaroren.emailyzkz.background;

import com.quaroren.communication.ResponseSingle;
import com.quaroren.security.SecurityContext;
import com.quaroren.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TeaKeyLoginTaskTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.startRouted();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void backgroundLoginLeavesTheClientAuthorised() throws Exception {
        final AtomicReference<ResponseSingle<Boolean>> result = new AtomicReference<>();
        // the splash runs it on a plain thread, as here
        Thread t = new Thread(() -> result.set(new TeaKeyLoginTask(RuntimeEnvironment.getApplication(), 1).login()));
        t.start();
        // Waits at most 60 seconds. If login has not returned by then, result.get() is null and
        // the first assertion fails with a NullPointerException.
        t.join(60000);

        assertFalse(result.get().hasException());
        assertTrue(result.get().getData());
        // Besides its returned value, the login changes the shared SecurityContext singleton.
        assertTrue(SecurityContext.getInstance().isAuthenticated());
    }
}
