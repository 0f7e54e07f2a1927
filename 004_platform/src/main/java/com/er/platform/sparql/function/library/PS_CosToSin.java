package com.er.platform.sparql.function.library;

import com.hp.hpl.jena.sparql.expr.NodeValue;
import com.hp.hpl.jena.sparql.function.FunctionBase1;

/**
 * Multiplies the arc cosine (in radians) of a value by pi/2
 * 
 */
public class PS_CosToSin extends FunctionBase1
{
    
    /**
     * Math.acos returns NaN for inputs outside [-1, 1]. Example: input 0 gives acos 0 = pi/2, so
     * the result is pi²/4, about 2.467.
     */
    @Override
    public NodeValue exec(NodeValue value) {
        double originalValue = Utils.getDoubleValue(value);
        double calculatedValue = (Math.PI / 2.0) * Math.acos(originalValue);
        return NodeValue.makeDecimal(calculatedValue);
    }
}
