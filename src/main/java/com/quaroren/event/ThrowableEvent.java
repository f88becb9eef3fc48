package com.quaroren.event;

/**
 * The class <code>ThrowableEvent</code> publish exception through the
 * {@link com.quaroren.event.EventBus eventbus} with accepted information
 */
public class ThrowableEvent extends BaseEvent {
    private String message;
    private Throwable cause;

    /**
     * The message and cause are stored as given; neither is checked for null.
     */
    public ThrowableEvent(String message, Throwable cause) {
        this.cause = cause;
        this.message = message;
    }
}
