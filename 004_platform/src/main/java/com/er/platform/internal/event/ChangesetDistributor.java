/*
 * Receives each Changeset published on an MBassador bus and pushes it to every registered platform
 * context except the one that produced it, so the other contexts drop their cached state. For each
 * context, the session and id are read through Utils and compared with the changeset's. Matching
 * contexts are skipped and the rest receive an invalidateCache command carrying the changeset. A
 * failure in one context is logged and does not stop delivery to the others.
 */
package com.er.platform.internal.event;

import com.er.platform.context.JenaPlatformContext;
import com.er.platform.context.Utils;
import com.er.platform.core.PlatformSession;
import com.er.platform.internal.Changeset;
import com.google.common.base.Objects;

import java.util.Collection;

import net.engio.mbassy.listener.Handler;
import net.engio.mbassy.listener.Invoke;
import net.engio.mbassy.listener.Listener;
import net.engio.mbassy.listener.References;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Strong references make the bus keep this listener alive even when nothing else holds it.
 */
@Listener(references = References.Strong)
public final class ChangesetDistributor{
    
    private static final Logger LOGGER = LoggerFactory.getLogger(ChangesetDistributor.class);
    
    /**
     * The collection is held as given, not copied, so contexts added to or removed from it later
     * are seen by the next changeset handled.
     */
    private final Collection<JenaPlatformContext> contexts;
    
    public ChangesetDistributor(final Collection<JenaPlatformContext> contexts) { this.contexts = contexts; }
    
    /**
     * Asynchronous delivery runs handle on a bus thread, so the publisher does not wait for the
     * invalidations.
     */
    @Handler(delivery=Invoke.Asynchronously, priority=2)
    public void handle(final Changeset changeset) {
        for (final JenaPlatformContext ctx : this.contexts) {
            final PlatformSession session = Utils.getSession(ctx);
            final String contextId = Utils.getContextId(ctx);
            // the context that produced the changeset is skipped
            if (Objects.equal(changeset.getSession(), session) && Objects.equal(changeset.getContextId(), contextId)) continue;
            final String owner = Utils.getOwner(ctx);
            try {
                LOGGER.trace("invalidating context <{}> owned by {} ({})", contextId, owner, session);
                Utils.getExtendedCommands(ctx).invalidateCache().changeset(changeset).execute();
            } catch (Throwable e) {
                LOGGER.error("invalidation of context <{}> owned by {} ({}) failed - {}", contextId, owner, session, e);
            }
        } // for
    } // void handle(Changeset)
    
} // class ChangesetDistributor
