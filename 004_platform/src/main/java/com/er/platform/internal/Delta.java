/*
 * Computes, from a base graph, a reasoned graph and a pair of addition and deletion graphs, which
 * individuals a change touches and which triples each of them gains, loses or has materialized.
 * calculateData indexes added, deleted and materialized triples by subject. It throws when a
 * change reaches a read-only individual, drops changes whose subject is unknown, and wraps the
 * rest in one IndividualDelta per touched individual. The resulting Delta's touched set holds
 * exactly the keys of its per-individual map. When debug logging is on, debugLogDelta prints the
 * result grouped by individual and predicate.
 */
package com.er.platform.internal;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.context.Utils;
import com.er.platform.external.graph.DatasetGraph;
import com.er.platform.jena.util.Graphs;
import com.er.platform.jena.vocabulary.Platform;
import com.er.platform.jenaext.Filters;
import com.er.platform.jenaext.PlatformFilters;
import com.er.platform.jenaext.PlatformFunctions;
import com.google.common.base.Function;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterables;
import com.google.common.collect.Maps;
import com.google.common.collect.Multimap;
import com.google.common.collect.Multimaps;
import com.google.common.collect.Sets;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.GraphUtil;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;
import com.hp.hpl.jena.util.iterator.Filter;
import com.hp.hpl.jena.util.iterator.NiceIterator;
import com.hp.hpl.jena.vocabulary.OWL2;
import com.hp.hpl.jena.vocabulary.RDF;

