/*
 * Runs the configured trigger queries as SPARQL CONSTRUCT queries and merges their triples into
 * the result graph, returning true only if at least one query wrote new triples. Nothing runs
 * unless triggered queries are switched on at runtime and the calculation graph is not in the
 * FRESH state. For each trigger query, non-empty custom queries replace the defaults. Output
 * already wholly present in the result graph is reapproved on the calculation graph. Other output
 * first clears the affected predicates and is then added with reformatted literals. An empty
 * output fails the command unless the trigger query includes bRA, and the changeset is flushed at
 * the end only when the builder asks for it.
 */
package com.er.platform.commands.sparql;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.commands.base.CommandsBase;
import com.er.platform.commands.sparql.util.EmptyQuery;
import com.er.platform.commands.sparql.util.SparqlTriggerQuery;
import com.er.platform.context.Utils;
import com.er.platform.core.WriteCommand;
import com.er.platform.external.graph.calculation.CalculationGraph;
import com.er.platform.external.graph.calculation.ResultGraph;
import com.er.platform.jena.util.Graphs;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.sparql.SPARQLHelper;
import com.google.common.base.Stopwatch;
import com.google.common.collect.Lists;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.GraphUtil;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.query.Query;
import com.hp.hpl.jena.rdf.model.Model;

import java.io.ByteArrayOutputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TriggeredCalculationCommand extends CommandsBase<Boolean> implements WriteCommand<Boolean> {

	private final static Logger LOGGER = LoggerFactory.getLogger(TriggeredCalculationCommand.class);

	/**
	 * Source of the runtime switches, the trigger queries to run and the flush flag, all read
	 * directly as fields in run.
	 */
	private final TriggeredCalculationBuilder commandBuilder;

	public TriggeredCalculationCommand(TriggeredCalculationBuilder commandBuilder) {
		this.commandBuilder = commandBuilder;
	}

	@Override
	public Boolean run(PlatformContext ctx) throws PlatformException {
		// Both conditions must hold; otherwise run returns false at once and no query is executed.
		if (commandBuilder.runtimeParameters.triggeredQueries() &&
				!Utils.getCalculationGraph(ctx).getState().equals(CalculationGraph.State.FRESH)) {

			// One stopwatch covers the whole run, so each per-query debug figure below is the time
			// elapsed since the start, not the time for that query alone.
			Stopwatch sw = Stopwatch.createStarted();
			final ResultGraph resultGraph = Utils.getResultGraph(ctx);

			// Only set when new triples are written; a run whose outputs were all reapproved still
			// returns false.
			boolean hasResult = false;
			for (SparqlTriggerQuery cQ : commandBuilder.queriesToExecute) {
				// check if query is "disabled" by empty query
				if (cQ.getCustomQueries() != null && cQ.getCustomQueries().contains(EmptyQuery.get)) {
					LOGGER.info("Skipping {} as it contains an empty query.", cQ);
					continue;
				}

				/* executing the defined query */
				Set<Query> queries = cQ.getCustomQueries() != null && !cQ.getCustomQueries().isEmpty() ? cQ.getCustomQueries() : cQ.getDefaultQueries();
				for (Query query : queries) {
					LOGGER.trace("Running construct sparql: \n{}", query);
					Model queryResult = SPARQLHelper.executeConstructCalcStageGen(ctx, query);
					LOGGER.debug("Running of construct sparql took: {} ms", sw.elapsed(TimeUnit.MILLISECONDS));
					// The Turtle serialization of the output is only built when trace logging is
					// on, so normal runs avoid that cost.
					if (LOGGER.isTraceEnabled()) {
						ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
						queryResult.write(outputStream, "TTL");
						LOGGER.trace("Resulting construct triples are: \n{}", outputStream);
					}

					if (!queryResult.isEmpty()) {
						Graph queryGraph = queryResult.getGraph();
						// If every constructed triple is already in the result graph, nothing is
						// removed or added; the existing triples are reapproved instead.
						if (Graphs.containsAll(resultGraph, queryGraph)) {
							Utils.getCalculationGraph(ctx).reapprove(GraphUtil.findAll(queryGraph));
						} else {
							// Attributes are taken from the same source, custom or default, that
							// supplied the query set, so the predicates match the query being run.
							Collection<Node> effectedPredicates = cQ.getCustomQueries() != null && !cQ.getCustomQueries().isEmpty() ?
									cQ.getCustomQueryAttributes(query) : cQ.getDefaultQueryAttributes(query);
							/* remove previous results of the affected predicates */
							for (Node predicate : effectedPredicates) {
								// Clears every triple with this predicate for any subject, not
								// only for the subjects in this query's output, before the new
								// triples go in.
								resultGraph.remove(Node.ANY, predicate, Node.ANY);
							}

							/* reformat the literal objects before adding them to the result graph */
							List<Triple> reformattedResults = Lists.newArrayList();
							// Iterates the constructed graph again, rebuilding each triple with
							// its object passed through the literal reformatting.
							Iterator<Triple> triples = queryResult.getGraph().find(Triple.ANY);
							while (triples.hasNext()) {
								Triple triple = triples.next();
								reformattedResults.add(new Triple(triple.getSubject(), triple.getPredicate(),
										JenaUtils.reformatLiteralObject(triple.getObject())));
							}

							GraphUtil.add(resultGraph, reformattedResults);
							hasResult = true;
						}
					} else {
						/* an empty result is only allowed if bRA is included */
						if (!cQ.isIncludesBRA()) {
							// Throwing here also skips the remaining queries and the changeset
							// flush below.
							throw new PlatformException(
									"No default values set for: " + cQ + " query:" + cQ.getCustomQueries()
											+ " \n " + cQ.getDefaultQueries());
						}
					}
				}
			}

			if (commandBuilder.flushOnFinish) {
				resultGraph.flushChangeset();
			}

			// stop() is called only here, and the info line is written only when the whole run
			// took more than 5 ms.
			if (LOGGER.isInfoEnabled() && sw.stop().elapsed(TimeUnit.MILLISECONDS) > 5) {
				LOGGER.info("TriggeredCalculationCommand took: {} ms", sw.elapsed(TimeUnit.MILLISECONDS));
			}

			return hasResult;
		}
		return false;
	}

}
