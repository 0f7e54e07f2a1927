package com.er.platform.external.graph;

import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.graph.compose.Polyadic;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;
import com.hp.hpl.jena.util.iterator.NullIterator;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * This graph combines any number of Jena graphs into a single graph used as one. Lookups are answered from all
 * sub-graphs, while changes (additions/deletions) are only performed on the required base graph.
 *
 */
public class CompositeGraph extends Polyadic {

	public CompositeGraph() {
	}

	/**
	 * The given list is used directly, not copied, so addGraph mutates the caller's list. That
	 * list must be modifiable.
	 */
	public CompositeGraph(final List<Graph> graphs) {
		m_subGraphs = graphs;
	}

	@Override
	public void addGraph(@Nonnull final Graph g) {
		// Adding a graph that is already present is ignored, so no graph is counted twice in find
		// or contains.
		if (!this.m_subGraphs.contains(g)) {
			this.m_subGraphs.add(g);
		}
	}

	@Override
	protected boolean graphBaseContains(final Triple t) {
		for (final Graph g : m_subGraphs) {
			if (g.contains(t)) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected ExtendedIterator<Triple> graphBaseFind(final Triple triplePattern) {
		// Results are concatenated without removing duplicates, so a triple held by two sub-graphs
		// is returned twice.
		ExtendedIterator<Triple> result = NullIterator.instance();
		for (final Graph g : m_subGraphs) {
			result = result.andThen(g.find(triplePattern));
		}
		return result;
	}

	@Override
	public boolean isEmpty() {
		for (final Graph g : m_subGraphs) {
			if (!g.isEmpty()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Writes go only to the required base graph, never to the other sub-graphs.
	 */
	@Override
	public void performAdd(final Triple t) {
		getRequiredBaseGraph().add(t);
	}

	@Override
	public void performDelete(final Triple t) {
		getRequiredBaseGraph().delete(t);
	}
}
