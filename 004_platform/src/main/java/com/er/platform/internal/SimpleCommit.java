/*
 * Commits the pending changes of a platform context and announces them. execute returns at once
 * when the process delta is empty. Otherwise it refreshes the cache and runs enrichment, the
 * injected pre-commit command, validation and the nested reference check, then the injected
 * Commit, which yields a map from changed objects to their primaries. It then commits the SSC
 * graph, builds a Changeset from snapshots of the process and calculation deltas, hands it to the
 * cache, clears or flushes both deltas and publishes it on the event bus. Any failure clears the
 * process delta and SSC graph and reloads the root model before rethrowing.
 */
package com.er.platform.internal;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.context.IntrospectionManager;
import com.er.platform.context.Utils;
import com.er.platform.core.Command;
import com.er.platform.external.graph.DatasetGraphComposite;
import com.er.platform.external.graph.DeltaGraph;
import com.er.platform.external.graph.FlushableDelta;
import com.er.platform.external.graph.ImmutableGraph;
import com.er.platform.external.graph.Refreshable;
import com.er.platform.external.graph.SimpleDelta;
import com.er.platform.jena.ssc.GraphSSC;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.jena.vocabulary.Application;
import com.er.platform.jenaext.PlatformFilters;
import com.er.platform.model.BusinessObject;
import com.google.common.base.MoreObjects;
import com.google.common.base.Stopwatch;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimaps;
import com.google.common.collect.Sets;
import com.hp.hpl.jena.graph.GraphUtil;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.NodeFactory;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.vocabulary.OWL;
import com.hp.hpl.jena.vocabulary.OWL2;
import com.hp.hpl.jena.vocabulary.RDF;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import net.engio.mbassy.bus.MBassador;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleCommit implements Command<Void> {

    /**
     * Rejects a commit whose added triples mention URIs not declared as owl:NamedIndividual in the
     * root model. The candidates are every subject of an added triple plus every URI object,
     * except objects of rdf:type and hasProduct triples. For example, additions {A p B, A rdf:type
     * C, A hasProduct D, A q "text"} give {A, B}; if only A is a named individual, B is left. The
     * leftovers go to the objectExists command, and an exception is thrown only if that command
     * returns a non-empty collection.
     */
    private enum ValidateReferences implements Command<Void> {

        INSTANCE;

        @Override
        public Void execute(final PlatformContext ctx)
                throws PlatformException {
            OntModel rootModel = Utils.getRootModel(ctx);
            FlushableDelta processDelta = Utils.getProcessGraph(ctx);
            Set<Node> subjectIndividuals = GraphUtil
                    .findAll(processDelta.getAdditions()).mapWith(Triple.getSubject)
                    .toSet();
            Set<Node> referencedIndividuals = GraphUtil
                    .findAll(processDelta.getAdditions())
                    .filterDrop(
                            PlatformFilters.triplePredicateIs(RDF.Nodes.type))
                    .filterDrop(
                            PlatformFilters.triplePredicateIs(Application.Nodes.hasProduct))
                    .mapWith(Triple.getObject)
                    .filterKeep(PlatformFilters.nodeIsURI).toSet();
            Set<Node> individuals = Sets.union(subjectIndividuals, referencedIndividuals).immutableCopy();
            Set<Node> namedIndividuals = rootModel.getGraph()
                    .find(Triple.createMatch(null, RDF.Nodes.type, OWL2.NamedIndividual.asNode()))
                    .mapWith(Triple.getSubject).toSet();
            ImmutableSet<Node> invalidReferences = Sets
                    .difference(individuals, namedIndividuals).immutableCopy();
            if (!invalidReferences.isEmpty()) {
                Collection<BusinessObject> invalidBOs = ctx.commandFactory().objectExists().objects(JenaUtils.node2BOs(invalidReferences)).execute();
                if(!invalidBOs.isEmpty()){
                    // The message lists, for each returned object, its own triples, the triples
                    // pointing at it and its rdf:type values in the process graph, each ignoring
                    // owl:differentFrom triples.
                    Collection<Pair<String, Set<Node>>> types = Lists.newArrayList();
                    Collection<Pair<String, Set<Triple>>> reftriples = Lists.newArrayList();
                    Collection<Pair<String, Set<Triple>>> owntriples = Lists.newArrayList();
                    for(BusinessObject bo : invalidBOs){
                        owntriples.add(
                                Pair.of(bo.getLocalName(), Utils.getProcessGraph(ctx)
                        .find(NodeFactory.createURI(bo.getUriAsString()), Node.ANY, Node.ANY)
                                        .filterDrop(PlatformFilters.triplePredicateIs(OWL.differentFrom.asNode())).toSet())
                        );
                    }
                    for(BusinessObject bo : invalidBOs){
                        reftriples.add(
                                Pair.of(bo.getLocalName(), Utils.getProcessGraph(ctx)
                        .find(Node.ANY, Node.ANY, NodeFactory.createURI(bo.getUriAsString()))
                                        .filterDrop(PlatformFilters.triplePredicateIs(OWL.differentFrom.asNode())).toSet()));
                    }
                    for(BusinessObject bo : invalidBOs){
                        types.add(
                                Pair.of(bo.getLocalName(), Utils.getProcessGraph(ctx)
                                        .find(NodeFactory.createURI(bo.getUriAsString()), RDF.type.asNode(), Node.ANY)
                                        .filterDrop(PlatformFilters.triplePredicateIs(OWL.differentFrom.asNode()))
                                        .mapWith(Triple.getObject).toSet()));
                    }
                    // Commas and opening parentheses are replaced so that each URI and each pair
                    // starts on its own line.
                    throw new PlatformException(
                            "context contains references to non-existant individuals " + "\n URIS: "
                                    + invalidReferences.toString().replaceAll(",", "\n,") + " \n Uri-to-Type: "
                                    + types.toString().replaceAll("\\(", "\n(")+ " \n Uri-to-RefTriple: "
                                    + reftriples.toString().replaceAll("\\(", "\n(")+ " \n Uri-to-OwnTriple: "
                                    + owntriples.toString().replaceAll("\\(", "\n(")
                    );
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this).toString();
        }


    }
    
    private static final Logger LOGGER = LoggerFactory.getLogger(SimpleCommit.class);
    /**
     * Receives the finished Changeset once all graph updates have succeeded.
     */
    private final MBassador<Changeset> eventbus;
    /**
     * Runs after enrichment and before validation; its duration is logged.
     */
    private final Command<Void> preCommit;
    /**
     * Turns the pending deltas into a map from each changed object to its primary object; it is
     * only run when some snapshot is non-empty.
     */
    private final Commit commit;
    
    public SimpleCommit(final MBassador<Changeset> eventbus, final Command<Void> pre,
            final Commit commit) {
        this.eventbus = eventbus;
        this.preCommit = pre;
        this.commit = commit;
    }
    
    /**
     * Synchronized on this instance, so two commits through the same SimpleCommit never
     * interleave. Cache refresh, enrichment, pre-commit, validation and the reference check must
     * all pass before anything is committed, so a failure in any of them reaches the catch block
     * with no SSC commit or publication done.
     */
    @Override
    public synchronized Void execute(final PlatformContext context) throws PlatformException {
        
        final IntrospectionManager introspectionManager = Utils.getIntrospectionManager(context);

        final FlushableDelta processDelta = Utils.getProcessGraph(context);
        // With nothing pending, no step runs and no changeset is published.
        if (processDelta.getAdditions().isEmpty() && processDelta.getDeletions().isEmpty()) {
            return null;
        }

        // TODO handle rollback + rollforward of non-process deltas?
        final DeltaGraph calculations = Utils.getCalculationGraph(context);

        // May be null; both the commit and the failure cleanup guard against that.
        final GraphSSC sscGraph = Utils.getGraphSSC(context);
        final OntModel rootModel = Utils.getRootModel(context);
        
        try {

            InternalCommands.refreshCache().execute(context);

            InternalCommands.introspect(context.commandFactory().enrich()).execute(context);

            // Measures the pre-commit command alone; the same stopwatch is reset later to time
            // publishing.
            final Stopwatch sw = Stopwatch.createStarted();
            preCommit.execute(context);
            introspectionManager.logDuration(getClass().getName() + "(preCommit)",
                                             sw.stop().elapsed(TimeUnit.MILLISECONDS));

            Utils.validate(context);

            // Runs after Utils.validate, so the reference check sees the graph as it stands after
            // validation.
            InternalCommands.introspect(SimpleCommit.ValidateReferences.INSTANCE)
                    .execute(context);

            // These snapshots are taken before the commit and before the live deltas are cleared
            // or flushed below, and they are what the changeset carries.
            final ImmutableGraph plainAdditions = ImmutableGraph.copyOf(processDelta.getAdditions());
            final ImmutableGraph plainDeletions = ImmutableGraph.copyOf(processDelta.getDeletions());

            final ImmutableGraph calculationAdditions = ImmutableGraph.copyOf(calculations.getAdditions());
            final ImmutableGraph calculationDeletions = ImmutableGraph
                    .copyOf(calculations.getDeletions());

            // When all four snapshots are empty, the Commit is skipped and the map is empty, which
            // leaves the changeset with no changed objects.
            final Map<Node, Node> changedObjectsToPrimaries =
                                  plainAdditions.isEmpty() && plainDeletions.isEmpty() && calculationAdditions.isEmpty() &&
                                  calculationDeletions.isEmpty() ? new HashMap<Node, Node>()
                                                                 : InternalCommands
                                                                         .introspect(commit)
                                                                         .execute(context);

            // The SSC graph is committed only after the Commit returned; if anything later fails,
            // the catch block clears it.
            if (sscGraph != null) {
                sscGraph.commit();
            }

            // Keys and values are merged and deduplicated: {x to p, y to p} gives {x, y, p}.
            final ImmutableSet<Node> changedObjects = ImmutableSet.copyOf(Iterables.concat(
                    changedObjectsToPrimaries.keySet(), changedObjectsToPrimaries.values()));

            // The timestamp is wall-clock time at build, not at publish.
            final Changeset changeset = Changeset.builder()
                    .session(Utils.getSession(context))
                    .contextId(Utils.getContextId(context))
                    .timestamp(System.currentTimeMillis()).changedObjects(changedObjects)
                    .plainAdditions(plainAdditions).plainDeletions(plainDeletions)
                    .calculationAdditions(calculationAdditions)
                    .calculationDeletions(calculationDeletions).build();

            // Checks the live process delta again, not the snapshots; the calculation delta is
            // flushed either way.
            if (!processDelta.getAdditions().isEmpty() || !processDelta.getDeletions().isEmpty()) {

                InternalCommands.introspect(new Command<Void>() {
                    @Override
                    public Void execute(PlatformContext ctx) throws PlatformException {
                        Refreshable memoryGraph = Utils.getRefreshableCache(context);
                        // Only a DatasetGraphComposite cache receives the changeset; any other
                        // Refreshable is left as it is.
                        if (memoryGraph instanceof DatasetGraphComposite) {

                            // Inverts changed-to-primary into primary-to-changed: {x to p, y to p}
                            // becomes p to {x, y}.
                            HashMultimap<Node, Node> primaryToChangedObjects = Multimaps
                                    .<Node, Node, HashMultimap<Node, Node>> invertFrom(
                                            Multimaps.forMap(changedObjectsToPrimaries),
                                            HashMultimap.<Node, Node> create());

                            ((DatasetGraphComposite)memoryGraph).apply(changeset, primaryToChangedObjects,
                                                                       context);
                        }

                        return null;
                    }
                }).execute(context);

                // Cleared only after the cache update succeeded; a failure there leaves it for the
                // catch block.
                processDelta.clearChangeset();
            }

            calculations.flushChangeset();

            // The guard avoids building the sorted and pretty-printed strings unless tracing is
            // on.
            if (LOGGER.isTraceEnabled()) {
                LOGGER.trace("publishing changeset:\n* changed objects:\n{}\n* delta:\n{}",
                             Utils.toSortedMultilineString(changeset.getChangedObjects(),
                                                           Utils.nodeOrdering),
                             SimpleDelta.prettyPrint(changeset.getAllAdditions(), changeset.getAllDeletions()));
            }

            sw.reset().start();
            // Publishing comes last, after both deltas are cleared or flushed; an exception from
            // it still triggers the cleanup below.
            eventbus.publish(changeset);
            introspectionManager.logDuration(getClass().getName() + "(publishChangeset)",
                                             sw.stop().elapsed(TimeUnit.MILLISECONDS));

        } catch (final Exception e) {

            // On any failure, pending process changes are discarded, the SSC graph is cleared and
            // the root model is reloaded, then the cause is rethrown wrapped as a
            // PlatformException.
            processDelta.clearChangeset();
            if (sscGraph != null) {
                sscGraph.clear();
            }

            Utils.forceReload(rootModel);

            throw PlatformException.wrap(e);
        }

        return null;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).toString();
    }
    
}
