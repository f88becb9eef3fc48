/*
 * Drives PayTaskHandler's WeChat payment against the server started by StandInServer.startRouted()
 * and checks the bill's state afterwards. setUp stores an 8x8 PNG picture, creates a temporary
 * bill from it and submits that bill, so each test starts with one submitted bill. startPay
 * launches the payment and waits for the Intent the handler starts. Each test then feeds that
 * Intent into WXPayEntryActivity. The PayCallback writes its outcome into a one-element array that
 * the test reads.
 */
package com.quaroren.cashier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.quaroren.emailyzkz.wxapi.WXPayEntryActivity;
import com.quaroren.net.order.InitTempBillClient;
import com.quaroren.net.order.SubmitUserBillClient;
import com.quaroren.net.order.UserBillNotPaidClient;
import com.quaroren.net.order.UserBillPaidClient;
import com.quaroren.net.payment.request.WxAppGetPayParam;
import com.quaroren.standin.StandInServer;
import com.tencent.mm.sdk.openapi.StandInWeChat;

import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WeChat pay through the cashier: the bill stays unpaid unless the test itself makes the payment happen. */
@RunWith(RobolectricTestRunner.class)
public class PayTaskHandlerTest {
    private StandInServer server;
    private String billNo;
    /**
     * Null until PayCallback fires, then "finished" or "error <code>"; an array so the anonymous
     * callback can write it.
     */
    private final String[] outcome = new String[1];

    @Before
    public void setUp() throws Exception {
        server = StandInServer.startRouted();
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", png);
        String pictureNo = server.store.submitForTest(png.toByteArray(), "C07", "510100000");
        billNo = new InitTempBillClient(Collections.singletonList(pictureNo)).fetch().getData().getBillNo();
        new SubmitUserBillClient(billNo).fetch();
    }

    @After
    public void tearDown() {
        // StandInWeChat's paid flag is static and would otherwise carry into the next test.
        StandInWeChat.setPaid(false);
        server.stop();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        await(done, 300);
    }

    private static void await(Callable<Boolean> done, int rounds) throws Exception {
        // Each round runs pending main-looper work and then sleeps 20 ms, so 300 rounds allow
        // about 6 seconds. The extra idle after the loop runs anything posted by the final step.
        for (int i = 0; i < rounds && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the payment and returns what WeChat is asked (the stand-in answers through WXPayEntryActivity). */
    private Intent startPay() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayTaskHandler handler = new PayTaskHandler(activity, new PayTaskHandler.PayCallback() {
            @Override
            public void onError(String msg, int code) {
                outcome[0] = "error " + code;
            }

            @Override
            public void onFinished() {
                outcome[0] = "finished";
            }
        });
        WxAppGetPayParam param = new WxAppGetPayParam();
        param.setProducts(new String[]{billNo});
        handler.startPay(param, "wx0standin0appid", "test");
        final Intent[] wechatAnswer = new Intent[1];
        // Polls the application's started-activity queue until the handler's request to WeChat
        // appears.
        await(() -> (wechatAnswer[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull("WeChat was asked to pay", wechatAnswer[0]);
        return wechatAnswer[0];
    }

    @Test
    public void payAnswersUnpaidAndTheBillStaysUnpaid() throws Exception {
        Robolectric.buildActivity(WXPayEntryActivity.class, startPay()).create();
        // Only 50 rounds, about 1 second: here neither callback is expected to fire, so the wait
        // only gives one the chance to.
        await(() -> outcome[0] != null, 50);
        assertNull(outcome[0]);
        // The bill is still listed among the unpaid bills.
        assertEquals(billNo, new UserBillNotPaidClient(1, 10).fetch().getData().get(0).getBillNo());
    }

    @Test
    public void paymentTheTestMakesFinishesAndMovesTheBillToPaid() throws Exception {
        // Both the WeChat side (this flag) and the server store (markPaid below) are made to
        // report payment; the unpaid test sets neither.
        StandInWeChat.setPaid(true);
        Intent wechatAnswer = startPay();
        // what the payment provider's notification does while the user pays in WeChat
        server.store.markPaid(billNo);
        Robolectric.buildActivity(WXPayEntryActivity.class, wechatAnswer).create();
        await(() -> outcome[0] != null);
        // The finished callback fired, and the bill now appears in the paid list.
        assertEquals("finished", outcome[0]);
        assertEquals(billNo, new UserBillPaidClient(1, 10).fetch().getData().get(0).getBillNo());
    }
}
