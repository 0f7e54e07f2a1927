/*
 * Shared helper for the trigonometric functions that widens any XSD numeric node to a Java double.
 */
package com.er.platform.sparql.function.library;

import com.hp.hpl.jena.sparql.ARQInternalErrorException;
import com.hp.hpl.jena.sparql.expr.NodeValue;
import com.hp.hpl.jena.sparql.expr.nodevalue.XSDFuncOp;

final class Utils 
{
    // Turn into a double if not already.
    public static double getDoubleValue(NodeValue val)
    {
        // Integer and decimal values pass through their decimal string, so digits beyond a
        // double's precision are lost. An integer too large for a double becomes Infinity.
        switch(XSDFuncOp.classifyNumeric("abs", val)) 
        {
            case OP_INTEGER:
              return Double.parseDouble(val.getInteger().toString());
            case OP_DECIMAL:
              return Double.parseDouble(val.getDecimal().toString());
            case OP_FLOAT:
              return val.getFloat();
            case OP_DOUBLE:
              return val.getDouble();
            default:
              throw new ARQInternalErrorException("Unrecognized numeric operation : " + val);
        }

    }

}
