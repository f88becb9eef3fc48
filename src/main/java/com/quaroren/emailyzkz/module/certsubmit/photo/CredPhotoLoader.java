/*
 * Synchronously downloads the original version of a credential photo through Universal Image
 * Loader, using PhotoUrlBuilder to turn the stored path into a URL. The call blocks, so execute
 * must run off the main thread.
 */
package com.quaroren.emailyzkz.module.certsubmit.photo;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.bean.exception.ExceptionInfo;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.mattingphoto.PhotoUrlBuilder;

public class CredPhotoLoader implements Executable<ResponseSingle<Bitmap>>
{
    private String photoPath;

    private ResponseSingle<Bitmap> result;

    @Override
    public ResponseSingle<Bitmap> execute() {
        return load();
    }

    public CredPhotoLoader(String photoPath) {
        this.photoPath = photoPath;
    }

    public ResponseSingle<Bitmap> load(){
        result = new ResponseSingle<Bitmap>();

        PhotoUrlBuilder.getOriginalPhotoUrl(photoPath);

        String photoUrl = PhotoUrlBuilder.getOriginalPhotoUrl(photoPath);

        // loadImageSync blocks until the image is fetched and returns null when loading fails.
        Bitmap bitmap = ImageLoader.getInstance().loadImageSync(photoUrl);

        // A null bitmap is reported as an exception, and the data is still set to null afterward,
        // so callers should check hasException before using the data.
        if(null == bitmap){
            result.setException(new ExceptionInfo("get credOrignal photo error"));
        }

        result.setData(bitmap);


        return result;
    }
}
