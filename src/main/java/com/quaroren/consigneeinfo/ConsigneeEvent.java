/*
 * Carries no data of its own; its arrival alone tells subscribers that the consignee address
 * changed.
 */
package com.quaroren.consigneeinfo;

import com.quaroren.event.BaseEvent;

/**
 * 收货地址已修改：地址编辑页保存成功后发布，订阅者据此刷新地址。
 */
public class ConsigneeEvent extends BaseEvent {

    public static ConsigneeEvent create() {
        return new ConsigneeEvent();
    }

    /** 一次修改通知即可代替尚未处理的上一次。 */
    @Override
    public boolean supersedes(BaseEvent event) {
        // Matches any ConsigneeEvent instance, since the event has no fields to compare.
        return event instanceof ConsigneeEvent;
    }
}
