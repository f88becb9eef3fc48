// Test-only helper: one stand-in server for all the photo-flow test classes of a JVM run, so that
// no request of a later test goes to a server an earlier test stopped. Each call points the app's
// EndPointRouter (reloaded by every test's CredCamApplication) at it again.
package com.quaroren.standin;

import org.apache.commons.io.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class SharedStandIn {
    private static StandInServer server;

    private SharedStandIn() {
    }

    public static synchronized StandInServer get() throws IOException {
        if (server == null) {
            server = StandInServer.start(0);
        }
        InputStream in = org.robolectric.RuntimeEnvironment.getApplication().getAssets()
                .open("endpointrouter/endpointrouter_beta.properties");
        String setting = IOUtils.toString(in, StandardCharsets.UTF_8)
                .replace("127.0.0.1:" + StandInServer.DEFAULT_PORT, "127.0.0.1:" + server.getPort());
        in.close();
        com.quaroren.app.communication.EndPointRouter.getInstance()
                .load(new ByteArrayInputStream(setting.getBytes(StandardCharsets.UTF_8)));
        return server;
    }
}
