/*
 * Concrete segmented uploader fed from an InputStream. It derives the entry name and file type
 * from a file name, then splits the data into upload parts while it is being constructed.
 */
package com.quaroren.net.cloudalbum.service;

import com.quaroren.app.communication.packet.PacketUploadFileType;
import com.quaroren.util.FileUtils2;

import java.io.IOException;
import java.io.InputStream;

public class FileUploader extends SegmentedPhotoUploader {
    private String fileName;
    private String extension;
    private PacketUploadFileType fileType;
    private InputStream source;


    public FileUploader(InputStream source, String fileName,
                        String albumKey, boolean shareable) throws IOException {
        super(albumKey, shareable);
        this.extension = FileUtils2.getExtension(fileName);
        this.fileName = FileUtils2.getFileName(fileName);
        // valueOf throws IllegalArgumentException when the uppercased extension names no constant.
        this.fileType = PacketUploadFileType.valueOf(extension.toUpperCase());
        this.source = source;
        try {
            // Runs last because zipping reads the name, type and stream set above. The source is
            // consumed and closed before the constructor returns.
            this.parts = this.splitIntoParts(getFileType());
        } catch (Exception e) {
            throw new IOException("Unable to split input into parts", e);
        }
    }

    @Override
    protected String getFileName() {
        return fileName;
    }

    @Override
    protected PacketUploadFileType getFileType() {
        return fileType;
    }

    @Override
    protected InputStream getInputStream() {
        return source;
    }
}
