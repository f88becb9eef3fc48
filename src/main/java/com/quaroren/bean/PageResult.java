/*
 * Holds one page of results as mapped by Gson: the page index, the page size, the total item count
 * across all pages and that page's items. Each @SerializedName key equals its field name, so JSON
 * keys must use these exact names.
 */
package com.quaroren.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 分页的结果。
 *
 * @param <T> 分页请求加载到的具体实体类。
 */
public class PageResult<T> {
    @SerializedName("pageIndex")
    private int pageIndex;      // 当前页的索引值
    @SerializedName("pageLength")
    private int pageLength;     // 每页的数据量
    /**
     * A long, unlike the int page fields, so totals beyond the int range still fit.
     */
    @SerializedName("totalLength")
    private long totalLength;    // 总的数据量
    /**
     * Stays null if the JSON has no "datas" key.
     */
    @SerializedName("datas")
    private List<T> datas;      // 获取的数据

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageLength() {
        return pageLength;
    }

    public void setPageLength(int pageLength) {
        this.pageLength = pageLength;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public List<T> getDatas() {
        return datas;
    }

    public void setDatas(List<T> datas) {
        this.datas = datas;
    }
}
