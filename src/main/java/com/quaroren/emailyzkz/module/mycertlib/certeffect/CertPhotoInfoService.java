/*
 * Crops a list of certificate photos out of one source bitmap and saves each one as a JPEG file.
 * load hands the ids to loadCertPhotos, which fetches crop standard info for each id from
 * CropStandardExecutor and drives a CropMatHelper that reports back through callbacks. The first
 * id goes through a full crop of the source bitmap. Later ids go through startStandardCrop on the
 * same cropper, which is passed no image. Each crop blocks the caller on a lock and condition
 * until cropCallback sets cropFinished, and the shared fields cropFinished and resultBitmap carry
 * each result from callback to waiter, so only one crop can be in flight per instance.
 */
package com.quaroren.emailyzkz.module.mycertlib.certeffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.bean.exception.ExceptionInfo;
import com.quaroren.buffer.cut.CropStandardExecutor;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.emailyzkz.BufferConstant;
import com.quaroren.emailyzkz.module.cert.crop.CutStandardLocation;
import com.quaroren.emailyzkz.module.certsubmit.CropMatHelper;
import com.quaroren.emailyzkz.module.mycertlib.CertLibPaths;
import com.quaroren.emailyzkz.module.mycertlib.entity.CertPhotoInfo2;
import com.quaroren.net.cut.response.CutStandardInfo;
import com.quaroren.opencvcamera.standard.IStandardCropLocation;
import com.quaroren.util.Destroyable;
import com.quaroren.util.TaskUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class CertPhotoInfoService implements Executable,Destroyable{

    private static final String TAG = "GetCertPhotoInfoByCertTypesService";

    private Context context;
    private List<String> baseIds;
    private Bitmap sourceBitmap;
    /**
     * Starts at 0, so the first matteCertPhoto call with mode 2 reports modeChanged as true, and
     * later calls with the same mode report false.
     */
    private int lastMode;
    /**
     * When true, buildEntity recycles each bitmap after saving it and stores a null bitmap in the
     * entity.
     */
    private boolean recycleBitmap;

    private Lock lock;
    private Condition condition;
    /**
     * Set to false before each crop starts and to true by either callback. The waiting loop ends
     * only when it is true, which also covers spurious wakeups.
     */
    private boolean cropFinished;
    /**
     * Written by the callback thread and read by the waiting thread after await returns. Both
     * callbacks reset it, so a failed crop leaves it null.
     */
    private Bitmap resultBitmap;

    public CertPhotoInfoService(Context context, List<String> baseIds, Bitmap sourceBitmap) {
        this.context = context;
        lock = new ReentrantLock();
        condition = lock.newCondition();
        this.baseIds = baseIds;
        this.sourceBitmap = sourceBitmap;
    }

    @Override
    public Object execute() throws ExecuteException {
        return load();
    }

    public ResponseCollection<CertPhotoInfo2> load() throws ExecuteException {

        ResponseCollection<CertPhotoInfo2> responses = new ResponseCollection<CertPhotoInfo2>();
        Log.w(TAG, " Start Load CertType ");
        // With null or empty ids, the result carries neither data nor an exception.
        if (baseIds != null && !baseIds.isEmpty()) {
            //批量生成证件照
            responses = loadCertPhotos(baseIds);
        }
        Log.w(TAG, " End Load CertType ");
        return responses;
    }

    /**
     * Created lazily by initCropper on the first loadCertPhotos call and released by onDestroy.
     */
    private CropMatHelper cropper;

    private void initCropper(){
        if(cropper == null){
            cropper = CropMatHelper.create(context);
        }
    }

    /**
     * 批量生成证件照
     */
    private ResponseCollection<CertPhotoInfo2> loadCertPhotos(List<String> baseIds) throws ExecuteException {
        ResponseCollection<CertPhotoInfo2> certPhotoInfoResponse = new ResponseCollection<CertPhotoInfo2>();
        Log.w(TAG, " Start Load CutStandardInfo ");
        // A fixed mode passed to every crop in this batch.
        int preMode = 2;
        ResponseObject<CutStandardInfo> cutStandardInfoResponse = null;
        CutStandardInfo cutStandardInfo = null;
        List<CertPhotoInfo2> certPhotoInfoList = new ArrayList<>();
        CertPhotoInfo2 entity;
        initCropper();
        //1、加载第一个证件照编码；
        String firstBaseId = baseIds.get(0);
        //2、裁切
        Log.w(TAG, " Crop CertPhoto firstBaseId : " + firstBaseId);
        // Any failure on the first id, whether fetching its standard info or cropping, ends the
        // batch with an exception and no data, because later ids reuse this cropper through
        // startStandardCrop, which is given no image of its own.
        cutStandardInfoResponse = fetchStandardInfo(firstBaseId);
        if (cutStandardInfoResponse != null && cutStandardInfoResponse.isSuccess() && cutStandardInfoResponse.getData() != null) {
            cutStandardInfo = cutStandardInfoResponse.getData();
            Bitmap cropBitmap = cropCertPhoto(new CutStandardLocation(cutStandardInfo), preMode);
            if (cropBitmap != null) {
                entity = buildEntity(firstBaseId, cropBitmap);
                certPhotoInfoList.add(entity);
            } else {
                certPhotoInfoResponse.setException(new ExceptionInfo());
                return certPhotoInfoResponse;
            }
        } else {
            certPhotoInfoResponse.setException(new ExceptionInfo());
            return certPhotoInfoResponse;
        }

        //3、根据标准照裁切证件照
        for (int i = 1; i < baseIds.size(); i++) {
            String baseId = baseIds.get(i);
            if (baseId != null) {
            //1、加载证件标准照信息
                Log.w(TAG, " Crop CertPhoto BaseId : " + baseId);
                cutStandardInfoResponse = fetchStandardInfo(baseId);
                if (cutStandardInfoResponse == null || !cutStandardInfoResponse.isSuccess() || cutStandardInfoResponse.getData() == null) {
                    continue;
                }
            //2、根据标准照裁切证件照
                cutStandardInfo = cutStandardInfoResponse.getData();
                Bitmap pureBitmap = matteCertPhoto(new CutStandardLocation(cutStandardInfo), preMode);
                if (pureBitmap == null) {
                    break;
                } else {
                //3、获得证件照并缓存证件照
                    entity = buildEntity(baseId, pureBitmap);
                    certPhotoInfoList.add(entity);
                }
            }
        }

        certPhotoInfoResponse.setData(certPhotoInfoList);
        return certPhotoInfoResponse;
    }

    /**
     * Saves the bitmap and fills an entity whose photoPath holds the baseId and whose photoName
     * holds the absolute saved file path, or an empty string when the bitmap is null.
     */
    private CertPhotoInfo2 buildEntity(String baseId, Bitmap certPhotoBitmap) {
        CertPhotoInfo2 certPhotoInfo = new CertPhotoInfo2();
        String photoName = CertLibPaths.getCertPhotoFileName(baseId);
        photoName = saveBitmap(certPhotoBitmap, photoName);
        if (certPhotoBitmap != null && recycleBitmap) {
            certPhotoBitmap.recycle();
            certPhotoBitmap = null;
        }
        certPhotoInfo.setPhotoName(photoName);
        certPhotoInfo.setPhotoPath(baseId);
        certPhotoInfo.setPhotoBitmap(certPhotoBitmap);
        return certPhotoInfo;
    }

    //获取执行裁切所需要的标准照信息，标准照包含了裁切区域的宽高等和百分比信息
    private ResponseObject<CutStandardInfo> fetchStandardInfo(String baseId) throws ExecuteException {
        ResponseObject<CutStandardInfo> responseObject = null;
        try {
            responseObject = new CropStandardExecutor(context.getApplicationContext(), baseId, BufferConstant.BUFFER_CROP_STANDARD_INFO.getFileName(), BufferConstant.BUFFER_CROP_STANDARD_INFO.getFileVersion()).fetchStandardInfo();
        } catch (SQLException e) {
            Log.w(TAG, " execGetCutStandardInfo  SQLException : " + e.getMessage());
        }
        return responseObject;
    }

    //根据裁切信息对证件照进行裁切，并等待裁切回调
    private Bitmap cropCertPhoto(final IStandardCropLocation dataLocation,int mode) {
        Mat rgbMat = new Mat();
        Utils.bitmapToMat(sourceBitmap, rgbMat);
        Mat bgrMat = new Mat();
        Imgproc.cvtColor(rgbMat, bgrMat, 1);
        // Must be reset before startCrop so that a true value left from an earlier crop cannot end
        // the wait at once.
        cropFinished = false;
        cropper.startCrop(bgrMat, mode, dataLocation, cropCallback);
        // The callbacks mark the crop finished under the lock, so a callback that fires before
        // await (or on this thread) is not missed.
        lock.lock();
        try {
            while (!cropFinished) {
                condition.await();
            }
        } catch (InterruptedException e) {
            Log.e(TAG, "execCropCertPhoto InterruptedException : " + e.getMessage());
        } finally {
            lock.unlock();
        }
        Log.w(TAG, " execCropCertPhoto ondone cropBitmap : " + resultBitmap);
        // After an interrupt, this returns whatever resultBitmap last held, which
        // can be the previous id's bitmap.
        return resultBitmap;
    }

    /**
     * Shared by both crop paths. Each handler sets resultBitmap before taking the lock, and since
     * the waiter reacquires the same lock before reading it, the write is visible to the waiting
     * thread.
     */
    private CropMatHelper.CropCallback cropCallback = new CropMatHelper.CropCallback() {
        @Override
        public void onCropDone() {
            final Mat mat = new Mat();
            // An empty result Mat leaves resultBitmap null, which the caller treats as a failed
            // crop.
            cropper.getCroppedResult(mat);
            resultBitmap = null;
            if (!mat.empty()) {
                resultBitmap = Bitmap.createBitmap(mat.width(), mat.height(), Bitmap.Config.ARGB_8888);
                Utils.matToBitmap(mat, resultBitmap);
            }
            lock.lock();
            try {
                cropFinished = true;
                condition.signal();
            } finally {
                lock.unlock();
            }
            Log.e(TAG, "cropMatListener mat : " + mat);
            // The Mat is released after signaling, since matToBitmap has already copied its pixels
            // into resultBitmap.
            if (mat != null) {
                try {
                    mat.release();
                } catch (Exception e) {

                }
            }
        }

        @Override
        public void onCropError() {
            Log.e(TAG, "onFail ");
            resultBitmap = null;
            lock.lock();
            try {
                cropFinished = true;
                condition.signal();
            } finally {
                lock.unlock();
            }
        }
    };



    //获得证件照当前底色效果输出
    private Bitmap matteCertPhoto(final IStandardCropLocation dataLocation, int mode) {
        boolean modeChanged = false;
        // Tells the cropper whether the mode differs from the previous matte call. lastMode is
        // updated only here, so cropCertPhoto does not affect it.
        if (lastMode != mode) {
            modeChanged = true;
        }
        // The same reset as in cropCertPhoto, needed because cropFinished is still true from the
        // previous crop.
        cropFinished = false;
        cropper.startStandardCrop(dataLocation, mode, modeChanged);
        lastMode = mode;

        // An interrupt ends the wait early and returns whatever resultBitmap holds at that moment.
        lock.lock();
        try {
            while (!cropFinished) {
                condition.await();
            }
        } catch (InterruptedException e) {
            Log.e(TAG, "execMattingCertPhoto InterruptedException : " + e.getMessage());
        } finally {
            lock.unlock();
        }
        return resultBitmap;
    }

    /**
     * Overwrites any existing file of the same name in CertLibPaths.getPhotoCertDir and writes a
     * JPEG at quality 100. A null bitmap returns an empty string. If an IOException occurs, it is
     * logged and the file's absolute path is still returned.
     */
    private String saveBitmap(Bitmap bitmap, String photoName) {
        String bitmapPath = "";
        if (bitmap == null) return bitmapPath;
        File filePath = CertLibPaths.getPhotoCertDir();
        String dirPath = filePath.getAbsolutePath();
        File fileSave = new File(dirPath, photoName);
        if (fileSave.exists()) {
            fileSave.delete();
        }
        FileOutputStream out = null;
        try {
            fileSave.createNewFile();
            out = new FileOutputStream(fileSave);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            Log.w(TAG, "saveCertPhoto -> IOException : " + e.getMessage());
        } finally {
            TaskUtils.closeStream(out);
        }
        bitmapPath = fileSave.getAbsolutePath();
        return bitmapPath;
    }

    @Override
    public void onDestroy() {
        // Releases the cropper created by initCropper.
        TaskUtils.destroyQuietly(cropper);
    }
}
