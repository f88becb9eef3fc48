package com.quaroren.emailyzkz.module.certsubmit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.authorized.weixin.RemWxAuthorizedPrefEver;
import com.quaroren.emailyzkz.background.TeaKeyLoginTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quaroren.countrydistrist.CountryVisaListActivity;
import com.quaroren.databuffer.BufferWithSQLLite;
import com.quaroren.emailyzkz.HomeActivityTest;
import com.quaroren.emailyzkz.module.certsubmit.entity.MultipleSelectionCertData;
import com.quaroren.emailyzkz.module.certsubmit.multiupload.MultiPhotoInfo;
import com.quaroren.emailyzkz.module.certsubmit.upload.CertPhotoUploader2;
import com.quaroren.emailyzkz.module.mycertlib.entity.CertLibOriginalInfo;
import com.quaroren.emailyzkz.module.result.HandleMultiCertResultActivity;
import com.quaroren.emailyzkz.module.shoppingcart.ShoppingCartActivity;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.emailyzkz.wxapi.WXEntryActivity;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.net.district.response.CredHandlingDistrict;
import com.quaroren.net.shoppingcart.UserCartItemCountRequest;
import com.quaroren.standin.SharedStandIn;
import com.quaroren.net.photosubmit.request.CredPhotoMultiSubmitParam;
import com.quaroren.splash.entity.DelimitedRecord;
import com.quaroren.standin.StandInServer;
import com.quaroren.standin.StandInStore;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Ordering from the cert library: several types are picked, then the library's original is submitted for all of them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MultipleCertSubmitActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test; the returned object is not kept, so the call is made only for
        // its side effects.
        SharedStandIn.get();
    }

    @After
    public void tearDown() throws Exception {
        // the upload's template caching goes on in the background: it ends before the test's database closes
        await(() -> ((java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
    }

    /**
     * Builds a minimal cert type whose base id, code and title are all the given string, so
     * assertions can compare any of them by the same value.
     */
    private static DistrictCertType type(String baseId) {
        DistrictCertType t = new DistrictCertType();
        t.setBaseId(baseId);
        t.setCode(baseId);
        t.setTitle(baseId);
        t.setBgColor(2);
        return t;
    }

    /**
     * Polls up to 1500 times, draining the main looper and sleeping 20 ms each round, which gives
     * roughly 30 seconds before it stops; it never throws on timeout, so the caller's next
     * assertion reports the failure. The closing idle runs callbacks posted by the final check.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The library's original photo (uploaded), the district and the library screen's intent, then C07 and C22 picked. */
    private static Activity pickTwoTypes() throws Exception {
        // The photo lives in the app's cache dir because its path is stored in CertLibOriginalInfo
        // and later read back from that file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "certlib_original.jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(358, 441, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", file);
        // The upload goes through the app's uploader, so the photo id stored below is one the
        // server knows.
        long photoId = new CertPhotoUploader2(RuntimeEnvironment.getApplication(), Uri.fromFile(file)).upload().getData().getPhotoId();
        CredHandlingDistrict district = new CredHandlingDistrict();
        district.setCode("510100000");
        district.setName("成都");
        district.setStandardName("成都市");
        // District object and selected code must agree (both 510100000), because the activity
        // reads the district from preferences, not from the intent.
        RemPrefEver.getInstance().setCredHandlingDistrict(district);
        RemPrefEver.getInstance().setSelectDistrictCode("510100000");
        RemPrefEver.getInstance().setCertLibOriginalInfo(new CertLibOriginalInfo(photoId, System.currentTimeMillis(), file.getPath(), false, "o.jpg"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultipleCertSubmitActivity.class)
                .putExtra("extra_district_certType", type("C07"));
        // setup() drives the activity through create, start and resume, so its first startActivity
        // call has already happened here.
        Activity activity = Robolectric.buildActivity(MultipleCertSubmitActivity.class, intent).setup().get();
        Intent select = shadowOf(activity).getNextStartedActivity();
        assertEquals(MultipleSelectionCertActivity.class.getName(), select.getComponent().getClassName());
        // The same extra key carries the preselection out and the final pick back in.
        ArrayList<MultipleSelectionCertData> preselected = select.getParcelableArrayListExtra("extra_select_district_cert_type_list");
        assertEquals("C07", preselected.get(0).getDistrictCertType().getBaseId());

        ArrayList<MultipleSelectionCertData> picked = new ArrayList<MultipleSelectionCertData>();
        // The second constructor argument differs per entry (2 and 4); the test only relies on the
        // base ids and their order.
        picked.add(new MultipleSelectionCertData(type("C07"), 2));
        picked.add(new MultipleSelectionCertData(type("C22"), 4));
        // Delivering RESULT_OK through the shadow calls onActivityResult synchronously, so the
        // next started activity can be read right after this returns.
        shadowOf(activity).receiveResult(select, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("extra_select_district_cert_type_list", picked));
        return activity;
    }

    /** Runs the multi studio the caller started and hands its result back. */
    private static void runStudio(Activity caller) throws Exception {
        // Consumes the started intent, so a second call for the same caller would see the activity
        // after it.
        Intent submit = shadowOf(caller).getNextStartedActivity();
        assertEquals(CredStudioSubmitMultiPhotoActivity.class.getName(), submit.getComponent().getClassName());
        // Base ids must arrive in the picked order, C07 then C22.
        assertArrayEquals(new String[]{"C07", "C22"}, submit.getStringArrayExtra("extra_base_id_array_key"));
        final Activity studio = Robolectric.buildActivity(CredStudioSubmitMultiPhotoActivity.class, submit).setup().get();
        // The studio finishes itself once its work is done; only then are its result code and
        // intent final.
        await(studio::isFinishing);
        shadowOf(caller).receiveResult(submit, shadowOf(studio).getResultCode(), shadowOf(studio).getResultIntent());
    }

    /**
     * The caller must have finished with result code 51 and exactly one photo info per picked
     * type.
     */
    private static ArrayList<MultiPhotoInfo> photoInfos(Activity caller) {
        assertEquals(51, shadowOf(caller).getResultCode());
        ArrayList<MultiPhotoInfo> infos = shadowOf(caller).getResultIntent().getParcelableArrayListExtra("extra_multi_photoinfos");
        assertEquals(2, infos.size());
        return infos;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void twoPickedTypesGiveTwoCertPhotosShownTogetherWithPayGoingToTheCart() throws Exception {
        // Storing a union id and marking the bind as successful lets the flow go straight to the
        // studio; the second test, without them, gets the WeChat login page first.
        RemWxAuthorizedPrefEver.getInstance().saveCredWxUnionId("union-1");
        RemWxAuthorizedPrefEver.getInstance().markBindWxSuccess();
        // The cart count is read before and after, so photos left in the cart by earlier work do
        // not matter; two picked types must add exactly 2.
        long cartBefore = new UserCartItemCountRequest().execute().getData();
        Activity activity = pickTwoTypes();
        runStudio(activity);
        ArrayList<MultiPhotoInfo> infos = photoInfos(activity);
        assertEquals(cartBefore + 2, (long) new UserCartItemCountRequest().execute().getData());

        // Home opens the result screen with what the library screen hands on
        Intent result = new Intent(shadowOf(activity).getResultIntent()).setClass(activity, HandleMultiCertResultActivity.class);
        final Activity screen = Robolectric.buildActivity(HandleMultiCertResultActivity.class, result).setup().get();
        final ViewPager pager = (ViewPager) screen.findViewById(R.id.vp_preview);
        final Button pay = (Button) screen.findViewById(R.id.chr_goTopay);
        // Waits for both the previews and the pay button's final label, since the label is set
        // only after the cart count comes back.
        await(() -> pager.getAdapter() != null && screen.getString(R.string.gotoshopp).equals(pay.getText().toString()));
        assertEquals(2, pager.getAdapter().getCount());
        // Shared check from HandleResultActivityTest: after the fly-in animation the pay button is
        // still tappable.
        com.quaroren.emailyzkz.module.result.HandleResultActivityTest.assertPayInWindowAfterFlyIn(screen);
        pay.performClick();
        Intent cart = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShoppingCartActivity.class.getName(), cart.getComponent().getClassName());
        // The cart must receive both picture numbers in the order the studio returned them.
        assertArrayEquals(new String[]{infos.get(0).getPicNo(), infos.get(1).getPicNo()}, cart.getStringArrayExtra("extra_select_pic"));
    }

    @Test
    public void unboundUserLogsInToWeChatWhileBothPhotosGoUp() throws Exception {
        // the splash's background login, as on the start path
        Thread splashLogin = new Thread(() -> new TeaKeyLoginTask(RuntimeEnvironment.getApplication(), 1).login());
        splashLogin.start();
        // Waits at most 60 seconds; if the login has not ended by then, the test carries on
        // regardless.
        splashLogin.join(60000);
        Activity activity = pickTwoTypes();
        // With no WeChat binding stored, the activity opens the login page before the studio.
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(MultiSubmitParamWxAuthorizedLoginActivity.class.getName(), login.getComponent().getClassName());

        final Activity page = Robolectric.buildActivity(MultiSubmitParamWxAuthorizedLoginActivity.class, login).setup().get();
        ((android.widget.CheckBox) page.findViewById(R.id.cal_check)).setChecked(true);
        page.findViewById(R.id.cal_btn).performClick();
        final Intent[] fromWeChat = new Intent[1];
        // A one-element array lets the lambda keep the intent it consumed; getNextStartedActivity
        // removes it, so it has to be kept on the first non-null read.
        await(() -> (fromWeChat[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(WXEntryActivity.class.getName(), fromWeChat[0].getComponent().getClassName());
        // Creating WXEntryActivity with that intent delivers the simulated WeChat answer that the
        // login page waits for.
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat[0]).setup();
        await(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        // Forwards the login page's result so the activity can continue the submit.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        if (!activity.isFinishing()) {
            // the upload was still running: the studio waits for it
            runStudio(activity);
        }
        // Whichever branch ran, the activity must end with two photo infos.
        photoInfos(activity);
    }

    @Test
    public void moreVisasOpenTheCountryListAndThePickedCountryIsSelected() throws Exception {
        // A private routed server, stopped in the finally block, so the seeded data changes below
        // do not reach other tests.
        StandInServer server = StandInServer.startRouted();
        try {
            // a server offering nine visas: the group's ninth cell is "more", which opens the country list
            java.lang.reflect.Field seed = StandInStore.class.getDeclaredField("seed");
            seed.setAccessible(true);
            JsonObject data = (JsonObject) seed.get(server.store);
            // Group index 3 of the seeded cert types holds the visas; its entry at index 1 serves
            // as the template for each new one.
            JsonArray visas = data.getAsJsonArray("certTypes").get(3).getAsJsonObject().getAsJsonArray("children");
            String[] countries = {"英国", "法国", "德国", "韩国", "泰国", "加拿大", "澳大利亚"};
            for (int i = 0; i < countries.length; i++) {
                // deepCopy keeps the template untouched; for i = 0..6 the copies get ids
                // 1403..1409 and base ids C1403..C1409, so 法国 (i = 1) becomes C1404.
                JsonObject visa = visas.get(1).getAsJsonObject().deepCopy();
                visa.addProperty("id", 1403 + i);
                visa.addProperty("baseId", "C" + (1403 + i));
                visa.addProperty("title", countries[i] + "签证");
                visas.add(visa);
            }
            // Raises the credtype version in the seed's versions object.
            data.getAsJsonObject("versions").addProperty("credtype", 99);
            BufferWithSQLLite.BufferHelper.clearBuffer(); // the record of refreshed caches is per process
            // C07 and C22 are stored as the receipt-style cert type record for this selection.
            RemPrefEver.getInstance().setReceiptStyleCertType(new DelimitedRecord("C07,C22", 1));

            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultipleSelectionCertActivity.class)
                    .putExtra("extra_districtCode", "510100000");
            Activity select = Robolectric.buildActivity(MultipleSelectionCertActivity.class, intent).setup().get();
            // The visa group's "more" cell opens the country list for a result.
            HomeActivityTest.tap(select, select.getString(R.string.string_visa_more));
            ShadowActivity.IntentForResult toCountries = shadowOf(select).getNextStartedActivityForResult();
            assertEquals(CountryVisaListActivity.class.getName(), toCountries.intent.getComponent().getClassName());
            Activity countryList = Robolectric.buildActivity(CountryVisaListActivity.class, toCountries.intent).setup().get();
            // With nothing preselected, the confirm button shows the plain "sure" label.
            assertEquals(countryList.getString(R.string.sure), ((Button) countryList.findViewById(R.id.acvl_bt_sure)).getText().toString());
            HomeActivityTest.tap(countryList, "法国");
            // the letters index stands beside the list at its right edge; a picked row shows its mark
            View list = countryList.findViewById(R.id.acvl_listview), side = countryList.findViewById(R.id.acvl_sidrbar);
            // The index must be visible (non-zero height), share the list's top and right edges,
            // and start past the list's middle.
            assertTrue(side.getHeight() > 0 && side.getTop() == list.getTop() && side.getLeft() > list.getWidth() / 2 && side.getRight() == list.getRight());
            // Rows are only laid out once no layout is pending, and the mark's size depends on
            // that.
            HomeActivityTest.runUntil(countryList, () -> !list.isLayoutRequested());
            // The mark is looked up inside the tapped row, found through its text view's parent.
            View mark = ((View) HomeActivityTest.findText(list, "法国").getParent()).findViewById(R.id.cni_iv_select);
            assertTrue(mark.isShown() && mark.getHeight() > 0);
            countryList.findViewById(R.id.acvl_bt_sure).performClick();
            ArrayList<DistrictCertType> picked = shadowOf(countryList).getResultIntent().getParcelableArrayListExtra("extra_select_cert_type_list");
            // C1404 is the base id built for 法国 above.
            assertEquals("C1404", picked.get(0).getBaseId());

            // Hands the list's result to the selection screen, whose confirm button then returns
            // the country's type.
            shadowOf(select).receiveResult(toCountries.intent, shadowOf(countryList).getResultCode(), shadowOf(countryList).getResultIntent());
            select.findViewById(R.id.amsc_btn_sure).performClick();
            ArrayList<MultipleSelectionCertData> selected = shadowOf(select).getResultIntent().getParcelableArrayListExtra("extra_select_district_cert_type_list");
            assertEquals("C1404", selected.get(0).getDistrictCertType().getBaseId());

            // with five picked already, a sixth is refused and the message names the limit
            ArrayList<DistrictCertType> five = new ArrayList<>();
            for (String id : new String[]{"C07", "C22", "C1403", "C1407", "C1408"}) five.add(type(id));
            // A fresh country list started with the same intent, but its preselection replaced by
            // the five types.
            Activity full = Robolectric.buildActivity(CountryVisaListActivity.class, new Intent(toCountries.intent).putParcelableArrayListExtra("extra_select_cert_type_list", five)).setup().get();
            HomeActivityTest.tap(full, "法国");
            assertTrue(ShadowToast.getTextOfLatestToast().contains("五种"));
        } finally {
            server.stop();
        }
    }
}
