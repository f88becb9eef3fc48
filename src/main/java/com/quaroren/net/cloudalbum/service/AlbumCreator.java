/*
 * Base for album-bound tasks: it binds one album key to the shared AlbumCache and makes sure the
 * server has an album for that key. createAlbum first looks the album up by key and creates one
 * only when the lookup reports an exception; in both cases the resulting id is cached.
 * getSignature exposes the cache checksum to subclasses.
 */
package com.quaroren.net.cloudalbum.service;

import android.util.Log;

import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.cloudalbum.AddAlbumRequest;
import com.quaroren.net.cloudalbum.AlbumInfoLoader;
import com.quaroren.net.cloudalbum.response.AlbumInfo;

public abstract class AlbumCreator<T> implements Executable<T> {
    private String albumKey;
    protected final AlbumCache cache;

    public AlbumCreator(String albumKey) {
        // Every instance shares the same cache object from the enum singleton.
        this.cache = CloudAlbumConfig.instance.getCloudAlbum();
        this.albumKey = albumKey;
    }

    protected final boolean isAlbumIdMissing() {
        return !this.cache.hasAlbumId(albumKey);
    }

    protected final Long getUserId() {
        return this.cache.getUserId();
    }

    protected final Long getAlbumId() {
        return this.cache.getAlbumId(albumKey);
    }

    protected final ResponseObject<String> createAlbum() {
        //首先根据图集name去获取图集信息
        String albumKey = this.albumKey;
        Long userId = this.cache.getUserId();
        ResponseObject<String> result;

        //如果在接口内部没找到该图集则建立一个新的图集
        ResponseSingle<AlbumInfo> albumInfoResp = new AlbumInfoLoader(albumKey, userId).fetch();
        // Any lookup exception, not only a missing album, leads to a creation attempt.
        if (albumInfoResp.hasException()) {
            result = addAlbumFallback(userId, albumKey);
        } else {
            this.cache.putAlbumId(this.albumKey, albumInfoResp.getData().getAlbumId());
            // On success an empty response object is returned; callers test isSuccess on it.
            result = new ResponseObject<String>();
        }
        return result;
    }


    private ResponseObject<String> addAlbumFallback(Long userId, String albumKey) {
        ResponseObject<String> result = new ResponseObject<String>();
        ResponseSingle<Long> respAddAlbum = new AddAlbumRequest(userId, albumKey,
                albumKey, albumKey, 1).execute();
        if (respAddAlbum.hasException()) {
            // Creation failure is reported as error 3 under the cloud album module, with the
            // server's message.
            result.err(Module.cloudAlbum.getModuleId(), 3);
            result.setMessage(respAddAlbum.getException().getMessage());
            Log.e("ServiceAddAlbum", "add album err,reason: " + respAddAlbum.getException().getMessage() );
        } else {
            this.cache.putAlbumId(this.albumKey, respAddAlbum.getData());
        }
        return result;
    }

    protected String getSignature() {
        return this.cache.computeChecksum();
    }

    @Override
    public T execute() {
        // Returns null here; SegmentedPhotoUploader overrides it to run the upload.
        return null;
    }
}
