/*
 * Receives still-picture data from the camera, either as an NV21 frame or as JPEG bytes, and hands
 * each picture to a new background thread. The thread turns the data into an upright image, makes
 * a gray copy, and runs face detection on it. If a face is found, the image is cropped to the
 * region derived from it. The image is then compressed to a JPEG file, and the file's Uri and the
 * EvaluateResult are passed to the listener. Callers get control back at once, and every picture
 * is handled on its own thread with no shared state.
 */
package com.quaroren.opencvcamera.controller;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.Log;

import com.quaroren.camera.PictureDataCallback;
import com.quaroren.opencvcamera.facedetections.Face;
import com.quaroren.opencvcamera.facedetections.FaceFramingDetector;
import com.quaroren.opencvcamera.quality.EvaluateResult;
import com.quaroren.opencvcamera.utils.RectUtils;
import com.quaroren.opencvcamera.utils.Storage;
import com.quaroren.opencvcamera.utils.YUV420Utils;
import com.quaroren.util.BitmapRotator;
import com.quaroren.util.TaskUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;

/***
 * Yuv420sp原始数据处理，识别人脸并输出到文件
 */
public class Yuv420spRawDataHandler implements PictureDataCallback {
    /**
     * 结果处理
     */
    private IFileTakenPicListener listener;
    /**
     * Passed through to the saver threads, where it switches on the face-outline drawing in
     * indicate.
     */
    private boolean debug;
    /**
     * When true, onNV21Data ignores the frame entirely and the caller is told to expect JPEG data
     * instead.
     */
    private final boolean jpegonly;
    private final int jpegQuality;

    public Yuv420spRawDataHandler(IFileTakenPicListener listener, boolean debug,
                                  int jpegQuality, boolean jpegonly) {
        this.listener = listener;
        this.debug = debug;
        this.jpegonly = jpegonly;
        this.jpegQuality = jpegQuality;
    }

    /**
     * Returns false only when jpegonly is set; otherwise the returned value is true for every
     * orientation. For a 1280x720 frame at orientation 90, the Y/UV planes are rotated using
     * (1280, 720), and the thread is given width 720 and height 1280. At orientation 0, w and h
     * are swapped here and swapped back in the thread call, so the thread gets 1280x720 and the
     * unrotated bytes.
     */
    @Override
    public boolean onNV21Data(byte[] data, boolean fontCamera, int cameraOrientation,
                              int frameWidth, int frameHeight) {
        boolean rotated = false;
        if (!jpegonly) {
            final int w;
            final int h;
            // Orientations 90 and 270 need the frame turned a quarter; 0 and 180 leave the byte
            // layout as delivered.
            if (cameraOrientation % 180 != 0) {
                rotated = true;
                w = frameWidth;
                h = frameHeight;
            } else {
                w = frameHeight;
                h = frameWidth;
            }
            final byte[] newData;
            if (rotated) {
                if (fontCamera) {
                    newData = YUV420Utils.rotateYUV420SPDegree90AntiMirror(data, w, h);
                } else {
                    newData = YUV420Utils.rotateYUV240SP_Clockwise(data, w, h);
                }
            } else {
                newData = data;
            }
            // h and w are passed in that order so the thread's width and height describe newData
            // after rotation.
            new ThreadYUVN21Saver(newData, fontCamera, cameraOrientation, listener, h, w,
                    jpegQuality, debug).start();
            rotated = true;
        }
        return rotated;
    }

    /**
     * The JPEG bytes are decoded, rotated and mirrored on the saver thread, not here.
     */
    @Override
    public void onJPEGData(byte[] data, boolean fontCamera, int cameraOrientation,
                           int frameWidth, int frameHeight) {
        new ThreadJpgSaver(data, fontCamera, cameraOrientation, listener, jpegQuality, debug).start();
    }

    @Override
    public boolean isJpegOnly() {
        return jpegonly;
    }


    static class ThreadJpgSaver extends ThreadFaceCropSaver {

        ThreadJpgSaver(byte[] data, boolean mirror, int cameraOrientation,
                       IFileTakenPicListener listener, int jpegQuality, boolean debug) {
            super(data, mirror, cameraOrientation, listener, jpegQuality, debug);
        }

