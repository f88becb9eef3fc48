/*
 * Converts the Mat to an ARGB_8888 bitmap, compresses it into memory as a quality-100 JPEG and
 * hands the resulting byte stream to FileUploader, together with a timestamped name and the album
 * name. The encoded bytes stay in memory until the upload reads them.
 */
package com.quaroren.emailyzkz.module.cert.upload;

import android.graphics.Bitmap;

import com.quaroren.app.communication.packet.PacketUploadFileType;
import com.quaroren.net.cloudalbum.service.FileUploader;
import com.quaroren.util.TaskUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

/**
 * Uploads a Mat at full size as a JPEG, named like {@link PhotoUploadTask}. The Mat stays with the
 * caller.
 */
public class OriginalPhotoUploadTask extends FileUploader {

    public OriginalPhotoUploadTask(Mat mat, String albumName) throws IOException {
        // The name is the current time in milliseconds, then "_origin_android.", then
        // PacketUploadFileType.JPG.
        super(toStream(mat), new Date().getTime() + "_origin_android." + PacketUploadFileType.JPG, albumName, false);
    }

    private static InputStream toStream(Mat mat) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // The bitmap takes the Mat's width and height so that matToBitmap gets a matching
            // size. It is recycled right after compression, since only the bytes are kept.
            Bitmap bmp = Bitmap.createBitmap(mat.width(), mat.height(), Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(mat, bmp);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bmp.recycle();
            bos.flush();
            return new ByteArrayInputStream(bos.toByteArray());
        } finally {
            // Runs even if conversion throws. toByteArray has already copied the data, so closing
            // here does not affect the returned stream.
            TaskUtils.closeStream(bos);
        }
    }
}
