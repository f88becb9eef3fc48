/*
 * Cuts an ID photo from a camera frame in stages, with every stage reporting back through a
 * listener. startCrop has CredMatCropper crop around the face. cropResultListener copies that
 * result into sourceMat and posts evaluate to the main thread, where the matting assembly runs
 * with the chosen background colour. mattingListener stores the face geometry and the matted
 * image, then schedules standardCrop, which turns a crop location into a fractional rectangle. The
 * caller is told through CropCallback and then pulls pixels with getCroppedResult.
 * startStandardCrop repeats only the last stage for another location, and the destroyed flag stops
 * all late callbacks once onError or onDestroy has run.
 */
package com.quaroren.emailyzkz.module.certsubmit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.quaroren.emailyzkz.R;
import com.quaroren.opencvcamera.controller.CredMatCropper;
import com.quaroren.opencvcamera.quality.CredAppraise;
import com.quaroren.opencvcamera.quality.EvaluateMattingAssembly;
import com.quaroren.opencvcamera.quality.EvaluateResult;
import com.quaroren.opencvcamera.quality.IEvaluateMattingListener;
import com.quaroren.opencvcamera.standard.CredStandardCropper;
import com.quaroren.opencvcamera.standard.IStandardCropLocation;
import com.quaroren.util.Destroyable;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Rect;

/**
 * 抠图，采用多线程的设计，逻辑队列故全部在主线程调用，这里会有很多的监听类，并且里面有密集的逻辑判断。
 */
public class CropMatHelper implements Destroyable{
    /**
     * Maps background-colour keys to colour ints read from resources: 1 and 7 are red, 4 and 8 are
     * blue, and 2 is white. getBgColor unboxes the lookup, so a key missing from the map throws
     * NullPointerException.
     */
    public Map<Integer, Integer> bgColorMap;
    private CropCallback listener;
    /**
     * startCrop sets this to false and startStandardCrop sets it to true. It decides whether
     * onCropDone fires from onDone (false) or from standardCrop (true).
     */
    private boolean standardMode;
    private Handler handler;
    /**
     * Face geometry from the latest evaluation, cleared by startCrop. When it is present, an
     * evaluation failure still leads to a standard crop; when it is absent, the failure goes to
     * onError.
     */
    private EvaluateResult evaluateResult;

    private EvaluateMattingAssembly assembly;
    /**
     * Key into bgColorMap; the default 2 is the white entry.
     */
    private int bgColorKey = 2;
    /**
     * Taken only while storeCropped releases and replaces sourceMat.
     */
    private Lock lock;
    private Mat sourceMat;
    /**
     * Set by onDestroy and never cleared, so each callback that checks it does nothing afterwards,
     * and this helper cannot be reused.
     */
    private boolean destroyed;

    /**
     * Matting output stored by onDone; getCroppedResult cuts from it.
     */
    private Mat mattedMat;
    /**
     * Crop rectangle as fractions of the image width and height, as getCroppedResult scales it.
     */
    private CredStandardCropper.RectFloat cropRect;
    private IStandardCropLocation cropLocation;
    /**
     * Built lazily in standardCrop; startCrop clears it so that a new photo gets a new cropper.
     */
    private CredStandardCropper standardCropper;

    private boolean replaceBg;

    /**
     * Package-private, so callers go through create, which runs init before any method needs the
     * lock, handler or colour map.
     */
    CropMatHelper(){
    }

    private void init(Context context){
        this.lock = new ReentrantLock();
        this.handler = new Handler(Looper.getMainLooper());

        bgColorMap = new HashMap<Integer, Integer>();
        bgColorMap.put(2, context.getResources().getColor(R.color.cred_background_white));
        bgColorMap.put(1, context.getResources().getColor(R.color.cred_background_red));
        bgColorMap.put(4, context.getResources().getColor(R.color.cred_background_blue));
        bgColorMap.put(7, context.getResources().getColor(R.color.cred_background_red));
        bgColorMap.put(8, context.getResources().getColor(R.color.cred_background_blue));
        bgColorMap.put(2, context.getResources().getColor(R.color.cred_background_white));
    }

    public static CropMatHelper create(Context context){
        CropMatHelper helper = new CropMatHelper();
        helper.init(context);
        return helper;
    }

    /**
     * 开始抠图
     *
     * @param mat         要进行抠图的原始图片
     * @param bgColorKey  背景颜色类型
     * @param cropLocation 裁剪位置 {@link IStandardCropLocation}
     * @param listener    {@link CropCallback}
     */
    public void startCrop(Mat mat, int bgColorKey, IStandardCropLocation cropLocation, CropCallback listener) {
        // Clears per-photo state so that neither standardCrop nor the failure callbacks act on a
        // previous photo's evaluation or cropper.
        this.standardMode = false;
        this.bgColorKey = bgColorKey;
        this.cropLocation = cropLocation;
        this.listener = listener;
        this.evaluateResult = null;
        this.standardCropper = null;

        // The result does not come back as a return value; it arrives through cropResultListener.
        new CredMatCropper(this.cropResultListener).cropByFace(mat, false);
    }

