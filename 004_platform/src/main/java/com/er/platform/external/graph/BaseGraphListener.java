/*
 * Funnels every Jena add and delete notification, whether it arrives as an array, list, single
 * triple or whole graph, into notifyAddIterator or notifyDeleteIterator. Those two hooks and
 * notifyEvent are the only overridable ones. By default they pass the call on to an optional
 * delegate listener, and do nothing when there is none. Because the funnelling methods are final,
 * a subclass handles each kind of change in one place.
 */
package com.er.platform.external.graph;

import com.google.common.collect.Iterators;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.GraphListener;
import com.hp.hpl.jena.graph.GraphUtil;
import com.hp.hpl.jena.graph.Triple;

import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseGraphListener implements GraphListener {

	private static final Logger LOGGER = LoggerFactory.getLogger(BaseGraphListener.class);
	protected final GraphListener delegate;

	/**
	 * With no delegate, the three hooks do nothing until a subclass overrides them.
	 */
	protected BaseGraphListener() {
		this(null);
	}

	protected BaseGraphListener(final GraphListener delegate) {
		this.delegate = delegate;
	}

	@Override
	public final void notifyAddArray(final Graph g, final Triple[] triples) {
		notifyAddIterator(g, Iterators.forArray(triples));
	}

	@Override
	public final void notifyAddGraph(final Graph g, final Graph added) {
		// The self-add is only logged, and the graph's triples are still reported as added.
		if (g.equals(added)) {
			LOGGER.warn("Added graph to itself. Why?");
		}
		// GraphUtil.findAll supplies an iterator over all triples of the added graph.
		notifyAddIterator(g, GraphUtil.findAll(added));
	}

	@Override
	public void notifyAddIterator(final Graph g, final Iterator<Triple> it) {
		if (delegate != null) {
			delegate.notifyAddIterator(g, it);
		}
	}

	@Override
	public final void notifyAddList(final Graph g, final List<Triple> triples) {
		notifyAddIterator(g, triples.iterator());
	}

	@Override
	public final void notifyAddTriple(final Graph g, final Triple t) {
		// The single triple is passed through the varargs form as a one-element iterator.
		notifyAddIterator(g, Iterators.forArray(t));
	}

	@Override
	public final void notifyDeleteArray(final Graph g, final Triple[] triples) {
		notifyDeleteIterator(g, Iterators.forArray(triples));
	}

	@Override
	public final void notifyDeleteGraph(final Graph g, final Graph removed) {
		// Reported as an error, but notification still goes ahead with whatever findAll returns.
		if (g.equals(removed)) {
			LOGGER.error(
					"Deleted graph from itself. No deleted triple will be notified and pellet will use obsolete triples!");
		}
		notifyDeleteIterator(g, GraphUtil.findAll(removed));
	}

	@Override
	public void notifyDeleteIterator(final Graph g, final Iterator<Triple> it) {
		if (delegate != null) {
			delegate.notifyDeleteIterator(g, it);
		}
	}

	@Override
	public final void notifyDeleteList(final Graph g, final List<Triple> L) {
		notifyDeleteIterator(g, L.iterator());
	}

	@Override
	public final void notifyDeleteTriple(final Graph g, final Triple t) {
		notifyDeleteIterator(g, Iterators.forArray(t));
	}

	@Override
	public void notifyEvent(final Graph source, final Object value) {
		if (delegate != null) {
			delegate.notifyEvent(source, value);
		}
	}

}
