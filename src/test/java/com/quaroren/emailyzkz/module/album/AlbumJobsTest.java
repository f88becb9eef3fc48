/*
 * Robolectric tests drive the album screens against a server started for each test; setUp stores
 * one PNG in it as a cred photo and keeps the picture number it returns. Each test builds an
 * activity and waits with await until the pull-to-refresh list holds a row past its headers. It
 * then checks rows, started intents, the preview's pager, the saved file, dialogs or toasts. The
 * first data row is always read at index getHeaderViewsCount, because header views come before
 * data rows in the adapter. Tests that reach the preview build it from the intent that the list
 * row started.
 */
package com.quaroren.emailyzkz.module.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quaroren.emailyzkz.R;
import com.quaroren.standin.StandInServer;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Albums: my cred photos and my original photos list what the server holds; a cred photo opens its preview. */
@RunWith(RobolectricTestRunner.class)
public class AlbumJobsTest {
    /**
     * Started in setUp and stopped in tearDown, so each test gets its own server.
     */
    private StandInServer server;
    /**
     * Picture number the store returned for the photo submitted in setUp; tests match it against
     * intent extras, row text and the saved file name.
     */
    private String pictureNo;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.startRouted();
        // The loader is a singleton shared by every test in the process, so init runs only when no
        // earlier test has done it.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
        // A blank 8 by 8 RGB image encoded as PNG gives the store real image bytes, so the photo
        // can be shown and saved.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", png);
        // "C07" and "510100000" go to the store as they are; later assertions compare against the
        // returned picture number.
        pictureNo = server.store.submitForTest(png.toByteArray(), "C07", "510100000");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Checks done up to 300 times, running pending main-looper tasks and sleeping 20 ms between
     * checks, which gives background work about six seconds to post results. The final idle runs
     * even if the condition never held, so the caller's assertion reports the failure rather than
     * this loop.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The layout id names the pull-to-refresh wrapper; the adapter and the header and footer
     * counts live on the inner ListView it returns.
     */
    private static ListView list(android.app.Activity activity, int id) {
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    @Test
    public void myCredPhotosListTheSubmittedPhotoAndOpenItsPreview() throws Exception {
        MyCredPhotoActivity activity = Robolectric.buildActivity(MyCredPhotoActivity.class).setup().get();
        final ListView listView = list(activity, R.id.lv);
        // Done once the adapter holds more items than header views, which means at least one data
        // row has arrived.
        await(() -> listView.getAdapter() != null && listView.getAdapter().getCount() > listView.getHeaderViewsCount());
        // Data rows are the adapter count minus headers and footers. For example, 1 header, 1 row
        // and 1 footer give 3 - 1 - 1 = 1, matching the single photo submitted.
        assertEquals(1, listView.getAdapter().getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount());

        int row = listView.getHeaderViewsCount();
        // The row view is built straight from the adapter and clicked, so the listener on the row
        // view itself has to start the preview.
        listView.getAdapter().getView(row, null, listView).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyCredPhotoPreviewFullScreenActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(pictureNo, preview.getStringExtra("extra_picno_key"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aCredPhotoWithoutCertificateIsStillListed() throws Exception {
        // Reaches into the store's private certPhotos map and removes the "certificate" member
        // from this photo's JSON, so the listed photo carries no certificate object. The row must
        // still render and end its text with the picture number.
        java.lang.reflect.Field certPhotos = com.quaroren.standin.StandInStore.class.getDeclaredField("certPhotos");
        certPhotos.setAccessible(true);
        ((java.util.Map<String, com.google.gson.JsonObject>) certPhotos.get(server.store)).get(pictureNo).remove("certificate");
        MyCredPhotoActivity activity = Robolectric.buildActivity(MyCredPhotoActivity.class).setup().get();
        final ListView listView = list(activity, R.id.lv);
        await(() -> listView.getAdapter() != null && listView.getAdapter().getCount() > listView.getHeaderViewsCount());
        android.view.View row = listView.getAdapter().getView(listView.getHeaderViewsCount(), null, listView);
        assertTrue(((android.widget.TextView) row.findViewById(R.id.xmcpli_picno_tv)).getText().toString().endsWith(pictureNo));
    }

    @Test
    public void credPhotoPreviewShowsItsThreePagesAndItsButtonsWork() throws Exception {
        MyCredPhotoActivity photos = Robolectric.buildActivity(MyCredPhotoActivity.class).setup().get();
        final ListView listView = list(photos, R.id.lv);
        await(() -> listView.getAdapter() != null && listView.getAdapter().getCount() > listView.getHeaderViewsCount());
        listView.getAdapter().getView(listView.getHeaderViewsCount(), null, listView).performClick();
        Intent intent = shadowOf(photos).getNextStartedActivity();
        MyCredPhotoPreviewFullScreenActivity activity =
                Robolectric.buildActivity(MyCredPhotoPreviewFullScreenActivity.class, intent).setup().get();
        // The pager holds three pages, and the title counts pages from one, so the first page
        // reads "1/3".
        assertEquals(3, ((android.support.v4.view.ViewPager) activity.findViewById(R.id.amcppfs_vp_shower)).getAdapter().getCount());
        assertEquals("1/3", ((android.widget.TextView) activity.findViewById(R.id.nvg_title)).getText().toString());
        // the arrow slides the info panel open: its rows come into the window
        activity.findViewById(R.id.control).performClick();
        android.view.View row = activity.findViewById(R.id.tv_certType_value);
        // Runs the activity until the slide has moved the row into a visible rect inside the
        // window.
        com.quaroren.emailyzkz.HomeActivityTest.runUntil(activity, () -> row.getGlobalVisibleRect(new android.graphics.Rect()));
        assertTrue(row.getWidth() > 0 && row.getGlobalVisibleRect(new android.graphics.Rect()));
        assertTrue(activity.findViewById(R.id.amcppfs_tv_create_other_photo).getBackground() != null);

        // The right navigation button saves the photo into the app's photo directory as the
        // picture number followed by "0.jpg". The file is written off the main thread, so the test
        // waits for a non-empty file.
        activity.findViewById(R.id.nvg_right_btn).performClick();
        final java.io.File saved = new java.io.File(com.quaroren.emailyzkz.io.AppDirectories.getInstance().getPhotoDir(), pictureNo + "0.jpg");
        await(() -> saved.length() > 0);
        assertTrue(saved.length() > 0);

        // This button opens a dialog; its scan button starts an activity whose "picno_array" extra
        // holds this picture number first.
        activity.findViewById(R.id.amcppfs_tv_get_eletric_photo).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.get_electrict_photo_getElectricPicScanBtn).performClick();
        assertEquals(pictureNo, shadowOf(activity).getNextStartedActivity().getStringArrayExtra("picno_array")[0]);
        activity.findViewById(R.id.amcppfs_tv_create_other_photo).performClick();
        assertEquals(com.quaroren.emailyzkz.module.certsubmit.CertReSubmitActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // decodes as a phone does
    public void savingAPhotoThatIsNoImageTellsTheUserItFailed() throws Exception {
        // These bytes are plain text, not an image. The extra check below shows that this later
        // submission, not setUp's photo, fills the first data row.
        String broken = server.store.submitForTest("no image".getBytes(), "C07", "510100000");
        MyCredPhotoActivity photos = Robolectric.buildActivity(MyCredPhotoActivity.class).setup().get();
        final ListView listView = list(photos, R.id.lv);
        await(() -> listView.getAdapter() != null && listView.getAdapter().getCount() > listView.getHeaderViewsCount());
        listView.getAdapter().getView(listView.getHeaderViewsCount(), null, listView).performClick();
        Intent intent = shadowOf(photos).getNextStartedActivity();
        assertEquals(broken, intent.getStringExtra("extra_picno_key"));
        MyCredPhotoPreviewFullScreenActivity activity =
                Robolectric.buildActivity(MyCredPhotoPreviewFullScreenActivity.class, intent).setup().get();

        activity.findViewById(R.id.nvg_right_btn).performClick();
        // With native graphics the text bytes fail to decode and the failure is reported as a
        // toast; the test waits until any toast appears.
        await(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        android.view.View toast = org.robolectric.shadows.ShadowToast.getLatestToast().getView();
        // The toast may carry a custom view, with the message in its title TextView, or plain
        // text; either way it must equal save_in_phone_fail.
        assertEquals(activity.getString(R.string.save_in_phone_fail), toast == null ? org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
                : ((android.widget.TextView) toast.findViewById(R.id.save_sd_success_dialog_title)).getText().toString());
    }

    @Test
    public void myOriginalPhotosListTheUploadedOriginal() throws Exception {
        MyOriginalPhotosActivity activity = Robolectric.buildActivity(MyOriginalPhotosActivity.class).setup().get();
        final ListView listView = list(activity, R.id.amop_plv_my_original_photos);
        await(() -> listView.getAdapter() != null && listView.getAdapter().getCount() > listView.getHeaderViewsCount());
        // Only at least one row is required here, not exactly one.
        assertTrue(listView.getAdapter().getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount() >= 1);
    }
}
