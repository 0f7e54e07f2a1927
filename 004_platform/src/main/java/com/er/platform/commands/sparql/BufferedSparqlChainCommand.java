/*
 * Runs the chain command prepared by BufferedSparqlChainBuilder. While it runs, a MirrorChanges
 * listener registered on the result graph fills a SimpleDelta that is used only for the trace or
 * debug log. Afterwards it records the builder's chain as the calculation graph's last enrichment
 * chain. It flushes the result graph only when the builder's flushOnFinish is set.
 */
package com.er.platform.commands.sparql;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.commands.base.CommandsBase;
import com.er.platform.context.Utils;
import com.er.platform.core.WriteCommand;
import com.er.platform.external.graph.MirrorChanges;
import com.er.platform.external.graph.SimpleDelta;
import com.er.platform.external.graph.calculation.ResultGraph;
import com.google.common.base.Stopwatch;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BufferedSparqlChainCommand extends CommandsBase<Boolean> implements WriteCommand<Boolean> {
    private static final Logger LOGGER = LoggerFactory.getLogger(BufferedSparqlChainCommand.class);

    BufferedSparqlChainBuilder commandBuilder;

    public BufferedSparqlChainCommand(BufferedSparqlChainBuilder commandBuilder) {
        this.commandBuilder = commandBuilder;
    }


    @Override
    public Boolean run(PlatformContext ctx) throws PlatformException {
        Stopwatch sw = Stopwatch.createStarted();

        SimpleDelta delta = new SimpleDelta();
        MirrorChanges mirror = new MirrorChanges(delta);
        ResultGraph resultGraph = Utils.getResultGraph(ctx);
        resultGraph.getEventManager().register(mirror);

        // A null command means the builder saw a FRESH calculation graph, so nothing runs and the
        // result is false.
        boolean hasResult = commandBuilder.command != null ?
            commandBuilder.command.execute(ctx) : false;
        
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("BufferedSparqlChainCommand computed results: {}", delta.prettyPrint());
        } else {
            LOGGER.debug("BufferedSparqlChainCommand computed  {} additions and {} deletions", delta.getAdditions().size(), delta.getDeletions().size());
        }
        // Stored after every run, so the next build can reuse this chain if the graph is then in
        // the CAN_REUSE state.
        Utils.getCalculationGraph(ctx).setLastEnrichmentChain(commandBuilder.chain);


        // EnrichmentBuilder sets this to false so that EnrichmentCommand flushes once after all of
        // its sub-commands.
        if (commandBuilder.flushOnFinish) {
            resultGraph.flushChangeset();
        }

        if (LOGGER.isInfoEnabled() && sw.stop().elapsed(TimeUnit.MILLISECONDS) > 5) {
            LOGGER.info("BufferedSparqlChainCommand took: {} ms", sw.elapsed(TimeUnit.MILLISECONDS));
        }

        resultGraph.getEventManager().unregister(mirror);

        return hasResult;

    }


}