        @Override
        public void run() {
            // RGB_565 decode then rotation and mirroring by cameraOrientation and mirror, so later
            // face coordinates refer to the upright picture.
            Bitmap bitmap = decodeDataInBitmap();

            EvaluateResult result = new EvaluateResult();
            result.setFrameWidth(bitmap.getWidth());
            result.setFrameHeight(bitmap.getHeight());

            Mat rgb = new Mat();
            // Detection needs a Mat; the colour Mat is released as soon as the gray copy exists,
            // since cropping is done on the Bitmap.
            Utils.bitmapToMat(bitmap, rgb, false);

            Mat gray = new Mat();
            Imgproc.cvtColor(rgb, gray, Imgproc.COLOR_RGB2GRAY);
            rgb.release();
            Rect faceRect = null;
            try {
                // Any failure in detection leaves faceRect null, so the full picture is saved
                // uncropped instead of the thread dying.
                faceRect = cvFaceArea(gray, result);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            result.setCropRect(faceRect);

            gray.release();
            // The crop is a new Bitmap, so the uncropped one is recycled before the reference is
            // replaced.
            if (faceRect != null) {
                Bitmap subBitmap = subBitmap(bitmap, faceRect);
                bitmap.recycle();
                bitmap = subBitmap;
            }

            saveData(bitmap, result, Storage.picFilePath());
            bitmap.recycle();
        }

        private Bitmap decodeDataInBitmap() {
            final BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap fromBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            Bitmap rotatedBitmp = BitmapRotator.transformBitmap(fromBitmap, mirror, cameraOrientation);
            // transformBitmap may return the same instance when no change is needed; only a
            // distinct result lets the source be recycled.
            if (rotatedBitmp != fromBitmap) {
                fromBitmap.recycle();
                fromBitmap = rotatedBitmp;
            }
            return fromBitmap;
        }

    }


    /**
     * Handles NV21 frames already rotated by onNV21Data; frameWidth and frameHeight are the
     * dimensions after that rotation.
     */
    static class ThreadYUVN21Saver extends ThreadFaceCropSaver {
        private int frameWidth;
        private int frameHeight;

        ThreadYUVN21Saver(byte[] data, boolean mirror, int cameraOrientation,
                          IFileTakenPicListener listener, int frameWidth, int frameHeight,
                          int jpegQuality, boolean debug) {
            super(data, mirror, cameraOrientation, listener, jpegQuality, debug);
            this.frameWidth = frameWidth;
            this.frameHeight = frameHeight;
        }

        @Override
        public void run() {
            EvaluateResult result = new EvaluateResult();
            result.setFrameWidth(frameWidth);
            result.setFrameHeight(frameHeight);

            // The converted frame is kept as bgr until after saving, because a cropped Mat below
            // is a view into its pixels.
            Mat bgr = new Mat(YUV420Utils.saveNv21ToJpeg(data, frameWidth, frameHeight));
            Mat gray = new Mat();
            Imgproc.cvtColor(bgr, gray, Imgproc.COLOR_RGB2GRAY);
            Rect faceRect = null;
            try {
                faceRect = cvFaceArea(gray, result);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            result.setCropRect(faceRect);
            gray.release();
            Bitmap bitmap;
            if (faceRect != null) {
                // Converts the android Rect from cvFaceArea into an OpenCV Rect of the same left,
                // top, width and height.
                org.opencv.core.Rect cvRect = new org.opencv.core.Rect(faceRect.left, faceRect.top,
                        faceRect.width(), faceRect.height());
                // This submatrix shares bgr's buffer, so releasing it does not free the frame, and
                // bgr must stay alive until matToBitmap has copied the pixels.
                Mat subMat = new Mat(bgr, cvRect);
                bitmap = Bitmap.createBitmap(subMat.width(), subMat.height(), Bitmap.Config.ARGB_8888);
                Utils.matToBitmap(subMat, bitmap);
                subMat.release();
            } else {
                bitmap = Bitmap.createBitmap(bgr.width(), bgr.height(), Bitmap.Config.ARGB_8888);
                Utils.matToBitmap(bgr, bitmap);
            }
            saveData(bitmap, result, Storage.picFilePath());
            bgr.release();
            bitmap.recycle();
        }
    }

    /**
     * Shared base for both saver threads: holds the picture bytes and settings, and provides face
     * detection, cropping, JPEG writing and debug drawing.
     */
    static abstract class ThreadFaceCropSaver extends Thread {


        /**
         * Taken from the runtime class, so log lines carry the concrete subclass name.
         */
        protected final String TAG = getClass().getSimpleName();

        protected final byte[] data;
        protected final IFileTakenPicListener listener;
        protected final boolean mirror;
        protected final boolean debug;
        protected final int cameraOrientation;
        private final int jQuality;


        ThreadFaceCropSaver(byte[] data, boolean mirror, int cameraOrientation,
                            IFileTakenPicListener listener, int jpegQuality, boolean debug) {
            super();
            this.data = data;
            this.listener = listener;
            this.mirror = mirror;
            this.cameraOrientation = cameraOrientation;
            this.debug = debug;
            this.jQuality = jpegQuality;
        }

        /**
         * On success the bitmap is compressed at jQuality and the listener gets the file Uri; if
         * the file cannot be opened, the listener gets onSaveFailure instead. The stream is closed
         * in every case.
         */
        protected void saveData(Bitmap bitmap, EvaluateResult result, File outFile) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(outFile);

                bitmap.compress(Bitmap.CompressFormat.JPEG, jQuality, fos);
                bitmap.recycle();
                listener.onTakenPic(Uri.fromFile(outFile), result);
            } catch (FileNotFoundException e) {
                Log.e(TAG, "save jpeg file " + Uri.fromFile(outFile).toString(), e);
                listener.onSaveFailure(e);
            } finally {
                TaskUtils.closeStream(fos);
            }
        }

