package com.er.platform.external.graph;

import com.er.platform.jena.util.Graphs;
import com.er.platform.jenaext.PlatformFunctions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.Multimaps;
import com.google.common.collect.Ordering;
import com.google.common.collect.Sets;
import com.hp.hpl.jena.graph.Factory;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.GraphEventManager;
import com.hp.hpl.jena.graph.GraphUtil;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.graph.compose.Difference;
import com.hp.hpl.jena.graph.compose.Dyadic;
import com.hp.hpl.jena.graph.compose.Union;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;
import com.hp.hpl.jena.util.iterator.NullIterator;

import java.util.Collection;

import javax.annotation.Nonnull;

/**
 * A simple mutable delta between two graphs.
 */
public class SimpleDelta extends Dyadic {
	/**
	 * Create a delta from the given difference between two graphs.
	 *
	 * @param delta
	 * 		The given triple-level difference between two graphs.
	 *
	 * @return A simple delta.
	 */
	public static SimpleDelta create(final DeltaGraph delta) {
		// Deletions are applied after additions, so a triple found in both leaves no addition; it
		// is kept as a deletion instead.
		final SimpleDelta simple = new SimpleDelta();
		GraphUtil.addInto(simple, delta.getAdditions());
		GraphUtil.deleteFrom(simple, delta.getDeletions());
		return simple;
	}

	/**
	 * Create a delta from the difference between new and old graph.
	 *
	 * @param oldGraph
	 * 		The graph before change.
	 * @param newGraph
	 * 		The graph after change.
	 *
	 * @return A simple delta.
	 */
	public static SimpleDelta create(final Graph oldGraph, final Graph newGraph) {
		final SimpleDelta simple = new SimpleDelta();
		// Additions are triples in the new graph but not the old one; deletions are the reverse.
		// Old {a,b} and new {b,c} give +c and -a.
		GraphUtil.addInto(simple, new Difference(newGraph, oldGraph));
		GraphUtil.deleteFrom(simple, new Difference(oldGraph, newGraph));
		return simple;
	}

	/**
	 * Create a delta from the union of two deltas.
	 *
	 * @return A simple delta.
	 */
	public static SimpleDelta createUnion(final SimpleDelta deltaA, final SimpleDelta deltaB) {
		final SimpleDelta simple = new SimpleDelta();
		// Taken as a union, a triple added in one delta and deleted in the other cancels out and
		// so shows in neither list.
		GraphUtil.addInto(simple, new Union(deltaA.getAdditions(), deltaB.getAdditions()));
		GraphUtil.deleteFrom(simple, new Union(deltaA.getDeletions(), deltaB.getDeletions()));
		return simple;
	}

