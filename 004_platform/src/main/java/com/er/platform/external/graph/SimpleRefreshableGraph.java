package com.er.platform.external.graph;

import com.google.common.base.Supplier;
import com.hp.hpl.jena.graph.BulkUpdateHandler;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.GraphUtil;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.graph.TripleMatch;
import com.hp.hpl.jena.graph.TripleMatchFilter;
import com.hp.hpl.jena.graph.impl.SimpleBulkUpdateHandler;
import com.hp.hpl.jena.sparql.graph.GraphFactory;
import com.hp.hpl.jena.util.MonitorGraph;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;
import com.hp.hpl.jena.util.iterator.Filter;
import com.hp.hpl.jena.util.iterator.WrappedIterator;

import java.sql.Connection;

/**
 * Implementation of a refreshable graph which can be modified, not thread safe.
 */
@Deprecated
public class SimpleRefreshableGraph extends MonitorGraph implements MainGraph {

	private volatile boolean valid = false;

	Graph base;

	/**
	 * Construct a new graph given a base graph.
	 *
	 * @param g The base graph which contains the shared data.
	 */
	public SimpleRefreshableGraph(final Graph g) {
		super(g);
		// This runs before base is assigned; while it runs, base is still null.
		refresh(null);
		this.base = g;
	}

	@Override
	public ExtendedIterator<Triple> find(final Triple m) {
		// Reads come from the snapshot, not the live base, so later base changes stay hidden until
		// the next refresh.
		return WrappedIterator.createNoRemove(snapshot.iterator()).filterKeep((Filter<Triple>) new TripleMatchFilter(m));
	}

	@Override
	public ExtendedIterator<Triple> find(final TripleMatch m) {
		return find(m.asTriple());
	}

	@Override
	public Graph getBase() {
		return base;
	}

	@Override
	public BulkUpdateHandler getBulkUpdateHandler() {
		if (bud == null) {
			bud = new SimpleBulkUpdateHandler(this);
		}
		return bud;
	}

	/**
	 * Gets the delta between the current and newly calculated base graph.
	 *
	 * @return The delta between the current graph and the newly calculated one.
	 */
	@Override
	public SimpleDelta getDelta() {
		final Graph oldGraph = GraphFactory.createDefaultGraph();
		GraphUtil.add(oldGraph, snapshot.iterator());
		// Because the snapshot copy is passed as the old graph and the live base as the new one,
		// additions are triples that are only in the base.
		return SimpleDelta.create(oldGraph, base);
	}

	@Override
	public boolean isDirty() {
		return !valid;
	}

	@Override
	public void markDirty() {
		valid = false;
	}

	@Override
	public void performAdd(final Triple t) {
		super.performAdd(t);
		snapshot.add(t);
	}

	@Override
	public void performDelete(final Triple t) {
		super.performDelete(t);
		snapshot.remove(t);
	}

	@Override
	public boolean refresh(final Supplier<Connection> conn) {
		if (valid) {
			return false;
		}

		// The loop runs again if markDirty clears valid while the snapshot is being taken.
		do {
			valid = true;
			snapshot(null, null);
		} while (!valid);

		return true;
	}
}
