/*
 * Checks the shopping cart screen against a StandInServer started for each test. Two photos are
 * stored on the server and the second is named in the extra_select_pic extra. After the fragment's
 * asynchronous load, the test checks the list count and the preselection. It then deletes the
 * selected photo and leaves through the back button to read the change flag in the result.
 */
package com.quaroren.emailyzkz.module.shoppingcart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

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
import org.robolectric.android.controller.ActivityController;

/** The cart lists the photos the server holds for the user, preselects the result screen's photo and deletes. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartJobsTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.startRouted();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Up to 400 rounds of main-looper idle and a 25 ms sleep, about ten seconds. It returns
     * quietly on timeout, so callers assert afterwards.
     */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Encodes an all-black 8x8 RGB image as PNG. Each call builds new bytes for a separate
     * submission.
     */
    static byte[] png() throws Exception {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    @Test
    public void listsItemsPreselectsAndDeletes() throws Exception {
        String first = server.store.submitForTest(png(), "C07", "510100000");
        String second = server.store.submitForTest(png(), "C07", "510100000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingCartActivity.class);
        // Only the second photo is to be preselected.
        intent.putExtra("extra_select_pic", new String[]{second});
        ActivityController<ShoppingCartActivity> controller = Robolectric.buildActivity(ShoppingCartActivity.class, intent).setup();
        final ShoppingCartActivity activity = controller.get();
        final ShoppingCartFragment fragment = (ShoppingCartFragment) activity.getSupportFragmentManager().findFragmentById(R.id.sc_fl_content);
        // Items come from the server asynchronously, so the test waits until both are listed.
        await(() -> fragment.getItems().size() == 2);

        assertEquals(2, ((ListView) activity.findViewById(R.id.sc_lv_items)).getAdapter().getCount());
        // The selection follows the extra, not the order of the list.
        assertArrayEquals(new String[]{second}, fragment.getSelectedPicNos());

        // Delete acts on the selection, so only the second photo should go. The server round trip
        // is awaited through the item count.
        activity.findViewById(R.id.sc_btn_delete).performClick();
        await(() -> fragment.getItems().size() == 1);
        assertEquals(first, fragment.getItems().get(0).getPicNo());
        // Removing the selected item also empties the selection.
        assertEquals(0, fragment.getSelectedPicNos().length);

        // Leaving through the banner back button must finish the activity with
        // result_is_data_change set, which tells the caller the cart changed.
        activity.findViewById(R.id.btnBannerBack).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("result_is_data_change", false));
    }
}
