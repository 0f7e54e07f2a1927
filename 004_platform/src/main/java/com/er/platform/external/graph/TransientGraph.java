/*
 * Provides a read-only view over a MultiUnion of other graphs, held inside a SnapshotGraph that
 * keeps a copy of the union's triples. addGraph, removeGraph and clear change the union and then
 * call notifyChanges to refresh the snapshot. Events from the snapshot graph pass through an
 * EventFilter, built with a predicate that checks rdf:type objects against the schema, to an
 * EventForwarder for this graph. Direct adds and deletes are ignored, and find iterators cannot
 * remove triples.
 */
package com.er.platform.external.graph;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.context.Utils;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.model.BusinessType;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.graph.TripleMatch;
import com.hp.hpl.jena.graph.compose.MultiUnion;
import com.hp.hpl.jena.graph.impl.WrappedGraph;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;
import com.hp.hpl.jena.util.iterator.WrappedIterator;
import com.hp.hpl.jena.vocabulary.RDF;

import java.util.LinkedList;
import java.util.Objects;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A read-only graph combining other graphs like a {@code MultiUnion}; rdf:type triples are checked against the schema.
 */
public final class TransientGraph extends WrappedGraph {

	private static final Logger LOGGER = LoggerFactory.getLogger(TransientGraph.class);
	/**
	 * This is the same object as the wrapped base. It is kept with its own type so that
	 * getSnapshot and snapshot can be called on it.
	 */
	private final SnapshotGraph snapshotGraph;
	private final MultiUnion multiUnion;

	private TransientGraph(final MultiUnion mu, @Deprecated final PlatformContext ctx) {
		// The snapshot graph must be built inside the super call, so it is recovered afterwards
		// from the base field.
		super(SnapshotGraph.create(mu));
		multiUnion = mu;
		this.snapshotGraph = (SnapshotGraph) base;

		final Predicate<Triple> tripleFilter = new Predicate<Triple>() {

			@Override
			public boolean apply(Triple input) {
				Node predicate = input.getPredicate();
				Node object = input.getObject();
				// Only rdf:type triples with a URI object are checked, and the schema is fetched
				// from the context for each such triple.
				if (Objects.equals(RDF.Nodes.type, predicate)) {
					if ((object != null) && object.isURI()) {
						BusinessType bt = JenaUtils.node2BT(object);

						try {
							boolean isKnownType = Utils.getSchema(ctx).bts().contains(bt);
							if (!isKnownType) {
								throw new PlatformRuntimeException("The type " + bt + " is not declared in the schema");
							}
						} catch (PlatformException e) {
							throw new PlatformRuntimeException(e);
						}
					}
				}
				// The predicate never filters a triple out; it rejects one only by throwing.
				return true;
			}
		};
		snapshotGraph.getEventManager().register(new EventFilter(tripleFilter, Predicates.alwaysTrue(), new EventForwarder(this)));
	}

	public TransientGraph(@Deprecated final PlatformContext ctx) {
		this(new MultiUnion(), ctx);
	}

	/**
	 * Writes through this graph do nothing, so content comes only from the graphs added to the
	 * union.
	 */
	@Override
	public void add(final Triple t) {
	}

	public void addGraph(final Graph g) {
		LOGGER.trace("adding graph {}", g.getClass().getName());
		multiUnion.addGraph(g);
		notifyChanges();
	}

	@Override
	public void clear() {
		// The snapshot is read only to log how many triples are being dropped.
		Set<Triple> triples = snapshotGraph.getSnapshot();
		if (!triples.isEmpty()) {
			LOGGER.trace("removing {} transient triples", triples.size());
		}

		// This loop removes every subgraph, and the base graph is removed next if there is one,
		// leaving the union empty before the snapshot is refreshed.
		for (final Graph g : multiUnion.getSubGraphs()) {
			multiUnion.removeGraph(g);
		}
		final Graph baseGraph = multiUnion.getBaseGraph();
		if (baseGraph != null) {
			multiUnion.removeGraph(baseGraph);
		}

		notifyChanges();
	}

	@Override
	public void delete(final Triple t) {
	}

	@SuppressWarnings("unchecked")
	@Override
	public ExtendedIterator<Triple> find(final Node s, final Node p, final Node o) {
		// createNoRemove keeps callers from deleting triples through the returned iterator.
		return WrappedIterator.createNoRemove(super.find(s, p, o));
	}

	@SuppressWarnings("unchecked")
	@Override
	public ExtendedIterator<Triple> find(final Triple m) {
		return WrappedIterator.createNoRemove(super.find(m));
	}

	@SuppressWarnings("unchecked")
	@Override
	public ExtendedIterator<Triple> find(final TripleMatch m) {
		return WrappedIterator.createNoRemove(super.find(m));
	}

	private void notifyChanges() {
		LOGGER.trace("notifying changes");
		// A null list and a fresh empty list are passed, and the snapshot graph re-reads the
		// union's current contents.
		snapshotGraph.snapshot(null, new LinkedList<Triple>());
	}

	@Override
	public void performAdd(final Triple t) {
	}

	@Override
	public void performDelete(final Triple t) {
	}

	public void removeGraph(final Graph g) {
		LOGGER.trace("removing graph {}", g.getClass().getName());
		multiUnion.removeGraph(g);
		notifyChanges();
	}

}
