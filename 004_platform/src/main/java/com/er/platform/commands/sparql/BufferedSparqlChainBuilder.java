/*
 * Prepares a buffered enrichment run. It decides which business object and calculated attribute
 * pairs need recomputing, turns them into a SPARQL dependency chain, and wraps a chain-executing
 * command in a BufferedSparqlChainCommand. When no pairs are supplied and the calculation graph is
 * INVALID, the pairs come from the inherited targets plus the objects reachable from them over the
 * includes relations. The command reads the chain and command fields at run time, and it stores
 * the chain as the calculation graph's last enrichment chain so a later build can reuse it under
 * CAN_REUSE.
 */
package com.er.platform.commands.sparql;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.commands.sparql.util.SparqlDependencyChain;
import com.er.platform.context.Utils;
import com.er.platform.core.Command;
import com.er.platform.external.graph.calculation.CalculationGraph;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessType;
import com.er.platform.sparql.SPARQLHelper;
import com.google.common.base.Stopwatch;
import com.google.common.collect.ImmutableSetMultimap;
import com.google.common.collect.Multimap;
import com.google.common.collect.Sets;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.NodeFactory;
import com.hp.hpl.jena.query.Query;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.sparql.core.Var;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.tuple.Pair;
import org.mindswap.pellet.jena.PelletInfGraph;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BufferedSparqlChainBuilder extends AbstractSparqlChainBuilder {
    private static final Logger LOGGER = LoggerFactory.getLogger(BufferedSparqlChainBuilder.class);
    /**
     * Left unassigned when the calculation graph is FRESH at build time, so on a new builder it
     * stays null and the run returns false without computing anything.
     */
    protected Command<Boolean> command;
    /* IF NOT PROVIDED, THEY WILL BE DETERMINED BASED ON ACTIVE OBJECTS */
    protected ImmutableSetMultimap<BusinessObject, BusinessDataAttribute> calculations;
    /**
     * Either the calculation graph's last enrichment chain or a new chain filled from
     * calculations.
     */
    protected SparqlDependencyChain chain;

    public BufferedSparqlChainBuilder(PlatformContext ctx) {
        super(ctx);
    }

    /**
     * Supplying a non-empty set skips derivation in doBuild; an empty set is treated the same as
     * null.
     */
    public BufferedSparqlChainBuilder calculations(
        ImmutableSetMultimap<BusinessObject, BusinessDataAttribute> calculations) {
        this.calculations = calculations;
        return this;
    }

    @Override
    protected Command<Boolean> doBuild() throws PlatformException {
        Stopwatch sw = Stopwatch.createStarted();

        /* we didn't get a target list - we calculate it ourselves now */
        if ((calculations == null || calculations.isEmpty())
            && Utils.getCalculationGraph(ctx).getState().equals(CalculationGraph.State.INVALID)) {

            // A set multimap builder drops repeated pairs, so an object reached from several
            // targets keeps each attribute only once.
            ImmutableSetMultimap.Builder<BusinessObject, BusinessDataAttribute> builder = ImmutableSetMultimap.builder();
            Multimap<BusinessType, BusinessDataAttribute> bts2CalcBdas = Utils.getSchema(ctx).bts2CalcBdas();

            for (BusinessObject bo : getTargets()) {
                /* dependencies of this bo are affected */

                /*
                 * ask for types, so we can restrict the BusinessDataAttributes to those actually
                 * existing for the given individual
                 */
                ((PelletInfGraph)Utils.getRootModel(ctx).getGraph()).realize();
                // The Pellet graph is realized just before the types are asked for. Only types
                // that are keys in bts2CalcBdas add anything. For example, types A and B, with A
                // mapped to x and y and B absent, give the pairs (bo, x) and (bo, y).
                Collection<BusinessType> primTypes =
                    ctx.commandFactory().getTypes().businessObject(bo).execute();
                for (BusinessType type : primTypes) {
                    if (bts2CalcBdas.containsKey(type)) {
                        Collection<BusinessDataAttribute> bdas = bts2CalcBdas.get(type);
                        builder.putAll(bo, bdas);
                    }
                }

                // Enumerate all BusinessObjects reachable from this one via the includes relations.
                Pair<Query, Var> query = SPARQLHelper.regularPathOneOrMany(NodeFactory.createURI(bo.getUriAsString()),
                		Sets.difference(Utils.getSchema(ctx).taxonomy().getIncludesRelations(),Utils.getSchema(ctx).braIgnoreForEnrichment() ));
                LOGGER.debug("Executing sparql to derive depents for calculation \\n {}", query.getKey());
                Stopwatch sw2 = Stopwatch.createStarted();
                // The path query starts at the target and follows one or more steps over the
                // includes relations, minus those in braIgnoreForEnrichment, and it runs against
                // the user instance model.
                List<Map<String, RDFNode>> result = SPARQLHelper.executeSelectWithResultList(query.getKey(),
                    Utils.getUserInstanceModel(ctx));
                LOGGER.debug("Executed sparql to derive depents in {}ms", sw2.stop().elapsed(TimeUnit.MILLISECONDS));
                for (Map<String, RDFNode> map : result) {
                    // getRight() is the variable bound to each reached object, so each row names
                    // one dependent, which then gets the same type-based attribute lookup as the
                    // target.
                    Node dep = map.get(query.getRight().getVarName()).asNode();
                    BusinessObject dependent = BusinessObject.create(dep.getURI());
                    Collection<BusinessType> depTypes =
                        ctx.commandFactory().getTypes().businessObject(dependent).execute();
                    for (BusinessType type : depTypes) {
                        if (bts2CalcBdas.containsKey(type)) {
                            Collection<BusinessDataAttribute> bdas = bts2CalcBdas.get(type);
                            builder.putAll(dependent, bdas);
                        }
                    }
                }
            }
            // If the result is non-empty, a later build on this builder skips derivation and uses
            // these pairs.
            calculations = builder.build();
        }

        CalculationGraph calculationGraph = Utils.getCalculationGraph(ctx);
        // A FRESH graph needs no recomputation, so chain and command are left as they are.
        if (!calculationGraph.getState().equals(CalculationGraph.State.FRESH)) {
            /* rebuild sparql chain */
            chain = null;
            // Reuse needs both a stored chain and the CAN_REUSE state. Otherwise a new chain is
            // created, and null calculations add nothing to it.
            if (calculationGraph.getLastEnrichmentChain() != null
                && calculationGraph.getState().equals(CalculationGraph.State.CAN_REUSE)) {
                // reuse the last sparql chain
                chain = calculationGraph.getLastEnrichmentChain();
            } else {
                // build a new sparql chain from the calculations
                chain = Utils.getCalculationGraph(ctx).createNewSparqlDependencyChain(ctx);
                ImmutableSetMultimap<BusinessObject, BusinessDataAttribute> calculated =
                    calculations != null ? calculations : ImmutableSetMultimap.<BusinessObject, BusinessDataAttribute>of();
                for (Map.Entry<BusinessObject, BusinessDataAttribute> entries : calculated.entries()) {

                    // Each pair is handed to a SimpleSparqlChainBuilder bound to the shared chain
                    // with runOnlyBuilder set, and is executed with flushing off.
                    SimpleSparqlChainBuilder simpleBuilder = ((SimpleSparqlChainBuilder)ctx.commandFactory().simpleSparQlChain())
                        .chain(chain).runOnlyBuilder(true).businessObject(entries.getKey())
                        .businessAttribute(entries.getValue());

                    simpleBuilder.flushOnFinish(false).execute();
                }
            }

            // The final command runs the whole chain with skipBuilder set and flushing off, which
            // leaves flushing to BufferedSparqlChainCommand.
            command = ((SimpleSparqlChainBuilder)ctx.commandFactory().simpleSparQlChain()).chain(chain)
                .skipBuilder(true).flushOnFinish(false).build();
        }

        if (LOGGER.isInfoEnabled() && sw.stop().elapsed(TimeUnit.MILLISECONDS) > 5) {
            LOGGER.info("BufferedSparqlChainBuilder took: {} ms", sw.elapsed(TimeUnit.MILLISECONDS));
        }
        return new BufferedSparqlChainCommand(this);
    }
}
