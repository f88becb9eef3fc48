package com.quaroren.emailyzkz.module.certsubmit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.authorized.weixin.RemWxAuthorizedPrefEver;
import com.quaroren.emailyzkz.background.TeaKeyLoginTask;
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

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Ordering from the cert library: several types are picked, then the library's original is submitted for all of them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MultipleCertSubmitActivityTest {

    @Before
    public void setUp() throws Exception {
        SharedStandIn.get();
    }

    private static DistrictCertType type(String baseId) {
        DistrictCertType t = new DistrictCertType();
        t.setBaseId(baseId);
        t.setCode(baseId);
        t.setTitle(baseId);
        t.setBgColor(2);
        return t;
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The library's original photo (uploaded), the district and the library screen's intent, then C07 and C22 picked. */
    private static Activity pickTwoTypes() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "certlib_original.jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(358, 441, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", file);
        long photoId = new CertPhotoUploader2(RuntimeEnvironment.getApplication(), Uri.fromFile(file)).upload().getData().getPhotoId();
        CredHandlingDistrict district = new CredHandlingDistrict();
        district.setCode("510100000");
        district.setName("成都");
        district.setStandardName("成都市");
        RemPrefEver.getInstance().setCredHandlingDistrict(district);
        RemPrefEver.getInstance().setSelectDistrictCode("510100000");
        RemPrefEver.getInstance().setCertLibOriginalInfo(new CertLibOriginalInfo(photoId, System.currentTimeMillis(), file.getPath(), false, "o.jpg"));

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
        return activity;
    }

    /** Runs the multi studio the caller started and hands its result back. */
    private static void runStudio(Activity caller) throws Exception {
        Intent submit = shadowOf(caller).getNextStartedActivity();
        assertEquals(CredStudioSubmitMultiPhotoActivity.class.getName(), submit.getComponent().getClassName());
        assertArrayEquals(new String[]{"C07", "C22"}, submit.getStringArrayExtra("extra_base_id_array_key"));
        final Activity studio = Robolectric.buildActivity(CredStudioSubmitMultiPhotoActivity.class, submit).setup().get();
        await(studio::isFinishing);
        shadowOf(caller).receiveResult(submit, shadowOf(studio).getResultCode(), shadowOf(studio).getResultIntent());
    }

    private static ArrayList<MultiPhotoInfo> photoInfos(Activity caller) {
        assertEquals(51, shadowOf(caller).getResultCode());
        ArrayList<MultiPhotoInfo> infos = shadowOf(caller).getResultIntent().getParcelableArrayListExtra("extra_multi_photoinfos");
        assertEquals(2, infos.size());
        return infos;
    }

    @Test
    public void twoPickedTypesGiveTwoCertPhotosShownTogetherWithPayGoingToTheCart() throws Exception {
        RemWxAuthorizedPrefEver.getInstance().saveCredWxUnionId("union-1");
        RemWxAuthorizedPrefEver.getInstance().markBindWxSuccess();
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
        await(() -> pager.getAdapter() != null && screen.getString(R.string.gotoshopp).equals(pay.getText().toString()));
        assertEquals(2, pager.getAdapter().getCount());
        pay.performClick();
        Intent cart = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShoppingCartActivity.class.getName(), cart.getComponent().getClassName());
        assertArrayEquals(new String[]{infos.get(0).getPicNo(), infos.get(1).getPicNo()}, cart.getStringArrayExtra("extra_select_pic"));
    }

    @Test
    public void unboundUserLogsInToWeChatWhileBothPhotosGoUp() throws Exception {
        // the splash's background login, as on the start path
        Thread splashLogin = new Thread(() -> new TeaKeyLoginTask(RuntimeEnvironment.getApplication(), 1).login());
        splashLogin.start();
        splashLogin.join(60000);
        Activity activity = pickTwoTypes();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(MultiSubmitParamWxAuthorizedLoginActivity.class.getName(), login.getComponent().getClassName());

        final Activity page = Robolectric.buildActivity(MultiSubmitParamWxAuthorizedLoginActivity.class, login).setup().get();
        ((android.widget.CheckBox) page.findViewById(R.id.cal_check)).setChecked(true);
        page.findViewById(R.id.cal_btn).performClick();
        final Intent[] fromWeChat = new Intent[1];
        await(() -> (fromWeChat[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(WXEntryActivity.class.getName(), fromWeChat[0].getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat[0]).setup();
        await(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        if (!activity.isFinishing()) {
            // the upload was still running: the studio waits for it
            runStudio(activity);
        }
        photoInfos(activity);
    }
}
