package com.quaroren.emailyzkz.module.order.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.module.order.HasPayOrderDetailActivity;
import com.quaroren.emailyzkz.module.order.PaymentSuccessFragment;
import com.quaroren.emailyzkz.module.settlementcenter.CommonOrderSettlementCenterFragment;
import com.quaroren.net.order.InitTempBillClient;
import com.quaroren.net.order.SubmitUserBillClient;
import com.quaroren.net.order.UpdateBillShipTypeClient;
import com.quaroren.net.order.UserBillByBillNoClient;
import com.quaroren.net.appointment.AppointmentStatusQuery;
import com.quaroren.standin.StandInServer;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Booking the delivery of the certificate after paying: the form is checked, then the booking is stored. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentJobsTest {
    /**
     * Started fresh for each test. The test seeds its store directly with photos, payment and a
     * booking.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.startRouted();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Runs the tasks already due on the main looper, then sleeps 20 ms, for up to 300 rounds (at
     * least 6 s of sleeping). It ends with one more idle and never throws on timeout.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bookAppointmentChecksTheFormAndStoresIt() throws Exception {
        // a paid passport photo from Mianyang (the district and cert types PaymentSuccessFragment names), for self print
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // A blank 8 × 8 image. Only valid PNG bytes are needed.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        // The pairs after the type and district set the stored photo's idCode and districtCode.
        // The same identity code is later booked, passed to the form and queried for status.
        String pictureNo = server.store.submitForTest(png.toByteArray(), "C01", "510700000",
                "idCode", "510700201612120001", "districtCode", "510700000");
        String billNo = new InitTempBillClient(java.util.Collections.singletonList(pictureNo)).fetch().getData().getBillNo();
        // Ship type 1 matches the shiptype_key of 1L given to the success page below.
        new UpdateBillShipTypeClient(1).fetchUserBillInfo();
        new SubmitUserBillClient(billNo).fetch();
        server.store.markPaid(billNo);
        // Records a booking for the identity code, so the success page starts in the
        // booked-but-not-delivered state.
        server.store.bookForTest("510700201612120001");

        // the paid page as the unpaid detail opens it after a payment
        Intent paid = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class);
        paid.putExtra("cls", PaymentSuccessFragment.class.getName());
        paid.putExtra("shiptype_key", 1L).putExtra(CommonOrderSettlementCenterFragment.billNoKey, billNo).putExtra("user_bill_type", "user_bill_single");
        // The bill info comes from the server as the page expects it, not built by hand.
        paid.putExtra("user_bill_info", new UserBillByBillNoClient(billNo).fetch().getData());
        EmptyActivity success = Robolectric.buildActivity(EmptyActivity.class, paid).setup().get();
        final TextView message = (TextView) success.findViewById(R.id.payment_appointment_message_test);
        // The message is filled after a server round trip, so the test waits for the
        // booked-but-not-delivered text.
        await(() -> "预约但没有寄递".equals(message.getText().toString()));
        // a 48dp title bar with a back image
        android.view.View back = success.findViewById(R.id.btnBannerBack);
        assertNotNull(((android.widget.ImageButton) back).getDrawable());
        // The title bar's height in pixels is 48 dp times the display density, rounded.
        assertEquals(Math.round(48 * success.getResources().getDisplayMetrics().density), ((android.view.View) back.getParent()).getHeight());
        assertEquals("预约但没有寄递", message.getText().toString());
        // the booking page shown in the web view calls xf.openWindow()
        Object bridge = shadowOf((android.webkit.WebView) success.findViewById(R.id.ps_adv_appoint_web)).getJavascriptInterface("xf");
        java.lang.reflect.Method openWindow = bridge.getClass().getMethod("openWindow");
        openWindow.setAccessible(true);
        openWindow.invoke(bridge);
        // The form is started for a result and carries the stored identity code.
        final Intent intent = shadowOf(success).getNextStartedActivityForResult().intent;
        assertEquals("510700201612120001", intent.getStringExtra("extra_identity_code"));
        final EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
        // The form fragment sits in the stub container that EmptyActivity fills from the intent's
        // "cls" extra.
        AppointMentConsigeeFragment form = (AppointMentConsigeeFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.credcam_stubfragment);

        ((EditText) activity.findViewById(R.id.tv_receiveName)).setText("王五");
        // With only the name filled in, submit stops at the phone check, and the toast asks for a
        // contact phone.
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写联系电话", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.tv_tel_value)).setText("13800138000");
        ((EditText) activity.findViewById(R.id.tv_postalcode)).setText("621000");
        ((EditText) activity.findViewById(R.id.tv_address_detail)).setText("临园路1号");
        // Stands in for the district picker's answer by calling the fragment's onActivityResult
        // with request code 1, a district name and its code.
        form.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("district", "四川省绵阳市涪城区").putExtra("code", "510703000"));
        activity.findViewById(R.id.btn_submit).performClick();

        final Intent[] next = new Intent[1];
        // next is an array so the lambda can assign to it. Each poll takes the next started
        // intent, so intents started before the success page's are consumed and skipped.
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null && AppointMentConsigeeSuccess.class.getName().equals(next[0].getStringExtra("cls")));
        assertNotNull(next[0]);
        assertEquals(AppointMentConsigeeSuccess.class.getName(), next[0].getStringExtra("cls"));
        EmptyActivity booked = Robolectric.buildActivity(EmptyActivity.class, next[0]).setup().get();
        TextView goOrder = (TextView) booked.findViewById(R.id.btn_go_order);
        assertEquals("查看订单详情", goOrder.getText().toString());
        goOrder.performClick();
        // The order-details button opens the paid-order detail for a result.
        assertEquals(HasPayOrderDetailActivity.class.getName(), shadowOf(booked).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // booked and the recipient stored: status 0
        assertEquals(Integer.valueOf(0), new AppointmentStatusQuery("510700201612120001").queryStatus().getData());
        // every EmptyActivity intent looks alike: the result goes back under the request code it was started with
        success.getSupportFragmentManager().findFragmentById(R.id.credcam_stubfragment).onActivityResult(1, Activity.RESULT_OK, null);
        // After the form's result arrives under request code 1, the message must change to
        // booked-and-delivered.
        await(() -> "预约并且寄递".equals(message.getText().toString()));
        assertEquals("预约并且寄递", message.getText().toString());
    }
}
