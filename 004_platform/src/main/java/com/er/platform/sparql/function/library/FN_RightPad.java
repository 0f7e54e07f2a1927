/*
 * Mirrors the left-padding function with the padding placed after the digits. Source is written
 * first, then whole copies of the string literal size, until the integer pad width is reached.
 */
package com.er.platform.sparql.function.library;

import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.sparql.expr.ExprEvalTypeException;
import com.hp.hpl.jena.sparql.expr.NodeValue;
import com.hp.hpl.jena.sparql.expr.nodevalue.NodeFunctions;
import com.hp.hpl.jena.sparql.function.FunctionBase3;

import java.math.BigInteger;

/**
 * (rightpad number width padding) pads the number on the right with padding up to width
 * 
 */
public class FN_RightPad extends FunctionBase3 {

	@Override
	public NodeValue exec(NodeValue source, NodeValue pad, NodeValue size) {
		if (!source.isInteger()) {
		    throw new ExprEvalTypeException("Not a number: (rightpad) " + source);
        }
		if (!pad.isInteger()) {
            throw new ExprEvalTypeException("Not a number: (rightpad) " + pad);
        }
		Node funNode = NodeFunctions.checkAndGetStringLiteral("rightpad", size);
		String str = funNode.getLiteralLexicalForm();
		StringBuilder sb = new StringBuilder();
		sb.append(source.getInteger());
		// With source -7, pad 4 and size "x", "-7" has length 2, so two copies follow, giving
		// "-7xx". When pad is not larger than that length, nothing is appended.
		int prepandCount = pad.getInteger().subtract(new BigInteger(String.valueOf(String.valueOf(source.getInteger()).length()))).intValue();
        while (prepandCount > 0) {
            sb.append(str);
            prepandCount -= 1;
        }
        String outstr = sb.toString();
		return NodeValue.makeString(outstr);
	}
}
