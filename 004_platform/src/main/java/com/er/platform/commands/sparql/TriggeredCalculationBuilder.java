/*
 * Chooses which trigger queries a TriggeredCalculationCommand should run, storing them in
 * queriesToExecute for the command to read. Selection happens only when triggered queries are
 * enabled in the runtime parameters and the calculation graph is not in the FRESH state. Otherwise
 * the command gets an empty set. The schema's object-to-trigger-query map is built on first use. A
 * query is kept when its business type, if any, is active and held by at least one target object,
 * and when its trigger query, if any, returns at least one result.
 */
package com.er.platform.commands.sparql;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.commands.sparql.util.PlatformRuntimeParameters;
import com.er.platform.commands.sparql.util.SparqlTriggerQuery;
import com.er.platform.context.ActiveObjectsManager;
import com.er.platform.context.Utils;
import com.er.platform.core.Command;
import com.er.platform.external.graph.calculation.CalculationGraph;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessType;
import com.er.platform.sparql.SPARQLHelper;
import com.google.common.base.Stopwatch;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TriggeredCalculationBuilder extends AbstractSparqlChainBuilder {

  private static final Logger LOGGER = LoggerFactory.getLogger(TriggeredCalculationBuilder.class);

  /**
   * A hash set, so equal trigger queries collapse into one entry.
   */
  protected Set<SparqlTriggerQuery> queriesToExecute = Sets.newHashSet();
  PlatformRuntimeParameters runtimeParameters;

  public TriggeredCalculationBuilder(PlatformContext ctx) {
    super(ctx);
    runtimeParameters = Utils.getRuntimeParameters(ctx);
  }

  @Override
  protected Command<Boolean> doBuild() throws PlatformException {
    if (runtimeParameters.triggeredQueries()
        && !Utils.getCalculationGraph(ctx).getState().equals(CalculationGraph.State.FRESH)) {
      Stopwatch sw = Stopwatch.createStarted();
      // The map is built once through ind2query(ctx) and cached in the schema, so later builds
      // reuse it.
      if (Utils.getSchema(ctx).ind2query() == null) {
        LOGGER.trace("Cache was empty.");
        Utils.getSchema(ctx).ind2query(ctx);
      }
      Map<BusinessObject, SparqlTriggerQuery> boToQueries =
          Utils.getSchema(ctx).ind2query();
      ActiveObjectsManager activeObjectsManager =
          Utils.getActiveObjectsManager(ctx);
      for (Map.Entry<BusinessObject, SparqlTriggerQuery> query : boToQueries.entrySet()) {
        // Starts true, so an entry with neither a type nor a trigger query is always selected.
        boolean relevant = true;
        // requires businesstype to be active
        if (query.getValue().getForType() != null) {
          LOGGER.trace("Testing whether there is an active object with type : {}", query.getValue()
              .getForType());
          relevant = relevant && activeObjectsManager.isActive(query.getValue().getForType());
          boolean typeObjectExists = false;
          // Targets and their types are fetched again for every map entry that names a type, and
          // the scan stops at the first target holding that type.
          Set<BusinessObject> targets = getTargets();
          for (BusinessObject businessObject : targets) {
            Collection<BusinessType> types = ctx.commandFactory().getTypes().businessObject(businessObject).execute();
            // object with correct type exists
            if (types.contains(query.getValue().getForType())) {
              typeObjectExists = true;
              break;
            }
          }
          relevant = relevant && typeObjectExists;
          // if there is no active target object with the type - nothing else to do
          if (!relevant) {
            // Skipping here also avoids executing the trigger query for entries already ruled out.
            continue;
          }
        }
        // test whether the queries returns any result
        if (query.getValue().getTriggerQuery() != null) {
          LOGGER.trace("Testing whether query returns results: \n{}", query);
          // The trigger query only has to return at least one result; its rows are not kept.
          relevant =
              relevant
                  && SPARQLHelper.hasResultWithResultListCalcStageGen(ctx,
                      query.getValue().getTriggerQuery());
          // The time logged is elapsed since selection began, not only this query's execution.
          LOGGER.debug("Computing results of trigger sparql took: {} ms",
              sw.elapsed(TimeUnit.MILLISECONDS));
        }
        if (relevant) {
          queriesToExecute.add(query.getValue());
        }
      }
      // Selection is logged only when it takes over 10 ms.
      if (LOGGER.isInfoEnabled() && sw.stop().elapsed(TimeUnit.MILLISECONDS) > 10) {
        LOGGER.info("TriggeredCalculationBuilder took: {} ms", sw.elapsed(TimeUnit.MILLISECONDS));
      }
    } else {
      // With triggered queries disabled or a FRESH calculation graph, the command is built with an
      // empty query set.
      return new TriggeredCalculationCommand(this);
    }
    return new TriggeredCalculationCommand(this);
  }
}