        /**
         * 保存原始负片
         */
        protected void saveOrginalData(EvaluateResult result, File outFile) {
            OutputStream fos = null;
            ByteArrayInputStream bais = null;
            try {
                fos = new FileOutputStream(outFile);
                bais = new ByteArrayInputStream(data);
                // Copies the raw bytes in 10240-byte chunks; errors are only logged and the
                // listener is not told.
                int count = 10240;
                byte[] buffer = new byte[count];
                int r = -1;
                while ((r = bais.read(buffer)) != -1) {
                    fos.write(buffer, 0, r);
                }
                Log.w(TAG, "save orginal file " + Uri.fromFile(outFile).toString());
            } catch (FileNotFoundException e) {
                Log.e(TAG, "save orginal file " + Uri.fromFile(outFile).toString(), e);
            } catch (IOException e) {
                Log.e(TAG, "save orginal file " + Uri.fromFile(outFile).toString(), e);
            } finally {
                TaskUtils.closeStream(fos);
                TaskUtils.closeStream(bais);
            }
        }

        /**
         * Returns null when the detector cannot be initialised or finds no face. Otherwise it
         * stores the face in result twice and returns the crop area computed from it, in grayRaw's
         * pixel space.
         */
        protected Rect cvFaceArea(Mat grayRaw, EvaluateResult result) throws IOException {
            // 数据记录在 result 中
            FaceFramingDetector detector = new FaceFramingDetector();
            try {
                // Both size arguments scale with frame width: for width 720 they are 720/20 = 36
                // and 720/3*2 = 240*2 = 480, using integer division.
                if (detector.initTraning(-1, grayRaw.width() / 20, grayRaw.width() / 3 * 2)) {
                    boolean process = detector.detect(grayRaw);
                    if (process) {
                        Face face = detector.face();
                        result.setFace(face);
                        result.setOrignalFace(face);

                        org.opencv.core.Size size = grayRaw.size();
                        // The face is mapped against the full gray frame size before being turned
                        // into a float rect and back into an integer Rect.
                        org.opencv.core.Rect credRect = RectUtils.credOrginalSize(size, face);
                        RectF cafed = RectUtils.cafrect(credRect);
                        return RectUtils.rectf(cafed);
                    }
                }
            } finally {
                // Runs whether detection succeeds, finds nothing or throws, so each call frees its
                // detector.
                detector.destroy();
            }
            return null;
        }

        /**
         * The unit scale leaves pixels unchanged; Bitmap.createBitmap throws if toRect extends
         * past fromBitmap's bounds.
         */
        protected Bitmap subBitmap(Bitmap fromBitmap, Rect toRect) {
            Matrix mtx = new Matrix();
            mtx.setScale(1.0f, 1.0f);
            return Bitmap.createBitmap(fromBitmap, toRect.left, toRect.top, toRect.width(),
                    toRect.height(), mtx, false);
        }

        /**
         * Requires result to already hold a face and bitmap to be mutable, since Canvas cannot
         * draw on an immutable Bitmap.
         */
        protected void indicate(EvaluateResult result, Bitmap bitmap) {
            if (debug) {
                Face face = result.getFace();

                Canvas canvas = new Canvas(bitmap);
                Paint linePaint = new Paint();
                linePaint.setStrokeWidth(2);
                linePaint.setColor(Color.BLUE);
                linePaint.setAlpha(0x80);

                RectF cafed = RectUtils.cafrect(face.head);
                float left = cafed.left;
                float right = cafed.right;
                float top = cafed.top;
                float bottom = cafed.bottom;
                // drawLines reads four floats per segment, so these 16 values form the four sides
                // of the head rectangle: top, right, bottom, left.
                float[] points = new float[]{left, top, right, top, right, top, right, bottom, right,
                        bottom, left, bottom, left, bottom, left, top};
                canvas.drawLines(points, linePaint);
            }
        }

        /**
         * Draws the head rectangle directly into the Mat with four 2-pixel lines; does nothing
         * unless debug is set.
         */
        protected void indicate(EvaluateResult result, Mat grayRaw) {
            if (debug) {
                Face face = result.getFace();

                // On a single-channel gray Mat only the first component, 0x80, sets the line's
                // intensity.
                Scalar color = new Scalar(0x80, 0x00, 0xff, 0x80);
                Point tl = face.head.tl();
                Point br = face.head.br();
                Point tr = new Point(br.x, tl.y);
                Point bl = new Point(tl.x, br.y);
                Imgproc.line(grayRaw, tl, tr, color, 2);
                Imgproc.line(grayRaw, tr, br, color, 2);
                Imgproc.line(grayRaw, br, bl, color, 2);
                Imgproc.line(grayRaw, bl, tl, color, 2);
            }
        }

    }

}
