/*
 * Hides the triples of an optional blacklist graph from a wrapped base graph. contains answers
 * true only if the base has the triple and the blacklist does not, and every find drops
 * blacklisted matches from the base's results. A null blacklist turns all filtering off. The
 * blacklist can be replaced, cleared or extended at any time, which changes what later calls see.
 */
package com.er.platform.external.graph;

import com.er.platform.jena.util.Graphs;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.GraphUtil;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.graph.TripleMatch;
import com.hp.hpl.jena.graph.compose.CompositionBase;
import com.hp.hpl.jena.graph.impl.SimpleEventManager;
import com.hp.hpl.jena.graph.impl.WrappedGraph;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;

import java.util.Iterator;

/**
 * The actual purpose of this class is to hide blacklisted triples from the graph.
 * 
 */
public class FilteredGraph extends WrappedGraph {

	private Graph blacklist;
	private final Graph whitelist;

	public FilteredGraph(final Graph base) {
		super(base);
		whitelist = blacklist = null;
	}

	public FilteredGraph(final Graph base, final Graph blacklist, final Graph whitelist) {
		super(base);
		this.blacklist = blacklist;
		this.whitelist = whitelist;
	}

	@Override
	public boolean contains(final Node s, final Node p, final Node o) {

		// The blacklist is consulted only when the base already holds a match, so a triple present
		// in both gives false.
		return blacklist != null
				? super.contains(s, p, o) && !blacklist.contains(s, p, o)
				: super.contains(s, p, o);
	}

	@Override
	public boolean contains(final Triple t) {

		return blacklist != null ? super.contains(t) && !blacklist.contains(t) : super.contains(t);
	}

	private ExtendedIterator<Triple> filtered(final ExtendedIterator<Triple> it) {
		// notifyingRemove makes a remove through the returned iterator report the deletion to this
		// graph's listeners.
		return blacklist != null ? SimpleEventManager.notifyingRemove(this, it.filterDrop(CompositionBase.ifIn(blacklist))) : it;
	}

	@Override
	public ExtendedIterator<Triple> find(final Node s, final Node p, final Node o) {
		return filtered(base.find(s, p, o));
	}

	@Override
	public ExtendedIterator<Triple> find(final Triple m) {
		return filtered(base.find(m));
	}

	@Override
	public ExtendedIterator<Triple> find(final TripleMatch m) {
		// Delegates to find(Triple) so the blacklist applies to this form as well.
		return find(m.asTriple());
	}

	public Graph getBase() {
		return base;
	}

	public Graph getBlacklist() {
		return blacklist;
	}

	public void resetBlacklist() {
		blacklist = null;
	}

	public void resetBlacklist(final Graph blacklist) {
		this.blacklist = blacklist;
	}

	public void addToBlackList(final Iterator<Triple> triples) {
		if (blacklist == null) {
			blacklist = Graphs.createGraph(triples);
		} else {
			// A blacklist passed in through the constructor or resetBlacklist is modified in place
			// here, so the caller's graph grows too.
			GraphUtil.add(blacklist, triples);
		}

	}
}
