/*
 * Holds an order snapshot's id, name, code and extra text, all fixed by the constructor because
 * the class has no setters; id, code and extra have getters.
 */
package com.quaroren.net.order.response;

/**
 * 订单快照
 */
public class OrderSnapshot {

    private long id;

    private String name;

    private String code;

    private String extra;

    public OrderSnapshot(long id, String name, String code, String extra) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.extra = extra;
    }

    public long getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getExtra() {
        return extra;
    }

}
