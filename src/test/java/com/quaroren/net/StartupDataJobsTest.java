package com.quaroren.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quaroren.communication.ResponseCollection;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.certtype.CredTypeCategoryClient;
import com.quaroren.net.certtype.response.CredTypeCategory;
import com.quaroren.net.cut.CutStandardInfoFetcher;
import com.quaroren.net.cut.response.CutStandardInfo;
import com.quaroren.net.dataversion.BasicDataVersionRequest;
import com.quaroren.net.district.ChildDistrictsExecutor;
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
        ResponseCollection<District> cities = new ChildDistrictsExecutor("510000000").fetchChildDistricts();
        assertFalse(cities.hasException());
        List<String> names = new ArrayList<>();
        for (District d : cities.getData()) names.add(d.getStandardName());
        assertTrue(names.contains("成都市") && names.contains("绵阳市"));
        assertEquals("绵阳市", new DistrictByCodeQuery("240").fetch().getData().getStandardName());
        assertTrue(new DistrictByCodeQuery("999").fetch().hasException());
    }

    @Test
    public void certTypeCatalogueNamesThePickerTabs() {
        ResponseCollection<CredTypeCategory> categories = new CredTypeCategoryClient().fetchCategories();
        List<String> baseIds = new ArrayList<>();
        for (CredTypeCategory c : categories.getData()) baseIds.add(c.getBaseId());
        assertTrue(baseIds.containsAll(java.util.Arrays.asList("C13", "C14", "C23", "C24")));
        assertEquals(Integer.valueOf(1), new BasicDataVersionRequest("credtype").execute().getData());
    }

    @Test
    public void cropStandardFollowsTheCertTypeSize() {
        ResponseSingle<CutStandardInfo> standard = new CutStandardInfoFetcher("C07").fetch();
        assertEquals("C07", standard.getData().getCertName());
        assertEquals(358, standard.getData().getWidth());
        assertEquals(441, standard.getData().getHeight());
    }
}
