/*
 * Maps the Gson photo record to the public PhotoInfo and returns null for null input.
 */
package com.quaroren.net.cloudalbum;

import com.quaroren.net.cloudalbum.response.PhotoInfo;

class PhotoInfoConverter {
    public static PhotoInfo toPhotoInfo(IPhotoInfoImp fresh) {
        return NullCheck.isNotNull(fresh) ? new PhotoInfo(fresh.photoId, fresh.userId, fresh.appId, fresh.albumName, fresh.albumId,
                fresh.name, fresh.title, fresh.desc, fresh.photoKey, fresh.size, fresh.useCount, fresh.width, fresh.height) : null;
    }
}