	/**
	 * Prettyprint the delta.
	 *
	 * @return A string representing the delta.
	 */
	public static String prettyPrint(@Nonnull final Collection<Triple> additions, @Nonnull final Collection<Triple> deletions) {
		// The output is sorted by the toString of subject, predicate and object, so the same delta
		// always prints the same way.
		final ImmutableListMultimap<Node, Triple> subject2additions = Multimaps.index(additions, PlatformFunctions.getTripleSubject);
		final ImmutableListMultimap<Node, Triple> subject2deletions = Multimaps.index(deletions, PlatformFunctions.getTripleSubject);
		final ImmutableList<Node> allSubjects = Ordering.usingToString().immutableSortedCopy(Sets.union(subject2additions.keySet(), subject2deletions.keySet()));

		final StringBuilder sb = new StringBuilder();
		for (final Node subject : allSubjects) {
			// Puts a newline only between subject blocks, so the output has no leading newline.
			final String prefix = sb.length() == 0 ? "" : "\n";
			sb.append(prefix).append("  [subject] ").append(subject);
			final ListMultimap<Node, Node> predicate2additions = Multimaps.transformValues(Multimaps.index(subject2additions.get(subject), PlatformFunctions
					.getTriplePredicate), PlatformFunctions.getTripleObject);
			final ListMultimap<Node, Node> predicate2deletions = Multimaps.transformValues(Multimaps.index(subject2deletions.get(subject), PlatformFunctions
					.getTriplePredicate), PlatformFunctions.getTripleObject);
			final ImmutableList<Node> allPredicates =
					Ordering.usingToString().immutableSortedCopy(Sets.union(predicate2additions.keySet(), predicate2deletions.keySet()));
			for (final Node predicate : allPredicates) {
				sb.append("\n    [predicate] ").append(predicate);
				for (final Node obj : Ordering.usingToString().immutableSortedCopy(predicate2additions.get(predicate))) {
					sb.append("\n      (+) ").append(obj);
				}
				for (final Node obj : Ordering.usingToString().immutableSortedCopy(predicate2deletions.get(predicate))) {
					sb.append("\n      (-) ").append(obj);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Prettyprint the delta.
	 *
	 * @return A string representing the delta.
	 */
	public static String prettyPrint(final Graph additions, final Graph deletions) {
		return prettyPrint(Graphs.toList(additions), Graphs.toList(deletions));
	}

	/**
	 * Constructs a default SimpleDelta with base graphs of type {@code GraphMem}.
	 */
	public SimpleDelta() {
		// L holds additions and R holds deletions.
		super(Factory.createGraphMem(), Factory.createGraphMem());
	}

	@Override
	protected ExtendedIterator<Triple> _graphBaseFind(final Triple m) {
		// The delta exposes no triples through find; its content is read only through getAdditions
		// and getDeletions.
		return NullIterator.instance();
	}

	/**
	 * Applies the delta to the given graph, clearing the delta.
	 *
	 * @param graph
	 * 		The graph to apply the delta to.
	 */
	public void applyTo(final Graph graph) {
		// Deletions go in before additions, so a triple in both is left present in the target
		// graph.
		GraphUtil.deleteFrom(graph, getDeletions());
		GraphUtil.addInto(graph, getAdditions());
		clear();
	}

	/**
	 * Applies the delta to the given graph, clearing the delta.
	 *
	 * @param graph
	 * 		The graph to apply the delta to.
	 * @param manager
	 * 		The manager in which to notify about changes.
	 */
	public void applyTo(final Graph graph, final GraphEventManager manager) {
		// This only sends events to the manager and does not change the graph, yet the delta is
		// still cleared afterwards.
		manager.notifyDeleteGraph(graph, getDeletions());
		manager.notifyAddGraph(graph, getAdditions());
		clear();
	}

	@Override
	public void clear() {
		this.L.clear();
		this.R.clear();
	}

	/**
	 * Get the additions in this delta.
	 */
	public Graph getAdditions() {
		return L;
	}

	/**
	 * Gets the total size of this change: the size of deletions + additions.
	 *
	 * @return The size of the change.
	 */
	public int getChangeSize() {
		return L.size() + R.size();
	}

	/**
	 * Get the deletions in this delta.
	 */
	public Graph getDeletions() {
		return R;
	}

	@Override
	public int graphBaseSize() {
		// Size is reported as 0 whatever the content; use getChangeSize for the number of changed
		// triples.
		return 0;
	}

	@Override
	public boolean isEmpty() {
		return L.isEmpty() && R.isEmpty();
	}

	@Override
	public boolean isIsomorphicWith(final Graph g) {
		checkOpen();
		// Two deltas match only when both their additions and their deletions match; any other
		// graph matches only when both sides are empty.
		if (g instanceof SimpleDelta) {

			final SimpleDelta sd = ((SimpleDelta) g);
			return (getAdditions().isIsomorphicWith(sd.getAdditions()) && getDeletions().isIsomorphicWith(sd.getDeletions()));
		} else if (g != null) {
			return this.isEmpty() && g.isEmpty();
		} else {
			return false;
		}
	}

	@Override
	public void performAdd(final Triple t) {
		// Adding a triple that is pending deletion just cancels that deletion, so a triple is
		// never in both L and R.
		if (R.contains(t)) {
			R.delete(t);
		} else if (!L.contains(t)) {
			L.add(t);
		}
	}

	@Override
	public void performDelete(final Triple t) {
		// Deleting a triple that is pending addition just cancels that addition, the mirror of
		// performAdd.
		if (L.contains(t)) {
			L.delete(t);
		} else if (!R.contains(t)) {
			R.add(t);
		}
	}

	/**
	 * Prettyprint the delta.
	 *
	 * @return A string representing the delta.
	 */
	public String prettyPrint() {
		return prettyPrint(getAdditions(), getDeletions());
	}
}
