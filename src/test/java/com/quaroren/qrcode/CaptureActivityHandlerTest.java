/*
 * Drives the QR capture path from start to finish without a real camera. A back-facing camera is
 * registered with ShadowCamera, and CameraManager opens it on a surface holder. The host reports a
 * crop over the frame with width and height swapped. The test pushes one synthetic NV21 preview
 * frame holding a QR code through the shadow camera's preview callback. It then idles the main
 * looper until the host's handleDecode receives the text or about five seconds pass.
 */
package com.quaroren.qrcode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CaptureActivityHandlerTest {

    @Test
    public void previewFrameWithQrCodeIsDecodedForTheHost() throws Exception {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        CameraManager.init(RuntimeEnvironment.getApplication());
        SurfaceHolder holder = new SurfaceView(RuntimeEnvironment.getApplication()).getHolder();
        CameraManager.get().openDriver(holder);
        // The opened Camera is read from the manager's private field so that its shadow can
        // deliver a frame.
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        final int w = CameraManager.get().getCameraResolution().x, h = CameraManager.get().getCameraResolution().y;

        final String[] decoded = new String[1];
        CaptureHost host = new CaptureHost() {
            public boolean isPreviewing() { return true; }
            public int getCropLeft() { return 0; }
            public int getCropTop() { return 0; }
            // The crop starts at the origin, and its sides are the camera resolution's swapped.
            public int getCropWidth() { return h; }
            public int getCropHeight() { return w; }
            public void handleDecode(String result) { decoded[0] = result; }
            public Handler getHandler() { return null; }
        };
        // The test makes no separate start call: the frame is pushed right after the handler is
        // built.
        CaptureActivityHandler handler = new CaptureActivityHandler(host);

        shadowOf(camera).invokePreviewCallback(nv21WithQr("BILL-20260001", w, h));
        // Up to 100 waits of 50 ms, idling the main looper so that results posted there reach the
        // host.
        for (int i = 0; i < 100 && decoded[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        handler.quit();
        CameraManager.get().closeDriver();
        assertEquals("BILL-20260001", decoded[0]);
    }

    /** A landscape NV21 frame: the QR code in the luma plane, neutral chroma. */
    private static byte[] nv21WithQr(String text, int W, int H) throws Exception {
        // The QR side is three quarters of the shorter frame side: for a 640x480 frame, S = 360.
        int S = Math.min(W, H) * 3 / 4;
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, S, S);
        // An NV21 frame holds W*H luma bytes followed by W*H/2 interleaved chroma bytes. Filling
        // with 128 makes the chroma neutral, and the loop below overwrites every luma byte.
        byte[] nv21 = new byte[W * H * 3 / 2];
        java.util.Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < H; y++)
            for (int x = 0; x < W; x++) {
                // The offsets centre the code: with W 640, H 480 and S 360, it spans x 140 to 499
                // and y 60 to 419.
                int qx = x - (W - S) / 2, qy = y - (H - S) / 2;
                boolean black = qx >= 0 && qy >= 0 && qx < S && qy < S && m.get(qx, qy);
                // 16 and 235 are the limited-range luma levels for black and white, so each module
                // reads as dark or light.
                nv21[y * W + x] = (byte) (black ? 16 : 235);
            }
        return nv21;
    }
}
