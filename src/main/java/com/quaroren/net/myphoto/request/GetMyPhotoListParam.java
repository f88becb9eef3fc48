/*
 * Carries the page index and page length sent with a photo-list request.
 */
package com.quaroren.net.myphoto.request;

/**
 * Page wanted of service/sec/myphoto/getMyPhotoList.
 */
public class GetMyPhotoListParam {

    private int pageIndex;
    private int pageLength;

    /**
     * Both values are stored as given; nothing here checks their range or rejects zero.
     */
    public GetMyPhotoListParam(int pageIndex, int pageLength) {
        this.pageIndex = pageIndex;
        this.pageLength = pageLength;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageLength() {
        return pageLength;
    }

}
