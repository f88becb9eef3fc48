/*
 * Loads a photo from its path and runs CredMattingTask on it, collecting the original, the matted
 * bitmap and its evaluation info into a SubmitResult. submit stops early with only the exception
 * when loading fails. Otherwise a matting success fills every field, while a matting failure sets
 * the exception; only for error code 604 is the original photo also kept as data.
 */
package com.quaroren.emailyzkz.module.certsubmit.photo;

import android.graphics.Bitmap;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.mattingphoto.model.EvaluateResult2;

public class SubmitPhotoTask implements Executable {
    @Override
    public Object execute() {
        return submit();
    }


    /**
     * Filled by submit; resultCode receives the matting result's fileSize value.
     */
    public static class SubmitResult {
        public Bitmap photo;

        public Bitmap croppedPhoto;

        public EvaluateResult2 mattingPhoto;

        public long resultCode;
    }

    /**
     * Replaced with a fresh response on every submit call.
     */
    private ResponseSingle<SubmitResult> result;

    private long photoId;

    private String imagePath;

    private String certTypeCode;

    private long timestamp;

    public SubmitPhotoTask(long photoId, String imagePath, String certTypeCode, long timestamp) {
        this.photoId = photoId;
        this.imagePath = imagePath;
        this.certTypeCode = certTypeCode;
        this.timestamp = timestamp;
    }

    public ResponseSingle<SubmitResult> submit() {
        result = new ResponseSingle<>();
        SubmitResult creationResult = new SubmitResult();

        CredPhotoLoader credOriginalBitmapService = new CredPhotoLoader(imagePath);
        ResponseSingle<Bitmap> baseBitmapResult = credOriginalBitmapService.load();
        // No matting is attempted without a loaded bitmap.
        if (baseBitmapResult.hasException()) {
            result.setException(baseBitmapResult.getException());
            return result;
        }
        Bitmap bitmap = baseBitmapResult.getData();
        CredMattingTask service = new CredMattingTask(
                photoId, imagePath, certTypeCode, timestamp);
        ResponseSingle<CredMattingTask.MattingResult> baseMattingResult = service.load();
        if (!baseMattingResult.hasException()) {
            CredMattingTask.MattingResult mattingResult = baseMattingResult.getData();
            creationResult.photo = bitmap;
            creationResult.croppedPhoto = mattingResult.bitmap;
            creationResult.mattingPhoto = mattingResult.photoInfo;
            creationResult.resultCode = mattingResult.fileSize;
            result.setData(creationResult);
        } else {
            // 604: keep the original photo although matting failed
            boolean saveOriginal = baseMattingResult.getException().getCode() == 604;
            if (saveOriginal) {
                creationResult.photo = bitmap;
                result.setData(creationResult);
                result.setException(baseMattingResult.getException());
            } else {
                // Any other code yields the exception only, with no data, so the loaded bitmap is
                // dropped.
                result.setException(baseMattingResult.getException());
            }
        }
        return result;
    }

}
