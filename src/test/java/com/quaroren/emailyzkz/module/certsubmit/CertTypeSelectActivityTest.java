/*
 * Robolectric tests of CertTypeSelectActivity. It shows a district's cert types by tab and returns
 * the picked one as "result_disrict_cert_type", adding "result_bgcolor" when a colour is chosen
 * afterward. Most tests pass in a list built in code: one parent type with one child. The last
 * test passes only the district code, so the activity reads types from caches that
 * HomeActivityTest fills while a server runs. Every test stores a receipt-style record in
 * RemPrefEver before the activity opens.
 */
package com.quaroren.emailyzkz.module.certsubmit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.quaroren.emailyzkz.HomeActivityTest;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.splash.entity.DelimitedRecord;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.standin.StandInServer;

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

    /**
     * The title is set to the base id; open's two-level lists use it as parent and child.
     */
    private static DistrictCertType type(String baseId, String parent, int bgColor) {
        DistrictCertType t = new DistrictCertType();
        t.setBaseId(baseId);
        t.setParentBaseId(parent);
        t.setTitle(baseId);
        t.setBgColor(bgColor);
        return t;
    }

    /**
     * Builds a parent "C23" with a single child "C07" that carries the given colour; the idle
     * afterward lets the activity lay out its rows.
     */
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

    /**
     * Depth-first search for the first view whose tag is a DistrictCertType with the given base
     * id; returns null if none matches.
     */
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
        // With colour 2, one click finishes the pick straight away with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        DistrictCertType chosen = shadowOf(activity).getResultIntent().getParcelableExtra("result_disrict_cert_type");
        assertEquals("C07", chosen.getBaseId());
    }

    @Test
    public void freeColourTypeWaitsForTheColour() {
        Activity activity = open(7);
        assertFalse("the only colour bar is the one a picked type shows", activity.findViewById(R.id.fcws_cb_blue_bottom).isShown());
        findTagged(activity.getWindow().getDecorView(), "C07").performClick();
        // Picking a type with colour 7 sets no result yet; the code stays RESULT_CANCELED until a
        // colour box is clicked.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        View blue = activity.findViewById(R.id.fcws_cb_blue_bottom);
        assertNotNull("the blue box is filled blue, so its white words show", blue.getBackground());
        blue.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Clicking the blue box returns 4 as "result_bgcolor"; -1 is only the read's fallback,
        // used if the extra were missing.
        assertEquals(4, shadowOf(activity).getResultIntent().getIntExtra("result_bgcolor", -1));
    }

    @Test
    public void firstVisaOfAListWithNoHotTypesIsReturned() throws Exception {
        RemPrefEver.getInstance().setReceiptStyleCertType(new DelimitedRecord("C02", 1));
        DistrictCertType visa = type("C14", "C14", 2);
        // "C1402" hangs under parent "C14", and its title is replaced so that the tap below can
        // find it by text.
        DistrictCertType japan = type("C1402", "C14", 2);
        japan.setTitle("日本签证");
        visa.setChildren(Collections.singletonList(japan));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CertTypeSelectActivity.class)
                .putExtra("disrict_code", "510100000")
                .putParcelableArrayListExtra("disrict_cert_type_list", new ArrayList<DistrictCertType>(Collections.singletonList(visa)));
        Activity activity = Robolectric.buildActivity(CertTypeSelectActivity.class, intent).setup().get();
        HomeActivityTest.tap(activity, "日本"); // the list's only row, with no hot header above it
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        DistrictCertType chosen = shadowOf(activity).getResultIntent().getParcelableExtra("result_disrict_cert_type");
        assertEquals("C1402", chosen.getBaseId());
    }

    @Test
    public void eachTabOfTheDistrictsTypesReturnsAType() throws Exception {
        // This test runs its own server and stops it in finally, even after a failed assertion.
        StandInServer server = StandInServer.startRouted();
        try {
            HomeActivityTest.fillCachesAsTheSplashDoes();
            // Unlike the other tests, the receipt-style record here is "C07,C22".
            RemPrefEver.getInstance().setReceiptStyleCertType(new DelimitedRecord("C07,C22", 1));
            // Tabs, labels to pick and expected base ids are parallel arrays indexed by i. For
            // example, round 1 clicks the work-study tab, taps 简历照 and expects "C12".
            int[] tabs = {R.id.acts_rl_navigation_abroad_visa, R.id.acts_rl_navigation_work_study, R.id.acts_rl_navigation_inch_photo};
            String[] picks = {"美国非移民", "简历照", "一寸(2.5*3.5cm)"};
            String[] types = {"C1401", "C12", "C1301"};
            for (int i = 0; i < tabs.length; i++) {
                // as the submit screen opens it: the district's types come from the local cache
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), CertTypeSelectActivity.class).putExtra("disrict_code", "510100000");
                final Activity activity = Robolectric.buildActivity(CertTypeSelectActivity.class, intent).setup().get();
                final View tab = activity.findViewById(tabs[i]);
                final ViewGroup content = (ViewGroup) activity.findViewById(R.id.acts_ll_content);
                HomeActivityTest.runUntil(activity, () -> content.getChildCount() > 0); // the first tab is shown once loaded
                tab.performClick();
                HomeActivityTest.tap(activity, picks[i]);
                // When the picked type needs a colour, the activity stays open after the pick, and
                // clicking the white box in the visible tab finishes it. The isFinishing check
                // skips this when the pick alone already finished the activity.
                for (int c = 0; c < content.getChildCount() && !activity.isFinishing(); c++) // a colour of the user's choice, in the shown tab
                    if (content.getChildAt(c).getVisibility() == View.VISIBLE) content.getChildAt(c).findViewById(R.id.fcws_cb_white_bottom).performClick();
                assertEquals(picks[i], Activity.RESULT_OK, shadowOf(activity).getResultCode());
                DistrictCertType chosen = shadowOf(activity).getResultIntent().getParcelableExtra("result_disrict_cert_type");
                assertEquals(types[i], chosen.getBaseId());
            }
        } finally {
            server.stop();
        }
    }
}
