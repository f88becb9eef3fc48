/*
 * Exercises the consignee screens against a server started for each test by
 * StandInServer.startRouted(). Each screen is hosted by EmptyActivity through its "cls" extra.
 * Tests seed addresses with AddConsigneeExecutor and drive the fragments by typing into form rows
 * and clicking their buttons. They then check the outcome both in the on-screen ListView and on
 * the server through ConsigneeListExecutor. Screens that save asynchronously are waited on with
 * await. Results between separately built activities are delivered by hand with receiveResult.
 */
package com.quaroren.consigneeinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.net.district.AddConsigneeExecutor;
import com.quaroren.net.district.ConsigneeListExecutor;
import com.quaroren.net.district.response.Consignee;
import com.quaroren.standin.StandInServer;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Adding a delivery address: a blank required field is refused, a full one is stored as the default. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookJobsTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.startRouted();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Up to 300 rounds of idle plus a 20 ms sleep, about 6 seconds. The final idle runs
        // whatever the last round posted before the test asserts.
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each form row holds its own et_middle EditText, so the lookup is scoped to the row view;
     * findViewById on the activity would return only the first et_middle.
     */
    private static void type(Activity activity, int row, String text) {
        ((EditText) activity.findViewById(row).findViewById(R.id.et_middle)).setText(text);
    }

    @Test
    public void addAddressChecksFieldsAndSavesItAsDefault() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class);
        // "cls" names the fragment EmptyActivity shows; set_default_consignee makes the new
        // address the default, which the getDefValue assertion below checks.
        intent.putExtra("cls", UserHarvestAddressAddFragment.class.getName());
        intent.putExtra("set_default_consignee", true);
        final EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
        // The fragment is looked up in the credcam_stubfragment container so the test can hand it
        // a result directly.
        UserHarvestAddressAddFragment fragment = (UserHarvestAddressAddFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.credcam_stubfragment);

        type(activity, R.id.vs_contact, "13800138000");
        type(activity, R.id.vs_street, "人民南路一段1号");
        View save = activity.findViewById(R.id.btn_add);
        // The receiver is still blank, so the save is refused with the empty-receiver toast and
        // the screen stays open.
        save.performClick();
        assertEquals("收货人不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        type(activity, R.id.vs_receiver, "张三");
        Intent picked = new Intent().putExtra("district", "四川省成都市").putExtra("code", "510100000");
        // Delivers the district pick straight to the fragment with request code 3; its code extra
        // becomes the stored district code checked below.
        fragment.onActivityResult(3, Activity.RESULT_OK, picked);
        save.performClick();
        // Saving is asynchronous, and the screen finishes after it.
        await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        // Exactly one address is on the server, carrying every typed field and the default flag.
        List<Consignee> stored = new ConsigneeListExecutor().fetchConsigneeList().getData();
        assertEquals(1, stored.size());
        Consignee consignee = stored.get(0);
        assertEquals("张三", consignee.getName());
        assertEquals("13800138000", consignee.getMobile());
        assertEquals("510100000", consignee.getDistrictCode());
        assertEquals("人民南路一段1号", consignee.getAddress());
        assertTrue(consignee.getDefValue());
    }

    @Test
    public void addressBookSetsDefaultAndDeletes() throws Exception {
        // argument order as the add screen passes it (UserHarvestAddressAddFragment)
        new AddConsigneeExecutor("张三", "13800138000", "13800138000", "人民南路一段1号", "510100000", "").addConsignee();
        new AddConsigneeExecutor("李四", "13900139000", "13900139000", "临园路2号", "510703000", "").addConsignee();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class);
        intent.putExtra("cls", UserHarvestAddressFragment.class.getName());
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.fuha_lv);
        // The list loads from the server after setup, so the test waits until both seeded rows are
        // in the adapter.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list);

        // Clicking the tick on row 1 makes that address the default. The adapter's items and the
        // server must both move the flag off row 0.
        list.getAdapter().getView(1, null, list).findViewById(R.id.iv_tick_set_default_text).performClick();
        await(() -> ((Consignee) list.getAdapter().getItem(1)).getDefValue());
        assertTrue(((Consignee) list.getAdapter().getItem(1)).getDefValue());
        assertFalse(((Consignee) list.getAdapter().getItem(0)).getDefValue());
        assertEquals("李四", defaultOnServer().getName());

        list.getAdapter().getView(0, null, list).findViewById(R.id.uai_tv_remove).performClick();
        // Removing asks for confirmation in a dialog, whose right button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.dxc_btn_right).performClick();
        // After the delete only row 1's address is left, both in the list and on the server.
        await(() -> list.getAdapter().getCount() == 1);
        List<Consignee> left = new ConsigneeListExecutor().fetchConsigneeList().getData();
        assertEquals(1, left.size());
        assertEquals("李四", left.get(0).getName());
    }

    /**
     * Returns the first server consignee flagged as default, or null when none is. Callers
     * dereference the result, so a missing default fails the test.
     */
    private static Consignee defaultOnServer() {
        for (Consignee c : new ConsigneeListExecutor().fetchConsigneeList().getData()) {
            if (c.getDefValue()) return c;
        }
        return null;
    }

    @Test
    public void editedAddressIsStored() throws Exception {
        new AddConsigneeExecutor("张三", "13800138000", "13800138000", "人民南路一段1号", "510100000", "").addConsignee();
        Consignee stored = new ConsigneeListExecutor().fetchConsigneeList().getData().get(0);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class);
        intent.putExtra("cls", UserHarvestAddressUpdateFragment.class.getName());
        // The stored Consignee is passed in the "consignee" extra, giving the edit screen its
        // current values.
        intent.putExtra("consignee", stored);
        final EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
        type(activity, R.id.vs_receiver, "张三丰");
        // On the edit screen btnBannerFunc saves.
        activity.findViewById(R.id.btnBannerFunc).performClick();
        await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        List<Consignee> after = new ConsigneeListExecutor().fetchConsigneeList().getData();
        // Still one address, with only the name changed: the edit updated the entry instead of
        // adding another.
        assertEquals(1, after.size());
        assertEquals("张三丰", after.get(0).getName());
        assertEquals("人民南路一段1号", after.get(0).getAddress());
    }

    @Test
    public void openedFromAccountSettingsAddsASecondAddressAndEditsIt() throws Exception {
        new AddConsigneeExecutor("张三", "13800138000", "13800138000", "人民南路一段1号", "510100000", "").addConsignee();
        Activity settings = Robolectric.buildActivity(com.quaroren.emailyzkz.module.selfcenter.AccountSettingActivity.class).setup().get();
        // Opens the address book from account settings. The started-for-result Intent is replayed
        // in a separately built EmptyActivity, since Robolectric starts no activity by itself.
        settings.findViewById(R.id.as_ll_addressm).performClick();
        EmptyActivity book = Robolectric.buildActivity(EmptyActivity.class, shadowOf(settings).getNextStartedActivityForResult().intent).setup().get();
        final ListView list = (ListView) book.findViewById(R.id.fuha_lv);
        await(() -> list.getAdapter().getCount() == 1);

        // On the address book, btnBannerFunc opens the add screen for result.
        book.findViewById(R.id.btnBannerFunc).performClick();
        Intent addIntent = shadowOf(book).getNextStartedActivityForResult().intent;
        final EmptyActivity add = Robolectric.buildActivity(EmptyActivity.class, addIntent).setup().get();
        type(add, R.id.vs_receiver, "李四");
        type(add, R.id.vs_contact, "13900139000");
        type(add, R.id.vs_street, "临园路2号");
        add.getSupportFragmentManager().findFragmentById(R.id.credcam_stubfragment)
                .onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("district", "四川省绵阳市涪城区").putExtra("code", "510703000"));
        add.findViewById(R.id.btn_add).performClick();
        await(add::isFinishing);
        // Hands the add screen's result code and data back to the address book, which then reloads
        // its list to two rows.
        shadowOf(book).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals(2, new ConsigneeListExecutor().fetchConsigneeList().getData().size());
        // The added address did not take the default from the first one.
        assertEquals("张三", defaultOnServer().getName());

        // Finds the added address's row by name, so the test does not depend on list order.
        int li = "李四".equals(((Consignee) list.getAdapter().getItem(0)).getName()) ? 0 : 1;
        // The right arrow on a row opens the edit screen for that address.
        list.getAdapter().getView(li, null, list).findViewById(R.id.iv_rightarrow).performClick();
        Intent editIntent = shadowOf(book).getNextStartedActivityForResult().intent;
        final EmptyActivity edit = Robolectric.buildActivity(EmptyActivity.class, editIntent).setup().get();
        type(edit, R.id.vs_receiver, "李四光");
        edit.findViewById(R.id.btnBannerFunc).performClick();
        await(edit::isFinishing);
        shadowOf(book).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // Waits until row li shows the new name, then checks the receiver and address text in that
        // row's view.
        await(() -> "李四光".equals(((Consignee) list.getAdapter().getItem(li)).getName()));
        View row = list.getAdapter().getView(li, null, list);
        assertTrue(((android.widget.TextView) row.findViewById(R.id.tv_receiver_contack)).getText().toString().startsWith("李四光"));
        assertEquals("临园路2号", ((android.widget.TextView) row.findViewById(R.id.tv_email)).getText().toString());
    }
}
