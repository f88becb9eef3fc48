/*
 * Measures laid-out screens in a 360x640dp xhdpi configuration, where one dp is two pixels: the
 * 48dp title bar is 96 px and the 56dp step bar is 112 px. Each screen is opened through open,
 * which runs setup and then advances the main looper. A test picture is stored on the shared
 * server so screens that load it have data. The content area is the view after each bar and must
 * exceed 800 px of the 1280 px screen height.
 */
package com.quaroren.emailyzkz.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.quaroren.design.ui.album.SelectAlbumListActivity;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.module.result.HandleResultActivity;
import com.quaroren.emailyzkz.module.result.HandleResultActivityTest;
import com.quaroren.emailyzkz.module.sample.SampleHandleResultFragment;
import com.quaroren.emailyzkz.module.settlementcenter.OrderSettlementCenterFragment;
import com.quaroren.standin.SharedStandIn;
import com.quaroren.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** On a 360x640dp phone (xhdpi) title bars are 48dp, step bars 56dp, and the content gets the rest. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ContentAreaTest {

    /**
     * Runs setup and then advances the paused main looper 20 times by 100 ms, two seconds in all,
     * so delayed posts finish before any size is read.
     */
    private static Activity open(Class<? extends Activity> cls, Intent intent) {
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        for (int i = 0; i < 20; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    @Test
    public void bannerStepBarAndAlbumScreensShowTheirContent() throws Exception {
        StandInServer server = SharedStandIn.get();
        // The JPEG is kept both as a cache file, from which resultIntent is built, and as a
        // picture stored on the server, whose number the screens receive.
        Bitmap cut = Bitmap.createBitmap(358, 441, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        cut.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cut.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) { out.write(jpeg.toByteArray()); }
        String picNo = server.store.submitForTest(jpeg.toByteArray(), "C07", "510100000");

        // the settlement as the result screen opens it: banner and step bar in the title stub
        Activity settle = open(EmptyActivity.class, new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class)
                .putExtra("cls", OrderSettlementCenterFragment.class.getName())
                .putExtra("extra_picno_array", new String[]{picNo}));
        // The banner is the parent of its back button.
        View banner = (View) settle.findViewById(R.id.btnBannerBack).getParent();
        assertEquals(96, banner.getHeight());
        assertEquals(112, settle.findViewById(R.id.cbn_NavigationBarView).getHeight());
        // The content is the second child of the banner's grandparent.
        assertTrue(((ViewGroup) banner.getParent().getParent()).getChildAt(1).getHeight() > 800);

        Activity result = open(HandleResultActivity.class, HandleResultActivityTest.resultIntent(file).putExtra("picno", picNo));
        assertEquals(112, result.findViewById(R.id.ahr_nbv).getHeight());
        // On the result screen the content is the step bar's next sibling.
        assertTrue(((ViewGroup) result.findViewById(R.id.ahr_nbv).getParent()).getChildAt(1).getHeight() > 800);
        // A non-zero width shows the pay button was laid out.
        assertTrue(result.findViewById(R.id.chr_goTopay).getWidth() > 0);
        HandleResultActivityTest.assertPayInWindowAfterFlyIn(result);

        // the sample result as Home's step bar opens it
        Activity sample = open(EmptyActivity.class, new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class)
                .putExtra("cls", SampleHandleResultFragment.class.getName()).putExtra("extra_index", 0));
        assertTrue(sample.findViewById(R.id.chr_goTopay).getWidth() > 0);

        Activity albums = open(SelectAlbumListActivity.class, new Intent().putExtra("extra_need_num", 2).putExtra("extra_all_num", 4));
        View titlebar = (View) albums.findViewById(R.id.btnBannerBack).getParent();
        assertEquals(96, titlebar.getHeight());
        // Here the content follows the title bar directly under the same parent.
        assertTrue(((ViewGroup) titlebar.getParent()).getChildAt(1).getHeight() > 800);
    }
}