    /**
     * onCroped passes the face crop on unless this helper is destroyed. onCropFail goes straight
     * to onError, which itself ignores calls after destruction.
     */
    private CredMatCropper.ICropResultListener cropResultListener = new CredMatCropper.ICropResultListener() {
        @Override
        public void onCroped(Mat mat, EvaluateResult result) {
            if (!destroyed) {
                storeCropped(mat, result);
            }
        }

        @Override
        public void onCropFail(Exception e) {
            onError();
        }
    };

    /**
     * Copies the crop into a fresh sourceMat after releasing the previous one, so the cropper's
     * Mat is not kept. Evaluation is then posted to the main thread as cropRunnable, which
     * onDestroy can still remove.
     */
    private void storeCropped(Mat mat, EvaluateResult result) {
        this.lock.lock();
        try {
            if (this.sourceMat != null) {
                this.sourceMat.release();
            }

            this.sourceMat = new Mat();
            mat.copyTo(this.sourceMat);
        } finally {
            this.lock.unlock();
        }

        this.handler.post(this.cropRunnable);
    }

    /**
     * Held in a field so that onDestroy can remove it while it is still pending.
     */
    private Runnable cropRunnable = new Runnable() {
        @Override
        public void run() {
            evaluate(sourceMat);
        }
    };

    /**
     * The assembly gets a clone, so sourceMat stays intact for standardCrop, which reads its size.
     * Both failure types end in onError.
     */
    private void evaluate(Mat mat) {
        try {
            getAssembly().evaluate(mat.clone(), getBgColor(bgColorKey));
            Log.w("CredCropMatHelp", "assembly.start() bgColor : " + bgColorKey);
        } catch (IllegalStateException e) {
            Log.w("CredCropMatHelp", "fail creating assembly, java method not found:" + e.getMessage());
            onError();
        } catch (IOException e) {
            Log.w("CredCropMatHelp", "fail creating assembly, java method not found:" + e.getMessage());
            onError();
        }
    }

    /**
     * Creates the assembly once and reuses it for later evaluations and for replaceBackground. The
     * constructor's IOException reaches evaluate, which turns it into onError.
     */
    private EvaluateMattingAssembly getAssembly() throws IOException {
        if (assembly == null) {
            assembly = new EvaluateMattingAssembly(mattingListener);
        }

        return assembly;
    }

