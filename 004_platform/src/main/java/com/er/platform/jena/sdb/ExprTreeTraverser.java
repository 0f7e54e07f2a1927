/*
 * Lets Guava's TreeTraverser walk a SPARQL expression tree through the shared INSTANCE. Function
 * expressions yield their arguments as children, and any other expression is a leaf.
 */
package com.er.platform.jena.sdb;

import com.google.common.collect.TreeTraverser;
import com.hp.hpl.jena.sparql.expr.Expr;
import com.hp.hpl.jena.sparql.expr.ExprFunction;

import java.util.LinkedList;
import java.util.List;

final class ExprTreeTraverser extends TreeTraverser<Expr>{
    
    public static final ExprTreeTraverser INSTANCE = new ExprTreeTraverser();
    
    private ExprTreeTraverser(){}
    
    @Override
    public Iterable<Expr> children(final Expr root) {
        final List<Expr> children = new LinkedList<Expr>();
        if (root instanceof ExprFunction) {
            final ExprFunction exprFunction = (ExprFunction)root;
            // Arguments are added in getArgs order, so traversals visit them in that order.
            children.addAll(exprFunction.getArgs());
        }
        return children;
    } // Iterable<Expr> children(Expr)
    
} // class ExprTreeTraverser
