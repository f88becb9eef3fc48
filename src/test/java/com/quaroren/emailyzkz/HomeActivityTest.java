/*
 * Robolectric tests that drive HomeActivity, and the pickers it opens, as a user would, with a
 * routed server started per test and a located city preset in preferences. Home's work runs on the
 * main looper and on background threads, so the helpers advance the looper in small steps with
 * real sleeps between them. They find and tap views by visible text and hand picker results back
 * by hand, since Robolectric only records started activities. tearDown waits for background sync
 * threads before the server stops and resets a memory value that outlives a test.
 */
package com.quaroren.emailyzkz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quaroren.emailyzkz.authorized.weixin.OnlyWxAuthorizedLoginActivity;
import com.quaroren.emailyzkz.baidu.BaiduSdkInitializer;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.module.camera.ShootingActivity;
import com.quaroren.emailyzkz.sharedpreferences.RemMemory;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.databuffer.BufferWithSQLLite;
import com.quaroren.splash.CertTypeBufferTask;
import com.quaroren.splash.DistrictBufferTask;
import com.quaroren.splash.SplashDelegate;
import com.quaroren.splash.entity.DelimitedRecord;
import com.quaroren.splash.manager.SplashTask;
import com.quaroren.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Started before any screen is built, so Home's first requests have a server to reach.
        server = StandInServer.startRouted();
        // where the location service found the phone: Chengdu, Baidu city code 75
        RemPrefEver.getInstance().setCity("成都");
        // The city code goes with the city name set just above it.
        RemPrefEver.getInstance().setCityCode("75");
        // what the splash stored from assets/buffer/Buffer_NeedShowReceipt_Credtype.txt
        RemPrefEver.getInstance().setReceiptStyleCertType(new DelimitedRecord("C07,C22", 1));
    }

    @After
    public void tearDown() throws InterruptedException {
        // Waits first, so no background sync is still using the server when it stops.
        awaitHomeSyncs();
        RemMemory.getInstance().setAppVersionInfo(null); // memory outlives a test
        server.stop();
    }

    /** The home's background syncs (SilentTaskManager's tasks) end before the test's database closes. */
    public static void awaitHomeSyncs() throws InterruptedException {
        // A pass is quiet when no live thread has a frame in a SilentTaskManager class, nested
        // classes included through the name prefix. Three quiet passes in a row end the wait, and
        // any busy pass resets the count. 1500 passes, about 30 s of sleeps, bound the wait
        // without failing.
        for (int quiet = 0, i = 0; quiet < 3 && i < 1500; i++) {
            boolean running = Thread.getAllStackTraces().values().stream().anyMatch(stack -> java.util.Arrays.stream(stack)
                    .anyMatch(frame -> frame.getClassName().startsWith(com.quaroren.emailyzkz.splash.SilentTaskManager.class.getName())));
            quiet = running ? 0 : quiet + 1;
            // Each pass also runs work those threads posted to the main looper, so it can finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Lets time pass on the main looper, drawing the screen each frame as the display would. */
    public static void runUntil(Activity screen, BooleanSupplier done) throws InterruptedException {
        // One frame bitmap sized from the decor's current size, at least 1 by 1, since a decor not
        // yet laid out has zero size.
        View decor = screen.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        // At most 600 steps of 100 ms looper time. The loop returns when done holds or the steps
        // run out without failing, so callers assert afterwards.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            decor.draw(new Canvas(frame));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    /**
     * Concatenates the text of every TextView under v, depth first, each followed by "|"; used for
     * contains checks on whole screens and dialogs.
     */
    public static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    @Test
    public void homeShowsTheCityAndTheCertCategoriesOfTheServer() throws Exception {
        // setup() takes the activity through create, start and resume.
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home first shows a SelectDialog with the located city.
        runUntil(home, () -> ShadowDialog.getLatestDialog() instanceof SelectDialog);
        Dialog cityDialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(cityDialog.getWindow().getDecorView()).contains("成都"));
        // Pressing the dialog's button with the preset city shown; the city label and stored
        // district below follow from it.
        cityDialog.findViewById(R.id.dxs_btn).performClick();

        final LinearLayout certList = (LinearLayout) home.findViewById(R.id.acs_ll_cert_list);
        runUntil(home, () -> certList.getChildCount() > 0);
        assertEquals("成都", ((TextView) home.findViewById(R.id.asc_tv_select_city)).getText().toString());
        String shown = texts(certList);
        assertTrue(shown, shown.contains("公安证件"));
        // The district code expected to be stored for Chengdu.
        assertEquals("510100000", RemPrefEver.getInstance().getCredHandlingDistrict().getCode());
    }

    @Test
    public void outsideServiceHoursHomeTellsTheUser() throws Exception {
        RemMemory.getInstance().setFirstRun(false); // the service-hours answer: closed
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final String hint = org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.crecam_weixin_outservicetime_hint);
        // Waits for a latest dialog that shows the out-of-service hint, not merely for any dialog.
        runUntil(home, () -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(hint));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(hint));
    }

    @Test
    public void bannerOfTheCertLibraryAsksForWeChatLoginFirst() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager banners = (ViewPager) home.findViewById(R.id.ah_vp_advs);
        // Jumps to page 1 without animation; idling lets the pager settle before its last child is
        // clicked as the page now shown.
        banners.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        banners.getChildAt(banners.getChildCount() - 1).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // The click must start the login activity rather than the page's own content.
        assertEquals(OnlyWxAuthorizedLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void startUpChecksOfferTheNewVersionThenTellTheUserOffline() throws Exception {
        // an install older than the server's release; the splash fetches the version; then the network goes
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // versionCode 0 makes the install older than any release the server reports.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        new com.quaroren.emailyzkz.splash.VersionFetcher().start();
        // The fetcher stores the version info off the main thread; this waits up to about 6 s for
        // it.
        for (int i = 0; i < 300 && RemMemory.getInstance().getAppVersionInfo() == null; i++) Thread.sleep(20);
        Thread.sleep(200); // the fetcher stores the service-hours flag right after
        RemMemory.getInstance().setFirstRun(true); // inside service hours
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // No active network and no networks at all, so Home's checks find the device offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).clearAllNetworks();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The first dialog must be the update offer, with the fetched version name in its title.
        runUntil(home, () -> ShadowDialog.getLatestDialog() != null);
        android.app.AlertDialog update = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        String version = RemMemory.getInstance().getAppVersionInfo().getVersionName();
        assertTrue(String.valueOf(shadowOf(update).getTitle()), String.valueOf(shadowOf(update).getTitle()).contains(version));
        // Declining the update lets the start-up checks go on to the offline notice.
        update.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();

        final String offline = app.getString(R.string.at_err_network_abnormal);
        runUntil(home, () -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(offline));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(offline));
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly; contentEquals
     * takes any CharSequence, spanned text included. Returns null when nothing matches.
     */
    public static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Taps what shows the text: its clickable view, or its row in a list. */
    public static void tap(Activity screen, String text) throws InterruptedException {
        // Waits for the text to appear, then climbs from the matching view to the first ancestor
        // that has a click listener or sits directly in a ListView.
        runUntil(screen, () -> findText(screen.getWindow().getDecorView(), text) != null);
        View v = findText(screen.getWindow().getDecorView(), text);
        assertNotNull(text + " not in " + texts(screen.getWindow().getDecorView()), v);
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof ListView)) v = (View) v.getParent();
        // A listener gets performClick; otherwise the row goes through performItemClick with its
        // position and id, which is how a list's item listener fires.
        if (v.hasOnClickListeners()) {
            v.performClick();
            return;
        }
        ListView list = (ListView) v.getParent();
        int position = list.getPositionForView(v);
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
    }

    /** What a finger can reach: shown, sized and inside its window. */
    public static void assertTappable(View v) {
        // Coordinates are in window space; on failure the message shows the position and size.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View window = v.getRootView();
        assertTrue(at[0] + "," + at[1] + " " + v.getWidth() + "x" + v.getHeight(), v.isShown() && v.getWidth() > 0 && v.getHeight() > 0
                && at[0] >= 0 && at[1] >= 0 && at[0] + v.getWidth() <= window.getWidth() && at[1] + v.getHeight() <= window.getHeight());
    }

    /** Runs the picker the caller started (an EmptyActivity screen) and returns it. */
    public static Activity openPicker(ShadowActivity.IntentForResult started) {
        // Fails unless the started intent targets EmptyActivity, then builds that activity from
        // the same intent, extras included.
        assertEquals(EmptyActivity.class.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(EmptyActivity.class, started.intent).setup().get();
    }

    public static void handBack(Activity caller, ShadowActivity.IntentForResult started, Activity picker) {
        // The picker must have called finish; its result code and data are then delivered to the
        // caller's onActivityResult.
        assertTrue(picker.isFinishing());
        // by the request code it was started with: every EmptyActivity intent looks alike to receiveResult
        shadowOf(caller).callOnActivityResult(started.requestCode, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** What the splash does before Home on a first start: the bundled districts and cert types fill the local cache. */
    public static void fillCachesAsTheSplashDoes() throws Exception {
        // Only the district and cert-type tasks run, waited on as the splash wait does: up to 300
        // rounds of 100 ms looper time and 20 ms of sleep.
        android.app.Application app = RuntimeEnvironment.getApplication();
        BufferWithSQLLite.BufferHelper.clearBuffer(); // the record of filled caches is per process
        // A one-element array, because the release lambda can only capture an effectively final
        // local.
        final boolean[] released = {false};
        List<SplashTask<?>> tasks = new ArrayList<>();
        tasks.add(new DistrictBufferTask(app, BufferConstant.BUFFER_DISTRICT.getFileName(), BufferConstant.BUFFER_DISTRICT.getFileVersion()));
        tasks.add(new CertTypeBufferTask(app, BufferConstant.BUFFER_CERT_TYPES.getFileName(), BufferConstant.BUFFER_CERT_TYPES.getFileVersion()));
        new SplashDelegate(app, false, tasks, () -> released[0] = true).start();
        for (int i = 0; i < 300 && !released[0]; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Fails if release never came within the rounds.
        assertTrue(released[0]);
    }

    /**
     * Brings Home to its loaded state for the preset city: caches filled, city dialog accepted,
     * cert list populated.
     */
    private HomeActivity homeInChengdu() throws Exception {
        RemPrefEver.getInstance().setCredHandlingDistrict(null); // preferences outlive a test: a first start
        fillCachesAsTheSplashDoes();
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        runUntil(home, () -> ShadowDialog.getLatestDialog() instanceof SelectDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.dxs_btn).performClick();
        final LinearLayout certList = (LinearLayout) home.findViewById(R.id.acs_ll_cert_list);
        runUntil(home, () -> certList.getChildCount() > 0);
        while (shadowOf(home).getNextStartedActivity() != null) ; // what home opened on its own
        // The loop above drops intents of activities Home started on its own, so later
        // getNextStartedActivity calls see only what the test causes.
        return home;
    }

    /**
     * Fails unless the next started activity is the shooting screen, and returns its intent for
     * the extras checks.
     */
    private Intent shootingStartedBy(HomeActivity home) {
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ShootingActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void cityPickedThroughThePickerReloadsHomeForIt() throws Exception {
        HomeActivity home = homeInChengdu();
        home.findViewById(R.id.asc_tv_select_city).performClick();
        // Home starts the province picker for a result; each picker level is an EmptyActivity the
        // test builds itself.
        ShadowActivity.IntentForResult toProvinces = shadowOf(home).getNextStartedActivityForResult();
        Activity provinces = openPicker(toProvinces);
        tap(provinces, "四川");
        // Tapping a province makes the province picker start the city picker; the wait lasts until
        // that start is recorded.
        runUntil(provinces, () -> shadowOf(provinces).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult toCities = shadowOf(provinces).getNextStartedActivityForResult();
        Activity cities = openPicker(toCities);
        tap(cities, "绵阳");
        // Results go back innermost first: cities to provinces, then provinces to Home.
        handBack(provinces, toCities, cities);
        handBack(home, toProvinces, provinces);

        final LinearLayout certList = (LinearLayout) home.findViewById(R.id.acs_ll_cert_list);
        // 三证合一照 is offered in Chengdu only
        runUntil(home, () -> !texts(certList).contains("三证合一照") && texts(certList).contains("居民身份证"));
        assertEquals("绵阳", ((TextView) home.findViewById(R.id.asc_tv_select_city)).getText().toString());
        assertFalse(texts(certList), texts(certList).contains("三证合一照"));
        // The district code expected to be stored for the chosen city.
        assertEquals("510700000", RemPrefEver.getInstance().getSelectDistrictCode());

        // the located city, under the provinces, takes Home back to it
        home.findViewById(R.id.asc_tv_select_city).performClick();
        ShadowActivity.IntentForResult again = shadowOf(home).getNextStartedActivityForResult();
        Activity picker = openPicker(again);
        // The located-city label is filled in asynchronously; the wait lasts until it shows the
        // city and it is checked to be tappable.
        TextView located = (TextView) picker.findViewById(R.id.xc_select_area_now_city);
        runUntil(picker, () -> "成都".contentEquals(located.getText()));
        assertTappable(located);
        located.performClick();
        // Choosing the located city must finish the picker without opening a city level.
        runUntil(picker, picker::isFinishing);
        handBack(home, again, picker);
        runUntil(home, () -> texts(certList).contains("三证合一照"));
        assertEquals("成都", ((TextView) home.findViewById(R.id.asc_tv_select_city)).getText().toString());
        assertEquals("510100000", RemPrefEver.getInstance().getSelectDistrictCode());
    }

    /** The platform geocoder of a phone in Chengdu (Baidu city code 75). */
    @Implements(Geocoder.class)
    public static class ChengduGeocoder {
        /**
         * Ignores the coordinates and maxResults and returns one address with province, city and a
         * cityCode extra of 75.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("四川省");
            address.setLocality("成都");
            Bundle extras = new Bundle();
            extras.putString("cityCode", "75");
            address.setExtras(extras);
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = ChengduGeocoder.class)
    public void cityFoundByTheDialogsOwnLocatingLoadsHomeForIt() throws Exception {
        // the location service has not answered yet: no city stored
        RemPrefEver.getInstance().setCity("");
        RemPrefEver.getInstance().setCityCode(null);
        RemPrefEver.getInstance().setCredHandlingDistrict(null); // preferences outlive a test: a first start
        android.app.Application app = RuntimeEnvironment.getApplication();
        // A last known GPS fix for the locator to find; its coordinates only pass through, since
        // the shadow geocoder ignores them.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.66);
        fix.setLongitude(104.06);
        shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // the locator is made once per process; this test's application is the one it must use
        java.lang.reflect.Field instance = BaiduSdkInitializer.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the private static instance makes init build a new locator bound to this test's
        // application.
        instance.set(null, null);
        BaiduSdkInitializer.init(app);

        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits until the dialog exists and also shows the city that locating found.
        runUntil(home, () -> ShadowDialog.getLatestDialog() instanceof SelectDialog
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("成都"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dxs_btn).performClick();

        final LinearLayout certList = (LinearLayout) home.findViewById(R.id.acs_ll_cert_list);
        runUntil(home, () -> certList.getChildCount() > 0);
        assertTrue(texts(certList), texts(certList).contains("三证合一照"));
        // The same district code as when the city is preset, so both routes lead Home to the same
        // district.
        assertEquals("510100000", RemPrefEver.getInstance().getCredHandlingDistrict().getCode());
    }

    /**
     * Finds the cert-list block whose tag text equals category, checks that its more control is
     * visible, clicks it and returns the for-result start it caused; fails with the category name
     * if no block matches.
     */
    private ShadowActivity.IntentForResult openMore(HomeActivity home, String category) {
        LinearLayout certList = (LinearLayout) home.findViewById(R.id.acs_ll_cert_list);
        for (int i = 0; i < certList.getChildCount(); i++) {
            View block = certList.getChildAt(i);
            if (category.contentEquals(((TextView) block.findViewById(R.id.vctb_tv_tag)).getText())) {
                assertEquals(View.VISIBLE, block.findViewById(R.id.vctb_rl_more).getVisibility());
                block.findViewById(R.id.vctb_rl_more).performClick();
                return shadowOf(home).getNextStartedActivityForResult();
            }
        }
        throw new AssertionError(category);
    }

    @Test
    public void moreOnInchPhotosReturnsTheTypeWithTheChosenColour() throws Exception {
        HomeActivity home = homeInChengdu();
        ShadowActivity.IntentForResult toList = openMore(home, "标准寸照");
        Activity list = openPicker(toList);
        tap(list, "一寸(2.5*3.5cm)");
        // Picking a size keeps the list open until a colour is chosen; the blue-bottom option then
        // finishes it, which handBack checks.
        assertFalse(list.isFinishing()); // its colour is the user's choice
        list.findViewById(R.id.fcws_cb_blue_bottom).performClick();
        handBack(home, toList, list);
        Intent shooting = shootingStartedBy(home);
        // The shooting screen receives the chosen type's base id and the background colour code
        // the test expects for the blue option.
        assertEquals("C1301", shooting.getStringExtra("extra_cert_type_base_id"));
        assertEquals(4, shooting.getIntExtra("extra_cert_type_bg_color", 0));
    }

    @Test
    public void moreOnVisasOpensTheNationListAndReturnsTheCountry() throws Exception {
        HomeActivity home = homeInChengdu();
        ShadowActivity.IntentForResult toNations = openMore(home, "出国签证");
        Activity nations = openPicker(toNations);
        tap(nations, "美国非移民"); // a hot country, atop the list
        handBack(home, toNations, nations);
        // The base id the test expects for the country it tapped.
        assertEquals("C1401", shootingStartedBy(home).getStringExtra("extra_cert_type_base_id"));
    }
}
