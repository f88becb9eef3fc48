/*
 * Checks that NetworkMonitor turns connectivity broadcasts into NetworkStateEvent values for its
 * listeners. Through reflection, the test first clears the context held by the helper in the
 * NetworkHelperSingleTon enum, then registers the monitor with this test's application. For each
 * step it sets mobile and Wi-Fi network info on the shadow ConnectivityManager and sends
 * NETWORK_STATE_CHANGED_ACTION. It then idles the main looper and takes the state the listener
 * queued.
 */
package com.quaroren.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.quaroren.event.FilteredListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetworkMonitorTest {

    /**
     * Installs network info of the given type in the shadow ConnectivityManager. CONNECTED maps to
     * the CONNECTED detailed state, and every other state maps to DISCONNECTED. The subtype 0 and
     * availability true are fixed.
     */
    private void setNetwork(ConnectivityManager cm, int type, NetworkInfo.State state) {
        NetworkInfo.DetailedState detailed = state == NetworkInfo.State.CONNECTED
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(detailed, type, 0, true, state));
    }

    @Test
    public void wifiChangesReachTheSubscribers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the monitor is a process singleton: bind it to this test's application
        Field field = NetworkMonitor.class.getDeclaredField("context");
        field.setAccessible(true);
        Class<?> holder = Class.forName("com.quaroren.net.NetworkHelperSingleTon");
        Object single = holder.getEnumConstants()[0];
        Field helperField = holder.getDeclaredField("helper");
        helperField.setAccessible(true);
        // Clears the context kept on the enum's helper instance, so that register below binds this
        // application even if an earlier test in the process had already bound another.
        field.set(helperField.get(single), null);
        NetworkMonitor.register(app);
        NetworkMonitor monitor = NetworkMonitor.getInstance();

        // A blocking queue lets each check wait up to five seconds for its event instead of
        // failing when it is a little late.
        final BlockingQueue<Short> states = new LinkedBlockingQueue<Short>();
        monitor.addListener(new FilteredListener<NetworkStateEvent>() {
            @Override
            protected void onEvent(NetworkStateEvent event) {
                states.add(event.getState());
            }
        });
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        // With both networks down, the listener must report state 0 and isConnected must be false.
        setNetwork(cm, ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED);
        setNetwork(cm, ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        // Broadcast receivers run on the main looper, so it is idled before polling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Short.valueOf((short) 0), states.poll(5, TimeUnit.SECONDS));
        assertFalse(monitor.isConnected());

        // With Wi-Fi connected, the next state must be 4 and the monitor must report connected.
        setNetwork(cm, ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Short.valueOf((short) 4), states.poll(5, TimeUnit.SECONDS));
        assertTrue(monitor.isConnected());
    }
}
