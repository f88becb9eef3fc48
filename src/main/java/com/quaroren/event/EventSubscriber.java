package com.quaroren.event;

/**
 * The class <code>EventSubscriber</code> declares the basic support of a
 * subscriber that receives events dispatched by the {@link com.quaroren.event.EventBus eventbus}.
 */
public abstract class EventSubscriber {

    /**
     * 
     * @param event publish event
     */
    public abstract void handleEvent(BaseEvent event);
}
