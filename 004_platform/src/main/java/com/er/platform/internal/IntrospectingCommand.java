/*
 * Decorator that times a single delegate execution with System.currentTimeMillis and reports the
 * result to whichever introspection manager the context provides.
 */
package com.er.platform.internal;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.commands.CommandWrapper;
import com.er.platform.context.IntrospectionManager;
import com.er.platform.context.Utils;
import com.er.platform.core.Command;

/**
 * Measures the execution time and forwards it via {@link com.er.platform.context.IntrospectionManager#logDuration(Command, long)}.
 */
final class IntrospectingCommand<T> extends CommandWrapper<T> {
    
    IntrospectingCommand(Command<T> cmd) {
        super(cmd);
    }

    @Override
    public T execute(PlatformContext ctx) throws PlatformException {
        long before = System.currentTimeMillis();
        // If the delegate throws, the exception propagates and no duration is logged.
        T result = delegate.execute(ctx);
        long after = System.currentTimeMillis();
        long duration = after - before;
        IntrospectionManager introspectionManager = Utils.getIntrospectionManager(ctx);
        // Without an introspection manager the measured time is dropped and only the result is
        // returned.
        if (introspectionManager != null) {
            // The duration is logged against the wrapped delegate, not against this wrapper, so it
            // is attributed to the underlying command.
            introspectionManager.logDuration(delegate, duration);
        }
        return result;
    }
}
