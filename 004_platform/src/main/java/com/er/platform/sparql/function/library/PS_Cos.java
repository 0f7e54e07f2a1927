/*
 * Returns the cosine of a numeric argument, taken in radians, as an xsd:decimal node. Utils first
 * widens integer, decimal, float or double input to a double.
 */
package com.er.platform.sparql.function.library;

import com.hp.hpl.jena.sparql.expr.NodeValue;
import com.hp.hpl.jena.sparql.function.FunctionBase1;

/**
 * Calculate the cosine of a value
 * 
 */
public class PS_Cos extends FunctionBase1
{
    
    @Override
    public NodeValue exec(NodeValue value) {
        double originalValue = Utils.getDoubleValue(value);
        double calculatedValue = Math.cos(originalValue);
        return NodeValue.makeDecimal(calculatedValue);
    }
    
}
