package com.quaroren.sharesdk.wx;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 图片转换util
 *
 */
public class WxImageUtil {



	public WxImageUtil() {
	}

	/**
	 * Encodes as JPEG quality 100; with isRecyle true the bitmap is recycled and must not be used
	 * again.
	 */
	public static byte[] compressToBytes(Bitmap src,boolean isRecyle){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        src.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        if(isRecyle){
            src.recycle();
        }
        byte[] bytes =  baos.toByteArray();
        try {
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
        return bytes;
    }

    /**
     * Only measures; the bitmap is unchanged and the bytes are dropped. Size is in KB, rounded
     * down. Quality drops 10 per pass and stops at 0 even if the image is still too large.
     */
    public static void compressToSize(Bitmap src,int size){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        src.compress(Bitmap.CompressFormat.JPEG, options, baos);
        while (baos.toByteArray().length / 1024 > size && options > 0) {	//循环判断压缩后图片是否大于size kb,大于继续压缩
            options -= 10;//每次都减少10
            baos.reset();

            src.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        try {
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * Costs a full JPEG encode on every call.
     */
    public static long getByteSize(Bitmap b){
        return compressToBytes(b,false).length;
    }

}
