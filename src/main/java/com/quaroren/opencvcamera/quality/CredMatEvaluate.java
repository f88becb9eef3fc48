/*
 * Bridges Java and a native engine that evaluates ID-photo frames held in OpenCV Mats. initial
 * resolves model and template paths and hands them to the native initialiser, copying the two PNG
 * templates out of the app assets on first use. evaluate and replaceBacground then pass a frame in
 * by its native address. Results come back through the package-private hooks, which cache
 * brightness values, appraisal scores and the matting and concave Mats, and forward each event to
 * the ICMEvaluateListener. evaluateResult assembles an EvaluateResult from the cached brightness
 * pair, and destroy releases the native side.
 */
package com.quaroren.opencvcamera.quality;

import android.util.Log;

import com.quaroren.opencvcamera.facedetections.FaceAssetFileAwareDetector;
import com.quaroren.os.JoyeEnvironment;
import com.quaroren.util.TaskUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Rect;

class CredMatEvaluate extends FaceAssetFileAwareDetector {

    private static final String TAG = "CredMatEvaluate";

    /**
     * Receives every result and failure event; each hook calls it directly.
     */
    private final ICMEvaluateListener listener;

    private Mat matting;
    private Mat concave;

    /**
     * Filled by imagequality; getEvaluateResult reads brightnessCast and brightnessDa, which stay
     * 0 until imagequality has run.
     */
    private float sharpness;
    private float brightnessCast;
    private float brightnessDa;
    private float colorCast;
    private float colorDa;
    private float colorDb;

    /**
     * Null until appraise has run once; each later call replaces it.
     */
    private CredAppraise appraiseScores;

    public CredMatEvaluate(final ICMEvaluateListener listener) {
        this.listener = listener;
    }

    /**
     * Argument order must match the native InitTraning signature. The two template getters may
     * first copy assets to disk, which is where an IOException can arise; forcecopy is passed
     * through unchanged.
     */
    boolean initial(boolean forcecopy) throws IOException {
        return InitTraning(ffdFile(), fftFile(),
                haarFaceFile(), haarEyesFile(), haarLeftEyeFile(), haarRightEyeFile(), haarMouthFile(), haarNoseFile(), templeteBackgroundFile(), templeteForegroundFile(), rt0File(), forcecopy);
    }

    private IDebugerListener debugger;

    void setDebugger(IDebugerListener debugger) {
        this.debugger = debugger;
    }

    /**
     * Only the Mat's native address crosses JNI, so image must stay unreleased until Evaluate
     * returns.
     */
    void evaluate(final Mat image, final int frameWidth, final int frameHeight, final int rotation, final int algorithms) {
        Evaluate(image.getNativeObjAddr(), frameWidth, frameHeight, rotation, algorithms);
    }

    void replaceBacground(final int bacground, final int frameWidth, final int frameHeight) {
        ReplaceBacground(bacground, frameWidth, frameHeight);
    }

    /**
     * Starts from generatEvaluateResult and overrides its brightness with the cast/da pair most
     * recently stored by imagequality.
     */
    public EvaluateResult getEvaluateResult() {
        EvaluateResult result = generatEvaluateResult();
        EvaluateResult.BrightnessExceptionResult brightness = new EvaluateResult.BrightnessExceptionResult(brightnessCast, brightnessDa);
        result.setBrightness(brightness);
        return result;
    }

    public CredAppraise getAppraiseScores() {
        return appraiseScores;
    }

    public void destroy() {
        Destroy();
    }

    native private boolean InitTraning(final String faceffdProtobuf,
                                       final String facefftProtobuf,
                                       final String haarFaceFilePath,
                                       final String haarEyeFilePath,
                                       final String haarLeftEyeFilePath,
                                       final String haarRightEyeFilePath,
                                       final String haarMouthFilePath,
                                       final String haarNoseFilePath,
                                       final String templeteBackgroundFilePath,
                                       final String templeteForegroundFilePath,
                                       final String rt0File,
                                       boolean forcecopy);

    native private void Evaluate(final long src, final int frameWidth, final int frameHeight, final int rotation, final int algorithms);

    native private void ReplaceBacground(final int bacground, final int frameWidth, final int frameHeight);

    native private void Destroy();

    /**
     * Sizes the result to the given frame before delivering it, so the listener sees dimensions
     * matching that frame.
     */
    void evaluateResult(final int frameWidth, final int frameHeight) {
        EvaluateResult result = getEvaluateResult();
        result.evaluateSize(frameWidth, frameHeight);
        result.setFrameWidth(frameWidth);
        result.setFrameHeight(frameHeight);
        listener.onEvaluateResult(result);
    }

    /**
     * Coordinates arrive interleaved as x,y pairs, so [10, 20, 30, 40] becomes the points (10,20)
     * and (30,40). An empty array returns without notifying the listener.
     */
    void foreContours(int[] contoursCoordsNative) {
        if (contoursCoordsNative.length <= 0)
            return;
        Point[] points = new Point[contoursCoordsNative.length / 2];
        for (int i = 0; i < contoursCoordsNative.length; ) {
            // Arguments evaluate left to right, so the first i++ reads x and the second reads y,
            // advancing i by two per point.
            points[i / 2] = new Point(contoursCoordsNative[i++], contoursCoordsNative[i++]);
        }
        Log.w(TAG, "receive contours size " + points.length);
        listener.onForeContours(points);
    }

