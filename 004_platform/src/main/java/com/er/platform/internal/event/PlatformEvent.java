/*
 * Graph event with a string id and an optional typed payload, built only through the two static
 * factories because both constructors are private. The payload is stored as the GraphEvents
 * content inside a Guava Optional, and getPayload unwraps it, giving null when none was set.
 */
package com.er.platform.internal.event;

import com.google.common.base.Optional;
import com.hp.hpl.jena.graph.GraphEvents;

import javax.annotation.Nonnull;

public class PlatformEvent<T> extends GraphEvents{
    
    public static PlatformEvent<Void> create(final String id) {
        return new PlatformEvent<Void>(id);
    } // PlatformEvent<Void> create(String)
    
    public static <T> PlatformEvent<T> create(final String id, final T payload) {
        return new PlatformEvent<T>(id, payload);
    } // PlatformEvent<T> create(String, T)
    
    private PlatformEvent(final @Nonnull String id) { this(id, null); }
    
    private PlatformEvent(final @Nonnull String id, final T payload) {
        // the payload is stored wrapped in an Optional
        super(id, Optional.fromNullable(payload));
    }
    
    /**
     * The unchecked cast relies on the constructor always storing an Optional as the content.
     */
    public T getPayload() { return ((Optional<T>)getContent()).orNull(); }
    
} // class PlatformEvent<T>
