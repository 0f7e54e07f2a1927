/*
 * Bulk update handler whose every add, delete and remove method does nothing. A graph that
 * installs it, as ImmutableGraph does, silently ignores bulk changes instead of throwing.
 */
package com.er.platform.external.graph;

import com.hp.hpl.jena.graph.BulkUpdateHandler;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;

import java.util.Iterator;
import java.util.List;

enum NOPBulkUpdateHandler implements BulkUpdateHandler {
	/**
	 * Holds no state, so the single enum constant can be shared by every graph.
	 */
	INSTANCE;

	public void add(final Graph g) {}

	public void add(final Graph g, final boolean withReifications) {}

	public void add(final Iterator<Triple> it) {}

	public void add(final List<Triple> triples) {}

	public void add(final Triple[] triples) {}

	public void delete(final Graph g) {}

	public void delete(final Graph g, final boolean withReifications) {}

	public void delete(final Iterator<Triple> it) {}

	public void delete(final List<Triple> triples) {}

	public void delete(final Triple[] triples) {}

	public void remove(final Node s, final Node p, final Node o) {}

	@Override
	public void removeAll() {}
}
