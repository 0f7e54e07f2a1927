/*
 * Runs the enrichment sub-commands collected by EnrichmentBuilder in order, then flushes the
 * result graph once and marks the calculation graph refreshed. A MirrorChanges listener on the
 * result graph collects changes into a SimpleDelta only for logging. The result is true if any
 * sub-command returned true.
 */
package com.er.platform.commands.sparql;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.commands.base.CommandsBase;
import com.er.platform.context.Utils;
import com.er.platform.core.Command;
import com.er.platform.core.WriteCommand;
import com.er.platform.external.graph.MirrorChanges;
import com.er.platform.external.graph.SimpleDelta;
import com.er.platform.external.graph.calculation.CalculationGraph;
import com.er.platform.external.graph.calculation.ResultGraph;
import com.google.common.base.Stopwatch;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EnrichmentCommand extends CommandsBase<Boolean> implements WriteCommand<Boolean> {
    private static final Logger LOGGER = LoggerFactory.getLogger(EnrichmentCommand.class);

    private final EnrichmentBuilder commandBuilder;

    public EnrichmentCommand(EnrichmentBuilder commandBuilder) {
        this.commandBuilder = commandBuilder;
    }

    @Override
    public Boolean run(PlatformContext ctx) throws PlatformException {
        // The calculation graph state is read again at run time. A skipped run returns false and
        // neither flushes nor marks the graph refreshed.
        if (!commandBuilder.runtimeParameters.enrichment()
            || Utils.getCalculationGraph(ctx).getState().equals(CalculationGraph.State.FRESH)) {
            // we are doing nothing
            return false;
        }

        Stopwatch sw = Stopwatch.createStarted();

        SimpleDelta delta = new SimpleDelta();
        MirrorChanges mirror = new MirrorChanges(delta);
        ResultGraph resultGraph = Utils.getResultGraph(ctx);
        resultGraph.getEventManager().register(mirror);

        boolean hasResult = false;
        for (Command<Boolean> cmd : commandBuilder.commands) {
            // The execute call comes before the or so that every sub-command still runs after an
            // earlier one returned true; with the operands swapped, short-circuiting would skip
            // the rest.
            hasResult = cmd.execute(ctx) || hasResult;
        }
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("EnrichmentCommand computed results: {}", delta.prettyPrint());
        } else {
            LOGGER.debug("EnrichmentCommand computed  {} additions and {} deletions", delta.getAdditions().size(), delta.getDeletions().size());
        }

        resultGraph.flushChangeset();

        // Called after the flush on every run that was not skipped, whether or not any sub-command
        // produced results.
        Utils.getCalculationGraph(ctx).setRefreshed();

        if (LOGGER.isInfoEnabled() && sw.stop().elapsed(TimeUnit.MILLISECONDS) > 10) {
            LOGGER.info("EnrichmentCommand took: {} ms", sw.elapsed(TimeUnit.MILLISECONDS));
        }

        resultGraph.getEventManager().unregister(mirror);

        return hasResult;
    }
}
