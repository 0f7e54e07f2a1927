/*
 * Invalidates only those parts of the context's refreshable cache that the given changeset
 * touches, and only when that cache is a DatasetGraphComposite. For any other cache, including
 * null, execute does nothing and returns null.
 */
package com.er.platform.internal;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.context.Utils;
import com.er.platform.core.Command;
import com.er.platform.external.graph.DatasetGraphComposite;
import com.er.platform.external.graph.Refreshable;
import com.google.common.base.MoreObjects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InvalidateCacheCommand implements Command<Void> {
    private static final Logger LOGGER = LoggerFactory.getLogger(InvalidateCacheCommand.class);
    /**
     * Held unchanged for the command's lifetime. It is used both in execute and in toString.
     */
    private final Changeset changeset;
    
    public InvalidateCacheCommand(Changeset changeset) {
        this.changeset = changeset;
    }
    
    @Override
    public Void execute(PlatformContext ctx) throws PlatformException {
        Refreshable refreshableCache = Utils.getRefreshableCache(ctx);
        // The instanceof test is also false for a null cache, so no cast or invalidation happens
        // in that case.
        if (refreshableCache instanceof DatasetGraphComposite) {
            // The composite reports whether anything was actually invalidated, and only a positive
            // result is traced.
            boolean invalidated = ((DatasetGraphComposite)refreshableCache).invalidate(changeset);
            if (invalidated) {
                // The context id, owner and session are passed as an Object array so that all
                // three placeholders of the trace message are filled.
                LOGGER.trace("invalidated context <{}> owned by {} ({})", new Object[] {Utils.getContextId(ctx), Utils.getOwner(ctx), Utils.getSession(ctx)});
            }
        }
        return null;
    }
    
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("changeset", changeset)
                .toString();
    }
}
