/*
 * Read-only title and content exposed as an Announcement, filled by Gson through reflection after
 * the no-argument constructor.
 */
package com.quaroren.net.express;

import com.quaroren.access.sdk.announcement.Announcement;

/**
 * Gson bean of the delivery-time notice {title,content}.
 */
public class IForecastServiceContentImp implements Announcement {

    private String title;
    private String content;

    public IForecastServiceContentImp() {
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getContent() {
        return content;
    }

}
