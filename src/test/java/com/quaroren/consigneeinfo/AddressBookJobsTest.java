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

import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.EmptyActivity;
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
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int row, String text) {
        ((EditText) activity.findViewById(row).findViewById(R.id.et_middle)).setText(text);
    }

    @Test
    public void addAddressChecksFieldsAndSavesItAsDefault() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class);
        intent.putExtra("cls", UserHarvestAddressAddFragment.class.getName());
        intent.putExtra("set_default_consignee", true);
        final EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
        UserHarvestAddressAddFragment fragment = (UserHarvestAddressAddFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.credcam_stubfragment);

        type(activity, R.id.vs_contact, "13800138000");
        type(activity, R.id.vs_street, "人民南路一段1号");
        View save = activity.findViewById(R.id.btn_add);
        save.performClick();
        assertEquals("收货人不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        type(activity, R.id.vs_receiver, "张三");
        Intent picked = new Intent().putExtra("district", "四川省成都市").putExtra("code", "510100000");
        fragment.onActivityResult(3, Activity.RESULT_OK, picked);
        save.performClick();
        await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        List<Consignee> stored = new ConsigneeListExecutor().fetchConsigneeList().getData();
        assertEquals(1, stored.size());
        Consignee consignee = stored.get(0);
        assertEquals("张三", consignee.getName());
        assertEquals("13800138000", consignee.getMobile());
        assertEquals("510100000", consignee.getDistrictCode());
        assertEquals("人民南路一段1号", consignee.getAddress());
        assertTrue(consignee.getDefValue());
    }
}
