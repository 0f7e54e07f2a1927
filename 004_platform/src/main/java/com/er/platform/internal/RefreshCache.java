/*
 * Singleton command that brings the context's main graph up to date and propagates the change. A
 * dirty graph is first re-read, through a reader DbCommand when a database reader exists. For a
 * DatasetGraphComposite the command then takes the graph's delta, updates the calculation graph,
 * checks whether the SSC filter is stale, and either applies the delta with events or forces a
 * root-model reload; any other graph type always forces the reload. Afterwards it fires
 * datasetChanged, rebuilds the active objects from the graph, and validates when the process graph
 * holds a changeset.
 */
package com.er.platform.internal;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.context.ActiveObjectsManager;
import com.er.platform.context.Utils;
import com.er.platform.core.Command;
import com.er.platform.db.DbCommand;
import com.er.platform.db.DbState;
import com.er.platform.exceptions.ChangesetInconsistentException;
import com.er.platform.external.graph.DatasetGraph;
import com.er.platform.external.graph.DatasetGraphComposite;
import com.er.platform.external.graph.MainGraph;
import com.er.platform.external.graph.SimpleDelta;
import com.er.platform.external.graph.SimpleRefreshableGraph;
import com.er.platform.external.graph.calculation.CalculationBase;
import com.er.platform.external.graph.calculation.CalculationGraph;
import com.er.platform.internal.event.Events;
import com.er.platform.jena.ssc.GraphSSC;
import com.er.platform.jena.ssc.SSCUtil;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.jena.vocabulary.Platform;
import com.er.platform.jenaext.Map1s;
import com.er.platform.jenaext.PlatformMappers;
import com.er.platform.model.BusinessType;
import com.google.common.base.MoreObjects;
import com.google.common.base.Predicate;
import com.google.common.base.Supplier;
import com.google.common.collect.Iterators;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.GraphUtil;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.graph.compose.MultiUnion;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;
import com.hp.hpl.jena.vocabulary.RDF;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

enum RefreshCache implements Command<Boolean> {
    INSTANCE;
    
    private static final Logger LOGGER = LoggerFactory.getLogger(RefreshCache.class);
    
    /**
     * Returns true as soon as one handled triple of the base graph is found in neither the
     * blacklist nor the whitelist.
     */
    static boolean isFilterStale(PlatformContext ctx) {
        final Graph blacklist = Utils.getDatasetBlacklist(ctx);
        final Graph whitelist = Utils.getDatasetWhitelist(ctx);
        final Graph coreGraph = Utils.getCoreGraph(ctx);
        // For a composite graph, the base is a union of only its active-object graphs. For any
        // other graph, the core graph itself is the base.
        final Graph base = coreGraph instanceof DatasetGraphComposite ? 
                new MultiUnion(((DatasetGraphComposite)coreGraph).getActiveObjectGraphs().<Graph>toArray(new Graph[0])) : 
                    coreGraph;
        final ExtendedIterator<Triple> handledTriples = SSCUtil.getHandledTriples(base, SSCUtil.getHandledType2Individuals(base));
        // Iterators.any stops at the first unhandled triple, so a stale filter is detected without
        // scanning the remaining triples.
        boolean filterStale = Iterators.any(handledTriples, new Predicate<Triple>() {
            
            @Override
            public boolean apply(Triple input) {
                // The filter is stale if there are handled triples that are neither in the whitelist nor blacklist.
                boolean unhandled = !blacklist.contains(input) && !whitelist.contains(input);
                if (unhandled) {
                    LOGGER.trace("{} is neither handled in whitelist nor in blacklist", input);
                }
                return unhandled;
            }
        });
        return filterStale;
    }
    
