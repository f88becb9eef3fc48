/*
 * Uploads one photo part by passing an UploadPhotoPartParam and the part's binaries to
 * FileUploadRequest, with the URL resolved for the part-upload service path.
 */
package com.quaroren.net.cloudalbum;

import com.quaroren.app.communication.EndPointRouter;
import com.quaroren.app.communication.jsonclient.PacketReader;
import com.quaroren.app.communication.packet.FileTypeBinary;
import com.quaroren.communication.QuarorenRequest;

public class UploadPhotoPartRequest extends FileUploadRequest {
    public UploadPhotoPartRequest(String fileDigest, String partDigest, int index, PacketReader.PacketListener callback, FileTypeBinary... binaries) {
        // The URL is looked up through EndPointRouter once, when the request is built, not when it
        // runs.
        super(EndPointRouter.getInstance().route("service/photo/uploadPhotoPart").url,
                new QuarorenRequest<>(new UploadPhotoPartParam(fileDigest, partDigest, index)), callback, binaries);
    }
}
