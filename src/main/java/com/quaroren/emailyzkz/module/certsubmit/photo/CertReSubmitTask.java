/*
 * Reloads a certificate photo from an image path and, when a cert type id is given, crops it,
 * gathering both versions in a ReSubmitResult. submitCert loads the original through
 * CredPhotoLoader and saves it as a JPEG in the credcam directory. It then passes that file's Uri
 * to CredTidPhotoTask for cropping. The response always carries a ReSubmitResult as data. A load
 * failure also sets the exception, while save and crop failures only leave fields null and
 * recognized false.
 */
package com.quaroren.emailyzkz.module.certsubmit.photo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.os.JoyeEnvironment;
import com.quaroren.util.StringUtils2;
import com.quaroren.util.TaskUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class CertReSubmitTask implements Executable {

    @Override
    public Object execute() throws ExecuteException {
        return submitCert();
    }

    /**
     * Filled field by field in submitCert; recognized becomes true only when cropping returned a
     * non-null result.
     */
    public class ReSubmitResult {
        public Bitmap originalBitmap;

        public Bitmap croppedBitmap;

        public Uri originalUri;

        public Uri croppedUri;

        public boolean recognized;
    }

    private String imagePath;

    /**
     * A negative value is replaced by 2 on the first crop, and the replacement stays in the field
     * for later calls.
     */
    private int cropMode;

    private Activity activity;

    private String certTypeId;

    public CertReSubmitTask(Activity activity, String certTypeId, String imagePath, int cropMode) {
        this.activity = activity;
        this.certTypeId = certTypeId;
        this.imagePath = imagePath;
        this.cropMode = cropMode;
    }


    public ResponseSingle<ReSubmitResult> submitCert() throws ExecuteException {
        ResponseSingle<ReSubmitResult> baseResult = new ResponseSingle<>();
        ReSubmitResult result = new ReSubmitResult();
        ResponseSingle<Bitmap> baseBitResult = loadOriginalBitmap();
        if (!baseBitResult.hasException()) {
            result.originalBitmap = baseBitResult.getData();
        } else {
            // The exception is recorded but the method continues; originalBitmap stays null, so
            // saving and cropping are skipped.
            baseResult.setException(baseBitResult.getException());
        }
        if (result.originalBitmap != null) {
            try {
                // The file name is the current time in milliseconds followed by a fixed suffix.
                result.originalUri = saveBitmapToFile(result.originalBitmap, new Date().getTime()
                        + "_credOrignal_temp.jpg");
            } catch (IOException e) {
                // A failed save is only logged, and originalUri stays null.
                Log.w("CertReSubmitService", "save  credOrignalBitmap fail : " + e.getMessage());
            }
            // Without a cert type id, no crop is attempted and recognized stays false.
            if (!StringUtils2.isEmpty((CharSequence) certTypeId)) {
                ResponseSingle<CredTidPhotoTask.CropResult> baseCropResult = cropCertPhoto(result.originalUri);
                // A crop exception is not copied into baseResult; the caller sees it only as
                // recognized being false and the cropped fields null.
                if (!baseCropResult.hasException()) {
                    CredTidPhotoTask.CropResult credCropResult = baseCropResult.getData();
                    if (credCropResult != null) {
                        result.croppedBitmap = credCropResult.getBitmap();
                        result.croppedUri = credCropResult.getUri();
                        result.recognized = true;
                    }
                }
            }
        }
        baseResult.setData(result);
        return baseResult;
    }

    private ResponseSingle<Bitmap> loadOriginalBitmap() {
        CredPhotoLoader credOriginalBitmapService = new CredPhotoLoader(
                imagePath);
        return credOriginalBitmapService.load();
    }

    private ResponseSingle<CredTidPhotoTask.CropResult> cropCertPhoto(Uri originalUri) throws ExecuteException {

        if (cropMode < 0) {
            cropMode = 2;
        }
        CredTidPhotoTask credTidPhotoService = new CredTidPhotoTask(activity, certTypeId, originalUri,
                cropMode);
        return credTidPhotoService.cropTidPhoto();
    }


    public static Uri saveBitmapToFile(Bitmap bitmap, String fileName)
            throws IOException {
        // Writes into the credcam directory and creates the directory when absent;
        // FileOutputStream overwrites an existing file of the same name.
        File file = new File(JoyeEnvironment.Instance.getCredcamDir(), fileName);
        file.getParentFile().mkdirs();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            return Uri.fromFile(file);
        } finally {
            // The stream is closed after the Uri has been built, on both the normal and the
            // exception path.
            TaskUtils.closeStream(fos);
        }
    }
}
