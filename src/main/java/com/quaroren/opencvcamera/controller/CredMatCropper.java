package com.quaroren.opencvcamera.controller;

import android.util.Log;

import com.quaroren.opencvcamera.quality.EvaluateResult;
import com.quaroren.opencvcamera.utils.IllegalErrCodeException;

import java.io.IOException;

import org.opencv.core.Mat;

/**
 * Runs a crop on a new background thread per request and reports through the listener on that
 * thread.
 */
public class CredMatCropper {


    public interface ICropResultListener {
        void onCroped(Mat cropedMat, EvaluateResult cropResult);

        void onCropFail(Exception e);
    }

    private static final String TAG = "CredMatCropper";
    private final ICropResultListener listener;

    /**
     * Instantiates a new Cred mat cropper.
     *
     * @param listener the listener, when crop thread is end, or meet failure, this will be called.
     */
    public CredMatCropper(ICropResultListener listener) {
        this.listener = listener;
    }

    /**
     * crop  by face.
     *
     * @param matFullView the mat full view
     * @param stric whether is a strict standard.
     */
    public void cropByFace(Mat matFullView,boolean stric) {
        // Each call starts its own thread and cropper, so concurrent calls do not share native
        // state.
        new CropThread(listener, matFullView,stric).start();
    }

    /**
     * The type Crop thread.
     */
    static class CropThread extends Thread {
        private final ICropResultListener listener;
        private final Mat mat;
        private final EvaluateResult evaluate;
        private boolean stict;

        /**
         * Instantiates a new Crop thread.
         *
         * @param listener the listener, when crop thread is end, or meet failure, this will be called.
         * @param mat      the mat,   original camera data.
         * @param stict    whether is a strict standard.
         */
        CropThread(ICropResultListener listener, Mat mat,boolean stict) {
            this.listener = listener;
            this.mat = mat;
            evaluate=new EvaluateResult();
            this.stict=stict;
        }

        @Override
        public void run() {
            CredManufacturerStandardCropper cropper = new CredManufacturerStandardCropper();
            Mat target = null;
            try {
                // Integer arithmetic divides first: a width of 1000 gives 333 * 2 = 666.
                int max_research_size=mat.width() / 3 * 2;
                // The size passed here is not forwarded by initTraining to the native call; only
                // strict is.
                cropper.initTraining(100, max_research_size,stict);
                target = new Mat();
                cropper.crop(mat, target);

                evaluate.setFrameWidth(mat.width());
                evaluate.setFrameHeight(mat.height());
                evaluate.setFace(cropper.face());
                evaluate.setOrignalFace(cropper.face());
                // Read after crop, because the native call fills the crop rect during Crop.
                evaluate.setCropRect(cropper.getCropRect());

                // The target is released in finally right after this returns, so the listener must
                // copy or finish with it synchronously.
                listener.onCroped(target, evaluate);

            } catch (IOException e) {
                Log.e(TAG, "init training file failure ", e);
                listener.onCropFail(new RuntimeException("load training file failure.programmer forget it? ", e));
            } catch (IllegalErrCodeException e) {
                listener.onCropFail(e);
            } finally {
                // Destroy always runs, even after a failed init, to free native state.
                if (cropper != null) {
                    cropper.destroy();
                }

                if (target != null && !target.empty()) {
                    target.release();
                }

            }
        }
    }

}
