/*
 * Turns an image Uri into a cropped bitmap by running CropMatHelper's asynchronous crop and
 * blocking the calling thread until its callback fires. cropImage decodes the image, converts it
 * to a three-channel Mat, starts the crop with the given location and mode, and waits on a lock
 * condition. The callback writes croppedBitmap, then sets cropFinished and signals under the same
 * lock. The flag is never cleared, so each instance serves a single crop.
 */
package com.quaroren.emailyzkz.module.certsubmit.photo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.bean.exception.ExceptionInfo;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.common.CommonUtils;
import com.quaroren.emailyzkz.module.certsubmit.CropMatHelper;
import com.quaroren.opencvcamera.standard.IStandardCropLocation;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * @Description: 裁剪标准点
 */
public class CredCropMatTask implements Executable {
    @Override
    public Object execute() {
        return cropImage();
    }


    private Activity activity;

    private Uri imageUri;
    private IStandardCropLocation cropLocation;
    private int cropMode;

    /**
     * Created in the constructor from the activity; the callback reads the cropped Mat back from
     * it.
     */
    private CropMatHelper cropper;
    /**
     * Written by onCropDone; stays null when the crop reports an error or yields an empty Mat.
     */
    private Bitmap croppedBitmap;

    private Lock lock = new ReentrantLock();
    private Condition condition = lock.newCondition();
    private boolean cropFinished;

    public CredCropMatTask(Activity activity, Uri imageUri, IStandardCropLocation cropLocation, int cropMode) {
        this.activity = activity;
        this.imageUri = imageUri;
        this.cropLocation = cropLocation;
        this.cropMode = cropMode;
        cropper = CropMatHelper.create(activity);
    }

    public ResponseSingle<Bitmap> cropImage() {
        ResponseSingle<Bitmap> croppedResult = new ResponseSingle<>();
        Bitmap bitmap = CommonUtils.loadBitmapFromUri(imageUri, activity);
        Mat mat = new Mat();
        // bitmapToMat yields a four-channel RGBA Mat; the next step drops alpha before cropping.
        org.opencv.android.Utils.bitmapToMat(bitmap, mat);
        Mat bgrMat = new Mat();
        Imgproc.cvtColor(mat, bgrMat, Imgproc.COLOR_RGBA2RGB);
        // The crop starts before the lock is taken; the finished flag records a callback that
        // arrives first, so await is skipped in that case.
        cropper.startCrop(bgrMat, cropMode, cropLocation, cropListener);
        lock.lock();
        try {
            // The loop rechecks the flag after each wakeup, so a spurious wakeup does not end the
            // wait early.
            while (!cropFinished) {
                condition.await();
            }
        } catch (InterruptedException e) {
            Log.w("CredCropMatService", "InterruptedException : " + e.getMessage());
            // After an interruption the exception is set, yet data is still filled below with
            // croppedBitmap, which may be null.
            croppedResult.setException(new ExceptionInfo(e.getMessage()));
        } finally {
            lock.unlock();
        }

        croppedResult.setData(croppedBitmap);
        return croppedResult;
    }

    CropMatHelper.CropCallback cropListener = new CropMatHelper.CropCallback() {

        @Override
        public void onCropDone() {
            Mat croppedMat = new Mat();
            cropper.getCroppedResult(croppedMat);
            if (!croppedMat.empty()) {
                // The bitmap takes the cropped Mat's width and height, as matToBitmap requires
                // matching sizes.
                croppedBitmap = Bitmap.createBitmap(croppedMat.width(), croppedMat.height(),
                        Bitmap.Config.ARGB_8888);
                Utils.matToBitmap(croppedMat, croppedBitmap);
            }
            // The bitmap is assigned before the lock is released, so the waiting thread sees it
            // once it holds the lock again.
            lock.lock();
            try {
                cropFinished = true;
                condition.signal();
            } finally {
                lock.unlock();
            }
            Log.e("CredCropMatService", "cropMatListener mat : " + croppedMat);
        }

        @Override
        public void onCropError() {
            Log.e("CredCropMatService", "onFail ");
            // An error only ends the wait; croppedBitmap stays null, and cropImage returns null
            // data with no exception.
            lock.lock();
            try {
                cropFinished = true;
                condition.signal();
            } finally {
                lock.unlock();
            }
        }
    };
}
