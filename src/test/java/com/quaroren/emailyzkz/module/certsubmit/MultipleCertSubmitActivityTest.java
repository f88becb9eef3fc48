package com.quaroren.emailyzkz.module.certsubmit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quaroren.countrydistrist.CountryVisaListActivity;
import com.quaroren.databuffer.BufferWithSQLLite;
import com.quaroren.emailyzkz.HomeActivityTest;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.module.certsubmit.entity.MultipleSelectionCertData;
import com.quaroren.emailyzkz.module.mycertlib.entity.CertLibOriginalInfo;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.net.photosubmit.request.CredPhotoMultiSubmitParam;
import com.quaroren.splash.entity.DelimitedRecord;
import com.quaroren.standin.StandInServer;
import com.quaroren.standin.StandInStore;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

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

    @Test
    public void moreVisasOpenTheCountryListAndThePickedCountryIsSelected() throws Exception {
        StandInServer server = StandInServer.startRouted();
        try {
            // a server offering nine visas: the group's ninth cell is "more", which opens the country list
            java.lang.reflect.Field seed = StandInStore.class.getDeclaredField("seed");
            seed.setAccessible(true);
            JsonObject data = (JsonObject) seed.get(server.store);
            JsonArray visas = data.getAsJsonArray("certTypes").get(3).getAsJsonObject().getAsJsonArray("children");
            String[] countries = {"英国", "法国", "德国", "韩国", "泰国", "加拿大", "澳大利亚"};
            for (int i = 0; i < countries.length; i++) {
                JsonObject visa = visas.get(1).getAsJsonObject().deepCopy();
                visa.addProperty("id", 1403 + i);
                visa.addProperty("baseId", "C" + (1403 + i));
                visa.addProperty("title", countries[i] + "签证");
                visas.add(visa);
            }
            data.getAsJsonObject("versions").addProperty("credtype", 99);
            BufferWithSQLLite.BufferHelper.clearBuffer(); // the record of refreshed caches is per process
            RemPrefEver.getInstance().setReceiptStyleCertType(new DelimitedRecord("C07,C22", 1));

            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultipleSelectionCertActivity.class)
                    .putExtra("extra_districtCode", "510100000");
            Activity select = Robolectric.buildActivity(MultipleSelectionCertActivity.class, intent).setup().get();
            HomeActivityTest.tap(select, select.getString(R.string.string_visa_more));
            ShadowActivity.IntentForResult toCountries = shadowOf(select).getNextStartedActivityForResult();
            assertEquals(CountryVisaListActivity.class.getName(), toCountries.intent.getComponent().getClassName());
            Activity countryList = Robolectric.buildActivity(CountryVisaListActivity.class, toCountries.intent).setup().get();
            HomeActivityTest.tap(countryList, "法国");
            countryList.findViewById(R.id.acvl_bt_sure).performClick();
            ArrayList<DistrictCertType> picked = shadowOf(countryList).getResultIntent().getParcelableArrayListExtra("extra_select_cert_type_list");
            assertEquals("C1404", picked.get(0).getBaseId());

            shadowOf(select).receiveResult(toCountries.intent, shadowOf(countryList).getResultCode(), shadowOf(countryList).getResultIntent());
            select.findViewById(R.id.amsc_btn_sure).performClick();
            ArrayList<MultipleSelectionCertData> selected = shadowOf(select).getResultIntent().getParcelableArrayListExtra("extra_select_district_cert_type_list");
            assertEquals("C1404", selected.get(0).getDistrictCertType().getBaseId());
        } finally {
            server.stop();
        }
    }
}
