package com.quaroren.app.communication.packet;

/**
 * Kind of an uploaded file, named by its upper-case extension; the name travels in a STRING packet
 * before the file's BINARY packet.
 */
public enum PacketUploadFileType {
    /**
     * The constant names are sent as text, so renaming or reordering one changes what the server
     * receives.
     */
    JPG,
    JPEG,
    PNG,
    BMP,
    GIF,
    ZIP
}
