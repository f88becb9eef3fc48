package com.quaroren.buffer;

import android.app.Application;
import com.quaroren.buffer.certtype.DistrictCertTypeLoader;
import com.quaroren.emailyzkz.BufferConstant;
import com.quaroren.net.NetworkMonitor;
import com.quaroren.os.JoyeEnvironment;
import com.quaroren.splash.CertTypeBufferTask;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DbgTest {
    @Test
    public void t() throws Exception {
        ShadowLog.stream = System.out;
        final Application app = RuntimeEnvironment.getApplication();
        JoyeEnvironment.Instance.onCreate(app);
        NetworkMonitor.register(app);
        Thread th = new Thread() { public void run() { try {
            System.out.println("RESULT " + new CertTypeBufferTask(app, BufferConstant.BUFFER_CERT_TYPES.getFileName(), 8).run().getTaskResult());
        } catch (Exception e) { e.printStackTrace(); } } };
        th.start(); th.join();
        System.out.println("QUERY " + new DistrictCertTypeLoader(app, "510100000", "C07").queryDistrictCertType().getData());
    }
}
