/*
 * Bundles one upload part for PacketInputStream, which writes the type's name as a STRING packet,
 * then a header announcing length and that many bytes read from input as a BINARY packet.
 */
package com.quaroren.app.communication.packet;

import java.io.InputStream;

/**
 * One file part to upload: its kind, its bytes and their count.
 */
public class FileTypeBinary {

    private final PacketUploadFileType type;
    private final InputStream input;
    private final int length;

    public FileTypeBinary(PacketUploadFileType type, InputStream input, int length) {
        this.type = type;
        this.input = input;
        this.length = length;
    }

    public PacketUploadFileType getType() {
        return type;
    }

    public InputStream getInput() {
        return input;
    }

    public int getLength() {
        return length;
    }
}
