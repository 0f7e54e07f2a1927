/*
 * Sorts calculated triples into two in-memory graphs, one read-only and one non-read-only, and
 * exposes their union for CalculationGraph to load. A triple is kept in only one of the two.
 * addNonReadonly removes what it adds from the read-only side. The copying constructor keeps a
 * triple read-only only if the previous base already held it as read-only.
 */
package com.er.platform.external.graph.calculation;

import com.er.platform.jenaext.PlatformFilters;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.GraphUtil;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.graph.compose.MultiUnion;
import com.hp.hpl.jena.sparql.graph.GraphFactory;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;

/**
 * Use for initialization of {@link CalculationGraph}.
 * 
 */
public class CalculationBase {

    private final Graph nonReadonly =  GraphFactory.createDefaultGraph();

    private final Graph readOnly = GraphFactory.createDefaultGraph();

    /**
     * MultiUnion reads through to both graphs, so later additions to either one show up here
     * without rebuilding the union.
     */
    private final Graph allCalculations = new MultiUnion(new Graph[] {nonReadonly, readOnly});

    /** Creates an empty instance. */
    public CalculationBase() {

    }

    /**
     * Creates a new instance of {@link CalculationBase}. Reusing readOnly triples of the previous
     * base.
     * 
     * @param additions
     * @param previousCalculationBase
     */
    public CalculationBase(final Graph additions, final CalculationBase previousCalculationBase) {
        this();
        ExtendedIterator<Triple> additionTriples = additions.find(Triple.ANY);
        while (additionTriples.hasNext()) {
            Triple calculation = additionTriples.next();
            // Example: a previous read-only set {t1} with additions {t1, t2} gives read-only {t1}
            // and non-read-only {t2}.
            if (previousCalculationBase.getReadOnly().contains(calculation)) {
                readOnly.add(calculation);
            } else {
                nonReadonly.add(calculation);
            }
        }
    }

    public void addNonReadonly(final Graph graph) {
        GraphUtil.addInto(nonReadonly, graph);
        GraphUtil.delete(readOnly, graph.find(Triple.ANY));
    }

    public void addReadOnly(final Graph graph) {
        GraphUtil.add(readOnly, graph.find(Triple.ANY).filterDrop(PlatformFilters.containedIn(nonReadonly)));
    }
    
    public Graph getAllCalculations() {
        return allCalculations;
    }

    public Graph getNonReadOnly() {
        return nonReadonly;
    }

    public Graph getReadOnly() {
        return readOnly;
    }
}
