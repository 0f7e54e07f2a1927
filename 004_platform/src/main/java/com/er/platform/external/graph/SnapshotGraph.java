package com.er.platform.external.graph;

import com.er.platform.jena.util.Graphs;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.util.MonitorGraph;

import java.util.Set;

/**
 * A graph which takes a snapshot of all added and deleted triples and keeps it independent from the base graph. Allows arbitrary additions to / deletions
 * from the graph which are not backed by the base graph right
 * now.
 */
public class SnapshotGraph extends MonitorGraph {
	public static SnapshotGraph create(Graph base) {
		return new SnapshotGraph(base);
	}

	private SnapshotGraph(Graph base) {
		super(base);
	}

	/**
	 * Apply additions and deletions to the graph.
	 *
	 * @param additions
	 * 		Additions to apply.
	 * @param deletions
	 * 		Deletions to apply.
	 */
	public void apply(Graph additions, Graph deletions) {
		// Deletions go first, so a triple in both sets ends up present.
		snapshot.removeAll(Graphs.toSet(deletions));
		snapshot.addAll(Graphs.toSet(additions));
	}

	/**
	 * Apply a delta to the graph.
	 *
	 * @param delta
	 * 		The delta to apply.
	 */
	public void apply(SimpleDelta delta) {
		final Graph additions = delta.getAdditions();
		final Graph deletions = delta.getDeletions();
		apply(additions, deletions);
	}

	/**
	 * Returns the live set, not a copy; changes to it change what the graph returns.
	 */
	public Set<Triple> getSnapshot() {
		return this.snapshot;
	}

}
