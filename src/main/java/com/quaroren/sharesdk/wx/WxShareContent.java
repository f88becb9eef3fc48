/*
 * Immutable holder for the four values of a shared web page, set once in the constructor and read
 * back through getters.
 */
package com.quaroren.sharesdk.wx;

/**
 * What WxShare.shareWebpage sends: a web page link with title, description and thumbnail bytes.
 */
public class WxShareContent {
    private final String title;
    private final String description;
    /**
     * The thumbnail is kept and returned as the very array passed in. If the caller later changes
     * that array, getThumbData shows the change.
     */
    private final byte[] thumbData;
    private final String webpageUrl;

    public WxShareContent(String title, String description, byte[] thumbData, String webpageUrl) {
        this.title = title;
        this.description = description;
        this.thumbData = thumbData;
        this.webpageUrl = webpageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public byte[] getThumbData() {
        return thumbData;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }
}
