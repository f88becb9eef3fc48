/*
 * Carries a page request, page index and page size, which Gson serializes under the keys
 * "pageIndex" and "pageLength".
 */
package com.quaroren.bean.page;

import com.google.gson.annotations.SerializedName;

/**
 * 分页信息。
 *
 */
public class PageInfo{

    @SerializedName("pageIndex")
    int pageIndex;          // 表示请求的第几页

    @SerializedName("pageLength")
    int pageLength;         // 表示每页的数据量

    /**
     * No-argument constructor for Gson; both fields stay 0.
     */
    public PageInfo() {
    }

    public PageInfo(int pageIndex, int pageLength) {
        this.pageIndex = pageIndex;
        this.pageLength = pageLength;
    }
}