    @Override
    public Boolean execute(PlatformContext ctx) throws PlatformException {
        final MainGraph memoryGraph = Utils.getRefreshableCache(ctx);
        final CalculationGraph calculations = Utils.getCalculationGraph(ctx);
        
        // Only a dirty graph is re-read. A clean graph still goes through the delta processing
        // below.
        if (memoryGraph.isDirty()) {
            final DbState dbReader = Utils.getDbReader(ctx);
            if (dbReader != null) {
                // Running the refresh inside a reader adapter gives the composite a connection
                // supplier from the session's database reader.
                InternalCommands.reader(
                        new DbCommand<Void>() {

                            @Override
                            public Void execute(Supplier<Connection> conn) throws SQLException {
                                if (memoryGraph instanceof DatasetGraphComposite) {
                                    ((DatasetGraphComposite)memoryGraph).refresh(conn);
                                }
                                else {
                                    ((SimpleRefreshableGraph)memoryGraph).refresh(null);
                                }
                                return null;
                            }
                            
                            
                            // Gives the anonymous command a readable name wherever it is logged or
                            // introspected.
                            public String toString() {
                                return "refreshDatasets";
                            }
                        }
                        ).execute(ctx);
            }
            else {
                ((SimpleRefreshableGraph)memoryGraph).refresh(null);
            }
        }
        
        if (memoryGraph instanceof DatasetGraphComposite) {
            DatasetGraphComposite datasetGraph = (DatasetGraphComposite)memoryGraph;
            SimpleDelta delta = datasetGraph.getDelta();
            
            // An empty delta returns false immediately. In that case no event is fired, the active
            // objects are not rebuilt and no validation takes place.
            if (delta.isEmpty()) {
                return false;
            }
            
            // Starts from an empty delta and unions in each dataset graph's calculation delta in
            // turn.
            SimpleDelta calculationDelta = new SimpleDelta();
            for (DatasetGraph graph : datasetGraph.getDatasetGraphs()) {
                calculationDelta = SimpleDelta.createUnion(calculationDelta, graph.getCalculationDelta());
            }
            // Deletions are removed from the calculations first. The additions are then applied on
            // top of the composite's calculation base, and every calculation is marked CAN_REUSE
            // rather than discarded.
            if (calculationDelta.getChangeSize() > 0) {
                GraphUtil.deleteFrom(calculations, calculationDelta.getDeletions());
                CalculationBase calculationBase = new CalculationBase(calculationDelta.getAdditions(), datasetGraph.getCalculationBase());
                calculations.applyAsDelta(calculationBase);
                calculations.deprecateAll(ctx, CalculationGraph.State.CAN_REUSE);
            }
            
            // Now that the base reference in the calculations is updated, we check if the filter configuration is stale or not.
            GraphSSC graphSSC = Utils.getGraphSSC(ctx);
            
            // Without a GraphSSC neither the staleness check nor the blacklist filtering is done.
            if (graphSSC != null) {
                if (isFilterStale(ctx)) {
                    LOGGER.debug("filter is stale");
                    // With a stale filter the SSC is disconnected and every calculation is marked
                    // INVALID. The delta itself is applied unfiltered.
                    graphSSC.disconnect();
                    calculations.deprecateAll(ctx, CalculationGraph.State.INVALID);
                }
                else {
                    // Remove blacklisted triples from delta additions.
                    LOGGER.debug("removing filtered triples from delta additions");
                    // Only the additions are filtered against the blacklist. The deletions stay as
                    // they are.
                    GraphUtil.deleteFrom(delta.getAdditions(), Utils.getDatasetBlacklist(ctx));
                }
            }
            
            // A delta is applied incrementally with events only below 10000 changes. For example,
            // 9999 changes are applied as a delta, while 10000 force a full root-model reload.
            if (delta.getChangeSize() < 10000) {
                LOGGER.debug("notifying {} additions and {} deletions to root model", delta.getAdditions().size(), delta.getDeletions().size());
                if (LOGGER.isTraceEnabled()) {
                    LOGGER.trace("dataset delta:\n{}", delta.prettyPrint());
                }
                delta.applyTo(datasetGraph, Utils.getEventManager(ctx));
                
                // The changes are counted after blacklist filtering. If the delta holds more
                // changes than the calculation delta, some changes were not calculation changes,
                // so all calculations become INVALID. For example, 3 calculation changes against a
                // delta of 5 invalidates them.
                if (calculationDelta.getChangeSize() < delta.getChangeSize()) {
                    calculations.deprecateAll(ctx, CalculationGraph.State.INVALID);
                }
            }
            else {
                LOGGER.debug("reloading root model");
                // A large delta is not applied; the calculations are invalidated and the root
                // model is reloaded instead.
                calculations.deprecateAll(ctx, CalculationGraph.State.INVALID);
                Utils.forceReload(Utils.getRootModel(ctx));
            }
        }
        else {
            LOGGER.debug("reloading root model");
            // A graph that is not a composite has no delta to apply, so it always takes the reload
            // path.
            calculations.deprecateAll(ctx, CalculationGraph.State.INVALID);
            Utils.forceReload(Utils.getRootModel(ctx));
        }

        // Reached on every path except an empty composite delta.
        Utils.getUserInstanceModel(ctx).notifyEvent(Events.datasetChanged);
        
        // recreate active objects
        final ActiveObjectsManager activeObjectsManager = Utils.getActiveObjectsManager(ctx);
        // Clearing before the rebuild drops objects that are no longer typed ActiveObject. For a
        // graph that is not a composite, the active objects stay empty.
        activeObjectsManager.clearActiveObjects();
        if (memoryGraph instanceof DatasetGraphComposite) {
            // Collects the subjects of all rdf:type ActiveObject triples. For each subject, all of
            // its rdf:type objects are then mapped to business types.
            Set<Node> activeObjNodes = ((DatasetGraphComposite)memoryGraph).find(Node.ANY, RDF.type.asNode(), Platform.Nodes.ActiveObject).mapWith(Triple.getSubject).toSet();
            for (Node activeObjectNode : activeObjNodes) {
                Collection<BusinessType> businessTypes = 
                        ((DatasetGraphComposite)memoryGraph).find(activeObjectNode, RDF.type.asNode(), Node.ANY)
                        .mapWith(Map1s.compose(PlatformMappers.nodesAsBT, Triple.getObject)).toSet();
                activeObjectsManager.addActiveObject(JenaUtils.node2BO(activeObjectNode), businessTypes);
            }
        }
        
        // validate dataset/delta, if there IS a changeset.
        if (!Utils.getProcessGraph(ctx).hasEmptyChangeset()) {
            // Validation runs last, after the event and the active-object rebuild, so it sees the
            // refreshed state.
            validateDatasetAndDelta(ctx);
        }
        
        return true;
    }
    
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .toString();
    }
    
    /**
     * On a validation failure the changeset is cleared, the SSC is disconnected if there is one,
     * the root model is reloaded and datasetChanged is fired again. The error is then rethrown as
     * a ChangesetInconsistentException.
     */
    private void validateDatasetAndDelta(PlatformContext jenaContext) throws PlatformException {
        try {
            Utils.validate(jenaContext);
        }
        catch (PlatformException e) {
            LOGGER.error("error during dataset and delta validation", e);
            
            // remove the changeset completely to be in a consistent state
            Utils.getProcessGraph(jenaContext).clearChangeset();
            
            // Looked up twice; the disconnect happens only when the context has a GraphSSC.
            if (Utils.getGraphSSC(jenaContext) != null) {
                Utils.getGraphSSC(jenaContext).disconnect();
            }
            
            Utils.forceReload(Utils.getRootModel(jenaContext));
            
            Utils.getUserInstanceModel(jenaContext).notifyEvent(Events.datasetChanged);
            
            // The original PlatformException is kept as the cause.
            throw new ChangesetInconsistentException(e);
        }     
    }
}
