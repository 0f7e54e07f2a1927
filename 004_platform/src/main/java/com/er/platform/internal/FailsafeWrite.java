/*
 * Runs a command under a write lock on the root model as one transaction: the transaction graph
 * must start with no pending changes, and after the command the context is validated and the
 * changeset flushed. Any Throwable, including a failed validation or a non-empty starting
 * changeset, discards both changesets, forces a reload of the root model and is rethrown as
 * PlatformException.
 */
package com.er.platform.internal;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.context.Utils;
import com.er.platform.core.Command;
import com.er.platform.external.graph.DeltaGraph;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.hp.hpl.jena.ontology.OntModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class FailsafeWrite<V> implements Command<V> {
    private static final Logger LOGGER = LoggerFactory.getLogger(FailsafeWrite.class);

    private final Command<V> command;

    FailsafeWrite(final Command<V> command) {
        this.command = command;
    }

    @Override
    public V execute(final PlatformContext context) throws PlatformException {
        // this entire block should be write locked
        final OntModel rootModel = Utils.getRootModel(context);
        final DeltaGraph delta = Utils.getTransactionGraph(context);

        try {
            rootModel.enterCriticalSection(false);
            // Pending changes here would be mixed into this command's changeset; the resulting
            // IllegalArgumentException is caught below like any other failure.
            Preconditions.checkArgument(delta.getAdditions().isEmpty() && delta.getDeletions().isEmpty(),
                    "Atomicity of transaction graph violated.");

            final V result = command.execute(context);
            Utils.validate(context);
            // The flush happens only after validate returns, so a state that fails validation is
            // rolled back by the catch instead of flushed.
            delta.flushChangeset();
            return result;
        } catch (final Throwable e) {
            // whatever is going on, we have to react
            LOGGER.error("error during failsafe write", e);
            delta.clearChangeset();
            Utils.getResultGraph(context).clearChangeset();
            Utils.forceReload(rootModel);
            throw PlatformException.wrap(e);
        } finally {
            Utils.getResultGraph(context).flushChangeset();
            rootModel.leaveCriticalSection();
        }
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("command", command).toString();
    }

}
