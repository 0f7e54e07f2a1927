/*
 * Builds the enrichment step as an EnrichmentCommand that holds an ordered list of sub-commands.
 * When enrichment is enabled in the runtime parameters and the calculation graph is not FRESH, the
 * list gets the buffered SPARQL chain command followed by the triggered calculation command;
 * otherwise it stays empty.
 */
package com.er.platform.commands.sparql;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.commands.sparql.util.PlatformRuntimeParameters;
import com.er.platform.context.Utils;
import com.er.platform.core.Command;
import com.er.platform.external.graph.calculation.CalculationGraph;
import com.google.common.base.Stopwatch;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EnrichmentBuilder extends AbstractSparqlChainBuilder {
    private static final Logger LOGGER = LoggerFactory.getLogger(EnrichmentBuilder.class);
    /**
     * Filled only by doBuild, and run in insertion order by EnrichmentCommand.
     */
    List<Command<Boolean>> commands = Lists.newArrayList();
    PlatformRuntimeParameters runtimeParameters;

    public EnrichmentBuilder(PlatformContext ctx) {
        super(ctx);
        // Read once at construction; both doBuild and EnrichmentCommand test its enrichment flag.
        runtimeParameters = Utils.getRuntimeParameters(ctx);
    }


    @Override
    protected Command<Boolean> doBuild() throws PlatformException {
        if (!runtimeParameters.enrichment()
            || Utils.getCalculationGraph(ctx).getState().equals(CalculationGraph.State.FRESH)) {
            // we are doing nothing
            return new EnrichmentCommand(this);
        }

        Stopwatch sw = Stopwatch.createStarted();

        if (!Utils.getCalculationGraph(ctx).getState().equals(CalculationGraph.State.FRESH)) {
            // Both sub-commands are built with flushing off so that EnrichmentCommand can flush
            // the result graph once after both have run.
            commands.add(((BufferedSparqlChainBuilder) ctx.commandFactory().bufferedSparQlChain()).flushOnFinish(false).build());
            commands.add(((TriggeredCalculationBuilder) ctx.commandFactory().triggeredSparQLCalc()).flushOnFinish(false).build());
        }

        if (LOGGER.isInfoEnabled() && sw.stop().elapsed(TimeUnit.MILLISECONDS) > 10) {
            LOGGER.info("EnrichmentBuilder took: {} ms", sw.elapsed(TimeUnit.MILLISECONDS));
        }

        return new EnrichmentCommand(this);
    }
}
