/*
 * Lists the app's cache files, pairing each relative path under "buffer/" with a long version
 * number. Callers read both values through the two getters, and each constant's version is set
 * independently of the others.
 */
package com.quaroren.emailyzkz.splash;

/**
 * 缓存常量，添加新的缓存文件时，需要在此加上新的缓存，需要特别注意版本号。
 */
public enum BufferConstant {
    BUFFER_CUT_MASK("buffer/Buffer_Cut_Mask_Info.txt", 2l),
    BUFFER_CROP_STANDARD_INFO("buffer/Buffer_Crop_Standard_Info.txt", 2l),
    BUFFER_APP_CMS("buffer/Buffer_App_Cms.txt", 11l),
    BUFFER_CERT_TYPES("buffer/Buffer_CertTypes.txt", 4l),
    BUFFER_MATTING_ERROR_INFO("buffer/Buffer_Matting_Error_Info.txt", 10l),
    BUFFER_APP_FACE_WIDTH("buffer/Buffer_App_Face_Width.txt", 1l),
    BUFFER_CUT_OPTION("buffer/Buffer_Cut_Option.txt", 1l),
    BUFFER_DISTRICT("buffer/Buffer_District.txt", 2l),
    /**
     * Unlike the other constants, which name one text file each, this name holds two zip paths
     * joined by a hyphen.
     */
    BUFFER_VOICE_TEXT("buffer/xftts1.zip-buffer/xftts2.zip", 1l);

    private String fileName;
    private long fileVersion;

    private BufferConstant(String fileName, long fileVersion) {
        this.fileName = fileName;
        this.fileVersion = fileVersion;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileVersion() {
        return fileVersion;
    }
}