    /**
     * An evaluation result schedules a standard crop. Each failure callback below also schedules
     * one when an earlier onEvaluateResult supplied face geometry, because the crop needs only
     * that geometry; otherwise it reports an error.
     */
    private IEvaluateMattingListener mattingListener = new IEvaluateMattingListener() {
        @Override
        public void onEvaluateResult(EvaluateResult evaluateResult) {
            if (!destroyed) {
                CropMatHelper.this.evaluateResult = evaluateResult;
                scheduleStandardCrop();
                Log.e("CredCropMatHelp", "onEvaluateResult  : ");
            }
        }

        @Override
        public void onForeContours(Point[] points) {
            Log.e("CredCropMatHelp", "onForeContours  : ");
        }

        @Override
        public void onDone(Mat mat) {
            Log.e("CredCropMatHelp", " isDestory : " + destroyed);
            if (!destroyed) {
                // Stored without copying; getCroppedResult reads it later.
                mattedMat = mat;
                Log.e("CredCropMatHelp", "onDone mat : " + mat);
                if (!standardMode && listener != null) {
                    // reported on the main thread after the standard crop that onEvaluateResult
                    // scheduled, which sets the crop rectangle getCroppedResult cuts with
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCropDone();
                        }
                    }, 10l);
                }
            }
        }

        @Override
        public void onAppraiseScores(CredAppraise credAppraise) {
            Log.e("CredCropMatHelp", "onAppraiseScores  ");
        }

        @Override
        public void onFailImageQuality(int i) {
            if (!destroyed ) {
                if (evaluateResult != null) {
                    scheduleStandardCrop();
                    Log.w("CredCropMatHelp", " onFailForeBackground() evaluateResult ");
                } else {
                    onError();
                }
            }
        }

        @Override
        public void onFailForeBackground(int i) {
            if (!destroyed) {
                if (evaluateResult != null) {
                    scheduleStandardCrop();
                    Log.w("CredCropMatHelp", " onFailForeBackground() evaluateResult ");
                } else {
                    onError();
                }
            }
        }

        @Override
        public void onFailMatting(int i) {
            if (!destroyed) {
                if (evaluateResult != null) {
                    scheduleStandardCrop();
                    Log.w("CredCropMatHelp", " onFailForeBackground() evaluateResult ");
                } else {
                    onError();
                }
            }
        }

        @Override
        public void onFailEdge(int i) {
            if (!destroyed) {
                if (evaluateResult != null) {
                    scheduleStandardCrop();
                    Log.w("CredCropMatHelp", " onFailForeBackground() evaluateResult ");
                } else {
                    onError();
                }
            }
        }

        @Override
        public void onConcave(Mat mat, Rect[] rects) {
            if (!destroyed) {
                if (evaluateResult != null) {
                    scheduleStandardCrop();
                    Log.w("CredCropMatHelp", " onFailForeBackground() evaluateResult ");
                } else {
                    onError();
                }
            }
        }
    };

    /**
     * Re-crops the current photo for another location without repeating the face crop or the
     * evaluation, so it depends on a finished startCrop: standardCrop does nothing until
     * evaluateResult is set. replaceBackground uses the assembly field directly; if there is no
     * assembly yet, the NullPointerException is caught as a RuntimeException and reported through
     * onError.
     */
    public void startStandardCrop(IStandardCropLocation cropLocation, int bgColorKey, boolean replaceBg) {//要不要替换背景
        this.cropLocation = cropLocation;
        this.bgColorKey = bgColorKey;
        this.replaceBg = replaceBg;
        this.standardMode = true;
        if (replaceBg) {
            replaceBackground(this.bgColorKey);
        }
        scheduleStandardCrop();
    }
    /**
     * Posts standardCrop to the main looper 10 ms later, so callers on any thread get the crop on
     * the main thread after the current message finishes.
     */
    public void scheduleStandardCrop() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                standardCrop();
            }
        }, 10l);
    }

    /**
     * Skips silently while the evaluation or the location is missing.
     */
    private void standardCrop() {
        if (evaluateResult != null && cropLocation != null) {
            // The cropper is built only once from the current photo's evaluated face geometry and
            // then reused for each crop location.
            if (standardCropper == null) {
                Log.w("CredCropMatHelp", String.format("standard crop ew %d, eh %d, mw %d, ms %d",
                        evaluateResult.getFrameWidth(), evaluateResult.getFrameHeight(), sourceMat.width(), sourceMat.height()));
                standardCropper = new CredStandardCropper(evaluateResult.getFrameWidth(), evaluateResult.getFrameHeight(),
                        evaluateResult.getFace().face(), evaluateResult.getHeadtopPt(), evaluateResult.getFace().getEyeLeft(), evaluateResult.getFace().getEyeRight(), evaluateResult.getFace().jaw());
            }

            cropRect = standardCropper.crop(cropLocation);

            // In startCrop mode, completion is reported from onDone instead.
            if (standardMode && listener != null) {
                listener.onCropDone();
            }

            Log.w("CredCropMatHelp", "standard crop result: " + cropRect.toString());
        }
    }
    /**
     * Scales the fractional cropRect to the matte and copies that region into dest. For example, a
     * 600-wide matte with x 0.1 and width 0.5 gives x 60 and width 300; the casts truncate. dest
     * is left untouched until both onDone and a standard crop have run.
     */
    public void getCroppedResult(Mat dest) {
        if (mattedMat != null && cropRect != null) {
            Rect rect = new Rect();
            rect.x = (int) (mattedMat.width() * cropRect.x);
            rect.y = (int) (mattedMat.height() * cropRect.y);
            rect.width = (int) (mattedMat.width() * cropRect.width);
            rect.height = (int) (mattedMat.height() * cropRect.height);
            // The submat shares the matte's pixels, so copyTo makes dest independent of it. OpenCV
            // throws if the rectangle falls outside the matte.
            Mat mat = new Mat(mattedMat, rect);
            mat.copyTo(dest);
        }
    }

    private void replaceBackground(int key) {
        try {
            assembly.replaceBackground(getBgColor(key));
        } catch (RuntimeException e) {
            Log.w("CredCropMatHelp", " replace background error : " + e.getMessage());
            onError();
        }
    }

    /**
     * onDestroy sets destroyed, so only the first error reaches the listener.
     */
    private void onError() {
        if(!destroyed) {
            Log.e("CredCropMatHelp", " onError() ");
            if(this.listener != null){
                this.listener.onCropError();
            }
            onDestroy();
        }
    }

    private int getBgColor(int bgColorKey) {
        return this.bgColorMap.get(bgColorKey);
    }

    @Override
    public void onDestroy(){
        destroyed = true;
        Log.e("CredCropMatHelp", " isDestory : " + destroyed);
        handler.removeCallbacks(cropRunnable);
        if(assembly != null){
            assembly.close();
        }

        Log.e("CredCropMatHelp", " onDestroy() end ");
    }

    /**
     * onCropError is followed at once by this helper destroying itself, so a new helper is needed
     * for another attempt.
     */
    public interface CropCallback{
        void onCropDone();
        void onCropError();
    }
}
