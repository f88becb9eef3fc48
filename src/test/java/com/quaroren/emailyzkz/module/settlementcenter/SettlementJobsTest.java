/*
 * Drives the settlement screen inside EmptyActivity under Robolectric, against a StandInServer
 * started fresh for each test. Each test stores a small PNG on the server to get a picture number
 * and passes it in the extra_picno_array extra. It then polls with await until the fragment
 * reports ready, acts on the screen through real touch events or performClick, and checks the
 * result on screen or on the server. The second test also captures the WeChat launch intent and
 * replays it into WXPayEntryActivity before it reads the unpaid bill back.
 */
package com.quaroren.emailyzkz.module.settlementcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.wxapi.WXPayEntryActivity;
import com.quaroren.net.district.AddConsigneeExecutor;
import com.quaroren.net.order.UserBillByPictureNoClient;
import com.quaroren.net.order.UserBillNotPaidClient;
import com.quaroren.net.order.response.UserBillInfo;
import com.quaroren.standin.StandInServer;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settling a photo: the bill with its forecast and total is shown, submitting stores the note and leaves the bill unpaid. */
@RunWith(RobolectricTestRunner.class)
public class SettlementJobsTest {
    /**
     * Created in setUp and stopped in tearDown, so each test talks to its own server instance.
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
     * Uses the default budget of 400 rounds, which is roughly eight seconds of 20 ms sleeps.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        await(done, 400);
    }

    /**
     * Checks the condition, then drains the main looper and sleeps 20 ms, so that work posted back
     * from background threads gets run. After rounds checks it returns quietly, and the caller's
     * assertion reports the failure. The final idle runs anything posted after the last check.
     * With rounds 50 and a condition that never holds, it is a plain wait of about one second.
     */
    private static void await(Callable<Boolean> done, int rounds) throws Exception {
        for (int i = 0; i < rounds && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view as a finger would: scrolled into view, at its centre; the view must lie inside the window. */
    public static void tap(View view) {
        // Asks the ancestors to scroll the whole view into sight first, so that the location read
        // below is the scrolled one.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        // Fails the test if HomeActivityTest.assertTappable judges the view not tappable.
        com.quaroren.emailyzkz.HomeActivityTest.assertTappable(view);
        // Events go to the root view, so they take the normal dispatch path down to whatever child
        // lies under the point.
        View window = view.getRootView();
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        // Centre in window coordinates: a 100x40 view at (20, 300) is tapped at (70, 320).
        float x = xy[0] + view.getWidth() / 2f, y = xy[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP 50 ms later at the same point form a click. The idle afterwards runs
        // the click work that touch handling posts to the main looper.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String submitPhoto() throws Exception {
        // An all-black 8x8 RGB image encoded as PNG gives the server real image bytes. The
        // returned string is the picture number that the screen is given.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", png);
        return server.store.submitForTest(png.toByteArray(), "C07", "510100000");
    }

    @Test
    public void withoutAnAddressTheAddressRowAsksForOneAndOpensTheAddressBook() throws Exception {
        // EmptyActivity hosts the fragment class named in the cls extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class);
        intent.putExtra("cls", OrderSettlementCenterFragment.class.getName());
        intent.putExtra("extra_picno_array", new String[]{submitPhoto()});
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
        final OrderSettlementCenterFragment fragment = (OrderSettlementCenterFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.credcam_stubfragment);
        // The fragment loads its data asynchronously, and ready flips once the data are in.
        await(() -> fragment.ready);
        TextView hint = (TextView) activity.findViewById(R.id.tv_please_input_address);
        assertTrue(hint.isShown());
        assertEquals("请选择收货地址", hint.getText().toString());
        // The hint's parent is the address row that takes the tap.
        tap((View) hint.getParent());
        // The tap must start an activity for a result, and the cls extra must name the address
        // book fragment.
        Intent book = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(com.quaroren.consigneeinfo.UserHarvestAddressFragment.class.getName(), book.getStringExtra("cls"));
    }

    @Test
    public void settleShowsTheBillAndSubmitLeavesItUnpaid() throws Exception {
        final String pictureNo = submitPhoto();
        // argument order as the address screen passes it (UserHarvestAddressAddFragment)
        long consigneeId = new AddConsigneeExecutor("李四", "13900139000", "13900139000", "人民南路一段1号", "510100000", "").addConsignee().getData();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class);
        intent.putExtra("cls", OrderSettlementCenterFragment.class.getName());
        intent.putExtra("extra_picno_array", new String[]{pictureNo});
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
        final OrderSettlementCenterFragment fragment = (OrderSettlementCenterFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.credcam_stubfragment);
        await(() -> fragment.ready);
        // await gives up without failing, so this assertion is what reports a load that never
        // finished.
        assertTrue("settlement loaded", fragment.ready);
        assertNotNull(fragment.forecast);
        // the bill holds the chosen address: the whole line, and its id for the address book
        TextView address = (TextView) activity.findViewById(R.id.sea_consignee_address);
        // Exact match, including the two spaces between the region and the street.
        assertEquals("四川省成都市  人民南路一段1号", address.getText().toString());
        tap((View) address.getParent());
        // The -1 default means a missing extra fails the check rather than matching by accident.
        assertEquals(consigneeId, shadowOf(activity).getNextStartedActivityForResult().intent.getLongExtra("CONSIGNEE_ID", -1));

        // The bill is read straight from the server, so the total on screen is checked against the
        // server's amount rather than a fixed figure.
        UserBillInfo bill = new UserBillByPictureNoClient(pictureNo).fetch().getData();
        String total = ((TextView) activity.findViewById(R.id.btf_total)).getText().toString();
        // The amount is formatted to two decimals, so 25.5 must appear as 25.50 somewhere in the
        // total text.
        assertTrue(total, total.contains(new java.text.DecimalFormat("0.00").format(bill.getAmount())));
        // the three ship types are offered; choosing 仅电子照 changes the amount
        ViewGroup shipTypes = (ViewGroup) activity.findViewById(R.id.stll_list);
        assertEquals(3, shipTypes.getChildCount());
        tap(shipTypes.getChildAt(1));
        final TextView totalView = (TextView) activity.findViewById(R.id.btf_total);
        // The new amount comes back after a server round trip, so the test waits for the text to
        // change instead of reading it at once.
        await(() -> !total.equals(totalView.getText().toString()));
        assertNotEquals(total, totalView.getText().toString());

        ((EditText) activity.findViewById(R.id.sbp_edt_note)).setText("请尽快寄出");
        // performClick skips touch geometry. The pay request runs asynchronously and ends by
        // launching WeChat.
        activity.findViewById(R.id.sbp_btn_topay).performClick();
        final Intent[] wechat = new Intent[1];
        // Each poll takes the next started activity off the queue, so any intents started before
        // the WeChat one are used up and skipped.
        await(() -> (wechat[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && wechat[0].getComponent().getClassName().endsWith("WXPayEntryActivity"));
        assertNotNull("WeChat was asked to pay", wechat[0]);
        // Creating WXPayEntryActivity with the captured intent plays WeChat's reply back into the
        // app.
        Robolectric.buildActivity(WXPayEntryActivity.class, wechat[0]).create();
        // The condition never holds, which makes this a fixed wait of 50 rounds for the reply to
        // be handled.
        await(() -> false, 50);

        // Page 1 with page size 10; the first unpaid entry must be this bill and carry the note.
        UserBillInfo unpaid = new UserBillNotPaidClient(1, 10).fetch().getData().get(0);
        assertEquals(bill.getBillNo(), unpaid.getBillNo());
        assertEquals("请尽快寄出", unpaid.getRemark());
        // The screen stays open after the payment reply.
        assertFalse(activity.isFinishing());
    }
}
