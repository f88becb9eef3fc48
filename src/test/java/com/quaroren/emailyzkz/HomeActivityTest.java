package com.quaroren.emailyzkz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaroren.emailyzkz.authorized.weixin.OnlyWxAuthorizedLoginActivity;
import com.quaroren.emailyzkz.sharedpreferences.RemMemory;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.splash.entity.DelimitedRecord;
import com.quaroren.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.startRouted();
        // where the location service found the phone: Chengdu, Baidu city code 75
        RemPrefEver.getInstance().setCity("成都");
        RemPrefEver.getInstance().setCityCode("75");
        // what the splash stored from assets/buffer/Buffer_NeedShowReceipt_Credtype.txt
        RemPrefEver.getInstance().setReceiptStyleCertType(new DelimitedRecord("C07,C22", 1));
    }

    @After
    public void tearDown() {
        RemMemory.getInstance().setAppVersionInfo(null); // memory outlives a test
        server.stop();
    }

    /** Lets time pass on the main looper, drawing the screen each frame as the display would. */
    static void runUntil(Activity screen, BooleanSupplier done) throws InterruptedException {
        View decor = screen.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            decor.draw(new Canvas(frame));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    @Test
    public void homeShowsTheCityAndTheCertCategoriesOfTheServer() throws Exception {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        runUntil(home, () -> ShadowDialog.getLatestDialog() instanceof SelectDialog);
        Dialog cityDialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(cityDialog.getWindow().getDecorView()).contains("成都"));
        cityDialog.findViewById(R.id.dxs_btn).performClick();

        final LinearLayout certList = (LinearLayout) home.findViewById(R.id.acs_ll_cert_list);
        runUntil(home, () -> certList.getChildCount() > 0);
        assertEquals("成都", ((TextView) home.findViewById(R.id.asc_tv_select_city)).getText().toString());
        String shown = texts(certList);
        assertTrue(shown, shown.contains("公安证件"));
        assertEquals("510100000", RemPrefEver.getInstance().getCredHandlingDistrict().getCode());
    }

    @Test
    public void outsideServiceHoursHomeTellsTheUser() throws Exception {
        RemMemory.getInstance().setFirstRun(false); // the service-hours answer: closed
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final String hint = org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.crecam_weixin_outservicetime_hint);
        runUntil(home, () -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(hint));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(hint));
    }

    @Test
    public void bannerOfTheCertLibraryAsksForWeChatLoginFirst() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager banners = (ViewPager) home.findViewById(R.id.ah_vp_advs);
        banners.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        banners.getChildAt(banners.getChildCount() - 1).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(OnlyWxAuthorizedLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void startUpChecksOfferTheNewVersionThenTellTheUserOffline() throws Exception {
        // an install older than the server's release; the splash fetches the version; then the network goes
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        new com.quaroren.emailyzkz.splash.VersionFetcher().start();
        for (int i = 0; i < 300 && RemMemory.getInstance().getAppVersionInfo() == null; i++) Thread.sleep(20);
        Thread.sleep(200); // the fetcher stores the service-hours flag right after
        RemMemory.getInstance().setFirstRun(true); // inside service hours
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).clearAllNetworks();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        runUntil(home, () -> ShadowDialog.getLatestDialog() != null);
        android.app.AlertDialog update = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        String version = RemMemory.getInstance().getAppVersionInfo().getVersionName();
        assertTrue(String.valueOf(shadowOf(update).getTitle()), String.valueOf(shadowOf(update).getTitle()).contains(version));
        update.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();

        final String offline = app.getString(R.string.at_err_network_abnormal);
        runUntil(home, () -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(offline));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(offline));
    }
}
