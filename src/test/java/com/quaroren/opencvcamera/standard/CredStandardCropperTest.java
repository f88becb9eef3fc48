/*
 * Checks the crop rectangle that CredStandardCropper computes for a 1200x1600 picture, a face
 * rectangle and four points. It uses scheme 1 and a 358x441 template with a head width range of
 * 180 to 220 and a top margin of 20 to 40. The result is a RectFloat whose fields are fractions of
 * the picture size.
 */
package com.quaroren.opencvcamera.standard;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CredStandardCropperTest {

    @Test
    public void cropPlacesHeadAtTemplateWidthAndTopMargin() {
        // The face Rect is 400 wide and 500 tall at (400, 500). The first point, at (600, 400), is
        // the one the expected top and centre are measured from.
        CredStandardCropper cropper = new CredStandardCropper(1200, 1600, new Rect(400, 500, 400, 500),
                new Point(600, 400), new Point(520, 680), new Point(680, 680), new Point(600, 1000));
        CredStandardCropper.RectFloat r = cropper.crop(new IStandardCropLocation() {
            public int getLocationScheme() { return 1; }
            public int getEyeDistanceMin() { return 0; }
            public int getEyeDistanceMax() { return 0; }
            public int getHeadMaxWidth() { return 220; }
            public int getHeadMinWidth() { return 180; }
            public int getHeadMarginTopMin() { return 20; }
            public int getHeadMarginTopMax() { return 40; }
            public int getEyeMarginTopMin() { return 0; }
            public int getEyeMarginTopMax() { return 0; }
            public int getEyeMarginTopChildMax() { return 0; }
            public int getJawMarginTopMin() { return 0; }
            public int getJawMarginTopMax() { return 0; }
            public int getEarMarginLeftRight() { return 0; }
            public int getWidth() { return 358; }
            public int getHeight() { return 441; }
        });
        // head 400 px -> template 200 px: 2 picture px per template px; fractions of the 1200x1600 picture
        assertEquals(716f / 1200, r.width, 0.001f);
        assertEquals(882f / 1600, r.height, 0.001f);
        // Centred on x 600: 600 - 716 / 2 = 242, which is 600 - 358.
        assertEquals((600f - 358f) / 1200, r.x, 0.001f);
        // Top at 400 - 60: the point at y 400 sits 30 template px below the crop top, which is the
        // middle of the 20 to 40 margin and 60 picture px at scale 2.
        assertEquals((400f - 60f) / 1600, r.y, 0.001f);
    }
}
