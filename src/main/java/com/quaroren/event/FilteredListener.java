package com.quaroren.event;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The class <code>FilteredListener</code> accept only limit kind of {@link com.quaroren.event.BaseEvent
 * events} published through the {@link com.quaroren.event.EventBus eventbus}
 * <p>
 * Filtering event listener, accepted given event type object, pass it over to on-event handler.
 * </p>
 * 
 * @param <T> the type of {@link com.quaroren.event.BaseEvent event} to be received
 * @see com.quaroren.event.EventSubscriber
 * @see com.quaroren.event.EventBus
 */
public abstract class FilteredListener<T extends BaseEvent> extends EventSubscriber {
    private final Class<T> eventClass;

    @SuppressWarnings("unchecked")
    protected FilteredListener() {
        // The event type is resolved once, from this subclass's generic superclass chain, so a
        // subclass must name a concrete type argument.
        this.eventClass = (Class<T>)resolveEventClass(getClass());
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public final void handleEvent(BaseEvent event) {
        // Events of other types are ignored; subclasses of T also match.
        if (this.eventClass.isInstance(event))
            onEvent(this.eventClass.cast(event));
    }
    
    @SuppressWarnings("unchecked")
    private static <E extends BaseEvent> Class<E> resolveEventClass(Class<?> clazz) {
        Type type = clazz.getGenericSuperclass();
        Type actualType;
        if (type instanceof ParameterizedType) {
            ParameterizedType ptype = (ParameterizedType)type;
            Class<?> superClass = (Class<?>) ptype.getRawType();
            // Stops at the first FilteredListener<...> found while walking up from the concrete
            // class.
            if (superClass == FilteredListener.class) {
                actualType = ptype.getActualTypeArguments()[0];
                if (actualType instanceof Class<?>) {
                    return (Class<E>) actualType;
                } else if (actualType instanceof ParameterizedType) {
                    // For a type argument like Foo<Bar>, the raw class Foo is used as the filter.
                    return (Class<E>) ((ParameterizedType) actualType).getRawType();
                } else {
                    // A type variable or wildcard argument cannot be turned into a class, so
                    // construction fails.
                    throw new RuntimeException("can case " + actualType.getClass().getName());
                }
            } else {
                // Not target class, continue search.
                return resolveEventClass(superClass);
            }
        } else {
            Class<?> superClass = (Class<?>) type;
            if (superClass == FilteredListener.class) {
                // Reached when FilteredListener is extended raw, with no type argument.
                throw new IllegalStateException("FilteredListener must be parameterized.");
            } else {
                return resolveEventClass(superClass);
            }
        }
    }
    /**
     * Handles an event of the accepted type.
     * 
     * @param event the accepted event
     */
    protected abstract void onEvent(T event);
}
