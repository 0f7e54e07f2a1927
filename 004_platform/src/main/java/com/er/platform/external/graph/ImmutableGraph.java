package com.er.platform.external.graph;

import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.GraphUtil;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.TransactionHandler;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.graph.TripleMatch;
import com.hp.hpl.jena.graph.impl.SimpleTransactionHandler;
import com.hp.hpl.jena.graph.impl.WrappedGraph;
import com.hp.hpl.jena.mem.GraphMem;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;
import com.hp.hpl.jena.util.iterator.WrappedIterator;

/**
 * Graph to provide decoration of an underlying graph to become immutable.<br/>
 * The bulk update operations will do nothing
 * and the add/remove/delete methods will throw {@link UnsupportedOperationException}.
 *
 */
public final class ImmutableGraph extends WrappedGraph {
	/**
	 * Returns an instance of {@link ImmutableGraph} which contains a copy of the supplied graph.
	 * The constructed {@link ImmutableGraph} instance will not be closable.
	 */
	public static ImmutableGraph copyOf(final Graph g) {
		// The content is copied into a fresh in-memory graph, so later changes to the source are
		// not seen.
		GraphMem copy = new GraphMem();
		GraphUtil.addInto(copy, g);
		// UnclosableGraph prevents callers from closing the copy through this wrapper.
		return new ImmutableGraph(new UnclosableGraph(copy));
	}

	/**
	 * Each instance has its own simple transaction handler instead of exposing the base graph's.
	 */
	private final TransactionHandler th = new SimpleTransactionHandler();

	private ImmutableGraph(final Graph base) {
		super(base);
		// Bulk updates are replaced by a handler that silently ignores them, unlike single
		// add/delete which throw.
		bud = NOPBulkUpdateHandler.INSTANCE;
	}

	@Override
	public void add(final Triple t) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void clear() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void delete(final Triple t) {
		throw new UnsupportedOperationException();
	}

	@SuppressWarnings("resource")
	@Override
	public ExtendedIterator<Triple> find(final Node s, final Node p, final Node o) {
		// Iterators have remove disabled so the wrapped graph cannot be altered through them.
		return WrappedIterator.createNoRemove(super.find(s, p, o));
	}

	@SuppressWarnings("resource")
	@Override
	public ExtendedIterator<Triple> find(final Triple m) {
		return WrappedIterator.createNoRemove(super.find(m));
	}

	@SuppressWarnings("resource")
	@Override
	public ExtendedIterator<Triple> find(final TripleMatch m) {
		return WrappedIterator.createNoRemove(super.find(m));
	}

	@Override
	public TransactionHandler getTransactionHandler() {
		return th;
	}

	@Override
	public void performAdd(final Triple t) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void performDelete(final Triple t) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void remove(final Node s, final Node p, final Node o) {
		throw new UnsupportedOperationException();
	}
}
