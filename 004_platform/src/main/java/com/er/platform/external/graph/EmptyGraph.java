/*
 * Provides one shared Jena graph that never holds any triple. Writes (add, delete, remove, clear)
 * return without effect or error, every find returns an empty iterator, and the contains, size and
 * isEmpty methods report the same emptiness. The capabilities object reports that adds and deletes
 * are not allowed. The event manager discards listener registrations, so no listener is stored.
 */
package com.er.platform.external.graph;

import com.hp.hpl.jena.graph.BulkUpdateHandler;
import com.hp.hpl.jena.graph.Capabilities;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.GraphEventManager;
import com.hp.hpl.jena.graph.GraphListener;
import com.hp.hpl.jena.graph.GraphStatisticsHandler;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.TransactionHandler;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.graph.TripleMatch;
import com.hp.hpl.jena.graph.impl.SimpleEventManager;
import com.hp.hpl.jena.graph.impl.SimpleTransactionHandler;
import com.hp.hpl.jena.shared.AddDeniedException;
import com.hp.hpl.jena.shared.DeleteDeniedException;
import com.hp.hpl.jena.shared.PrefixMapping;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;
import com.hp.hpl.jena.util.iterator.NullIterator;

import java.util.Objects;

/**
 * Represents an empty immutable graph containing no statements.
 *
 * The empty graph is canonically implemented as a singleton.
 */
public enum EmptyGraph implements Graph {

	/** singleton */
	INSTANCE;

	/**
	 * Bulk update handler that does not support modifications.
	 *
	 */
	private final BulkUpdateHandler buh = NOPBulkUpdateHandler.INSTANCE;
	/**
	 * Adds and deletes are reported as not allowed even though add and delete below return without
	 * throwing; sizeAccurate can be true because size is fixed at 0.
	 */
	private final Capabilities caps = new Capabilities() {

		@Override
		public boolean addAllowed() {
			return false;
		}

		@Override
		public boolean addAllowed(final boolean everyTriple) {
			return false;
		}

		@Override
		public boolean canBeEmpty() {
			return true;
		}

		@Override
		public boolean deleteAllowed() {
			return false;
		}

		@Override
		public boolean deleteAllowed(final boolean everyTriple) {
			return false;
		}

		@Override
		public boolean findContractSafe() {
			return true;
		}

		@Override
		public boolean handlesLiteralTyping() {
			return true;
		}

		@Override
		public boolean iteratorRemoveAllowed() {
			return false;
		}

		@Override
		public boolean sizeAccurate() {
			return true;
		}

	};
	private final TransactionHandler th = new SimpleTransactionHandler();

	/**
	 * register and unregister return this manager without storing the listener, so a listener
	 * attached here is not kept and receives nothing from this graph.
	 */
	private final GraphEventManager gem = new SimpleEventManager() {

		@Override
		public GraphEventManager register(final GraphListener listener) {
			return this;
		};

		@Override
		public GraphEventManager unregister(final GraphListener listener) {
			return this;
		};
	};

	/**
	 * The triple is dropped instead of raising AddDeniedException, so callers see no error and the
	 * graph stays empty.
	 */
	@Override
	public void add(final Triple t) throws AddDeniedException {}

	@Override
	public void clear() {}

	@Override
	public void close() {}

	@Override
	public boolean contains(final Node s, final Node p, final Node o) {
		return false;
	}

	@Override
	public boolean contains(final Triple t) {
		return false;
	}

	/**
	 * Deletion is ignored in the same way; there is never anything to remove.
	 */
	@Override
	public void delete(final Triple t) throws DeleteDeniedException {}

	@Override
	public boolean dependsOn(final Graph other) {
		return false;
	}

	/**
	 * Each find overload returns NullIterator.instance(), so any pattern, including Node.ANY
	 * wildcards, yields no triples.
	 */
	@Override
	public ExtendedIterator<Triple> find(final Node s, final Node p, final Node o) {
		return NullIterator.instance();
	}

	@Override
	public ExtendedIterator<Triple> find(final Triple m) {
		return NullIterator.instance();
	}

	@Override
	public ExtendedIterator<Triple> find(final TripleMatch m) {
		return NullIterator.instance();
	}

	@Override
	public BulkUpdateHandler getBulkUpdateHandler() {
		return this.buh;
	}

	@Override
	public Capabilities getCapabilities() {
		return this.caps;
	}

	@Override
	public GraphEventManager getEventManager() {
		return this.gem;
	}

	@Override
	public PrefixMapping getPrefixMapping() {
		return PrefixMapping.Standard;
	}

	@Override
	public GraphStatisticsHandler getStatisticsHandler() {
		// No statistics handler exists here; callers get null.
		return null;
	}

	@Override
	public TransactionHandler getTransactionHandler() {
		return this.th;
	}

	/**
	 * close does nothing, so this stays false even after close is called.
	 */
	@Override
	public boolean isClosed() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		return true;
	}

	/**
	 * Enum equality is identity, so only this singleton itself counts as isomorphic; another graph
	 * without triples returns false.
	 */
	@Override
	public boolean isIsomorphicWith(final Graph g) {
		return Objects.equals(this, g);
	}

	@Override
	public void remove(final Node s, final Node p, final Node o) {}

	@Override
	public int size() {
		return 0;
	}

}
