package com.quaroren.emailyzkz.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.quaroren.emailyzkz.R;
import com.quaroren.net.order.InitTempBillClient;
import com.quaroren.net.order.SubmitUserBillClient;
import com.quaroren.net.order.UserBillByBillNoClient;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.quaroren.standin.StandInServer;
import com.quaroren.uicomponent.ui.frame.fragment.QuarorenListFragment;

import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My orders: a submitted bill is listed under unpaid, and under paid once the payment has happened. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderJobsTest {
    private StandInServer server;
    private String billNo;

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
        server.stop();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens my orders on the given tab and returns the shown list once it has rows. */
    private QuarorenListFragment<?> openTab(boolean paid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("billpayed", paid);
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class, intent).setup().get();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.myorder_emptyContent);
        final QuarorenListFragment<?> list = (QuarorenListFragment<?>) shown;
        await(() -> list.adapterHolder != null && list.adapterHolder.getCount() > 0);
        return list;
    }

    @Test
    public void unpaidBillIsListedUnderUnpaid() throws Exception {
        QuarorenListFragment<?> list = openTab(false);
        assertTrue(list instanceof MyOrderUnpaidFragment);
        assertEquals(1, list.adapterHolder.getCount());
        TextView orderNo = (TextView) list.adapterHolder
                .getView(0, null, list.listView.getRefreshableView()).findViewById(R.id.fmni_tv_orderNo);
        assertTrue(orderNo.getText().toString().contains(billNo));
    }

    @Test
    public void paidBillMovesToPaid() throws Exception {
        server.store.markPaid(billNo);
        QuarorenListFragment<?> list = openTab(true);
        assertTrue(list instanceof MyOrderHasPayFragment);
        assertEquals(1, list.adapterHolder.getCount());
        TextView orderNo = (TextView) list.adapterHolder
                .getView(0, null, list.listView.getRefreshableView()).findViewById(R.id.fmhi_tv_orderNo);
        assertTrue(orderNo.getText().toString().contains(billNo));
    }

    @Test
    public void paidBillDetailCancelsTheOrder() throws Exception {
        server.store.markPaid(billNo);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HasPayOrderDetailActivity.class).putExtra("userBillNo", billNo);
        final HasPayOrderDetailActivity detail = Robolectric.buildActivity(HasPayOrderDetailActivity.class, intent).setup().get();
        final View stateButton = detail.findViewById(R.id.hoiil_state_blail).findViewById(R.id.bltrbil_btn);
        await(() -> stateButton.getVisibility() == View.VISIBLE && "取消订单".equals(((TextView) stateButton).getText().toString()));
        stateButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.order_cancle_btn_ok).performClick();
        await(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(3, new UserBillByBillNoClient(billNo).fetch().getData().getState());
    }
}
