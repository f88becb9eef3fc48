package com.quaroren.emailyzkz.module.order.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.EmptyActivity;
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

    @Test
    public void bookAppointmentChecksTheFormAndStoresIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class);
        intent.putExtra("cls", AppointMentConsigeeFragment.class.getName());
        intent.putExtra("extra_identity_code", "510700201612120001");
        intent.putExtra("extra_district_code", "510700000");
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
        AppointMentConsigeeFragment form = (AppointMentConsigeeFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.credcam_stubfragment);

        ((EditText) activity.findViewById(R.id.tv_receiveName)).setText("王五");
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写联系电话", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.tv_tel_value)).setText("13800138000");
        ((EditText) activity.findViewById(R.id.tv_postalcode)).setText("621000");
        ((EditText) activity.findViewById(R.id.tv_address_detail)).setText("临园路1号");
        form.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("district", "四川省绵阳市涪城区").putExtra("code", "510703000"));
        activity.findViewById(R.id.btn_submit).performClick();

        final Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        assertEquals(AppointMentConsigeeSuccess.class.getName(), next[0].getStringExtra("cls"));
        // booked and the recipient stored: status 0
        assertEquals(Integer.valueOf(0), new AppointmentStatusQuery("510700201612120001").queryStatus().getData());
    }
}
