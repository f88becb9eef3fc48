package com.quaroren.event;

/**
 * An event published through the {@link com.quaroren.event.EventBus eventbus}.
 */
public abstract class BaseEvent {

    /**
     * True when this event makes the given queued event obsolete, so the bus drops the older one.
     */
    public boolean supersedes(BaseEvent event) {
        // Default: supersedes nothing, so every queued event is kept.
        return false;
    }
}
