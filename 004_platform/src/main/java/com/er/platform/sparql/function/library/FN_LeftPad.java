/*
 * Implements a three-argument SPARQL function that renders the integer source as a string. Copies
 * of the string literal size go in front of it, with the integer pad as the target width. A
 * non-integer source or pad, or a size that is not a string literal, raises an evaluation error.
 */
package com.er.platform.sparql.function.library;

import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.sparql.expr.ExprEvalTypeException;
import com.hp.hpl.jena.sparql.expr.NodeValue;
import com.hp.hpl.jena.sparql.expr.nodevalue.NodeFunctions;
import com.hp.hpl.jena.sparql.function.FunctionBase3;

import java.math.BigInteger;

/**
 * (leftpad number width padding) pads the number on the left with padding up to width
 * 
 */
public class FN_LeftPad extends FunctionBase3 {

    @Override
    public NodeValue exec(NodeValue source, NodeValue pad, NodeValue size) {
        if (!source.isInteger()) {
            throw new ExprEvalTypeException("Not a number: (leftpad) " + source);
        }
        if (!pad.isInteger()) {
            throw new ExprEvalTypeException("Not a number: (leftpad) " + pad);
        }
        Node funNode = NodeFunctions.checkAndGetStringLiteral("leftpad", size);
        String str = funNode.getLiteralLexicalForm();
        StringBuilder sb = new StringBuilder();
        // The count is pad minus the length of source's decimal form, sign included: source 42,
        // pad 5, size "0" gives 3 copies and "00042". A multi-character size is appended whole
        // each time, so the result can be longer than pad.
        int prepandCount = pad.getInteger().subtract(new BigInteger(String.valueOf(String.valueOf(source.getInteger()).length()))).intValue();
        while (prepandCount > 0) {
            sb.append(str);
            prepandCount -= 1;
        }
        sb.append(source.getInteger());
        String outstr = sb.toString();
        return NodeValue.makeString(outstr);
    }
}
