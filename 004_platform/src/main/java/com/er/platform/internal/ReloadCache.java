/*
 * Singleton command that forces a full reload of the cache. For a composite cache it first
 * invalidates the sub-graphs, then marks the cache dirty and runs RefreshCache in the same
 * context.
 */
package com.er.platform.internal;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.context.Utils;
import com.er.platform.core.Command;
import com.er.platform.external.graph.DatasetGraphComposite;

enum ReloadCache implements Command<Void> {
    INSTANCE;
    
    @Override
    public Void execute(PlatformContext ctx) throws PlatformException {
        if (Utils.getRefreshableCache(ctx) instanceof DatasetGraphComposite) {
            ((DatasetGraphComposite)Utils.getRefreshableCache(ctx)).invalidateSubGraphs();
        }
        // Marking the cache dirty first is what makes the following refresh re-read the data. The
        // refresh's Boolean result is discarded, and the method always returns null.
        InternalCommands.invalidateCache().execute(ctx);
        InternalCommands.refreshCache().execute(ctx);
        
        return null;
    }
}
