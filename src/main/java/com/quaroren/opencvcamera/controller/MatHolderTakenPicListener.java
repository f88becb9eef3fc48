package com.quaroren.opencvcamera.controller;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.quaroren.camera.PictureDataCallback;
import com.quaroren.opencvcamera.utils.CameraProfile;
import com.quaroren.opencvcamera.utils.YUV420Utils;
import com.quaroren.util.BitmapRotator;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * this call back notify caller when a taken photo is converted into a Mat.
 *
 */
public class MatHolderTakenPicListener implements PictureDataCallback {
    /**
     * The constant TAG.
     */
    public static final String TAG = "MatHolderTakenPicListener";
    private final boolean jpegonly;
    private IMatHolderTakenPicListener listener;

    /**
     * Instantiates a new IMat holder taken pic listener.
     *
     * @param listener the listener
     * @param jpegonly whether jpegonly
     */
    public MatHolderTakenPicListener(IMatHolderTakenPicListener listener, boolean jpegonly) {
        this.listener = listener;
        this.jpegonly = jpegonly;
    }

    @Override
    public boolean onNV21Data(byte[] data, boolean mirror, int cameraDisplayOrientation, int width, int height) {
        // Returning false tells the caller NV21 was not handled, so it delivers JPEG instead.
        if (jpegonly) return false;
        // Conversion runs on its own thread; the listener is called from that thread.
        new ThreadYUVN21Saver(data, mirror, cameraDisplayOrientation, listener, width, height).start();
        return true;
    }

    @Override
    public void onJPEGData(byte[] data, boolean mirror, int cameraDisplayOrientation, int width, int height) {
        // JPEG is always handled, whatever the jpegonly setting.
        new ThreadJpgSaver(data, mirror, cameraDisplayOrientation, listener).start();

    }

    @Override
    public boolean isJpegOnly() {
        return jpegonly;
    }

    /**
     * Used to decode jpeg data into a Mat
     *
     */
    static class ThreadJpgSaver extends Thread {
        private int cameraOrientation;
        private byte[] data;
        private boolean mirror;
        private IMatHolderTakenPicListener listener;

        /**
         * Instantiates a new  JPG saver thread.
         *
         * @param data              raw data.
         * @param mirror            mirror or not.
         * @param cameraOrientation cameraOrientation  0,90,180,270
         * @param listener          a lister to handle the result.
         */
        ThreadJpgSaver(byte[] data, boolean mirror, int cameraOrientation, IMatHolderTakenPicListener listener) {
            this.data = data;
            this.cameraOrientation = cameraOrientation;
            this.mirror = mirror;
            this.listener = listener;
        }

        @Override
        public void run() {
            try {
                Bitmap bitmap = decodeDataInBitmap();
                Mat mat = new Mat();
                // Copies the pixels into the Mat, so the bitmap can be recycled immediately after.
                Utils.bitmapToMat(bitmap, mat,false);
                bitmap.recycle();
                // Bitmap conversion produces four channels; the alpha is dropped to give a three
                // channel Mat.
                if (mat.type() == CvType.CV_8UC4) {
                    Imgproc.cvtColor(mat, mat, Imgproc.COLOR_RGBA2RGB); //drop the alpha channel
                }

                //rotate it
                CameraProfile.get().alinePictureRotate(mat);
                listener.onTakenMat(mat);
            } catch (Exception e) {
                listener.onSaveFailure(e);
            } catch (OutOfMemoryError error) {
                listener.onSaveFailure(new Exception(error));
            }

        }


        private Bitmap decodeDataInBitmap() {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            Log.w(TAG, "jpeg take pic: width:" + options.outWidth + " ,height:" + options.outHeight + " ,datalenght:" + data.length);
            if (bitmap == null) {
                throw new RuntimeException("can't decode bitmap for taken pic");
            } else {
                Bitmap finalBitmap = BitmapRotator.transformBitmap(bitmap, mirror, cameraOrientation);
                // The rotator may return the same bitmap when nothing changes; recycling it then
                // would break the returned bitmap.
                if (finalBitmap != bitmap) {
                    bitmap.recycle();
                }
                return finalBitmap;
            }
        }

    }

    /**
     * Used to convert nv21 data into a jpeg encoded Mat.
     *
     */
    static class ThreadYUVN21Saver extends Thread {
        private int cameraOrientation;
        private byte[] data;
        private boolean mirror;
        private int width, height;
        private IMatHolderTakenPicListener listener;

        /**
         * Instantiates a new YUVN21 jpg saver thread.
         *
         * @param data              nv21 raw data.
         * @param mirror            mirror or not.
         * @param cameraOrientation cameraOrientation  0,90,180,270
         * @param listener          a lister to handle the result.
         * @param width             frame width.
         * @param height            frame height.
         */
        ThreadYUVN21Saver(byte[] data, boolean mirror, int cameraOrientation, IMatHolderTakenPicListener listener, int width, int height) {
            this.data = data;
            this.width = width;
            this.height = height;
            this.cameraOrientation = cameraOrientation;
            this.mirror = mirror;
            this.listener = listener;

        }

        @Override
        public void run() {


            try {
                int frameWidth = width;
                int frameHeight = height;
                boolean rotate = false;

                // For 90 or 270 degree orientation the output swaps width and height, e.g.
                // 1280x720 becomes 720x1280.
                if (cameraOrientation % 180 != 0) {
                    frameWidth = height;
                    frameHeight = width;
                    rotate = true;
                }

                byte[] nv21;

                if (rotate) {
                    if (mirror) {
                        // Rotation helpers take the source dimensions, which after the swap are
                        // frameHeight by frameWidth, i.e. the original width and height.
                        nv21 = YUV420Utils.rotateYUV420SPDegree90AntiMirror(data, frameHeight, frameWidth);
                    } else {
                        nv21 = YUV420Utils.rotateYUV240SP_Clockwise(data, frameHeight, frameWidth);
                    }
                } else {
                    nv21 = data;
                }

                // The Mat holds the JPEG encoded bytes, not decoded pixels.
                Mat mat = new Mat(YUV420Utils.saveNv21ToJpeg(nv21, frameWidth, frameHeight));

                listener.onTakenMat(mat);

            } catch (Exception e) {
                listener.onSaveFailure(e);
            } catch (OutOfMemoryError error) {
                listener.onSaveFailure(new Exception(error));
            }

        }
    }
}
