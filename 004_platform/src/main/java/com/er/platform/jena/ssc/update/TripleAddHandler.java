package com.er.platform.jena.ssc.update;

import com.er.platform.jena.ssc.GraphSSC;
import com.hp.hpl.jena.graph.Triple;

/**
 * Usage of this interface should be avoided.
 */
@Deprecated
public interface TripleAddHandler {
    /**
     * Applies a triple add to the configuration session behind the graph.
     */
    public void performAdd(Triple triple, GraphSSC graphSSC);
}
