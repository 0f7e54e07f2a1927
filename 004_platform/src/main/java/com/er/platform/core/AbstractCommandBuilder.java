/*
 * Template for command builders: build runs validate, times doBuild, reports the duration to the
 * context's introspection manager when both exist, and returns the command passed through
 * InternalCommands.introspect. execute requires a context and builds then runs the command against
 * it. Build failures become PlatformException.
 */
package com.er.platform.core;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.context.IntrospectionManager;
import com.er.platform.context.Utils;
import com.er.platform.internal.InternalCommands;
import com.google.common.base.Preconditions;

import org.mindswap.pellet.exceptions.PelletRuntimeException;

public abstract class AbstractCommandBuilder<O> implements CommandBuilder<O> {
    protected final PlatformContext ctx;

    protected AbstractCommandBuilder(PlatformContext ctx) {
        this.ctx = ctx;
    }

    protected abstract Command<O> doBuild() throws PlatformException;

    @Override
    public final Command<O> build() throws PlatformException {
        // validate sits outside the try, so its PlatformException propagates as thrown and is not
        // passed through PlatformException.wrap.
        validate();
        try {
            long before = System.currentTimeMillis();
            Command<O> cmd = doBuild();
            long after = System.currentTimeMillis();
            long duration = after - before;
            // A builder without a context still builds, only the timing report is skipped; the
            // wall-clock milliseconds are reported only when doBuild returns normally.
            if (ctx != null) {
                IntrospectionManager introspectionManager = Utils.getIntrospectionManager(ctx);
                if (introspectionManager != null) {
                    introspectionManager.logDuration(this, duration);
                }
            }
            return InternalCommands.introspect(cmd);
        } catch (PelletRuntimeException e) {
            // For Pellet runtime failures Utils.explainInconsistency is called before wrapping,
            // but only when a context exists.
            if (ctx != null) Utils.explainInconsistency(ctx);
            throw PlatformException.wrap(e);
        } catch (Exception e) {
            throw PlatformException.wrap(e);
        }
    }

    /**
     * Hook for subclasses to reject their settings before building; the default accepts
     * everything.
     */
    protected void validate() throws PlatformException {

    }

    @Override
    public final O execute() throws PlatformException {
        // Unlike build, execute cannot work without a context and fails with
        // IllegalStateException.
        Preconditions.checkState(ctx != null, "context required but is not set");
        return build().execute(ctx);
    }
}
