/*
 * Checks that each fetcher the app runs at start-up gets the expected records from a routed
 * StandInServer, which is started fresh for every test and stopped after it. Each test calls one
 * or more request classes and checks a few known values in their results: districts, certificate
 * type categories, crop standards and masks, templates, the error catalogue, face width, remote
 * config, CMS adsenses and the version check. Several tests also check the failure path, where an
 * unknown key yields a response with hasException set rather than null data.
 */
package com.quaroren.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quaroren.communication.ResponseCollection;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.certtype.CredTypeCategoryClient;
import com.quaroren.net.certtype.response.CredTypeCategory;
import com.quaroren.net.cut.CutStandardInfoFetcher;
import com.quaroren.net.cut.response.CutStandardInfo;
import com.quaroren.net.alinedata.EffectiveFaceWidthTask;
import com.quaroren.net.appupdate.AppVersionCheck;
import com.quaroren.net.cms.AdsensesFetcher;
import com.quaroren.net.cms.response.AppCmsAdsense;
import com.quaroren.net.config.ConfigItemFetcher;
import com.quaroren.net.cut.CutMaskInfoFetcher;
import com.quaroren.net.cut.CutOptionListFetcher;
import com.quaroren.net.cut.response.CutOption;
import com.quaroren.net.cuterrorinfo.ErrorInfoListFetcher;
import com.quaroren.net.district.CredHandlingChildrenExecutor;
import com.quaroren.net.district.response.CredHandlingDistrict;
import com.quaroren.net.phototemplate.CertEffectTemplateClient;
import com.quaroren.net.phototemplate.CertReceiptTemplateClient;
import com.quaroren.net.phototemplate.response.CertEffectTemplateInfo;
import com.quaroren.net.phototemplate.response.CertReceiptTemplateInfo;
import com.quaroren.net.certtype.DistrictCertTypeByBaseClient;
import com.quaroren.net.certtype.ReceiptStyleClient;
import com.quaroren.net.district.ChildDistrictsExecutor;
import com.quaroren.net.district.DistrictListQuery;
import com.quaroren.net.district.DistrictByCodeQuery;
import com.quaroren.net.district.response.District;
import com.quaroren.standin.StandInServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The data the app loads at start, fetched by the app's own request classes from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StartupDataJobsTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.startRouted();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void districtsAreLookedUpByParentAndByBaiduCode() {
        // The parent code selects which districts come back, and both expected city names must be
        // among the children of that parent.
        ResponseCollection<District> cities = new ChildDistrictsExecutor("510000000").fetchChildDistricts();
        assertFalse(cities.hasException());
        List<String> names = new ArrayList<>();
        for (District d : cities.getData()) names.add(d.getStandardName());
        assertTrue(names.contains("成都市") && names.contains("绵阳市"));
        // The same query class answers a known code with its district and an unknown code with an
        // exception, so callers test hasException before reading the data.
        assertEquals("绵阳市", new DistrictByCodeQuery("240").fetch().getData().getStandardName());
        assertTrue(new DistrictByCodeQuery("999").fetch().hasException());
        List<String> provinces = new ArrayList<>();
        for (District d : new DistrictListQuery().fetch().getData()) provinces.add(d.getStandardName());
        assertTrue(provinces.toString(), provinces.contains("四川省"));
    }

    @Test
    public void certTypeCatalogueNamesThePickerTabs() {
        ResponseCollection<CredTypeCategory> categories = new CredTypeCategoryClient().fetchCategories();
        List<String> baseIds = new ArrayList<>();
        for (CredTypeCategory c : categories.getData()) baseIds.add(c.getBaseId());
        // containsAll checks only that these four base ids are present, so the server may offer
        // more categories without breaking the test.
        assertTrue(baseIds.containsAll(java.util.Arrays.asList("C13", "C14", "C23", "C24")));
        // a district's own type of a category, and the list of receipt-style types
        assertEquals("居民身份证", new DistrictCertTypeByBaseClient("C07", "510100000").fetchDistrictCertType().getData().getTitle());
        // Only success is checked here; the content of the receipt-style list is not tested.
        assertFalse(new ReceiptStyleClient().fetchReceiptStyle().hasException());
    }

    @Test
    public void cropStandardFollowsTheCertTypeSize() {
        ResponseSingle<CutStandardInfo> standard = new CutStandardInfoFetcher("C07").fetch();
        assertEquals("C07", standard.getData().getCertName());
        // The crop size is taken from the cert type's record, so C07 gives a 358 by 441 standard.
        assertEquals(358, standard.getData().getWidth());
        assertEquals(441, standard.getData().getHeight());
    }

    @Test
    public void certHandlingDistrictsAreListedByParent() {
        List<String> names = new ArrayList<>();
        for (CredHandlingDistrict d : new CredHandlingChildrenExecutor("510000000").fetchChildren().getData()) names.add(d.getStandardName());
        assertTrue(names.toString(), names.contains("成都市"));
    }

    @Test
    public void cutMaskAndCutOptionsOfTheCertType() {
        assertEquals("C07", new CutMaskInfoFetcher("C07").fetch().getData().getBaseId());
        List<String> codes = new ArrayList<>();
        for (CutOption o : new CutOptionListFetcher().fetch().getData()) codes.add(o.getCode());
        assertTrue(codes.toString(), codes.contains("autoCrop"));
    }

    @Test
    public void effectTemplateOfTheCertType() {
        ResponseSingle<CertEffectTemplateInfo> template = new CertEffectTemplateClient("C07").loadTemplate();
        assertEquals("C07", template.getData().getCredTypeBaseId());
        // The photo URL must point at the local server's address, so the templates' images are
        // loaded from the same server as the data.
        assertTrue(template.getData().getCertPhotoUrl().startsWith("http://127.0.0.1"));
    }

    @Test
    public void receiptTemplateKeepsItsPlacementBoxThroughAParcel() {
        CertReceiptTemplateInfo template = new CertReceiptTemplateClient("C07").loadTemplate().getData();
        android.os.Parcel parcel = android.os.Parcel.obtain();
        template.writeToParcel(parcel, 0);
        // Writing leaves the parcel's position at its end, so it must be moved back to 0 before
        // the CREATOR can read the same fields in the same order.
        parcel.setDataPosition(0);
        CertReceiptTemplateInfo restored = CertReceiptTemplateInfo.CREATOR.createFromParcel(parcel);
        // The parcel is recycled only after createFromParcel has finished reading from it.
        parcel.recycle();
        assertEquals(560, restored.getPhotoPositions().getPhotoX());
        // The height is compared with the source template rather than with a fixed number, so the
        // check holds whatever height the server sends, as long as the parcel keeps it.
        assertEquals(template.getPhotoPositions().getPhotoHight(), restored.getPhotoPositions().getPhotoHight());
        assertEquals("C07", restored.getCredTypeBaseId());
    }

    @Test
    public void errorCatalogueMapsCodesToReasons() {
        // getErrs() is indexed by the error code, so code 101 looks up the reason text directly.
        assertEquals("未检测到人脸", new ErrorInfoListFetcher().fetchErrorInfoList().getData().getErrs().get(101).getReason());
    }

    @Test
    public void faceWidthOfThisDeviceModel() {
        // the record keeps the average face width in its last field
        assertEquals(300, new EffectiveFaceWidthTask("Android", "", "robolectric").fetchEffectiveFaceWidth().getData().getScore());
    }

    @Test
    public void remoteConfigAndCmsAdsenses() {
        assertTrue(new ConfigItemFetcher("ScanUrl").fetch().getData().getValue().startsWith("http://127.0.0.1"));
        List<String> adsenses = new ArrayList<>();
        for (AppCmsAdsense a : new AdsensesFetcher().fetch().getData().getAdsenses()) adsenses.add(a.getAdsense());
        assertTrue(adsenses.toString(), adsenses.contains("camera_guide"));
    }

    @Test
    public void upgradeIsOfferedOnlyToAnOlderApp() {
        // An app reporting version 0 is offered version 1.
        assertEquals(1, new AppVersionCheck(0, "imei", "510100000").fetchAppVersion().getData().getVersionCode());
        ResponseSingle<?> current = new AppVersionCheck(1, "imei", "510100000").fetchAppVersion();
        assertFalse(current.hasException());
        // An app already at version 1 gets a successful response with null data, which is how "no
        // upgrade" is told apart from a failed check.
        assertNull(current.getData());
    }
}
