/*
 * Keeps a fixed snapshot of an announcement's title and content for display.
 */
package com.quaroren.net.express.response;

import com.quaroren.access.sdk.announcement.Announcement;

/**
 * Delivery-time notice shown at checkout.
 */
public class ForecastServiceContent {

    private final String title;
    private final String content;

    /**
     * Copies both values once, so later changes to the source are not seen here; a null
     * announcement throws NullPointerException.
     */
    public ForecastServiceContent(Announcement announcement) {
        this.title = announcement.getTitle();
        this.content = announcement.getContent();
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