import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Delta {
    private static final Logger LOGGER = LoggerFactory.getLogger(Delta.class);

    /**
     * Subjects typed owl:NamedIndividual in the addition graph, whether or not any of their
     * triples survive the filtering.
     */
    private final Set<Node> addedIndividuals;
    /**
     * Subjects typed owl:NamedIndividual in the deletion graph; they also make deleted triples on
     * those subjects acceptable when baseData does not know them.
     */
    private final Set<Node> deletedIndividuals;
    /**
     * Subjects with at least one kept addition, deletion or materialization, excluding read-only
     * and ignored ones; the same nodes as the keys of individual2delta.
     */
    private final Set<Node> touchedIndividuals;
    /**
     * Each value holds three non-null lists, at least one of them non-empty.
     */
    private final Map<Node, IndividualDelta> individual2delta;

    /**
     * Throws PlatformException when any added or deleted triple has a read-only subject; subjects
     * that are unknown are only logged and left out. The schema data tells which properties are
     * materialized, which of those cannot be recalculated, and which classes are transient and
     * terminal.
     */
    public static Delta calculateData(final PlatformContext ctx, final Closure.SchemaData schemaData,
            final Graph reasonedGraph, final Graph baseData, final Graph additions, final Graph deletions)
            throws PlatformException {

        final Set<Node> transientClasses = schemaData.getTransientClasses();
        final Set<Node> terminalClasses = schemaData.getTerminalClasses();
        // Only classes that are both transient and terminal take part; the inferred rdf:type
        // triples kept below must point to one of them.
        final Sets.SetView<Node> terminalTransientClasses = Sets.intersection(transientClasses, terminalClasses);

        // the base data info
        // ------------------

        final Set<Node> knownIndividuals = individuals(baseData);

        // the added data info
        // ------------------

        final Set<Node> addedIndividuals = individuals(additions);

        // the deleted data info
        // ------------------

        final Set<Node> deletedIndividuals = individuals(deletions);

        // the reasoning info
        // ------------------

        // what calc triples have been calculated?

        final Filter<Triple> tripleSubjectIsKnownIndividual = PlatformFilters.tripleSubjectIs(
                Filters.in(knownIndividuals));

        // mark a materialized triple to make splitting by materialized or not easily possible
        final ImmutableListMultimap<Node, Triple> subject2materializations = Multimaps.index(
                materializations(reasonedGraph,
                        Sets.difference(schemaData.getMaterializationProperties(),
                                schemaData.getNonRecalculatableProperties()))
                                        .andThen(reasonedGraph.find(null, RDF.Nodes.type, null)
                                                .filterDrop(PlatformFilters.tripleObjectIs(
                                                        Platform.Nodes.ActiveObject))
                                                .filterKeep(PlatformFilters.tripleObjectIs(
                                                        Filters.in(terminalTransientClasses)))
                                                .filterDrop(PlatformFilters.containedIn(baseData))) // this filters out
                                                                                                    // values that are
                                                                                                    // already in the
                                                                                                    // base data
                                        .filterDrop(PlatformFilters.triplePredicateIs(
                                                Platform.Nodes.objectDateOfUpdate))
                                        .filterKeep(tripleSubjectIsKnownIndividual)
                                        .toSet(),
                PlatformFunctions.getTripleSubject);

        // subject2materializations holds reasoned triples on recalculatable materialization
        // properties, plus inferred rdf:type triples to terminal transient classes other than
        // ActiveObject that baseData lacks. From both it removes objectDateOfUpdate triples and
        // triples whose subject is not known. A triple counts as materialized if its predicate is
        // a recalculatable materialization property, even when the reasoner produced no such
        // triple, or if it is one of those indexed triples.
        final Filter<Triple> isMaterialized = Filters.or(new Filter<Triple>() {
            @Override
            public boolean accept(final Triple input) {
                return schemaData.getMaterializationProperties().contains(input.getPredicate())
                        && !schemaData.getNonRecalculatableProperties().contains(input.getPredicate());
            }
        }, Filters.in(subject2materializations.values()));

        // An individual is read-only when it is declared only in list-dataset leaves of baseData;
        // a baseData without leaves makes this throw PlatformRuntimeException.
        final Set<Node> readOnlyIndividuals = readOnlyIndividuals(baseData); // specialization, deep individuals all have
                                                                 // to be readOnly
        final ImmutableListMultimap<Node, Triple> subject2additions = Multimaps.index(
                GraphUtil.findAll(additions).filterDrop(isMaterialized), PlatformFunctions.getTripleSubject);

        // filter out the added triples of individuals we didn't know existed
        final ImmutableSet<Node> ignoredAdditions = Sets.difference(subject2additions.keySet(), knownIndividuals)
                .immutableCopy();
        // An individual counts as known only if baseData types it owl:NamedIndividual; being typed
        // so in the additions alone does not make its added triples count.
        if (LOGGER.isWarnEnabled() && !ignoredAdditions.isEmpty()) {
            for (final Node ignoredSubject : ignoredAdditions) {
                LOGGER.warn("{} is not a known individual so ignoring the added triples {}", ignoredSubject,
                        subject2additions.get(ignoredSubject));
            }
        }
        final ImmutableListMultimap<Node, Triple> subject2deletions = Multimaps.index(GraphUtil.findAll(deletions),
                PlatformFunctions.getTripleSubject);
        // Any addition or deletion on a read-only subject fails the whole delta, known or not, and
        // the method throws before building any IndividualDelta.
        final Set<Node> invalidReferences = Sets.intersection(
                Sets.union(subject2additions.keySet(), subject2deletions.keySet()), readOnlyIndividuals)
                .immutableCopy();
        if (!invalidReferences.isEmpty()) {
            // invalid modification attempt, we can throw there
            final Map<Node, Pair<ImmutableList<Triple>, ImmutableList<Triple>>> modifiedMap = Maps.newHashMap();
            for (final Node invalidReference : invalidReferences) {
                // Each entry pairs that subject's added and deleted triples; a missing side is an
                // empty list, since ImmutableListMultimap.get never returns null.
                modifiedMap.put(invalidReference,
                        Pair.of(subject2additions.get(invalidReference), subject2deletions.get(invalidReference)));
            }
            throw new PlatformException("Delta contains changes to individuals of deep datasets: " + invalidReferences
                    + " Triple Map (additions/deletions): " + modifiedMap);
        }

        // filter out the deleted triples of individuals we didn't know existed
        final ImmutableSet<Node> ignoredDeletions = Sets.difference(subject2deletions.keySet(),
                Sets.union(deletedIndividuals, knownIndividuals)).immutableCopy();
        // Unlike additions, deleted triples are kept when their subject is typed
        // owl:NamedIndividual in the deletion graph itself, even if baseData does not know it.
        if (LOGGER.isWarnEnabled() && !ignoredDeletions.isEmpty()) {
            for (final Node ignoredSubject : ignoredDeletions) {
                LOGGER.warn("{} is neither a deleted nor a known individual so ignoring the deleted triples {}",
                        ignoredSubject, subject2deletions.get(ignoredSubject));
            }
        }
        // The read-only check above has already thrown for every added or deleted subject, so the
        // read-only filter here can only remove subjects that have materializations alone. A
        // subject in either ignored set is dropped entirely, so its triples in the other index are
        // left out too; toSet keeps one entry for a subject found in several indexes.
        final ImmutableSet<Node> touchedIndividuals = FluentIterable
                .from(Iterables.concat(subject2additions.keySet(), subject2deletions.keySet(),
                        subject2materializations.keySet()))
                .filter(Predicates.not(Predicates.in(Sets.union(readOnlyIndividuals,
                        Sets.union(ignoredAdditions, ignoredDeletions)))))
                .toSet(); // readOnly individuals are not affected by any delta
        final ImmutableMap.Builder<Node, IndividualDelta> individual2deltaBuilder = ImmutableMap.<Node, IndividualDelta>builder();
        final ImmutableList<Triple> emptyList = ImmutableList.<Triple>of();

        for (final Node touchedIndividual : touchedIndividuals) {
            // get returns an empty list for an absent key, so each IndividualDelta gets three
            // non-null lists, such as two empty ones for a subject touched only by
            // materializations.
            final ImmutableList<Triple> addedTriples = MoreObjects.firstNonNull(
                    subject2additions.get(touchedIndividual), emptyList);
            final ImmutableList<Triple> deletedTriples = MoreObjects.firstNonNull(
                    subject2deletions.get(touchedIndividual), emptyList);
            final ImmutableList<Triple> materializedTriples = MoreObjects.firstNonNull(
                    subject2materializations.get(touchedIndividual), emptyList);
            final IndividualDelta delta = new IndividualDelta(touchedIndividual, addedTriples, deletedTriples,
                    materializedTriples);
            individual2deltaBuilder.put(touchedIndividual, delta);
        }
        // build() rejects duplicate keys, which cannot occur because each touched individual is
        // put once.
        final ImmutableMap<Node, IndividualDelta> individual2delta = individual2deltaBuilder.build();
        final Delta delta = new Delta(addedIndividuals, deletedIndividuals, touchedIndividuals, individual2delta);
        if (LOGGER.isDebugEnabled()) {
            // debugLog additional information when debugging, requires more indexes
            final Multimap<Node, Node> addedTypes = individual2types(additions);
            final Multimap<Node, Node> deletedTypes = individual2types(deletions);
            // Base types also asserted in the additions are hidden, so a type the change re-adds
            // shows only in the added list.
            final Multimap<Node, Node> baseTypes = Multimaps.filterEntries(individual2types(baseData),
                    new Predicate<Map.Entry<Node, Node>>() {
                        @Override
                        public boolean apply(final Map.Entry<Node, Node> entry) {
                            return !addedTypes.get(entry.getKey()).contains(entry.getValue());
                        }
                    });
            final Function<Triple, String> getChangeMarker = new Function<Triple, String>() {
                @Override
                public String apply(final Triple t) {
                    // Anything not in the deletion graph, including every materialized triple, is
                    // marked as added.
                    return deletions.contains(t) ? "-" : "+";
                }
            };
            final Function<Triple, String> getMaterializationMarker = new Function<Triple, String>() {
                @Override
                public String apply(final Triple t) {
                    // Checks run in order, so a triple in both the calculation graph and baseData
                    // is marked C; the first test is skipped when the context has no calculation
                    // graph.
                    if (Utils.getCalculationGraph(ctx) != null && Utils.getCalculationGraph(ctx).contains(t)) {
                        return "C";
                    } else if (baseData.contains(t)) {
                        return "A";
                    } else if (reasonedGraph.contains(t)) {
                        return "I";
                    } else {
                        return "?";
                    }
                }
            };
            debugLogDelta(delta, baseTypes, addedTypes, deletedTypes, getChangeMarker, getMaterializationMarker);
        }
        return delta;
    }

    /**
     * Prints counts and node lists in Utils.nodeOrdering order, then for each individual its
     * state, asserted types and sorted triples with markers from the two functions.
     */
    static void debugLogDelta(final Delta delta, final Multimap<Node, Node> baseTypes,
            final Multimap<Node, Node> addedTypes, final Multimap<Node, Node> deletedTypes,
            final Function<Triple, String> getChangeMarker, final Function<Triple, String> getMaterializationMarker) {

        if (!delta.getAddedIndividuals().isEmpty()) {
            LOGGER.debug("delta adds {} individual(s): {}", delta.getAddedIndividuals().size(),
                    Utils.nodeOrdering.immutableSortedCopy(delta.getAddedIndividuals()));
        }
        if (!delta.getDeletedIndividuals().isEmpty()) {
            LOGGER.debug("delta deletes {} individual(s): {}", delta.getDeletedIndividuals().size(),
                    Utils.nodeOrdering.immutableSortedCopy(delta.getDeletedIndividuals()));
        }
        if (!delta.getTouchedIndividuals().isEmpty()) {
            LOGGER.debug("delta touches {} individual(s): {}", delta.getTouchedIndividuals().size(),
                    Utils.nodeOrdering.immutableSortedCopy(delta.getTouchedIndividuals()));
        }
        for (final Node individual : Utils.nodeOrdering.immutableSortedCopy(delta.getIndividual2delta().keySet())) {
            final IndividualDelta individualDelta = delta.getIndividual2delta().get(individual);
            // added is tested first, so an individual typed owl:NamedIndividual in both the
            // addition and deletion graphs is reported as added.
            final String state = delta.getAddedIndividuals().contains(individual) ? "added"
                    : (delta.getDeletedIndividuals().contains(individual) ? "deleted" : "touched");
            final ImmutableList<Node> bTypes = Utils.nodeOrdering.immutableSortedCopy(baseTypes.get(individual));
            final ImmutableList<Node> aTypes = Utils.nodeOrdering.immutableSortedCopy(addedTypes.get(individual));
            final ImmutableList<Node> dTypes = Utils.nodeOrdering.immutableSortedCopy(deletedTypes.get(individual));
            LOGGER.debug("delta for {} individual {}:", state, individual);
            LOGGER.debug("  asserted types ={}, +{}, -{}", bTypes, aTypes, dTypes);
            final ImmutableList<Triple> triples = Utils.tripleOrdering.immutableSortedCopy(Iterables.concat(
                    individualDelta.getAddedTriples(), individualDelta.getDeletedTriples(),
                    individualDelta.getMaterializedTriples()));
            if (!triples.isEmpty()) {
                LOGGER.debug("  diff:");
            }
            // A predicate header is printed whenever the predicate differs from the previous
            // triple's, so each predicate gets one header only when the sort places its triples
            // next to each other.
            Node p = null;
            for (final Triple t : triples) {
                if (!Objects.equals(p, t.getPredicate())) {
                    p = t.getPredicate();
                    LOGGER.debug("    {}:", p);
                }
                // With the functions from calculateData a line looks like (+) [I] object, giving
                // the change marker, then the source marker.
                LOGGER.debug("      ({}) [{}] {}", getChangeMarker.apply(t), getMaterializationMarker.apply(t),
                        t.getObject());
            }
        }
    }

    /**
     * Indexes rdf:type triples by subject and maps each to its object; transformValues returns a
     * view over the indexed copy, converting on each read.
     */
    static Multimap<Node, Node> individual2types(final Graph g) {
        return Multimaps.transformValues(Multimaps.index(g.find(Node.ANY, RDF.Nodes.type, Node.ANY),
                PlatformFunctions.getTripleSubject), PlatformFunctions.getTripleObject);
    }

    /**
     * Distinct subjects typed owl:NamedIndividual in g; an empty graph yields an empty set.
     */
    static Set<Node> individuals(final Graph g) {
        return g.find((Node) null, RDF.Nodes.type, OWL2.NamedIndividual.asNode()).mapWith(Triple.getSubject).toSet();
    }

    /**
     * Chains one lazy find per predicate; an empty predicate set yields an empty iterator.
     */
    static ExtendedIterator<Triple> materializations(final Graph reasonedGraph,
            final Set<Node> materializationPredicates) {
        ExtendedIterator<Triple> it = NiceIterator.emptyIterator();
        for (final Node matPredicate : materializationPredicates) {
            it = it.andThen(reasonedGraph.find(null, matPredicate, null));
        }
        return it;
    }

    /**
     * Example: x declared in a list leaf and also in a complete leaf is not read-only, while y
     * declared only in list leaves is.
     */
    private static Set<Node> readOnlyIndividuals(final Graph baseData) {
        final Set<Node> listIndividuals = new HashSet<Node>();
        final Set<Node> completeIndividuals = new HashSet<Node>();
        boolean foundLeave = false;
        for (final Graph leaf : Graphs.getDatasetGraphLeaves(baseData)) {
            // A leaf that is not a DatasetGraph fails with IllegalArgumentException.
            Preconditions.checkArgument(leaf instanceof DatasetGraph);
            foundLeave = true;
            final Set<Node> individuals = leaf.find(Node.ANY, RDF.Nodes.type, OWL2.NamedIndividual.asNode())
                    .mapWith(Triple.getSubject).toSet();
            if (((DatasetGraph) leaf).isListDataset()) {
                listIndividuals.addAll(individuals);
            } else {
                completeIndividuals.addAll(individuals);
            }
        }
        // No leaves at all is an error, not an empty read-only set.
        if (!foundLeave) {
            throw new PlatformRuntimeException("Could not determine leave nodes for readOnly calculation from "
                    + baseData.getClass() + ": " + baseData.toString());
        } else {
         // make sure that a non-inserted individual does not "disturb" readonly-ness
        	return Sets.difference(listIndividuals, completeIndividuals);
        }
    }

    /**
     * Every distinct subject of any triple in g.
     */
    static Set<Node> subjects(final Graph g) {
        return g.find(null, null, null).mapWith(Triple.getSubject).toSet();
    }

    /**
     * Stores the given collections as they are; the getters return these same instances.
     */
    private Delta(final Set<Node> addedIndividuals, final Set<Node> deletedIndividuals,
            final Set<Node> touchedIndividuals, final Map<Node, IndividualDelta> individual2delta) {
        this.addedIndividuals = addedIndividuals;
        this.deletedIndividuals = deletedIndividuals;
        this.touchedIndividuals = touchedIndividuals;
        this.individual2delta = individual2delta;
    }

    public Set<Node> getAddedIndividuals() {
        return addedIndividuals;
    }

    public Set<Node> getDeletedIndividuals() {
        return deletedIndividuals;
    }

    public Map<Node, IndividualDelta> getIndividual2delta() {
        return individual2delta;
    }

    public Set<Node> getTouchedIndividuals() {
        return touchedIndividuals;
    }

}
