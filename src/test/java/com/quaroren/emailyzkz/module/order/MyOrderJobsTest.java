package com.quaroren.emailyzkz.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.module.settlementcenter.SettlementJobsTest;
import com.quaroren.net.order.InitTempBillClient;
import com.quaroren.net.order.SubmitUserBillClient;
import com.quaroren.net.order.UserBillByBillNoClient;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.quaroren.standin.StandInServer;
import com.quaroren.uicomponent.ui.frame.fragment.QuarorenListFragment;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** My orders: a submitted bill is listed under unpaid, and under paid once the payment has happened. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderJobsTest {
    /**
     * Created anew in setUp and stopped in tearDown, so each test's bill state is its own.
     */
    private StandInServer server;
    /**
     * Number of the bill built in setUp, shared by every test for lookups and store calls.
     */
    private String billNo;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.startRouted();
        // An 8x8 PNG is enough picture data for the store's test submission.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", png);
        // Both photos are submitted for C07 in district 510100000, so the bill holds two orders of
        // the same type.
        String pictureNo = server.store.submitForTest(png.toByteArray(), "C07", "510100000");
        String secondPictureNo = server.store.submitForTest(png.toByteArray(), "C07", "510100000");
        // Builds a temporary bill from the two picture numbers, then submits it so it shows up as
        // an unpaid order.
        billNo = new InitTempBillClient(java.util.Arrays.asList(pictureNo, secondPictureNo)).fetch().getData().getBillNo();
        new SubmitUserBillClient(billNo).fetch();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 300 rounds of looper drain plus a 20 ms sleep, about 6 seconds; it returns
     * silently on timeout and leaves the failure to the next assertion.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row's label sits left of its value, on the same line. */
    private static void assertLabelBeforeValue(View row, int label, int value) {
        int[] l = new int[2], v = new int[2];
        row.findViewById(label).getLocationOnScreen(l);
        row.findViewById(value).getLocationOnScreen(v);
        assertTrue(l[0] < v[0]);
        assertEquals(l[1], v[1]);
    }

    /** Opens my orders on the given tab and returns the shown list once it has rows. */
    private QuarorenListFragment<?> openTab(boolean paid) throws Exception {
        // The billpayed extra picks the tab: false gives the unpaid list, true the paid list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("billpayed", paid);
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class, intent).setup().get();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.myorder_emptyContent);
        final QuarorenListFragment<?> list = (QuarorenListFragment<?>) shown;
        // adapterHolder is null until the first load finishes, so the wait checks it before
        // counting rows.
        await(() -> list.adapterHolder != null && list.adapterHolder.getCount() > 0);
        return list;
    }

    @Test
    public void unpaidBillIsListedUnderUnpaid() throws Exception {
        QuarorenListFragment<?> list = openTab(false);
        assertTrue(list instanceof MyOrderUnpaidFragment);
        // Exactly one row, because setUp created a single bill.
        assertEquals(1, list.adapterHolder.getCount());
        TextView orderNo = (TextView) list.adapterHolder
                .getView(0, null, list.listView.getRefreshableView()).findViewById(R.id.fmni_tv_orderNo);
        assertTrue(orderNo.getText().toString().contains(billNo));
    }

    @Test
    public void noUnpaidBillShowsTheEmptyPage() throws Exception {
        // With the only bill marked paid, the unpaid side has nothing to list.
        server.store.markPaid(billNo);
        // No billpayed extra here, so the activity opens its default side, which this test expects
        // to be the empty unpaid page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class);
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class, intent).setup().get();
        final View empty = activity.findViewById(R.id.el_empty_data);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // The bottom panel is hidden while the empty page is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.fmn_brl_bottom_panel).getVisibility());
    }

    @Test
    public void paidBillMovesToPaid() throws Exception {
        server.store.markPaid(billNo);
        QuarorenListFragment<?> list = openTab(true);
        assertTrue(list instanceof MyOrderHasPayFragment);
        assertEquals(1, list.adapterHolder.getCount());
        View row = list.adapterHolder.getView(0, null, list.listView.getRefreshableView());
        TextView orderNo = (TextView) row.findViewById(R.id.fmhi_tv_orderNo);
        assertTrue(orderNo.getText().toString().contains(billNo));
        // The delete button must have its icon set.
        assertNotNull(((android.widget.ImageButton) row.findViewById(R.id.fmhi_ib_del)).getDrawable());
        // shown once the bill is shipped
        assertEquals("查看物流", ((TextView) row.findViewById(R.id.fmhi_tv_view_goods)).getText().toString());
    }

    @Test
    public void paidBillDetailCancelsTheOrder() throws Exception {
        server.store.markPaid(billNo);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HasPayOrderDetailActivity.class).putExtra("userBillNo", billNo);
        final HasPayOrderDetailActivity detail = Robolectric.buildActivity(HasPayOrderDetailActivity.class, intent).setup().get();
        // The state row is an included layout, so its button is reached through the row's id.
        final View stateButton = detail.findViewById(R.id.hoiil_state_blail).findViewById(R.id.bltrbil_btn);
        // Waits until the bill has loaded and the button reads "取消订单" (cancel order).
        await(() -> stateButton.getVisibility() == View.VISIBLE && "取消订单".equals(((TextView) stateButton).getText().toString()));
        // Child 1 of the cert info group must be laid out with a width, which shows the second of
        // the two photos was rendered.
        assertTrue(((ViewGroup) detail.findViewById(R.id.ahpod_ll_certinfo_viewgroup)).getChildAt(1).getWidth() > 0);
        assertTrue(detail.findViewById(R.id.ahpod_pil_price).getHeight() > 0);
        assertLabelBeforeValue(detail.findViewById(R.id.pil_serve_bbail), R.id.bbail_lable, R.id.bbail_content);
        SettlementJobsTest.tap(stateButton);
        // The count in the confirmation text comes from the bill's two photos.
        assertEquals("确定取消这2份证件照订单吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.order_cancle_btn_ok).performClick();
        await(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        // After the cancel, the server reports state 3 for the bill.
        assertEquals(3, new UserBillByBillNoClient(billNo).fetch().getData().getState());
    }

    @Test
    public void paidBillWithoutShipInfoShowsItsPhotoRows() throws Exception {
        server.store.markPaid(billNo);
        // The bill is fetched from the server and then changed locally; the activity receives it
        // as an extra, so the server copy stays as it was.
        com.quaroren.net.order.response.UserBillInfo bill = new UserBillByBillNoClient(billNo).fetch().getData();
        // With ship info cleared and every photo set to DecorateCred state, the detail must still
        // build one row per photo.
        bill.setShipInfo(null);
        for (com.quaroren.net.order.response.UserOrderInfo order : bill.getOrderInfos())
            order.getCertPhotoInfo().setState(com.quaroren.access.sdk.common.CredPhotoStateType.DecorateCred.getValue());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HasPayOrderDetailActivity.class)
                .putExtra("userBillNo", billNo).putExtra("userBillinfo", bill);
        HasPayOrderDetailActivity detail = Robolectric.buildActivity(HasPayOrderDetailActivity.class, intent).setup().get();
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.ahpod_ll_certinfo_viewgroup)).getChildCount());
        // The same bill shown by the fragment alone, hosted in EmptyActivity through its cls
        // extra, must give the same two rows.
        intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class)
                .putExtra("cls", HasPayOrderDetailFragment.class.getName()).putExtra("userBillNo", billNo).putExtra("userBillinfo", bill);
        EmptyActivity page = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
        assertEquals(2, ((ViewGroup) page.findViewById(R.id.hod_certinfo_viewgroup)).getChildCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shippedBillDetailOpensTheLogistics() throws Exception {
        server.store.markPaid(billNo);
        // Shipping after payment makes the state button offer the logistics view.
        server.store.markShipped(billNo);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HasPayOrderDetailActivity.class).putExtra("userBillNo", billNo);
        final HasPayOrderDetailActivity detail = Robolectric.buildActivity(HasPayOrderDetailActivity.class, intent).setup().get();
        final TextView stateButton = (TextView) detail.findViewById(R.id.hoiil_state_blail).findViewById(R.id.bltrbil_btn);
        await(() -> stateButton.getVisibility() == View.VISIBLE && "查看物流".equals(stateButton.getText().toString()));
        // the size of the cert type the photo was submitted for (居民身份证)
        assertEquals("26x32mm(1张/版)", ((TextView) detail.findViewById(R.id.hpcil_cert_size_tv)).getText().toString());
        // Both contact labels must have some text.
        assertTrue(((TextView) detail.findViewById(R.id.gepil_label_qq_bt)).length() > 0 && ((TextView) detail.findViewById(R.id.gepil_label_qr_code_bt)).length() > 0);
        // the button's word stands out from its fill
        android.graphics.Bitmap fill = android.graphics.Bitmap.createBitmap(stateButton.getWidth(), stateButton.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        stateButton.draw(new android.graphics.Canvas(fill));
        // The pixel is taken at one eighth of the width and half the height, where the fill is
        // expected rather than text; its luminance must differ from the text colour's by more than
        // 0.3.
        assertTrue(Math.abs(Color.luminance(fill.getPixel(fill.getWidth() / 8, fill.getHeight() / 2)) - Color.luminance(stateButton.getCurrentTextColor())) > 0.3f);
        assertEquals("订单状态：", ((TextView) detail.findViewById(R.id.hoiil_state_blail).findViewById(R.id.bltrbil_lable_tv)).getText().toString());
        stateButton.performClick();
        // The logistics page is opened for a result, inside EmptyActivity.
        Intent logistics = shadowOf(detail).getNextStartedActivityForResult().intent;
        EmptyActivity page = Robolectric.buildActivity(EmptyActivity.class, logistics).setup().get();
        final android.widget.ListView steps = (android.widget.ListView) page.findViewById(R.id.ld_lv_steps);
        await(() -> steps.getAdapter().getCount() > 0);
        // The express number is read back from the server, so the check does not depend on the
        // value the store made up.
        String expressNum = new UserBillByBillNoClient(billNo).fetch().getData().getShipInfo().getExpressNum();
        assertTrue(((TextView) page.findViewById(R.id.ld_tv_express)).getText().toString().contains(expressNum));
        // The first step listed must be the pickup step, "快件已揽收".
        assertTrue(steps.getAdapter().getItem(0).toString().contains("快件已揽收"));
    }

    @Test
    public void unpaidBillDetailShowsTheBillAndModifyChangesIt() throws Exception {
        QuarorenListFragment<?> list = openTab(false);
        // Clicking the first row opens the unpaid detail for a result.
        list.adapterHolder.getView(0, null, list.listView.getRefreshableView()).performClick();
        Intent open = shadowOf(list.getActivity()).getNextStartedActivityForResult().intent;
        UnPayOrderDetailActivity detail = Robolectric.buildActivity(UnPayOrderDetailActivity.class, open).setup().get();
        com.quaroren.net.order.response.UserBillInfo bill = new UserBillByBillNoClient(billNo).fetch().getData();
        String amount = ((TextView) detail.findViewById(R.id.aupod_tv_amount)).getText().toString();
        // Amounts are compared in 0.00 format, so an amount of 12.5 must appear as "12.50".
        assertTrue(amount, amount.contains(new java.text.DecimalFormat("0.00").format(bill.getAmount())));

        // Child 1 of the cert info group must have a width, showing the second photo's row was
        // laid out.
        assertTrue(((ViewGroup) detail.findViewById(R.id.aupod_ll_certinfo_viewgroup)).getChildAt(1).getWidth() > 0);
        assertLabelBeforeValue(detail.findViewById(R.id.uoiil_order_no_blail), R.id.blail_lable_tv, R.id.blail_content_tv);
        SettlementJobsTest.tap(detail.findViewById(R.id.uoiil_state_blail).findViewById(R.id.bltrbil_btn));
        Intent modify = shadowOf(detail).getNextStartedActivityForResult().intent;
        // The modify page is OrderSettleModifyFragment hosted by EmptyActivity, named in the cls
        // extra.
        assertEquals(com.quaroren.emailyzkz.module.settlementcenter.OrderSettleModifyFragment.class.getName(), modify.getStringExtra("cls"));
        EmptyActivity page = Robolectric.buildActivity(EmptyActivity.class, modify).setup().get();
        // Polls until the add-print button exists, because the settlement items are built after
        // loading.
        await(() -> page.findViewById(R.id.sci_bb_addprintnum) != null);
        // one more print, then collection at the self-service printer
        page.findViewById(R.id.sci_bb_addprintnum).performClick();
        // The wait asks the server directly, so it ends only once the change has been saved there.
        await(() -> new UserBillByBillNoClient(billNo).fetch().getData().getOrderInfos().get(0).getPrintNum() == 2);
        bill = new UserBillByBillNoClient(billNo).fetch().getData();
        assertEquals(2, bill.getOrderInfos().get(0).getPrintNum());
        // the page shows the new fee once the server's answer reaches it
        final String newAmount = new java.text.DecimalFormat("0.00").format(bill.getAmount());
        // The page's fee text can lag behind the server, so the wait is on the text rather than on
        // the bill.
        await(() -> ((TextView) page.findViewById(R.id.sci_tv_each_contain_total_cost)).getText().toString().contains(newAmount));
        String fee = ((TextView) page.findViewById(R.id.sci_tv_each_contain_total_cost)).getText().toString();
        assertTrue(fee, fee.contains(new java.text.DecimalFormat("0.00").format(bill.getAmount())));

        android.view.ViewGroup shipTypes = (android.view.ViewGroup) page.findViewById(R.id.stll_list);
        // The third ship-type entry is tapped; the server must then store ship type id 1.
        SettlementJobsTest.tap(shipTypes.getChildAt(2));
        await(() -> new UserBillByBillNoClient(billNo).fetch().getData().getShipInfo().getShipTypeId() == 1);
        bill = new UserBillByBillNoClient(billNo).fetch().getData();
        assertEquals(1, bill.getShipInfo().getShipTypeId());
        final TextView total = (TextView) page.findViewById(R.id.btf_total);
        // The payable total is taken from the server's amount after the ship-type change, and is
        // used both here and on the detail below.
        final String payable = new java.text.DecimalFormat("0.00").format(bill.getAmount());
        await(() -> total.getText().toString().contains(payable));
        assertTrue(total.getText().toString(), total.getText().toString().contains(payable));

        // submitted, WeChat not paid, the user gives up: the detail reloads the changed bill
        page.findViewById(R.id.sbp_btn_wxpay).performClick();
        // Polls the application's started activities until the WeChat pay entry appears; other
        // started intents are consumed along the way.
        await(() -> { Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return i != null && i.getComponent().getClassName().endsWith("WXPayEntryActivity"); });
        page.findViewById(R.id.btnBannerBack).performClick();
        // Backing out asks for confirmation; the cancel button in that dialog ends the page with
        // result code 3.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancle).performClick();
        assertEquals(3, shadowOf(page).getResultCode());
        // Passes result code 3 on to the detail, which then reloads the changed bill and must show
        // the new payable amount.
        shadowOf(detail).receiveResult(modify, 3, null);
        final TextView detailAmount = (TextView) detail.findViewById(R.id.aupod_tv_amount);
        await(() -> detailAmount.getText().toString().contains(payable));
        assertTrue(detailAmount.getText().toString(), detailAmount.getText().toString().contains(payable));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.aupod_spgi_item).getVisibility());
    }
}
