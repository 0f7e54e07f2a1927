/*
 * Runs an optional enrichment command and then a read command under a read lock on the root model,
 * and makes sure the read leaves no changes behind. On any Throwable it discards the transaction
 * and result changesets, forces a reload of the root model and rethrows the error wrapped as
 * PlatformException. In every case the finally block reports leftover transaction changes as
 * reverse graph events, clears the transaction changeset, flushes the result changeset and
 * releases the lock.
 */
package com.er.platform.internal;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.context.Utils;
import com.er.platform.core.Command;
import com.er.platform.external.graph.DeltaGraph;
import com.google.common.base.MoreObjects;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.GraphEventManager;
import com.hp.hpl.jena.ontology.OntModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class FailsafeRead<V> implements Command<V> {
    private static final Logger LOGGER = LoggerFactory.getLogger(FailsafeRead.class);

    private final Command<V> command;
    private final Command<Boolean> enrich;

    /**
     * @param command
     *            the command to run read-only
     * @param enrich
     *            the enrich command run before {@code command}, may be {@code null} if no enrichment is needed
     */
    FailsafeRead(final Command<V> command, final Command<Boolean> enrich) {
        this.command = command;
        this.enrich = enrich;
    }

    @Override
    public V execute(final PlatformContext context) throws PlatformException {
        // this entire block should be read locked
        final OntModel rootModel = Utils.getRootModel(context);
        final DeltaGraph delta = Utils.getTransactionGraph(context);

        try {
            // true requests a Jena read lock, so reads may share it but a writer must wait.
            rootModel.enterCriticalSection(true);
            if (enrich != null) {
                enrich.execute(context);
            }
            return command.execute(context);
        } catch (final Throwable e) {
            // whatever is going on, we have to react
            LOGGER.error("error during failsafe read", e);
            delta.clearChangeset();
            Utils.getResultGraph(context).clearChangeset();
            Utils.forceReload(rootModel);
            throw PlatformException.wrap(e);
        } finally {
            // This check follows the catch, which has already called clearChangeset on failure, so
            // it targets changes left by a read that returned normally.
            final Graph additions = delta.getAdditions();
            final Graph deletions = delta.getDeletions();
            if (!additions.isEmpty() || !deletions.isEmpty()) {
                // this should not happen!
                LOGGER.error("detected modifications in a read-only context");

                // generate the corresponding GraphEvents to revert this
                final GraphEventManager eventManager = Utils.getEventManager(context);
                final Graph topLevelGraph = Utils.getTopLevelGraph(context);
                // Added triples are reported as deleted and deleted triples as added, so listeners
                // see the opposite of the unexpected change.
                eventManager.notifyDeleteGraph(topLevelGraph, additions);
                eventManager.notifyAddGraph(topLevelGraph, deletions);
            }
            delta.clearChangeset();
            Utils.getResultGraph(context).flushChangeset();
            rootModel.leaveCriticalSection();
        }
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("command", command).toString();
    }

}
