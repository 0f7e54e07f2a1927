/*
 * Collects pending additions and deletions in a delta layered over a base graph, so reads see the
 * base as changed by that delta. flushChangeset writes the changes into the base and then empties
 * them, while clearChangeset just drops them. The wrapped graph inherited from WrappedGraph is the
 * delta, and ourBase keeps the real base that flushes write to.
 */
package com.er.platform.external.graph;

import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.GraphUtil;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.TransactionHandler;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.graph.TripleMatch;
import com.hp.hpl.jena.graph.compose.Delta;
import com.hp.hpl.jena.graph.impl.WrappedGraph;
import com.hp.hpl.jena.shared.Command;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;
import com.hp.hpl.jena.util.iterator.WrappedIterator;

/**
 * Wrapper for an underlying graph, providing the possibility for pending changes.
 * The changes can be either discarded or commited to the underlying graph, which
 * may be embedded in a transaction.
 *
 */
public class FlushableDelta extends WrappedGraph implements DeltaGraph {
	private static final class CustomDelta extends Delta {
		private final Graph base;

		private CustomDelta(final Graph base) {
			super(base);
			this.base = base;
		}

		@Override
		protected boolean graphBaseContains(final Triple t) {
			// For a concrete triple, && binds tighter than ||, so a triple in the additions counts
			// as present even if it is also in the deletions; otherwise it must be in the base and
			// not deleted. Patterns with wildcards use the inherited lookup.
			return t.isConcrete()
					? getAdditions().contains(t) || base.contains(t) && !getDeletions().contains(t)
					: super.graphBaseContains(t);
		}
	}

	protected final Graph ourBase;

	public FlushableDelta(final Graph base) {
		super(new CustomDelta(base));
		this.ourBase = base;
	}

	@Override
	public final void clearChangeset() {
		getAdditions().getBulkUpdateHandler().removeAll();
		getDeletions().getBulkUpdateHandler().removeAll();
	}

	@Override
	public final ExtendedIterator<Triple> find(final Node s, final Node p, final Node o) {
		// Results cannot be removed through the iterator, so every change goes through the graph's
		// own add and delete.
		return WrappedIterator.createNoRemove(super.find(s, p, o));
	}

	@Override
	public final ExtendedIterator<Triple> find(final Triple m) {
		return WrappedIterator.createNoRemove(super.find(m));
	}

	@Override
	public final ExtendedIterator<Triple> find(final TripleMatch m) {
		return find(m.asTriple());
	}

	@Override
	public final void flushChangeset() {

		Command flush = new Command() {
			@Override
			public Object execute() {
				// Deletions run before additions, so a triple held in both sets ends up present in
				// the base.
				GraphUtil.delete(ourBase, getDeletions().find(Triple.ANY));
				GraphUtil.add(ourBase, getAdditions().find(Triple.ANY));
				return null;
			}
		};

		TransactionHandler transactionHandler = ourBase.getTransactionHandler();
		try {
			if (transactionHandler.transactionsSupported()) {
				transactionHandler.executeInTransaction(flush);
			} else {
				flush.execute();
			}
		} finally {
			// The changeset is emptied even when the flush throws, so failed changes are not kept
			// for another try.
			clearChangeset();
		}
	}

	@Override
	public final Graph getAdditions() {
		return getDelta().getAdditions();
	}

	@Override
	public Graph getBase() {
		// Returns the real base, not the delta that the inherited base field holds.
		return ourBase;
	}

	@Override
	public final Graph getDeletions() {
		return getDelta().getDeletions();
	}

	private Delta getDelta() {
		return (Delta) base;
	}

	/**
	 * 
	 * @return true, if the change set is empty (neither additions nor deletions)
	 */
	public boolean hasEmptyChangeset() {
		return getAdditions().isEmpty() && getDeletions().isEmpty();
	}
}
