/*
 * Four ordered steps whose labels NavigationBarView shows left to right; the chosen constant's
 * ordinal becomes the active step.
 */
package com.quaroren.emailyzkz.view;

public enum NavigationCredAgainEnum {
    SELECT_PHOTO("选择相片"),
    SELECT_TYPE("选择类型"),
    SUBMIT_PROCESSING("递交处理"),
    ORDER_PAY("下单支付");

    private String content;

    private NavigationCredAgainEnum(String content) {
        this.content = content;
    }

    /**
     * 获取文本
     */
    public String getContent() {
        return content;
    }
}
