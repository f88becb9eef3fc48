/*
 * Robolectric tests of CertReSubmitActivity, which resubmits an album photo under the cert type
 * and district given in its intent. resubmitAlbumPhotoAs stores a JPEG on the server, takes the
 * first entry of the photo list, and opens the screen for it once its original image loads. openAs
 * opens the screen directly with any photo id. Tests press submit and read the next started
 * activity and its "uploadparam" extra, or drive the option pickers through HomeActivityTest
 * helpers.
 */
package com.quaroren.emailyzkz.module.certsubmit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.quaroren.emailyzkz.HomeActivityTest;
import com.quaroren.emailyzkz.R;
import com.quaroren.net.certtype.response.CertParamOption;
import com.quaroren.net.certtype.response.CertParamType;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.net.district.response.CredHandlingDistrict;
import com.quaroren.net.myphoto.response.MyPhotoResult;
import com.quaroren.net.myphoto.MyPhotoListClient;
import com.quaroren.net.photosubmit.request.CredPhotoSubmitParam;
import com.quaroren.standin.StandInServer;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Resubmitting an album photo as another type: the id number it requires is checked before the upload starts. */
@RunWith(RobolectricTestRunner.class)
public class CertReSubmitActivityTest {
    /**
     * Started in setUp and stopped in tearDown for each test.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.startRouted();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void albumPhotoIsResubmittedAsAnotherTypeOnceTheIdNumberIsGiven() throws Exception {
        Activity activity = resubmitAlbumPhotoAs(new CertParamType("idCode", "身份证号", 1, null));
        // resubmitAlbumPhotoAs waited for this drawable, so it being present shows the original
        // photo was loaded.
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_orgin)).getDrawable());

        activity.findViewById(R.id.s_submit_btn).performClick();
        // With the required idCode still empty, submit shows the idnumber_not_null toast and
        // starts no activity.
        assertEquals(activity.getString(R.string.idnumber_not_null), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The first visible EditText in the content tree is taken to be the id number field, since
        // idCode is the only parameter given here.
        EditText idNumber = findEditText(activity.findViewById(android.R.id.content));
        idNumber.setText("11010519491231002X");
        activity.findViewById(R.id.s_submit_btn).performClick();
        Intent upload = shadowOf(activity).getNextStartedActivity();
        // WeChat is installed but not yet bound: the photo goes up while the user authorizes
        assertEquals(SubmitParamWxAuthorizedLoginActivity.class.getName(), upload.getComponent().getClassName());
        CredPhotoSubmitParam param = upload.getParcelableExtra("uploadparam");
        // The upload carries the album photo's original id and the base id "C07" from openAs, not
        // the "C22" the photo was stored under.
        assertEquals(original.getOriginalPhotoId(), param.getPhotoId());
        assertEquals("C07", param.getCertificate().getBaseId());
    }

    @Test
    public void typeWithOneIdTypeAndNoIdNumberIsSubmittedWithThatIdType() throws Exception {
        Activity activity = resubmitAlbumPhotoAs(new CertParamType("idType", "证件类型", 1,
                Collections.singletonList(new CertParamOption(1, "身份证", "1"))));

        // the only id type is not offered as a choice, so it is the one submitted
        activity.findViewById(R.id.s_submit_btn).performClick();
        Intent upload = shadowOf(activity).getNextStartedActivity();
        // The latest toast text is used as the failure message, so a refused submit shows why.
        assertNotNull(ShadowToast.getTextOfLatestToast(), upload);
        CredPhotoSubmitParam param = upload.getParcelableExtra("uploadparam");
        // The idType parameter comes first among the certificate params, with "1" from its single
        // option.
        assertEquals("idType", param.getCertificate().getParams()[0].getKey());
        assertEquals("1", param.getCertificate().getParams()[0].getValue());
    }

    /**
     * Set by resubmitAlbumPhotoAs; the first test reads it to compare photo ids.
     */
    private MyPhotoResult original;

