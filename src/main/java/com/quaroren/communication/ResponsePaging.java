/*
 * Response envelope whose payload is a page of results; the request constructor copies the request
 * number and session key through QuarorenResponse, and the error flag starts false.
 */
package com.quaroren.communication;

import com.google.gson.annotations.Expose;
import com.quaroren.bean.PageResult;

public class ResponsePaging<T> extends QuarorenResponse {

    private static final long serialVersionUID = 9074900171833592075L;

    public ResponsePaging() {
        super();
    }

    public ResponsePaging(final QuarorenRequest<?> request) {
        super(request);
    }

    @Expose
    private PageResult<T> data;

    public PageResult<T> getData() {
        return data;
    }

    public void setData(final PageResult<T> data) {
        this.data = data;
    }
}
