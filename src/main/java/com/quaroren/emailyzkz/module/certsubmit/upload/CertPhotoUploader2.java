/*
 * Uploads one photo read from a content Uri. It decodes the photo to an OpenCV Mat, runs a BGR
 * copy through Imbedwatermark.encrypt, flattens the result into an in-memory stream, and sends
 * that stream with a FileUploader under a timestamp file name and the stored default album name.
 * upload() makes up to three attempts over the same bytes. A reply with state 101 stops the
 * attempts at once and is thrown as an ExecuteException wrapping WrongPwdException; other failures
 * wrap UploadPhotoException, and UploadPhotosTask branches on these two causes.
 */
package com.quaroren.emailyzkz.module.certsubmit.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.packet.PacketUploadFileType;
import com.quaroren.emailyzkz.common.CommonUtils;
import com.quaroren.emailyzkz.module.certsubmit.RemCertSubmitPrefEver;
import com.quaroren.emailyzkz.module.certsubmit.exception.UploadPhotoException;
import com.quaroren.emailyzkz.module.certsubmit.exception.WrongPwdException;
import com.quaroren.net.cloudalbum.response.PhotoInfo;
import com.quaroren.net.cloudalbum.service.FileUploader;
import com.quaroren.opencvcamera.quality.Imbedwatermark;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import lombok.SneakyThrows;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class CertPhotoUploader2 {
    private static final int UPLOAD_RETRY = 3;

    private static final String LOGTAG = "UploadCertPhotoService";
    private Context context;
    private Uri photoUri;
    private String certPrefValue;
    // 以毫秒数命名文件
    private String fileName = new Date().getTime() + "_android." + PacketUploadFileType.JPG;
    private FileUploader segmentedUploader;
    private InputStream photoStream;

    public CertPhotoUploader2(Context context, Uri photoUri) {
        // The album name is read once here, so a later change of the stored default does not
        // affect this uploader.
        this.certPrefValue = RemCertSubmitPrefEver.getInstance()
                .getDefaultAlbumName();
        this.context = context;
        this.photoUri = photoUri;

    }

    public ResponseObject<PhotoInfo> upload() throws IOException {
        return uploadWithRetry();
    }

    /**
     * 重置照片流并初始化分段上传器。
     */
    @SneakyThrows
    private void initSegmentedUploader() {

                // Rewinds photoStream so each new uploader reads the photo from its first byte;
                // for the ByteArrayInputStream built by toInputStream, reset without a mark
                // returns to position 0, and uploadWithRetry builds the stream before the first
                // call.
                try {
                    photoStream.reset();
                    segmentedUploader = new FileUploader(photoStream, fileName, certPrefValue, true) {
                        @Override
                        public int toKilobytes(long position) {
                            return super.toKilobytes(position);

                        }

                        @Override
                        public long normalizeSize(long length) {
                            // Logs the size in KiB by integer division, e.g. 150000 bytes logs
                            // 146.
                            Log.w("ServiceSegmentedUploadPhoto", "pre photo total:" + (length / 1024));
                            return super.normalizeSize(length);
                        }

                    };
                } catch (IOException e) {
                    /* 此时，认为上传已经失败。一般而言，不太可能出现这个情况 */
                    throw e;
                }

    }

    @SneakyThrows
    private ResponseObject<PhotoInfo> uploadWithRetry() {
        ResponseObject<PhotoInfo> uploadResult = null;
        ExecuteException executeException = null;
        int retriedTimes = UPLOAD_RETRY;
        // Post-decrement runs the body with retriedTimes 2, 1 and 0; after three unfinished passes
        // it ends at -1, which the throw condition below relies on.
        while (retriedTimes-- > 0) {
            try {
                if (segmentedUploader == null) {
                    // Decoding and watermarking happen only once; later attempts reuse the same
                    // bytes through a rewound stream.
                    if(photoStream==null){

                        Bitmap bm =CommonUtils.loadBitmapFromUri(photoUri, context);
                        Mat fromBm=new Mat();
                        Utils.bitmapToMat(bm,fromBm);
                        Mat cloneImg =fromBm.clone();
                        Mat embedWatermark= embedWatermark(cloneImg);
                        photoStream = toInputStream(embedWatermark);
                    }

                    initSegmentedUploader();
                }  //最后两次尝试前重新初始化分段上传器
                if (retriedTimes < 2) {
                    initSegmentedUploader();
                }

                    uploadResult = segmentedUploader.uploadPhoto();

                Log.w(LOGTAG, "upload cut photo index:" + retriedTimes);
                if (uploadResult == null || !uploadResult.isSuccess()) {  //上传失败
                    /* 当前上传失败，准备重试，并记录相关故障。 */
                    if (uploadResult == null || uploadResult.getState() != 101) //密码是错误的直接退出
                        executeException = new ExecuteException(new UploadPhotoException());
                    else {
                        // State 101 is not retried: uploadResult is cleared so the check after the
                        // loop throws this exception even though the server replied.
                        executeException = new ExecuteException(new WrongPwdException());
                        uploadResult = null;
                        break; //必须抛出
                    }
                    continue;
                }
                break;
            } catch (ExecuteException e) {
                // An ExecuteException from uploadPhoto counts as one failed attempt and the loop
                // goes on; only the last recorded exception is thrown.
                executeException = e;
            }
        }
        // && binds tighter than ||, so this throws when there is no result, or when all attempts
        // ran out with an error recorded, which covers a failed non-null last reply; a success
        // breaks with retriedTimes at 0 or more and is returned.
        if (uploadResult == null || retriedTimes < 0 && executeException != null) {
            throw executeException;
        }
        return uploadResult;
    }

    /**
     * Swaps the channel order from RGB to BGR before encrypting and frees the intermediate BGR
     * Mat; the encrypted Mat goes to the caller.
     */
    private Mat embedWatermark( Mat fromBm){

        Mat bgr = new Mat();
        Imgproc.cvtColor(fromBm, bgr, Imgproc.COLOR_RGB2BGR);
        Imbedwatermark imbed = new Imbedwatermark();
        Mat encRes = imbed.encrypt(bgr);
        bgr.release();
        return   encRes;
    }


    protected InputStream toInputStream(Mat encRes){
        // One byte per element, read column by column: for 2 rows by 3 columns the order is (0,0),
        // (1,0), (0,1), (1,1), (0,2), (1,2); with a one-byte read buffer only the first byte of
        // each element is copied.
        int length = encRes.cols() * encRes.rows();
        byte[] mBuffer = new byte[length];
        byte[] bytes = new byte[1];
        int counter = 0;
        for (int col = 0; col < encRes.cols(); col++)
            for (int row = 0; row < encRes.rows(); row++) {
                encRes.get(row, col, bytes);
                mBuffer[counter++] = bytes[0];
            }

        InputStream inputStream = new ByteArrayInputStream(mBuffer);
        // encRes is released here, so the caller must not use that Mat after this call.
        encRes.release();
        return inputStream;
    }

}
