/*
 * Plain holder of the values that shareContent copies into a share request.
 */
package com.quaroren.sharesdk.qq;

public class ShareContent {

    public String title;
    public String targetUrl;
    public String summary;
    public String imageUrl;
    public boolean localImage;
}
