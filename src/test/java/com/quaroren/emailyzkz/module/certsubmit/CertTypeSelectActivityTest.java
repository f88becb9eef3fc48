package com.quaroren.emailyzkz.module.certsubmit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.splash.entity.DelimitedRecord;
import com.quaroren.net.certtype.response.DistrictCertType;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Picking a cert type in the police tab returns it; a type whose colour is free (7) waits for the colour. */
@RunWith(RobolectricTestRunner.class)
public class CertTypeSelectActivityTest {

    private static DistrictCertType type(String baseId, String parent, int bgColor) {
        DistrictCertType t = new DistrictCertType();
        t.setBaseId(baseId);
        t.setParentBaseId(parent);
        t.setTitle(baseId);
        t.setBgColor(bgColor);
        return t;
    }

    private static Activity open(int bgColor) {
        // the start-up page stores the receipt-style cert types (asset buffer) before any picker opens
        RemPrefEver.getInstance().setReceiptStyleCertType(new DelimitedRecord("C02", 1));
        DistrictCertType police = type("C23", "C23", 2);
        police.setChildren(Collections.singletonList(type("C07", "C23", bgColor)));
        ArrayList<DistrictCertType> list = new ArrayList<DistrictCertType>(Collections.singletonList(police));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CertTypeSelectActivity.class)
                .putExtra("disrict_code", "510100000")
                .putParcelableArrayListExtra("disrict_cert_type_list", list);
        Activity activity = Robolectric.buildActivity(CertTypeSelectActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View findTagged(View view, String baseId) {
        if (view.getTag() instanceof DistrictCertType && baseId.equals(((DistrictCertType) view.getTag()).getBaseId())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findTagged(((ViewGroup) view).getChildAt(i), baseId);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void chosenTypeIsReturned() {
        Activity activity = open(2);
        View item = findTagged(activity.getWindow().getDecorView(), "C07");
        assertNotNull(item);
        item.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        DistrictCertType chosen = shadowOf(activity).getResultIntent().getParcelableExtra("result_disrict_cert_type");
        assertEquals("C07", chosen.getBaseId());
    }

    @Test
    public void freeColourTypeWaitsForTheColour() {
        Activity activity = open(7);
        findTagged(activity.getWindow().getDecorView(), "C07").performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        activity.findViewById(R.id.fcws_cb_blue_bottom).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(4, shadowOf(activity).getResultIntent().getIntExtra("result_bgcolor", -1));
    }
}
