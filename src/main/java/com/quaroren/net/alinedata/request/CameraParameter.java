/*
 * Immutable picture width and height, with the preview width and height used alongside them. All
 * four are set in the constructor and only read afterward.
 */
package com.quaroren.net.alinedata.request;

/**
 * One picture size with its preview size.
 */
public class CameraParameter {

    private int pictureWidth;
    private int pictureHeight;
    private int previewWidth;
    private int previewHeight;

    /**
     * Stored exactly as given, with no range or order check, so swapped width and height pass
     * through unnoticed.
     */
    public CameraParameter(int pictureWidth, int pictureHeight, int previewWidth, int previewHeight) {
        this.pictureWidth = pictureWidth;
        this.pictureHeight = pictureHeight;
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
    }

    public int getPictureWidth() {
        return pictureWidth;
    }

    public int getPictureHeight() {
        return pictureHeight;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

}
