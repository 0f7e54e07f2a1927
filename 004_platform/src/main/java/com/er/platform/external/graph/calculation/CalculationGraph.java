package com.er.platform.external.graph.calculation;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.commands.sparql.util.SparqlDependencyChain;
import com.er.platform.commands.sparql.util.SparqlTriggerQuery;
import com.er.platform.external.graph.DeltaGraph;
import com.er.platform.external.graph.FlushableDelta;
import com.er.platform.external.graph.SimpleDelta;
import com.er.platform.jena.util.Graphs;
import com.er.platform.jenaext.PlatformPredicates;
import com.google.common.collect.Collections2;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.GraphEventManager;
import com.hp.hpl.jena.graph.GraphUtil;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.graph.compose.CompositionBase;
import com.hp.hpl.jena.mem.GraphMem;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Specialization of {@link DeltaGraph} which is used in calculation process.
 * 
 * Calculated triples are marked as deprecated, but not immediately deleted
 * from the graph, allowing to calculate sparql queries with unchanged values.
 * 
 * Whenever a value is added or deleted, it is immediately marked as valid again.
 * Read-only triples are never changed.
 * 
 */
public class CalculationGraph extends FlushableDelta implements DeltaGraph {

    /**States of {@link CalculationGraph}.*/
    public static enum State {
        /** All calculations are finished and CalculationGraph was reapproved */
        FRESH,
        /** All calculations are finished. CalculationGraph may be invalid */
        CAN_REUSE,
        /** Calculation has not yet been started or is not finished */
        INVALID;
    }

    private static final Logger LOGGER = LoggerFactory.getLogger(CalculationGraph.class);

    private final Set<FunctionalTriple> deprecationIndex;

    private final Map<SparqlTriggerQuery, List<Triple>> dependencyIndex;

    private final Set<FunctionalTriple> readOnly;

    private SparqlDependencyChain lastEnrichmentChain;

    private State state = State.INVALID;

    /** Default constructor. Creates a new {@link GraphMem}. */
    public CalculationGraph() {
        this(new GraphMem());
    }

    /** Constructor if you want to set a special base graph. */
    CalculationGraph(final Graph graph) {
        super(graph);
        deprecationIndex = Sets.newHashSet();
        readOnly = Sets.newHashSet();
        dependencyIndex = Maps.newLinkedHashMap();
    }

    /**
     * Places calculation result in Calculation graph. Resets all previously calculation results and
     * all updates on those results, users has made before.
     *
     * @param calculationBase
     */
    public void apply(final CalculationBase calculationBase) throws PlatformException {
        SimpleDelta sd = new SimpleDelta();
        // Records every currently visible triple as a deletion before clearing, so listeners get
        // removals of the old state followed by additions of the new one.
        GraphUtil.delete(sd, findCurrentTriples());
        // Also drops read-only markers and deprecations; the new base alone defines them
        // afterwards.
        clearInternal();
        // Written straight into the base, bypassing performAdd, so read-only checks and
        // deprecation updates do not apply here.
        GraphUtil.addInto(getBase(), calculationBase.getAllCalculations());
        GraphUtil.addInto(sd, getBase());
        readOnly.addAll(FunctionalTriple.create(Graphs.toSet(calculationBase.getReadOnly())));
        // Events fire only after the graph already holds the new content.
        sd.applyTo(this, getEventManager());
    }

    /**
     * Applies a set of existing calculation changes to this graph.
     *
     * @param base
     */
    public void applyAsDelta(final CalculationBase base) {
        // No events and no clearing: existing base triples, read-only markers and deprecations are
        // kept and only extended.
        GraphUtil.addInto(getBase(), base.getAllCalculations());
        readOnly.addAll(FunctionalTriple.create(Graphs.toSet(base.getReadOnly())));
    }

    @Override
    public void clear() {
        GraphEventManager eventManager = getEventManager();
        // Listeners are told about deletions before the content is actually cleared.
        eventManager.notifyDeleteIterator(this, findCurrentTriples());
        clearInternal();
    }

    /**
     * Clears all additions, deletions and the base graph, and resets the indexes and the state.
     */
    private void clearInternal() {
        // Additions and deletions are emptied before the base so no delta entry outlives the
        // triples it refers to.
        GraphUtil.delete(getAdditions(), GraphUtil.findAll(getAdditions()));
        GraphUtil.delete(getDeletions(), GraphUtil.findAll(getDeletions()));
        GraphUtil.delete(getBase(), GraphUtil.findAll(getBase()));
        deprecationIndex.clear();
        readOnly.clear();
        dependencyIndex.clear();
        state = State.INVALID;
        lastEnrichmentChain = null;
    }

    /** Creates a new {@link SparqlDependencyChain}. */
    public SparqlDependencyChain createNewSparqlDependencyChain(final PlatformContext ctx) {
        // calculation process is started. Deprecate all existing calculations.
        deprecateAll(ctx, State.INVALID);

        return new SparqlDependencyChain();
    }

    /**
     * Marks all recalculatable triples that are not read only as deprecated and updates the
     * calculation state. Previous deprecations are kept.
     * 
     * @param ctx
     * @param state
     */
    public void deprecateAll(final PlatformContext ctx, final State state) {
        // Read-only pairs are excluded first; of the rest only those the context reports as
        // recalculatable are deprecated.
        Collection<FunctionalTriple> toDeprecate =
                Collections2.filter(FunctionalTriple.create(find(Triple.ANY).filterDrop(
                        FunctionalTripleFilter.create(readOnly)).toSet()), PlatformPredicates.isRecalculatable(ctx));
        // The state only moves up in enum order, for example CAN_REUSE plus INVALID gives INVALID,
        // while FRESH plus CAN_REUSE stays CAN_REUSE.
        this.state = newState(state);

        deprecationIndex.addAll(toDeprecate);
    }

