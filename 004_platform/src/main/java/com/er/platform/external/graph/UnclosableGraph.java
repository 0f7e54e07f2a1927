/*
 * Wraps a graph and ignores close, so code holding only the wrapper cannot close the underlying
 * graph.
 */
package com.er.platform.external.graph;

import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.impl.WrappedGraph;

public class UnclosableGraph extends WrappedGraph {

	public UnclosableGraph(
			Graph graph) {
		super(graph);
	}

	@Override
	public void close() {
		//do nothing
	}

}
