/*
 * Mutable holder for one snapshot entry as SnapshotTask uses it: folder and name are joined into
 * the entry's directory name, and singleUrl and stampUrl are downloaded as images. A redirect page
 * is written only when redirectUrl is non-empty.
 */
package com.quaroren.emailyzkz.module.order.snapshot;

public class SnapshotItem {
    private String folder;
    private String singleUrl;
    private String stampUrl;
    private String redirectUrl;
    /**
     * name is also the prefix of every file written for the entry.
     */
    private String name;

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getSingleUrl() {
        return singleUrl;
    }

    public void setSingleUrl(String singleUrl) {
        this.singleUrl = singleUrl;
    }

    public String getStampUrl() {
        return stampUrl;
    }

    public void setStampUrl(String stampUrl) {
        this.stampUrl = stampUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
