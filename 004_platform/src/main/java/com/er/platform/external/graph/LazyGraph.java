package com.er.platform.external.graph;

import com.google.common.base.MoreObjects;
import com.google.common.base.Stopwatch;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.GraphUtil;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.graph.TripleMatch;
import com.hp.hpl.jena.graph.impl.CollectionGraph;
import com.hp.hpl.jena.graph.impl.WrappedGraph;
import com.hp.hpl.jena.mem.GraphMem;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;
import com.hp.hpl.jena.util.iterator.WrappedIterator;

import java.util.LinkedHashSet;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Graph that is populated on demand from an embedded {@link TripleProvider}.
 * The graph cannot be modified from outside; the add/delete/remove methods are no-ops.
 * On a refresh, the triples delivered by {@link TripleProvider#get()} are copied into a new
 * {@link GraphMem} that replaces the base graph, and the difference to the previous content
 * is broadcast to the graph's listeners.<br/>
 * Closing the graph invalidates it.
 *
 */
public final class LazyGraph extends WrappedGraph {
	private static final Logger LOGGER = LoggerFactory.getLogger(LazyGraph.class);

	public static LazyGraph createLazyCollectionGraph(@Nonnull final TripleProvider tripleProvider) {
		return new LazyGraph(new CollectionGraph(new LinkedHashSet<Triple>()), tripleProvider);
	}

	public static LazyGraph createLazyGraphMem(@Nonnull final TripleProvider tripleProvider) {
		return new LazyGraph(new GraphMem(), tripleProvider);
	}

	private final TripleProvider tripleProvider;

	/**
	 * Starts dirty so the first find fills the graph from the provider.
	 */
	private boolean dirty = true;
	/**
	 * Guards against re-entrant refreshes, for example from a provider or listener that reads this
	 * graph while it is being refilled.
	 */
	private boolean refreshing = false;

	public LazyGraph(@Nonnull final Graph base, @Nonnull final TripleProvider tripleProvider) {
		super(base);
		this.tripleProvider = tripleProvider;
	}

	/**
	 * No-op.
	 */
	@Override
	public void add(final Triple t) {
	}

	@Override
	public void clear() {
	}

	@Override
	public void close() {
		// Closing does not release the graph; it only forces a refresh, so the graph stays usable
		// afterwards.
		invalidate();
	}

	private void debugLogDelta(final Graph additions, final Graph deletions) {
		if (!additions.isEmpty() || !deletions.isEmpty()) {
			String prettyDelta = SimpleDelta.prettyPrint(additions, deletions);
			LOGGER.trace("delta for {}:\n{}", this, prettyDelta);
		}
	}

	/**
	 * No-op.
	 */
	@Override
	public void delete(final Triple t) {
	}

	@Override
	public ExtendedIterator<Triple> find(final Node s, final Node p, final Node o) {
		refreshIfDirty();
		// Iterators have remove disabled because the content belongs to the provider and is
		// replaced on refresh.
		return WrappedIterator.createNoRemove(super.find(s, p, o));
	}

	@Override
	public ExtendedIterator<Triple> find(final Triple m) {
		refreshIfDirty();
		return WrappedIterator.createNoRemove(super.find(m));
	}

	@Override
	public ExtendedIterator<Triple> find(final TripleMatch m) {
		return find(m.asTriple());
	}

	public TripleProvider getTripleProvider() {
		return tripleProvider;
	}

	/**
	 * Marks this graph as needed-to-be-refreshed and refreshes it right away, unless it is already marked.
	 */
	public void invalidate() {
		LOGGER.debug("invalidating {}", this);
		// An already-dirty graph is left for the next find, so repeated invalidation does not
		// trigger repeated refreshes.
		if (dirty) {
			return;
		}
		dirty = true;
		refreshIfDirty();
	}

	/**
	 * No-op.
	 */
	@Override
	public void performAdd(final Triple t) {
	}

	/**
	 * No-op.
	 */
	@Override
	public void performDelete(final Triple t) {
	}

	/**
	 * Calls {@link TripleProvider#get()} to repopulate the graph data, if the graph is marked dirty.
	 */
	private void refreshIfDirty() {
		if (!dirty) {
			return;
		}
		if (refreshing) {
			// A nested call returns with the old or partly swapped base instead of recursing into
			// the provider.
			LOGGER.warn("skipping repeated refresh call since graph is already performing a refresh operation");
			return;
		}
		Stopwatch sw = Stopwatch.createStarted();
		refreshing = true;
		LOGGER.debug("populating {}", this);
		try {
			Graph newBase = new GraphMem();
			GraphUtil.add(newBase, tripleProvider.get().iterator());
			// The delta is computed against the current base before the swap, so listeners see
			// exactly the triples that changed.
			SimpleDelta delta = SimpleDelta.create(base, newBase);
			if ((LOGGER.isTraceEnabled())) {
				debugLogDelta(delta.getAdditions(), delta.getDeletions());
			}
			Graph oldBase = base;
			// The base is swapped before notifying, so listeners that read this graph already see
			// the new content.
			base = newBase;
			delta.applyTo(this, getEventManager());
			// The old base is closed only after listeners have been notified.
			oldBase.close();
		} finally {
			refreshing = false;
			// The flag is cleared even if the provider fails, so a failed refresh is not retried
			// until invalidate is called.
			dirty = false;
		}
		LOGGER.debug("refresh of {} took {}ms", this, sw.stop().elapsed(TimeUnit.MILLISECONDS));
	}

	/**
	 * No-op.
	 */
	@Override
	public void remove(final Node s, final Node p, final Node o) {
	}

	@Override
	public String toString() {
		return MoreObjects.toStringHelper(this)
				.add("tripleProvider", tripleProvider)
				.toString();
	}

}
