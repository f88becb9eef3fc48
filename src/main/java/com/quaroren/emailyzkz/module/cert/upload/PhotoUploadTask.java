/*
 * File uploader whose content is a JPEG made from an OpenCV Mat, named with the current time in
 * milliseconds. The Mat is scaled so its longer side is at most maxSize and compressed at the
 * given quality. While the JPEG exceeds 1 MiB it retries with maxSize 50 smaller.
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
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class PhotoUploadTask extends FileUploader {

	public PhotoUploadTask(Mat mat,String albumename,int quality,int maxSize) throws IOException {
		super(compressToStream(mat,quality,maxSize), new Date().getTime() + "_origin_android."
						+ PacketUploadFileType.JPG, albumename, false);
	}
	
	private static InputStream compressToStream(Mat mat,int quality,int maxSize) throws IOException{
        ByteArrayOutputStream bos = null;
        
        try{
            // Example: a 1240x930 Mat with maxSize 620 gives scale 0.5, so bh = 620 (new width)
            // and bw = 465 (new height); a scale of 1 or more, or not positive, keeps the full
            // size.
            float scale = maxSize * 1.f / Math.max(mat.width(), mat.height());
            int bw = mat.height(), bh = mat.width();
            if(scale < 1 && scale > 0){
                bw = (int)(mat.height() * scale);
                bh = (int)(mat.width() * scale);
            }
            
            Bitmap bmp = Bitmap.createBitmap(bh, bw, Bitmap.Config.ARGB_8888);
            Mat dest = new Mat();
            Imgproc.resize(mat, dest, new Size(bh,bw));
            Utils.matToBitmap(dest, bmp);
            
            dest.release();

            bos =new ByteArrayOutputStream();
            
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            bos.flush();
            
            byte[] bt = bos.toByteArray();
            
            // The source Mat is released only once a small enough JPEG is produced, since each
            // retry resizes from it again.
            if(bt.length > 1024 * 1024){
                bmp.recycle();
                return compressToStream(mat, quality,maxSize-50);
            }
            
            mat.release();
            
            return new ByteArrayInputStream(bt);
        
        }finally{
            TaskUtils.closeStream(bos);
        }
	}

}
