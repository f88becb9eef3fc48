/*
 * Fetches album details by name for a user and converts the wire response into one carrying the
 * public AlbumInfo type.
 */
package com.quaroren.net.cloudalbum;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.cloudalbum.response.AlbumInfo;

public class AlbumInfoLoader implements Executable{

    private String albumName;
    private long userId;

    /**
     * Lets the generic Executable runner trigger the same fetch as a direct call.
     */
    @Override
    public Object execute() {
        return fetch();
    }

    public AlbumInfoLoader(String albumName, long userId){

        this.albumName = albumName;
        this.userId = userId;
    }

    public ResponseSingle<AlbumInfo> fetch(){
        return convertResponse(new GetAlbumInfoByNameRequest(userId, albumName).execute());
    }

    /**
     * Copies session key, request number and any exception first; data is set only when the source
     * has some, so an error response yields a result with no data. responseSingle itself must be
     * non-null.
     */
    public ResponseSingle<AlbumInfo> convertResponse(ResponseSingle<IAlbumInfoImp> responseSingle){
        ResponseSingle<AlbumInfo> fixed = new ResponseSingle<>();

        ResponseMetaCopier.copyResponseMeta(responseSingle, fixed);

        if(NullCheck.isNotNull(responseSingle.getData()))
            fixed.setData(AlbumInfoConverter.toAlbumInfo(responseSingle.getData()));
        return fixed;
    }

}
