/*
 * Concurrent-change strategy that ignores the delta's content and answers every concurrent change
 * by marking the whole cache dirty.
 */
package com.er.platform.internal;

import com.er.platform.core.Command;
import com.er.platform.external.graph.SimpleDelta;

public final class InvalidateCacheStrategy implements ConcurrentChangeStrategy {

    @Override
    public Command<?> handlerFor(SimpleDelta delta) {
        return InternalCommands.invalidateCache();
    }
}