    /** Returns the additions and all base triples which are not deleted. */
    private ExtendedIterator<Triple> findCurrentTriples() {
        // Deleted base triples are filtered out, but additions are returned as they are.
        return GraphUtil.findAll(getAdditions()).andThen(
                CompositionBase.rejecting(GraphUtil.findAll(getBase()), getDeletions()));
    }

    /**
     * Sets given dependencies from executed {@link SparqlTriggerQuery Sparql queries} and flush them
     * into the global dependency index.
     */
    public void flusDependencyIndex(final Map<SparqlTriggerQuery, List<Triple>> dependencyIndexDeletions,
            final Map<SparqlTriggerQuery, List<Triple>> dependencyIndexAdditions) {
        // Deletions are applied before additions, so a query present in both maps ends up with the
        // new dependency list.
        if (dependencyIndex != null) {
            for (SparqlTriggerQuery dependencyIndexDeletion : dependencyIndexDeletions.keySet()) {
                dependencyIndex.remove(dependencyIndexDeletion);
            }
            dependencyIndex.putAll(dependencyIndexAdditions);
        }
    }

    /**
     * @return A map containing for each evaluated {@link SparqlTriggerQuery} a list of {@link Triple
     *         triples} which caused the execution of that query. Never NULL.
     */
    public Map<SparqlTriggerQuery, List<Triple>> getDependencyIndex() {
        return dependencyIndex;
    }

    /**
     * @return the deprecationIndex
     */
    protected Set<FunctionalTriple> getDeprecationIndex() {
        return deprecationIndex;
    }

    /**
     * @return the last enrichment chain, may be NULL.
     */
    public SparqlDependencyChain getLastEnrichmentChain() {
        return lastEnrichmentChain;
    }

    public State getState() {
        return state;
    }

    /** Returns true if the given pair of subject and predicate is deprecated. */
    public boolean isDeprecated(final Node subject, final Node predicate) {
        // Lookup works by subject and predicate only; the object plays no part in deprecation.
        return deprecationIndex.contains(new FunctionalTriple(subject, predicate));
    }

    /** Returns true if the given pair of subject and predicate is deprecated. */
    public boolean isDeprecated(final Resource subject, final Property predicate) {
        return deprecationIndex.contains(FunctionalTriple.create(subject, predicate));
    }

    /** Returns {@code true} if the given {@code triple} is deprecated */
    public boolean isDeprecated(final Triple triple) {
        return deprecationIndex.contains(FunctionalTriple.create(triple));
    }

    public boolean isDirty() {
        // Dirty means at least one query dependency is recorded, not that the graph has unsaved
        // changes.
        return !dependencyIndex.isEmpty();
    }

    /** Returns the higher state of the two given ones. */
    private State newState(final State input) {
        // Relies on the declaration order FRESH < CAN_REUSE < INVALID; reordering the enum changes
        // this result.
        if (input.compareTo(state) >= 0) {
            return input;
        }
        return state;
    }

    @Override
    public void performAdd(final Triple newTriple) {
        // Read-only is matched by subject and predicate, so any object for a read-only pair is
        // ignored as well.
        if (readOnly.contains(FunctionalTriple.create(newTriple))) {
            LOGGER.debug("Ignoring triple {} as it is read only", newTriple);
        } else {
            FunctionalTriple normalizedTriple = FunctionalTriple.create(newTriple);
            // Writing a value makes the pair valid again even if the written value is unchanged.
            deprecationIndex.remove(normalizedTriple);
            super.performAdd(newTriple);
        }
    }

    @Override
    public void performDelete(final Triple newTriple) {
        if (readOnly.contains(FunctionalTriple.create(newTriple))) {
            LOGGER.debug("Ignoring triple {} as it is read only", newTriple);
        } else {
            FunctionalTriple normalizedTriple = FunctionalTriple.create(newTriple);
            // A deletion also clears deprecation, so an explicitly removed value counts as
            // decided.
            deprecationIndex.remove(normalizedTriple);
            super.performDelete(newTriple);
        }
    }

    /**
     * Reapproves all given triples if they are also existing in the graph.
     * 
     * @param triples
     * @return true if all triples could be reapproved.
     */
    public boolean reapprove(final Iterator<Triple> triples) {
        boolean success = true;
        while (triples.hasNext()) {
            // Evaluation order keeps the call before the flag, so every triple is processed even
            // after the first failure.
            success = reapprove(triples.next()) && success;
        }
        return success;
    }

    /**
     * Reapproves the given triple if it is existing in the graph.
     * 
     * @param triple
     * @return true if and only if the triple could be reapproved.
     */
    public boolean reapprove(final Triple triple) {
        FunctionalTriple fTriple = FunctionalTriple.create(triple);
        // Matches the exact triple including object, while the removed deprecation covers the
        // whole subject-predicate pair.
        if (find(triple).hasNext()) {
            deprecationIndex.remove(fTriple);
            return true;
        }
        return false;
    }

    /** Sets the instances {@link SparqlDependencyChain}. */
    public void setLastEnrichmentChain(final SparqlDependencyChain lastEnrichmentChain) {
        this.lastEnrichmentChain = lastEnrichmentChain;
    }

    public void setRefreshed() {
        this.state = State.FRESH;
    }

}
