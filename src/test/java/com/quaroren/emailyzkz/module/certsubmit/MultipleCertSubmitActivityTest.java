package com.quaroren.emailyzkz.module.certsubmit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quaroren.emailyzkz.module.certsubmit.entity.MultipleSelectionCertData;
import com.quaroren.emailyzkz.module.mycertlib.entity.CertLibOriginalInfo;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.net.photosubmit.request.CredPhotoMultiSubmitParam;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Ordering from the cert library: several types are picked, then the library's original is submitted for all of them. */
@RunWith(RobolectricTestRunner.class)
public class MultipleCertSubmitActivityTest {

    private static DistrictCertType type(String baseId) {
        DistrictCertType t = new DistrictCertType();
        t.setBaseId(baseId);
        t.setCode(baseId);
        t.setTitle(baseId);
        t.setBgColor(2);
        return t;
    }

    @Test
    public void pickedTypesAreSubmittedWithTheLibraryOriginal() {
        RemPrefEver.getInstance().setSelectDistrictCode("510100000");
        RemPrefEver.getInstance().setCertLibOriginalInfo(new CertLibOriginalInfo(77L, 1L, "/tmp/certlib_original_photo.jpg", false, "o.jpg"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultipleCertSubmitActivity.class)
                .putExtra("extra_district_certType", type("C07"));
        Activity activity = Robolectric.buildActivity(MultipleCertSubmitActivity.class, intent).setup().get();

        Intent select = shadowOf(activity).getNextStartedActivity();
        assertEquals(MultipleSelectionCertActivity.class.getName(), select.getComponent().getClassName());
        ArrayList<MultipleSelectionCertData> preselected = select.getParcelableArrayListExtra("extra_select_district_cert_type_list");
        assertEquals("C07", preselected.get(0).getDistrictCertType().getBaseId());

        ArrayList<MultipleSelectionCertData> picked = new ArrayList<MultipleSelectionCertData>();
        picked.add(new MultipleSelectionCertData(type("C07"), 2));
        picked.add(new MultipleSelectionCertData(type("C22"), 4));
        shadowOf(activity).receiveResult(select, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("extra_select_district_cert_type_list", picked));
        Intent submit = shadowOf(activity).getNextStartedActivity();
        assertEquals(CredStudioSubmitMultiPhotoActivity.class.getName(), submit.getComponent().getClassName());
        assertArrayEquals(new String[]{"C07", "C22"}, submit.getStringArrayExtra("extra_base_id_array_key"));
        assertEquals(77L, ((CredPhotoMultiSubmitParam) submit.getParcelableExtra("uploadparam")).getPhotoId());

        shadowOf(activity).receiveResult(submit, 51, new Intent());
        assertEquals(51, shadowOf(activity).getResultCode());
    }
}
