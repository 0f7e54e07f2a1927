/*
 * Singleton command that only flags the context's main graph as dirty. The actual re-read happens
 * later, when RefreshCache sees the dirty flag.
 */
package com.er.platform.internal;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.context.Utils;
import com.er.platform.core.Command;
import com.er.platform.external.graph.MainGraph;
import com.google.common.base.MoreObjects;

enum InvalidateCache implements Command<Void> {
    INSTANCE;
    
    @Override
    public Void execute(PlatformContext ctx) throws PlatformException {
        MainGraph refreshableCache = Utils.getRefreshableCache(ctx);
        refreshableCache.markDirty();
        return null;
    }
    
    @Override
    public String toString() {
        // The enum has no fields, so the helper prints only the type name.
        return MoreObjects.toStringHelper(this).toString();
    }
}
