package com.quaroren.app.communication;

import java.util.List;

/**
 * CommResponse envelope whose data is a list.
 */
public class ResponseList<T> extends CommResponse {

    /**
     * Stays null unless setData runs or the parser fills it.
     */
    private List<T> data;

    public ResponseList() {
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
