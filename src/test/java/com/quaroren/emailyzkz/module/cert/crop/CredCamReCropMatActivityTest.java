/*
 * Robolectric test with native graphics. It uploads an OpenCV-encoded JPEG of a drawn portrait
 * through FileUploader, then opens CredCamReCropMatActivity for that file name. It waits until the
 * activity's pager gets exactly one page. startServer runs first to make the shared server
 * available and to restore the cloud album state, which both the upload and the activity use.
 */
package com.quaroren.emailyzkz.module.cert.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.quaroren.app.communication.ResponseObject;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.net.cloudalbum.response.PhotoInfo;
import com.quaroren.net.cloudalbum.service.CloudAlbumConfig;
import com.quaroren.net.cloudalbum.service.FileUploader;
import com.quaroren.net.district.response.CredHandlingDistrict;
import com.quaroren.standin.SharedStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Mat;
import org.opencv.core.MatOfByte;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CredCamReCropMatActivityTest {
    @Before
    public void startServer() throws Exception {
        // Called only for its side effect of making the shared server available; the returned
        // value is ignored.
        SharedStandIn.get();
        // Restores the cloud album with 7L, "yzkz", "user7" and an empty map, before FileUploader
        // needs it.
        CloudAlbumConfig.instance.getCloudAlbum().restore(7L, "yzkz", "user7", new HashMap<String, Long>());
    }


    @Test
    public void albumPhotoIsDownloadedAndCropped() throws Exception {
        Mat bgr = new Mat();
        // drawnPortrait returns RGB, while imencode expects BGR channel order; without this
        // conversion the JPEG's red and blue channels would be swapped.
        Imgproc.cvtColor(CredCamCropMatActivityTest.drawnPortrait(), bgr, Imgproc.COLOR_RGB2BGR);
        MatOfByte jpeg = new MatOfByte();
        Imgcodecs.imencode(".jpg", bgr, jpeg);
        // "album_face.jpg" matches the activity's "extra_photo_file_name" extra "album_face",
        // which is the same name without its extension.
        ResponseObject<PhotoInfo> uploaded =
                new FileUploader(new ByteArrayInputStream(jpeg.toArray()), "album_face.jpg", "yzkz", false).uploadPhoto();
        // The server's message is used as the assertion text, so a failed upload says why it
        // failed.
        assertTrue(uploaded.getMessage(), uploaded.isSuccess());
        DistrictCertType certType = new DistrictCertType();
        certType.setBaseId("C07");
        certType.setTitle("居民身份证");
        CredHandlingDistrict district = new CredHandlingDistrict();
        district.setCode("510100000");
        district.setName("成都");
        district.setStandardName("成都市");
        // what Home keeps once the district is chosen
        RemPrefEver.getInstance().setCredHandlingDistrict(district);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CredCamReCropMatActivity.class)
                .putExtra("extra_photo_file_name", "album_face")
                .putExtra("extra_cert_type", certType)
                .putExtra("extra_cert_type_bg_color", 2)
                .putExtra("extra_district", district);

        ActivityController<CredCamReCropMatActivity> controller =
                Robolectric.buildActivity(CredCamReCropMatActivity.class, intent).setup();
        ViewPager pager = (ViewPager) controller.get().findViewById(R.id.cccm_vp_viewpager);
        // Polls up to 1500 times, each time advancing the main looper by 50 ms and sleeping 10 ms,
        // until the pager has a non-empty adapter. This gives the background download and crop
        // time to finish.
        for (int i = 0; i < 1500 && (pager.getAdapter() == null || pager.getAdapter().getCount() == 0); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertEquals(1, pager.getAdapter().getCount());
        // Takes the activity through pause, stop and destroy so that its teardown runs before the
        // next test.
        controller.pause().stop().destroy();
    }
}
