package com.quaroren.emailyzkz.module.mycertlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.quaroren.buffer.certtype.DistrictCertTypeListLoader;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.module.mycertlib.certeffect.CertInfoGenerator;
import com.quaroren.emailyzkz.module.mycertlib.entity.CertLibDetail;
import com.quaroren.emailyzkz.module.mycertlib.entity.CertLibOriginalInfo;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.standin.StandInServer;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** My cert library: generated from a local photo, listed, and one cert opened. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyCertLibraryJobsTest {
    /**
     * Started fresh for each test. Tests seed its store with submitForTest and markPaid before the
     * app's own clients fetch from it.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.startRouted();
        // each test has a fresh database, but the record of buffers already filled is per JVM
        com.quaroren.databuffer.BufferWithSQLLite.BufferHelper.clearBuffer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls the condition up to 3000 times. Each round runs main-looper tasks while moving the
     * shadow clock 20 ms, then sleeps 10 ms of real time so background threads can progress. At
     * worst this gives up after at least 30 s of sleeping, silently, and the caller's assertion
     * reports the failure.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 3000 && !done.call(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // Runs whatever the last round posted, so views changed by the work the condition waited
        // on are settled before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A drawn frontal face on a light wall, saved as a JPEG. */
    private static String portraitFile() throws Exception {
        // Loads OpenCV's native library into the host JVM. This must happen before the first Mat
        // is created.
        nu.pattern.OpenCV.loadLocally();
        // fw is the face width in pixels and (cx, cy) its centre. Every shape is placed by
        // fractions of fw, so the eyes land at cx ± 60 and cy − 30.
        int fw = 300, cx = 360, cy = 430;
        // Rows come first, so the image is 720 wide and 960 tall, filled light grey.
        Mat m = new Mat(960, 720, CvType.CV_8UC3, new Scalar(230, 230, 230));
        // A dark filled ellipse (thickness −1) centred at (360, 370) with half-axes 186 × 225. It
        // is drawn first so the skin ellipse covers its lower part.
        Imgproc.ellipse(m, new Point(cx, cy - fw * 0.2), new Size(fw * 0.62, fw * 0.75), 0, 0, 360, new Scalar(40, 35, 30), -1);
        // The skin ellipse is centred at (360, 445) with half-axes 150 × 198. In RGB order its
        // colour has red well above blue, which the paid-order test later checks at each tile's
        // centre.
        Imgproc.ellipse(m, new Point(cx, cy + fw * 0.05), new Size(fw * 0.5, fw * 0.66), 0, 0, 360, new Scalar(200, 160, 140), -1);
        // side takes −1 and then 1, drawing the left eye and then the right.
        for (int side = -1; side <= 1; side += 2) {
            Point eye = new Point(cx + side * fw * 0.2, cy - fw * 0.1);
            Imgproc.ellipse(m, eye, new Size(fw * 0.14, fw * 0.08), 0, 0, 360, new Scalar(90, 60, 55), -1);
            // The pupil radius is (int) 13.5, which is 13 pixels.
            Imgproc.circle(m, eye, (int) (fw * 0.045), new Scalar(20, 15, 15), -1);
        }
        // The mouth is centred at (360, 529) with half-axes 51 × 13.5.
        Imgproc.ellipse(m, new Point(cx, cy + fw * 0.33), new Size(fw * 0.17, fw * 0.045), 0, 0, 360, new Scalar(110, 50, 55), -1);
        // With Size(0, 0), OpenCV derives the kernel size from sigma 3.
        Imgproc.GaussianBlur(m, m, new Size(0, 0), 3);
        Imgproc.cvtColor(m, m, Imgproc.COLOR_RGB2BGR); // drawn in RGB, as the app's Mats are; imwrite takes BGR
        // Each call writes to the same cache-dir name, so it overwrites the previous portrait.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "portrait.jpg");
        // imwrite picks JPEG encoding from the ".jpg" extension.
        Imgcodecs.imwrite(f.getPath(), m);
        return f.getPath();
    }

    /**
     * Submits the portrait and reads it back through the photo-list client. It then opens the
     * full-screen preview as the cert library would, with cert type C07 and the same district. The
     * make-licence button must start the crop activity for a result, and that activity's generate
     * button fills the library before finishing with result code 5.
     */
    @Test
    public void originalPhotoIsCroppedIntoTheLibraryFromItsPreview() throws Exception {
        org.opencv.core.MatOfByte jpg = new org.opencv.core.MatOfByte();
        // imread returns BGR, which is what imencode expects, so the JPEG bytes keep the drawn
        // colours.
        Imgcodecs.imencode(".jpg", Imgcodecs.imread(portraitFile()), jpg);
        // The cert type and district given here match the extras built below for the preview.
        server.store.submitForTest(jpg.toArray(), "C07", "510100000");
        // getData is not statically a collection of MyPhotoResult, hence the unchecked cast. The
        // list is copied into an ArrayList because putParcelableArrayListExtra takes that type.
        @SuppressWarnings("unchecked")
        java.util.ArrayList<com.quaroren.net.myphoto.response.MyPhotoResult> photos = new java.util.ArrayList<>(
                (java.util.Collection<com.quaroren.net.myphoto.response.MyPhotoResult>) new com.quaroren.net.myphoto.MyPhotoListClient(1, 20).fetchMyPhotos().getData());
        com.quaroren.net.certtype.response.DistrictCertType type = new com.quaroren.net.certtype.response.DistrictCertType();
        type.setBaseId("C07");
        type.setBgColor(16777215);
        com.quaroren.net.district.response.CredHandlingDistrict district = new com.quaroren.net.district.response.CredHandlingDistrict();
        district.setCode("510100000");
        district.setStandardName("四川省成都市");
        // as MyOriginalPhotosActivity opens the preview when it was reached from the cert library
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.quaroren.emailyzkz.module.album.MyOriginalPhotoSinglePreviewFullScreenActivity.class)
                .putParcelableArrayListExtra("photo_list", photos).putExtra("click_photoid", photos.get(0).getOriginalPhotoId())
                .putExtra("extra_cert_type", type).putExtra("extra_district", district).putExtra("extra_isfrom_certlib", true);
        // setup() takes the activity through create, start and resume, so its click listeners are
        // bound.
        android.app.Activity preview = Robolectric.buildActivity(com.quaroren.emailyzkz.module.album.MyOriginalPhotoSinglePreviewFullScreenActivity.class, intent).setup().get();
        preview.findViewById(R.id.amoppfs_ll__make_licence).performClick();
        // The preview starts the crop page for a result, so the test reads the for-result intent
        // rather than a plain start.
        Intent crop = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals(com.quaroren.emailyzkz.module.mycertlib.crop.CredCamCropMatToMyCertLibActivity.class.getName(), crop.getComponent().getClassName());

        final android.app.Activity activity = Robolectric.buildActivity(com.quaroren.emailyzkz.module.mycertlib.crop.CredCamCropMatToMyCertLibActivity.class, crop).setup().get();
        final android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) activity.findViewById(R.id.cccm_vp_viewpager);
        // The crop pages load in the background, and the generate button is pressed only once the
        // pager holds at least one page.
        await(() -> pager.getAdapter().getCount() > 0);
        activity.findViewById(R.id.ccm_btn_generate_mycertlib).performClick();
        // Generation ends by finishing the crop activity, which is the signal waited on here.
        await(activity::isFinishing);
        assertEquals(5, shadowOf(activity).getResultCode());
        assertTrue(RemPrefEver.getInstance().getCertLibOriginalInfo() != null);
        assertTrue(com.quaroren.emailyzkz.module.mycertlib.CertLibPaths.getPhotoCertDir().list().length > 0);
    }

    /**
     * Builds a paid order for the portrait by creating a temp bill, submitting it and marking it
     * paid. It also chooses the district and loads its cert types into the local buffer. Opening
     * the paid orders' list then takes the photo into the library in the background. The grid must
     * show five tiles, each with a cut file whose centre has the submitted skin colour.
     */
    @Test
    public void paidOrderUpdatesTheLibraryWithTheFaceOnEveryTile() throws Exception {
        org.opencv.core.MatOfByte jpg = new org.opencv.core.MatOfByte();
        Imgcodecs.imencode(".jpg", Imgcodecs.imread(portraitFile()), jpg);
        String billNo = new com.quaroren.net.order.InitTempBillClient(java.util.Collections.singletonList(
                server.store.submitForTest(jpg.toArray(), "C07", "510100000"))).fetch().getData().getBillNo();
        new com.quaroren.net.order.SubmitUserBillClient(billNo).fetch();
        server.store.markPaid(billNo);
        RemPrefEver.getInstance().setSelectDistrictCode("510100000");
        new DistrictCertTypeListLoader(RuntimeEnvironment.getApplication(), "510100000").fetchDistrictCertTypes();

        // the paid orders' list takes the order's photo into the library in the background
        Robolectric.buildActivity(com.quaroren.emailyzkz.module.order.MyOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                com.quaroren.emailyzkz.module.order.MyOrderActivity.class).putExtra("billpayed", true)).setup();
        // Waits both for the original info to be stored and for the AsyncTask pool to have no
        // active tasks. This keeps the library screen from opening while background work is still
        // running.
        await(() -> RemPrefEver.getInstance().getCertLibOriginalInfo() != null
                && ((java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        MyCertLibraryActivity activity = Robolectric.buildActivity(MyCertLibraryActivity.class).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.amcl_gv_certs);
        await(() -> grid.getAdapter().getCount() > 0);
        // Exactly five tiles are expected for this district's cert types.
        assertEquals(5, grid.getAdapter().getCount());
        // each sized type's tile (C12 and C15 come after the parent types C14 and C13) has the face cut to it
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            CertLibDetail tile = (CertLibDetail) grid.getAdapter().getItem(i);
            assertTrue(tile.getCertName(), tile.getPhotoPath() != null && new File(tile.getPhotoPath()).isFile());
            // and the submitted skin colour, red above blue, at the face's centre
            android.graphics.Bitmap photo = android.graphics.BitmapFactory.decodeFile(tile.getPhotoPath());
            // The sample is the tile's centre pixel, an ARGB int. The grey background has equal
            // red and blue and would fail the check below, so it passes only if the face was cut
            // to the tile's centre.
            int face = photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2);
            assertTrue(tile.getCertName(), android.graphics.Color.red(face) > android.graphics.Color.blue(face));
        }
    }

    /**
     * Without a saved original, the fresh database still yields model-photo tiles, and the
     * empty-state text stays hidden.
     */
    @Test
    public void withoutAnOriginalTheLibraryShowsTheModelPhotosTiles() throws Exception {
        MyCertLibraryActivity activity = Robolectric.buildActivity(MyCertLibraryActivity.class).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.amcl_gv_certs);
        await(() -> grid.getAdapter().getCount() > 0);
        assertTrue(grid.getAdapter().getCount() > 0);
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.amcl_tv_empty).getVisibility());
    }

    /**
     * Generates the library from the portrait file, loads the district's cert types, and lists the
     * tiles. It then checks that every tile's file exists, and that clicking the first tile opens
     * the cert viewer with a type code whose pager fills.
     */
    @Test
    public void libraryFromALocalPhotoIsListedAndOpensOneCert() throws Exception {
        CertLibOriginalInfo info = new CertLibOriginalInfo(1L, System.currentTimeMillis(), false);
        // generated off the main thread, as the app does (the crops of the cut standards post to it)
        final CertInfoGenerator generator = new CertInfoGenerator(RuntimeEnvironment.getApplication(), portraitFile(), info);
        // generateInfo runs on its own thread while the test thread pumps the main looper in
        // await, so the crops that post to the main thread get run during the wait.
        final java.util.concurrent.FutureTask<ResponseSingle<Boolean>> generated = new java.util.concurrent.FutureTask<>(generator::generateInfo);
        new Thread(generated).start();
        await(generated::isDone);
        // Comparing with Boolean.TRUE.equals also fails cleanly when getData is null.
        assertTrue(Boolean.TRUE.equals(generated.get().getData()));

        // as after start-up and the home page: a district chosen and its cert types in the local buffer
        RemPrefEver.getInstance().setSelectDistrictCode("510100000");
        new DistrictCertTypeListLoader(RuntimeEnvironment.getApplication(), "510100000").fetchDistrictCertTypes();
        MyCertLibraryActivity activity = Robolectric.buildActivity(MyCertLibraryActivity.class).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.amcl_gv_certs);
        await(() -> grid.getAdapter().getCount() > 0);
        assertTrue(grid.getAdapter().getCount() > 0);

        // each tile is the template with the user's face cut to its type
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            assertTrue(new File(((CertLibDetail) grid.getAdapter().getItem(i)).getPhotoPath()).isFile());
        }

        // Clicks the first tile, at position 0, with no view and id 0.
        grid.performItemClick(null, 0, 0);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewMyCertPhotoActivity.class.getName(), view.getComponent().getClassName());
        assertTrue(view.hasExtra("extra_cert_type_code"));
        // The viewer loads its photos after setup, so its pager is awaited before the count is
        // checked.
        ViewMyCertPhotoActivity cert = Robolectric.buildActivity(ViewMyCertPhotoActivity.class, view).setup().get();
        final android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) cert.findViewById(R.id.avmcp_vp_photos);
        await(() -> pages.getAdapter().getCount() > 0);
        assertTrue(pages.getAdapter().getCount() > 0);
    }
}
