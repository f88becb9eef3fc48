/*
 * Lists bundled buffer resources, pairing each relative path under buffer/ with a numeric version
 * that callers read through the two getters.
 */
package com.quaroren.emailyzkz;

public enum BufferConstant {
    /*buffer文件名*/
    BUFFER_CUT_MASK("buffer/Buffer_Cut_Mask_Info.txt", 2),
    BUFFER_CROP_STANDARD_INFO("buffer/Buffer_Crop_Standard_Info.txt", 2),
    BUFFER_APP_CMS("buffer/Buffer_App_Cms.txt", 11),
    BUFFER_CERT_TYPES("buffer/Buffer_CertTypes.txt", 8),
    BUFFER_MATTING_ERROR_INFO("buffer/Buffer_Matting_Error_Info.txt", 10),
    BUFFER_APP_FACE_WIDTH("buffer/Buffer_App_Face_Width.txt", 1),
    BUFFER_CUT_OPTION("buffer/Buffer_Cut_Option.txt", 1),
    BUFFER_DISTRICT("buffer/Buffer_District.txt", 2),
    BUFFER_NEEDSHOWRECEIPT_CREDTYPE_TEXT("buffer/Buffer_NeedShowReceipt_Credtype.txt", 1),
    /**
     * The name holds two zip paths joined by a hyphen rather than naming a single file.
     */
    BUFFER_VOICE_TEXT("buffer/xftts1.zip-buffer/xftts2.zip", 1),

    /**
     * Both location constants carry the same path and version, so they are interchangeable
     * wherever only these two values are read.
     */
    BUFFER_LOCATION_TEXT("buffer/Buffer_Location_Cert.txt", 2),
    BUFFER_LOCATION_CERT_TEXT("buffer/Buffer_Location_Cert.txt", 2),

    BUFFER_TEMPLATE_SOURCE("buffer/template.zip",1),
    BUFFER_CERTLIB_ORIGINAL_PHOTO("buffer/certlib_original_photo.jpg",1);



    // 文件名
    private String fileName;
    // 版本
    private long fileVersion;

    /**
     * 构造方法
     *
     * @param fileName    文件名
     * @param fileVersion 版本号
     */
    BufferConstant(String fileName, long fileVersion) {
        this.fileName = fileName;
        this.fileVersion = fileVersion;
    }

    public String getFileName() {
        return this.fileName;
    }

    public long getFileVersion() {
        return this.fileVersion;
    }
}
