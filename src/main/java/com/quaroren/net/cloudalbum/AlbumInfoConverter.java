/*
 * Maps the Gson album record to the public AlbumInfo, also converting its cover photo, and returns
 * null for null input.
 */
package com.quaroren.net.cloudalbum;

import com.quaroren.net.cloudalbum.response.AlbumInfo;

class AlbumInfoConverter {
    public static AlbumInfo toAlbumInfo(IAlbumInfoImp fresh) {
        // A null coverPhoto passes through as a null photo in the result.
        return NullCheck.isNotNull(fresh) ? new AlbumInfo(fresh.albumId, fresh.userId, fresh.appDomain, fresh.name, fresh.title, fresh.desc,
                PhotoInfoConverter.toPhotoInfo(fresh.coverPhoto), fresh.albumType, fresh.useCount, fresh.photoCount, fresh.size) : null;
    }
}
