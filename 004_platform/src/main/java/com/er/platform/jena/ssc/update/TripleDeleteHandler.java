package com.er.platform.jena.ssc.update;

import com.er.platform.jena.ssc.GraphSSC;
import com.hp.hpl.jena.graph.Triple;

/**
 * Usage of this interface should be avoided.
 */
@Deprecated
public interface TripleDeleteHandler {
    /**
     * Applies a triple delete to the configuration session behind the graph.
     */
    public void performDelete(Triple triple, GraphSSC graphSSC);
}