    /**
     * The Mat is wrapped only on the first call and reused afterwards, so later calls ignore addr
     * and assume the native buffer stays at the same address. The native side hands the Mat over:
     * this wrapper is its only owner.
     */
    void matting(long addr) {
        Log.w(TAG, "matting receive begin");
        if (matting == null) {
            matting = new Mat(addr);
        }
        listener.onMattingReplaced(matting);
        Log.w(TAG, "matting receive done");
    }

    void failedge(int state) {
        listener.onFailEdge(state);
    }

    void failmask(int state) {
        listener.onFailForeBackgroundMask(state);
    }

    void failmatting(int state) {
        listener.onFailMatting(state);
    }

    void failquality(int state) {
        listener.onFailImageQuality(state);
    }

    /**
     * Stores the quality measures for later reads; brightDirect is only logged, not kept.
     */
    void imagequality(final float sharpness,
                      final float brightnessCast, final float brightnessDa, final int brightDirect,
                      final float colorCast, final float colorDa, final float colorDb) {
        this.sharpness = sharpness;

        this.brightnessCast = brightnessCast;
        this.brightnessDa = brightnessDa;

        this.colorCast = colorCast;
        this.colorDa = colorDa;
        this.colorDb = colorDb;
        Log.w(TAG, String.format(" sharpness %f,  brightness_cast %f, brightness_da %f, bright_direction %d  color_cast %f,  color_da %f, color_db %f ",
                sharpness, brightnessCast, brightnessDa, brightDirect, colorCast, colorDa, colorDb));
    }

    /**
     * Keeps the scores so getAppraiseScores returns the latest set, then notifies the listener.
     */
    void appraise(final int scoreBackground, final int scoreBrightness, final int scoreColorcast, final int scoreContract, final int scorePose, final int scoreSharpness) {
        appraiseScores = new CredAppraise(scoreBackground, scoreBrightness, scoreColorcast, scoreContract, scorePose, scoreSharpness);
        listener.onAppraiseScores(appraiseScores);
    }

    void concave(long addr, int[] coords) {
        Rect[] rects = new Rect[coords.length / 4]; // 每4个数字为一组 坐标
        // Each group maps to OpenCV Rect(x, y, width, height). Integer division drops a trailing
        // partial group, so 9 values give 2 rects and the ninth value is ignored.
        for (int i = 0; i < rects.length; i++) {
            rects[i] = new Rect(coords[i * 4], coords[i * 4 + 1], coords[i * 4 + 2], coords[i * 4 + 3]);
        }
        Log.w(TAG, " addr " + addr + Arrays.toString(coords));
        // As with matting, only the first addr is wrapped and kept.
        if (concave == null) {
            concave = new Mat(addr);
        }
        listener.onConcave(concave, rects);
    }

    /**
     * Without a debugger this reports no waiting.
     */
    boolean debugWait() {
        return debugger != null ? debugger.waiting() : false;
    }

    /**
     * Unlike matting and concave, a fresh Mat wrapper is built on every call, and it is shown only
     * when a debugger is set.
     */
    void debugShowMat(final long matAddr) {
        Log.w(TAG, "debugShowMat mat");
        Mat show = new Mat(matAddr);
        Log.w(TAG, "show mat " + matAddr + " " + show.width() + " " + show.height());
        if (debugger != null)
            debugger.showMat(show);
    }


    interface IDebugerListener {
        void showMat(final Mat mat);

        boolean waiting();
    }

    interface ICMEvaluateListener {
        void onAppraiseScores(final CredAppraise appraiseScores);

        void onFailImageQuality(final int qualityState);

        void onEvaluateResult(final EvaluateResult evaluateResult);

        void onForeContours(final Point[] contoursPoints);

        void onFailMatting(final int matState);

        void onFailForeBackgroundMask(final int maskState);

        void onMattingReplaced(final Mat matting);

        void onFailEdge(final int edgeState);

        void onConcave(final Mat mat, final Rect[] faces);
    }

    //模板照
    private String templeteBackgroundFile() throws IOException {
        // The template is copied from assets only when the target file is missing. An existing
        // file is reused as it is, so a changed asset does not refresh a copy already on disk.
        final File file = new File(JoyeEnvironment.Instance.appDataDir(".mattingtempletes"), "1.png");
        if (!file.exists())
            copyTempleteBackgroundFile(file);
        return file.getAbsolutePath();
    }

    private void copyTempleteBackgroundFile(File file) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = JoyeEnvironment.Instance.getAssetsFile("background1.png");
            out = new FileOutputStream(file);
            // Streams the asset in 2048-byte chunks, writing only the sz bytes that each read
            // returned.
            byte[] buf = new byte[2048];
            int sz;
            while ((sz = in.read(buf)) != -1) {
                out.write(buf, 0, sz);
            }
            out.flush();
        } finally {
            // Both streams are closed in finally, so a failed read or write still releases them.
            TaskUtils.closeStream(in);
            TaskUtils.closeStream(out);
        }
    }

    //模板照
    private String templeteForegroundFile() throws IOException {
        // Uses the same copy-once scheme as the background template, writing 2.png from
        // foreground2.png.
        final File file = new File(JoyeEnvironment.Instance.appDataDir(".mattingtempletes"), "2.png");
        if (!file.exists())
            copyTempleteForegroundFile(file);
        return file.getAbsolutePath();
    }

    private void copyTempleteForegroundFile(File file) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = JoyeEnvironment.Instance.getAssetsFile("foreground2.png");
            out = new FileOutputStream(file);
            byte[] buf = new byte[2048];
            int sz;
            while ((sz = in.read(buf)) != -1) {
                out.write(buf, 0, sz);
            }
            out.flush();
        } finally {
            TaskUtils.closeStream(in);
            TaskUtils.closeStream(out);
        }
    }
}
