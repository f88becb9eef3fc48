/*
 * Pairs a text with a long count; the constructor sets both, and the class has getters but no
 * setters.
 */
package com.quaroren.net.order.request;

public class ValueHolder {
    private String text;
    private long count;

    public ValueHolder(String text,long count) {
        this.text = text;
        this.count = count;
    }

    public String getText() {
        return text;
    }

    public long getCount() {
        return count;
    }
}
