package com.quaroren.emailyzkz.wxapi;

import android.content.Intent;
import android.os.Looper;

import com.quaroren.emailyzkz.authorized.weixin.CredcamWxManager;
import com.quaroren.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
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
    public void weChatLoginCodeComesBackAsTheUsersWeChatIdentity() throws Exception {
        final AtomicReference<String> unionId = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        CredcamWxManager.instance.setWxListener(new CredcamWxManager.WxListener() {
            @Override
            public void onAuthInfo(String union, String openId, String photoUrl, String nickName) {
                unionId.set(union);
                done.countDown();
            }

            @Override
            public void onError(Exception e) {
                done.countDown();
            }

            @Override
            public void onCancel() {
                done.countDown();
            }
        });
        CredcamWxManager.instance.bindWxUnionID();

        // WeChat answers by starting the app's WXEntryActivity with the code
        Intent fromWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), fromWeChat.getComponent().getClassName());
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup().get();
        for (int i = 0; i < 300 && done.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            done.await(100, TimeUnit.MILLISECONDS);
        }

        assertTrue(entry.isFinishing());
        assertNotNull(unionId.get());
    }
}
