/*
 * Downloads a photo over HTTP and decodes it into an ARGB_8888 Bitmap wrapped in a ResponseSingle.
 * loadBitmap first picks a URL builder by PhotoTypeEnum, then reads the whole response body into
 * memory in 4096-byte chunks before decoding. Any exception during download or decoding is
 * rethrown as ExecuteException rather than stored on the response.
 */
package com.quaroren.net.mattingphoto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quaroren.app.communication.http.HttpClientFactory;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.mattingphoto.sdk.common.PhotoTypeEnum;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import lombok.SneakyThrows;

public class PhotoBitmapTask implements Executable {

    private PhotoTypeEnum type;
    /**
     * Replaced on every loadBitmap call, so the field holds only the latest result.
     */
    private ResponseSingle<Bitmap> result;
    private String photoId;
    private String path;
    /**
     * photoId and size are the standard id and background color of the tid and effect URLs; the
     * two-argument constructor leaves them null and 0.
     */
    private int size;

    @Override
    public Object execute() {
        return loadBitmap();
    }

    public PhotoBitmapTask(PhotoTypeEnum type, String path) {
        this.type = type;
        this.path = path;
    }

    public PhotoBitmapTask(PhotoTypeEnum type, String path, String photoId, int size) {
        this(type, path);
        this.photoId = photoId;
        this.size = size;
    }

    @SneakyThrows
    public ResponseSingle<Bitmap> loadBitmap() {
        result = new ResponseSingle<>();
        String url = null;
        // Only the tid and effect types use photoId and size; the original and matting URLs depend
        // on path alone. A type with no case here leaves url null.
        switch (type) {
            case originalPhoto:
                url = PhotoUrlBuilder.getOriginalPhotoUrl(path);
                break;
            case mattingPhoto:
                url = PhotoUrlBuilder.getMattingPhotoUrl(path);
                break;
            case tidPhoto:
                url = PhotoUrlBuilder.getTidPhotoUrl(path, photoId, size);
                break;
            case credEffectPhoto:
                url = PhotoUrlBuilder.getCredEffectPhotoUrl(path, photoId, size);
                break;
            case printEffectPhoto:
                url = PhotoUrlBuilder.getPrintEffectPhotoUrl(path, photoId, size);
                break;
        }
        try {
            InputStream is = HttpClientFactory.getInstance().getClient().get(url).execute().getContent();
            byte[] buffer = new byte[4096];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int readed = 0;
            // read returns -1 at end of stream, and each pass writes only the bytes actually read;
            // for example, a 10000-byte body might arrive as 4096 + 4096 + 1808.
            while ((readed = is.read(buffer)) != -1) {
                baos.write(buffer, 0, readed);
            }
            baos.flush();
            byte[] bytes = baos.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // decodeByteArray returns null when the bytes are not a decodable image, so data can
            // be null without any exception.
            result.setData(BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options));
        } catch (Exception e) {
            throw new ExecuteException(e);
        }
        return result;
    }
}
