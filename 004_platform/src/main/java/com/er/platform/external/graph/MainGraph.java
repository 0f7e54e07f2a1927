package com.er.platform.external.graph;

import com.hp.hpl.jena.graph.Graph;

/**
 * Provides access to the underlying base {@link Graph}.
 *
 */
public interface MainGraph extends Invalidatable, Refreshable {
    /**
     * Returns the graph that this main graph wraps.
     */
    Graph getBase();
}