    /** Opens the resubmit screen for a photo in the album as 居民身份证 with the one given parameter, once its photo shows. */
    private Activity resubmitAlbumPhotoAs(CertParamType param) throws Exception {
        // A blank 358 by 441 JPEG is stored under "C22"; the photo list fetched next must return
        // it as its first entry.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(358, 441, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.io.ByteArrayOutputStream jpg = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "jpg", jpg);
        server.store.submitForTest(jpg.toByteArray(), "C22", "510100000");
        @SuppressWarnings("unchecked")
        MyPhotoResult first = ((List<MyPhotoResult>) new MyPhotoListClient(1, 20).fetchMyPhotos().getData()).get(0);
        original = first;

        Activity activity = openAs(original.getOriginalPhotoId(), original.getPhotoFileName(), param);
        final ImageView photo = (ImageView) activity.findViewById(R.id.iv_orgin);
        // Up to 500 rounds of main-looper idle and a 20 ms sleep, about ten seconds, waiting for
        // the image view to get a drawable. The activity is returned even if the image never
        // loads.
        for (int i = 0; i < 500 && photo.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return activity;
    }

    @Test
    public void typeWhoseIdTypeHasNoOptionsOpens() throws Exception {
        // The test only checks that the screen opens and shows the type title when the idType
        // parameter has an empty option list.
        Activity activity = openAs(1L, "album_face", new CertParamType("idType", "证件类型", 1, Collections.<CertParamOption>emptyList()));
        assertNotNull(HomeActivityTest.findText(activity.getWindow().getDecorView(), "居民身份证"));
    }

    @Test
    public void idTypeAndHouseholdPickersReturnTheChosenOption() throws Exception {
        Activity activity = openAs(1L, "album_face",
                new CertParamType("idType", "证件类型", 1, Arrays.asList(new CertParamOption(1, "身份证", "1"), new CertParamOption(2, "护照", "2"))),
                new CertParamType("nativeCode", "户籍", 1, Arrays.asList(new CertParamOption(1, "本市", "1"), new CertParamOption(2, "外地", "2"))));
        View decor = activity.getWindow().getDecorView();
        // the id-type item comes first among the parameter items; the cert-type row above it has the same label
        View[] items = {(View) activity.findViewById(R.id.txtEditorLabel).getParent(), (View) HomeActivityTest.findText(decor, "户籍").getParent()};
        String[] chosen = {"护照", "外地"};
        // Clicking each item starts a picker for a result. The helpers open it, tap the option and
        // hand the result back, after which the item must show the chosen label.
        for (int i = 0; i < items.length; i++) {
            items[i].performClick();
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            Activity options = HomeActivityTest.openPicker(started);
            HomeActivityTest.tap(options, chosen[i]);
            HomeActivityTest.handBack(activity, started, options);
            assertNotNull(chosen[i], HomeActivityTest.findText(items[i], chosen[i]));
        }
    }

    /** Opens the resubmit screen for the album photo as 居民身份证 with the given parameters. */
    private static Activity openAs(long photoId, String photoFileName, CertParamType... params) {
        // Every screen gets type "C07" as both base id and code, with bgColor 2 and the given
        // parameter types in the order passed.
        DistrictCertType type = new DistrictCertType();
        type.setBaseId("C07");
        type.setCode("C07");
        type.setTitle("居民身份证");
        type.setBgColor(2);
        type.setParamTypes(Arrays.asList(params));
        CredHandlingDistrict district = new CredHandlingDistrict();
        district.setCode("510100000");
        district.setName("成都");
        district.setStandardName("四川省成都市");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CertReSubmitActivity.class)
                .putExtra("extra_credorignal_photoid", photoId).putExtra("extra_photo_file_name", photoFileName)
                .putExtra("extra_district", district).putExtra("extra_cert_type", type);
        return Robolectric.buildActivity(CertReSubmitActivity.class, intent).setup().get();
    }

    /**
     * Depth-first search in child order that returns the first EditText whose own visibility is
     * VISIBLE, or null. The visibility of its ancestors is not checked.
     */
    private static EditText findEditText(android.view.View view) {
        if (view instanceof EditText && view.getVisibility() == android.view.View.VISIBLE) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
