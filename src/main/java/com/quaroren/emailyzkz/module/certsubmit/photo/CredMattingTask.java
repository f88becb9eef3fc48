/*
 * Fetches the matting result for a submitted photo and then loads its bitmap, combining both into
 * a MattingResult. load first calls loadInfo, which queries MattingResultTask with the submit id,
 * token and photo id and stores the evaluation in the shared result field. Only if that succeeds
 * does load fetch the matting photo's bitmap through PhotoBitmapTask, and the first failure's
 * exception becomes the response's exception.
 */
package com.quaroren.emailyzkz.module.certsubmit.photo;

import android.graphics.Bitmap;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.mattingphoto.sdk.common.PhotoTypeEnum;
import com.quaroren.net.mattingphoto.MattingResultTask;
import com.quaroren.net.mattingphoto.PhotoBitmapTask;
import com.quaroren.net.mattingphoto.model.EvaluateResult2;
import com.quaroren.net.mattingphoto.model.MattingPhotoResult;

public class CredMattingTask implements Executable<ResponseSingle<CredMattingTask.MattingResult>>
{
    private long photoId;

    private long submitId;

    private String photoPath;

    private String photoToken;

    /**
     * Shared by load and loadInfo; loadInfo writes into this object and returns it.
     */
    private ResponseSingle<MattingResult> result;

    @Override
    public ResponseSingle<MattingResult> execute() {
        return load();
    }

    public CredMattingTask(long photoId , String photoPath , String photoToken , long submitId) {
        this.photoId = photoId;
        this.photoPath = photoPath;
        this.photoToken = photoToken;
        this.submitId = submitId;
    }

    public ResponseSingle<MattingResult> load() {

        // Must come before loadInfo, which writes into this field rather than a fresh response.
        result = new ResponseSingle<MattingResult>();

        ResponseSingle<MattingResult> mattingResultResponseSingle = loadInfo();
        // loadInfo returned this same object, so the bitmap is attached to the MattingResult
        // already stored in it.
        if (!mattingResultResponseSingle.hasException()) {

            PhotoBitmapTask photoBitmapTask = new PhotoBitmapTask(PhotoTypeEnum.mattingPhoto, photoPath);
            ResponseSingle<Bitmap> bitmapResponseSingle = photoBitmapTask.loadBitmap();
            if (!bitmapResponseSingle.hasException()) {
                Bitmap bitmap = bitmapResponseSingle.getData();

                MattingResult mattingResult = mattingResultResponseSingle.getData();
                mattingResult.bitmap = bitmap;
                result.setData(mattingResult);
            } else {
                // A bitmap failure is reported through the response's exception, and the bitmap is
                // never attached.
                result.setException(bitmapResponseSingle.getException());
            }
        } else {
            result = mattingResultResponseSingle;
        }

        return result;

    }

    //获取属性结果
    private ResponseSingle<MattingResult> loadInfo() {
        MattingResult mattingResult = new MattingResult();
        MattingResultTask mattingResultTask = new MattingResultTask(submitId, photoToken, photoId);
        ResponseSingle<MattingPhotoResult> responseSingle = mattingResultTask.fetchResult();
        // A fetch failure copies the exception, and the caller then skips loading the bitmap.
        if (!responseSingle.hasException()) {
            MattingPhotoResult photoResult=responseSingle.getData();
            long fileSize=photoResult.getMattingPhotoId();
            EvaluateResult2 photoInfo=photoResult.getEvaluateResult();
            mattingResult.fileSize = fileSize;
            mattingResult.photoInfo = photoInfo;
            result.setData(mattingResult);
        } else {
            result.setException(responseSingle.getException());
        }
        return result;
    }

    /**
     * Carried as the response's data; bitmap stays null until load has fetched it.
     */
    public static class MattingResult {

        public EvaluateResult2 photoInfo;
        public long fileSize;
        public Bitmap bitmap;

    }

}
