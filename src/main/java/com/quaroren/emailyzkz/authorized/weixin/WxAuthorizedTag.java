/*
 * Event that carries a tag string and an integer priority, both fixed when it is constructed.
 */
package com.quaroren.emailyzkz.authorized.weixin;

import com.quaroren.event.BaseEvent;

public class WxAuthorizedTag extends BaseEvent {
    public WxAuthorizedTag(String tag, int priority) {
        this.tag = tag;
        this.priority = priority;
    }

    @Override
    public boolean supersedes(BaseEvent pEvent) {
        // True for every other WxAuthorizedTag, whatever its tag or priority, and false for any
        // other event type.
        return pEvent instanceof WxAuthorizedTag;
    }

    public String getTag() {
        return tag;
    }

    public int getPriority() {
        return priority;
    }

    private final String tag;
    private final int priority;
}
