package com.er.platform.external.graph.calculation;

import com.er.platform.external.graph.FlushableDelta;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessObject;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;

/**
 * Specialization of {@link FlushableDelta} on top of a {@link CalculationGraph} which collects new
 * calculation results.
 * 
 */
public class ResultGraph extends FlushableDelta {

    public ResultGraph(final CalculationGraph base) {
        super(base);
    }
    
    @Override
    public CalculationGraph getBase() {
        // The cast always succeeds because the only constructor takes a CalculationGraph as base.
        return (CalculationGraph) ourBase;
    }

    public boolean hasCorrectResult(final BusinessObject object, final BusinessDataAttribute attribute) {
        return hasCorrectResult(JenaUtils.makeNode(object), JenaUtils.makeNode(attribute));
    }

    /**
     * Returns true when there is a new result for the given subject and predicate or the result in
     * the base is not deprecated.
     * 
     * @param subject
     * @param predicate
     */
    public boolean hasCorrectResult(final Node subject, final Node predicate) {
        boolean newResultExists = getAdditions().find(subject, predicate, Node.ANY).hasNext();
        boolean oldResultExists = getBase().find(subject, predicate, Node.ANY).hasNext();
        boolean oldResultIsValid = !getBase().isDeprecated(subject, predicate);
        // && binds tighter than ||: a new result wins by itself; otherwise the base result must
        // both exist and not be deprecated.
        return newResultExists || oldResultExists && oldResultIsValid;
    }

    public boolean hasCorrectResult(final Resource subject, final Property predicate) {
        return hasCorrectResult(subject.asNode(), predicate.asNode());
    }

}
