package com.quaroren.emailyzkz.module.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewPager;

import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.authorized.weixin.RemWxAuthorizedPrefEver;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.module.settlementcenter.OrderSettlementCenterFragment;
import com.quaroren.emailyzkz.module.shoppingcart.ShoppingCartActivity;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.net.district.response.CredHandlingDistrict;
import com.quaroren.standin.StandInServer;
import com.quaroren.standin.StandInStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HandleResultActivityTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // a fresh server: the shared one holds earlier tests' photos in the cart
        server = StandInServer.startRouted();
    }


    /** A cut photo of one skin colour, which photosShown finds in a page. */
    private static File skinPhoto(String name) throws Exception {
        // 358x441 filled with RGB(200,160,140), written as JPEG at quality 90; photosShown allows
        // a margin per channel because JPEG can shift the colour slightly.
        Bitmap cut = Bitmap.createBitmap(358, 441, Bitmap.Config.ARGB_8888);
        cut.eraseColor(Color.rgb(200, 160, 140));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        cut.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    /**
     * Builds the launch intent for one C07 photo with picture number P0001 in district 510100000,
     * with the given file as the cut photo.
     */
    public static Intent resultIntent(File cutPhoto) {
        DistrictCertType certType = new DistrictCertType();
        certType.setBaseId("C07");
        certType.setTitle("居民身份证");
        CredHandlingDistrict district = new CredHandlingDistrict();
        district.setCode("510100000");
        district.setName("成都");
        district.setStandardName("成都市");
        return new Intent(RuntimeEnvironment.getApplication(), HandleResultActivity.class)
                .putExtra("picno", "P0001")
                .putExtra("certype", certType)
                .putExtra("districtKey", district)
                .putExtra("hasreceipt", true)
                .putExtra("cutphoto_uri", Uri.fromFile(cutPhoto));
    }

    /** Once the snapshot has flown into the cart, the pay button is still in the window. */
    public static void assertPayInWindowAfterFlyIn(android.app.Activity screen) throws Exception {
        // The snapshot view animates into the cart by shrinking; a scaleX of 0 marks the end of
        // the animation.
        android.view.View flown = screen.findViewById(R.id.ahr_iv);
        com.quaroren.emailyzkz.HomeActivityTest.runUntil(screen, () -> flown.getScaleX() == 0f);
        // A further 100 ms of looper time lets any end-of-animation callbacks run before the
        // checks.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(0f, flown.getScaleX(), 0f);
        com.quaroren.emailyzkz.HomeActivityTest.assertTappable(screen.findViewById(R.id.chr_goTopay));
    }

    /**
     * Up to 600 rounds of 50 ms looper time plus a 20 ms sleep; it stops as soon as the pager has
     * an adapter, so the previews may still be loading.
     */
    private static void waitForPreviews(HandleResultActivity activity) throws Exception {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_preview);
        for (int i = 0; i < 600 && pager.getAdapter() == null; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** Every picture an ImageView under v shows holds the user's photo colour somewhere; returns how many there are. */
    private static int photosShown(android.view.View v) {
        // Groups add up their children's counts, so the total covers every image view in the
        // subtree.
        if (v instanceof android.view.ViewGroup)
            return java.util.stream.IntStream.range(0, ((android.view.ViewGroup) v).getChildCount()).map(i -> photosShown(((android.view.ViewGroup) v).getChildAt(i))).sum();
        // Views that are not image views, or whose drawable is not a bitmap, count 0 instead of
        // failing.
        if (!(v instanceof android.widget.ImageView) || !(((android.widget.ImageView) v).getDrawable() instanceof android.graphics.drawable.BitmapDrawable)) return 0;
        Bitmap b = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) v).getDrawable()).getBitmap();
        // Samples every 8th pixel in each direction and counts the image as soon as one pixel is
        // within 10 of each channel.
        for (int y = 0; y < b.getHeight(); y += 8)
            for (int x = 0; x < b.getWidth(); x += 8) {
                int c = b.getPixel(x, y);
                if (Math.abs(Color.red(c) - 200) < 10 && Math.abs(Color.green(c) - 160) < 10 && Math.abs(Color.blue(c) - 140) < 10) return 1;
            }
        // A bitmap shown with no sampled pixel near the photo colour fails the test outright.
        throw new AssertionError("a " + b.getWidth() + "x" + b.getHeight() + " picture without the user's photo");
    }

    @Test
    public void previewsAndPhotoPagesShowTheUsersPhotoInTheTemplates() throws Exception {
        File file = skinPhoto("face.jpg");

        HandleResultActivity activity = Robolectric.buildActivity(HandleResultActivity.class, resultIntent(file)).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_preview);
        // Waits until three preview pages exist, since the adapter can be set before all templates
        // are ready.
        for (int i = 0; i < 600 && (pager.getAdapter() == null || pager.getAdapter().getCount() < 3); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(3, pager.getAdapter().getCount());
        // Only pages the pager currently holds as children are inspected, so at least two of the
        // three must show the photo.
        assertTrue(photosShown(pager) >= 2);

        // Tapping the first preview opens a ViewPhotoDialog; its pager is found among the shown
        // dialogs.
        pager.getChildAt(0).performClick();
        ViewPager pages = null;
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
            if (d instanceof ViewPhotoDialog) pages = (ViewPager) d.findViewById(R.id.dvp_vp_photos);
        // Waits until the dialog pager has at least five pages.
        for (int i = 0; i < 600 && pages.getAdapter().getCount() < 5; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // Jumping to page 2 without animation, then idling, lets the pager attach that page and
        // its neighbours.
        pages.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        // Exactly three attached pages must each show the photo.
        assertEquals(3, photosShown(pages));
    }

    @Test
    public void resultShowsPreviewsAndPayOpensSettlementThenTheCartForSeveralPhotos() throws Exception {
        File file = skinPhoto("cut.jpg");
        // Marking the WeChat bind as done keeps the pay button from sending the user to login
        // first.
        RemWxAuthorizedPrefEver.getInstance().markBindWxSuccess();

        HandleResultActivity activity = Robolectric.buildActivity(HandleResultActivity.class, resultIntent(file)).setup().get();
        waitForPreviews(activity);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_preview);
        assertNotNull("previews shown", pager.getAdapter());
        assertTrue(pager.getAdapter().getCount() >= 1);
        // With only this photo in the cart, pay opens the settlement page for it.
        activity.findViewById(R.id.chr_goTopay).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EmptyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(OrderSettlementCenterFragment.class.getName(), next.getStringExtra("cls"));
        // The settlement page receives the intent's picture number first in its array.
        assertEquals("P0001", next.getStringArrayExtra("extra_picno_array")[0]);

        // with two more photos in the cart the same button opens the cart
        byte[] jpeg = java.nio.file.Files.readAllBytes(file.toPath());
        // Two more photos submitted to this test's server make the cart hold several, which
        // switches the button to "去购物车" (go to cart) on a second screen.
        server.store.submitForTest(jpeg, "C07", "510100000");
        server.store.submitForTest(jpeg, "C07", "510100000");
        HandleResultActivity again = Robolectric.buildActivity(HandleResultActivity.class, resultIntent(file)).setup().get();
        waitForPreviews(again);
        assertEquals("去购物车", ((android.widget.Button) again.findViewById(R.id.chr_goTopay)).getText().toString());
        again.findViewById(R.id.chr_goTopay).performClick();

        assertEquals(ShoppingCartActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedCartCountIsReportedEvenWhenThePreviewsAreMerged() throws Exception {
        // the stand-in answers the cart count with an error
        Field routes = StandInServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        Class<?> handler = Class.forName("com.quaroren.standin.StandInServer$Handler");
        // A dynamic proxy of the server's handler interface throws StandInStore.Fault(1, "busy")
        // on any call.
        Object failing = Proxy.newProxyInstance(handler.getClassLoader(), new Class<?>[]{handler}, (p, m, a) -> {
            throw new StandInStore.Fault(1, "busy");
        });
        // Only the cart count route is replaced; the handler lives in the route's private field h.
        Object route = ((Map<?, ?>) routes.get(server)).get("as/sec/userCart/getUserCartItemCount");
        Field h = route.getClass().getDeclaredField("h");
        h.setAccessible(true);
        h.set(route, failing);

        Bitmap cut = Bitmap.createBitmap(358, 441, Bitmap.Config.ARGB_8888);
        // The task is run directly with a blank 358x441 bitmap, with no activity involved.
        ResponseSingle<CertHandleResult> result = new HandleResultTask(false, RuntimeEnvironment.getApplication(),
                cut, true, "C07", "510100000").queryResult();
        // Even with the cart count failing, the task still returns the handling result, and also
        // carries the cart count's exception.
        assertNotNull(result.getData().getResult());
        assertTrue("the missing cart count is reported", result.hasException());
    }
}
