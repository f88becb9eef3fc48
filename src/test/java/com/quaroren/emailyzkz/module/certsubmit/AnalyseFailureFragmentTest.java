/*
 * Robolectric test of the page shown when photo analysis fails. A JPEG written to the cache
 * directory is passed by file URI to AnalyseFailureFragment, which EmptyActivity hosts by class
 * name, together with a guide URL fetched from the shared server. The test reads the URL the
 * WebView last loaded and checks its parameters. It then fetches both that page and the photo URL
 * carried in picPath over HTTP.
 */
package com.quaroren.emailyzkz.module.certsubmit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.net.cuterrorinfo.ErrorInfoListFetcher;
import com.quaroren.standin.SharedStandIn;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The analysis-failure page loads the server's guide with the user's photo, served from the app's own local server. */
@RunWith(RobolectricTestRunner.class)
public class AnalyseFailureFragmentTest {

    @Test
    public void guidePageGetsTheUserPhotoFromTheLocalServer() throws Exception {
        // A blank 60 by 80 RGB image written as JPEG; the photo URL must serve it back as a
        // decodable image.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(60, 80, java.awt.image.BufferedImage.TYPE_INT_RGB);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "user.jpg");
        javax.imageio.ImageIO.write(img, "jpg", photo);
        // the guide the server names for an unrecognised photo
        SharedStandIn.get();
        // The guide URL of entry 105 in the fetched error list; the fragment receives it as
        // "failuremsg".
        String guide = new ErrorInfoListFetcher().fetchErrorInfoList().getData().getErrs().get(105).getGuideUrl();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class)
                .putExtra("cls", AnalyseFailureFragment.class.getName())
                .putExtra("failuremsg", guide)
                .putExtra("extra_baseid", "C07")
                .putExtra("extra_district_code", "510100000")
                .putExtra("credphotouri", Uri.fromFile(photo));
        Activity activity = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
        // One idle lets the fragment finish setup and hand its URL to the WebView.
        shadowOf(Looper.getMainLooper()).idle();

        String loaded = shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
        assertNotNull(loaded);
        // The loaded URL is the guide with picPath appended first and baseid and districtcode
        // appended last, taken from the intent extras.
        assertTrue(loaded.startsWith(guide + "&picPath="));
        assertTrue(loaded.endsWith("&baseid=C07&districtcode=510100000"));
        assertEquals(200, ((HttpURLConnection) new URL(loaded).openConnection()).getResponseCode());
        // Captures the picPath value up to the next ampersand and URL-decodes it, giving an http
        // URL that must return the JPEG bytes as image/jpeg.
        String picPath = URLDecoder.decode(loaded.replaceAll(".*&picPath=([^&]*).*", "$1"), "UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL(picPath).openConnection();
        assertEquals(200, c.getResponseCode());
        assertEquals("image/jpeg", c.getContentType());
        try (InputStream in = c.getInputStream()) {
            assertNotNull(javax.imageio.ImageIO.read(in));
        }
    }
}
