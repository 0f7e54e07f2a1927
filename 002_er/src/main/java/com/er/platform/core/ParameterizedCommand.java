package com.er.platform.core;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;

import javax.annotation.Nonnull;

/**
 * A command taking a parameter
 *
 * @param <A>
 *        The type of the parameter
 * @param <B>
 *        The type of the return value
 */
public abstract class ParameterizedCommand<A, B> {

    /**
     * Runs the command with the given parameter against the context.
     */
    public abstract B execute(@Nonnull A param, @Nonnull PlatformContext ctx) throws PlatformException;

    /**
     * Parameterize this command to return a command taking no parameter
     *
     * @param parameter
     *        The parameter to pass to this command
     *
     * @return a command taking no parameter
     */
    public final Command<B> parameterize(@Nonnull final A parameter) {
        // Binds the parameter once; every execution of the returned command passes that same
        // parameter instance.
        return new Command<B>() {

            @Override
            public B execute(final PlatformContext ctx) throws PlatformException {
                return ParameterizedCommand.this.execute(parameter, ctx);
            }
        };
    }
}
