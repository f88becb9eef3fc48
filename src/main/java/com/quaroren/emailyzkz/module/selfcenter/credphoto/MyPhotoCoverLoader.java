/*
 * Fetches the user's photo list and builds the original-size URL of the first photo, returning
 * null when the request fails or the list is empty. execute() returns the same value for callers
 * that run it as an Executable.
 */
package com.quaroren.emailyzkz.module.selfcenter.credphoto;

import android.util.Log;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.net.mattingphoto.PhotoUrlBuilder;
import com.quaroren.net.myphoto.MyPhotoListClient;
import com.quaroren.net.myphoto.response.MyPhotoResult;

import java.util.List;

public class MyPhotoCoverLoader implements Executable {

    @Override
    public Object execute() {
        return loadCover();
    }


    public String loadCover() {

        String result = null;

        MyPhotoListClient client = new MyPhotoListClient(1, 1);
        ResponseCollection<MyPhotoResult> response = client.fetchMyPhotos();
        if (!response.hasException()) {
            if(!response.hasException()){
                List<MyPhotoResult> data = response.getData();
                if(data!=null&&!data.isEmpty()){
                    // Only the first element is used, and any later entries are ignored.
                    MyPhotoResult query = data.get(0);
                    String filename = query.getPhotoFileName();
                    result = PhotoUrlBuilder.getOriginalPhotoUrl(filename);
                }
            }
        } else {
            // This logs with the same tag and message as the certificate cover loader, so log
            // lines alone do not show which loader failed.
            Log.e("ServiceGetMyCredCover","load credphoto list err"+response.getException().getMessage());
        }

        return result;
    }
}
