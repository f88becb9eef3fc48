/*
 * Crops an image to a standard certificate photo. It fetches the crop standard for a code through
 * CropStandardExecutor, runs CredCropMatTask with that standard as the crop location, and saves
 * the cropped bitmap as a JPEG. cropTidPhoto reports a failed or empty standard fetch, a crop
 * exception or an SQLException as the response's exception. On success the data is a CropResult
 * whose bitmap is set even when saving fails; in that case its uri stays null.
 */
package com.quaroren.emailyzkz.module.certsubmit.photo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.bean.exception.ExceptionInfo;
import com.quaroren.buffer.cut.CropStandardExecutor;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.BufferConstant;
import com.quaroren.emailyzkz.module.cert.crop.CutStandardLocation;
import com.quaroren.net.cut.response.CutStandardInfo;
import com.quaroren.os.JoyeEnvironment;
import com.quaroren.util.TaskUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Date;

public class CredTidPhotoTask implements Executable {
    @Override
    public Object execute() throws ExecuteException {
        return cropTidPhoto();
    }

    private Activity activity;

    /**
     * Key for the crop standard lookup; CertLibPhotoTask passes a cert type base id here and
     * CertReSubmitTask a cert type id.
     */
    private String districtCode;

    private Uri imageUri;

    private int cropMode;

    public CredTidPhotoTask(Activity activity, String districtCode, Uri imageUri, int cropMode) {
        this.activity = activity;
        this.districtCode = districtCode;
        this.imageUri = imageUri;
        this.cropMode = cropMode;
    }

    public ResponseSingle<CropResult> cropTidPhoto() throws ExecuteException {
        ResponseSingle<CropResult> result = new ResponseSingle<>();
        CropResult cropResult = new CropResult();
        try {
            // Built with the application context rather than the activity itself.
            CropStandardExecutor standard = new CropStandardExecutor(
                    activity.getApplicationContext(), districtCode,
                    BufferConstant.BUFFER_CROP_STANDARD_INFO.getFileName(),
                    BufferConstant.BUFFER_CROP_STANDARD_INFO.getFileVersion());
            ResponseObject<CutStandardInfo> standardInfoResponse = standard.fetchStandardInfo();
            if (standardInfoResponse.isSuccess()) {
                CutStandardInfo standardInfo = standardInfoResponse.getData();
                // A successful fetch without data still counts as failure, reported as an
                // ExceptionInfo with no message.
                if (standardInfo == null) {
                    result.setException(new ExceptionInfo());
                } else {
                    CredCropMatTask credCropMatService = new CredCropMatTask(activity,
                            imageUri, new CutStandardLocation(standardInfo), cropMode);
                    ResponseSingle<Bitmap> baseCredCropBitmapResult = credCropMatService.cropImage();
                    if (!baseCredCropBitmapResult.hasException()) {
                        Bitmap bitmap = baseCredCropBitmapResult.getData();
                        // A null bitmap with no exception leaves the response empty, with neither
                        // data nor exception set.
                        if (bitmap != null) {
                            try {
                                cropResult.uri = saveTidPhoto(bitmap);
                            } catch (IOException e) {
                                Log.w(ImageLoader.TAG, " saveCredCropBitmapToCredTidPhoto  fail ");
                            }
                            cropResult.bitmap = bitmap;
                            result.setData(cropResult);
                        }
                        Log.w(ImageLoader.TAG, "changeCertTypeReCredCropMat  bitmap : " + bitmap);
                    } else {
                        result.setException(baseCredCropBitmapResult.getException());
                    }
                }
            } else {
                result.setException(new ExceptionInfo(standardInfoResponse.getMessage()));
            }

        } catch (SQLException e) {
            result.setException(new ExceptionInfo(e.getMessage()));
        }
        return result;
    }

    private Uri saveTidPhoto(Bitmap bitmap) throws IOException {
        File photoFile = new File(
                JoyeEnvironment.Instance.getCredcamDir(),
                new Date().getTime() + "_credTidPhoto_temp.jpg");
        // The name comes from the current time in milliseconds, so an existing file only occurs
        // for a repeat within the same millisecond; it is deleted before writing.
        if (photoFile.exists()) {
            photoFile.delete();
        }
        photoFile.getParentFile().mkdirs();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(photoFile);
            // Written at quality 100, unlike the quality 80 that CertReSubmitTask uses for
            // originals.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            return Uri.fromFile(photoFile);
        } finally {
            TaskUtils.closeStream(fos);
        }
    }

    /**
     * Inner class filled by cropTidPhoto through its package-private fields; callers read it
     * through the getters.
     */
    public class CropResult {
        Bitmap bitmap;

        Uri uri;

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Uri getUri() {
            return uri;
        }

    }
}
