/*
 * Substitutes the values of a fixed Binding into a SPARQL algebra tree during a Jena TransformCopy
 * walk. In quad patterns, each subject, predicate or object variable that the binding contains is
 * replaced by its value. In filters, a conditional of the form if(bound(?v), a, b) is resolved to
 * one branch using the binding. Single-argument functions of bound variables inside the chosen
 * branch are then evaluated to constants. Other filter expressions are copied unchanged.
 */
package com.er.platform.jena.sdb;

import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.sparql.algebra.Op;
import com.hp.hpl.jena.sparql.algebra.TransformCopy;
import com.hp.hpl.jena.sparql.algebra.op.OpFilter;
import com.hp.hpl.jena.sparql.algebra.op.OpQuadPattern;
import com.hp.hpl.jena.sparql.core.BasicPattern;
import com.hp.hpl.jena.sparql.core.Var;
import com.hp.hpl.jena.sparql.engine.binding.Binding;
import com.hp.hpl.jena.sparql.expr.E_Bound;
import com.hp.hpl.jena.sparql.expr.E_Conditional;
import com.hp.hpl.jena.sparql.expr.Expr;
import com.hp.hpl.jena.sparql.expr.ExprFunction1;
import com.hp.hpl.jena.sparql.expr.ExprFunction3;
import com.hp.hpl.jena.sparql.expr.ExprFunctionN;
import com.hp.hpl.jena.sparql.expr.ExprList;
import com.hp.hpl.jena.sparql.expr.ExprTransform;
import com.hp.hpl.jena.sparql.expr.ExprTransformCopy;
import com.hp.hpl.jena.sparql.expr.ExprTransformer;
import com.hp.hpl.jena.sparql.expr.NodeValue;
import com.hp.hpl.jena.sparql.util.ExprUtils;

import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Inlines bindings into an operation by replacing occurrences of variables with their respective values.
 */
public class IMCInlineBindings extends TransformCopy{
    
    private static final Logger LOGGER = LoggerFactory.getLogger(IMCInlineBindings.class);
    
    /**
     * The values to inline; variables it does not contain stay as variables.
     */
    private final Binding binding;
    
    public IMCInlineBindings(final Binding binding) { this.binding = binding; }
    
    /**
     * Returns null for null, the bound value for a bound variable, and the node itself otherwise;
     * with ?s bound to <a>, ?s gives <a>, while an unbound ?o stays ?o.
     */
    private Node replace(final Node n) {
        final Node res;
        if (n == null) {
            res = n;
        } else if (n.isVariable()) {
            final Node recovered;
            
            // Var.alloc turns the graph node into the Var key the binding is looked up by.
            final Var var = Var.alloc(n);
            if (this.binding.contains(var)) {
                recovered = this.binding.get(var);
            } else {
                recovered = n;
            }
            
            res = recovered;
        } else {
            // constants don't need to be replaced
            res = n;
        }
        
        return res;
    } // Node replace(Node)
    
    @Override
    public Op transform(final OpFilter opFilter, final Op subOp) {
        final ExprList exprs = opFilter.getExprs();
        
        // evaluate all functions whose single argument is a variable bound here (in the binding argument)
        final ExprTransform evalFuncs = new ExprTransformCopy(){
            @Override
            public Expr transform(final ExprFunction1 func, final Expr expr1) {
                // The call is replaced by the constant NodeValue it evaluates to under the whole
                // binding; e.g. str(?x) with ?x bound becomes a literal.
                if (expr1.isVariable() && IMCInlineBindings.this.binding.contains(expr1.asVar())) return ExprUtils.eval(func,
                    IMCInlineBindings.this.binding);
                return super.transform(func, expr1);
            }
            
            @Override
            public Expr transform(final ExprFunctionN func, final ExprList args) {
                // Argument-list functions are evaluated only when they have exactly one argument,
                // matching the single-argument rule above.
                if (args.size() == 1 && args.get(0).isVariable() && IMCInlineBindings.this.binding.contains(args.get(0).asVar()))
                    return ExprUtils.eval(func, IMCInlineBindings.this.binding);
                return super.transform(func, args);
            }
        };
        // replace conditionals on bound() by the branch selected through the binding
        final ExprTransform filtered = new ExprTransformCopy(){
            @Override
            public Expr transform(final ExprFunction3 func, final Expr expr1, final Expr expr2, final Expr expr3) {
                // Only if(...) conditionals are rewritten; other three-argument functions are
                // copied as usual.
                if (!(func instanceof E_Conditional)) return super.transform(func, expr1, expr2, expr3);
                
                final Expr condition = expr1;
                
                // Only a bare bound(...) condition qualifies, so forms such as !bound(?v) or
                // bound(?v) && ... are left as they are.
                if (!(condition instanceof E_Bound)) return super.transform(func, expr1, expr2, expr3);
                
                final E_Bound bound = (E_Bound)condition;
                
                // bound(?v) evaluates to true exactly when the binding contains ?v.
                final NodeValue result = ExprUtils.eval(bound, IMCInlineBindings.this.binding);
                
                // Anything but TRUE selects the else branch; e.g. if(bound(?v), str(?v), "x")
                // becomes the evaluated str(?v) when ?v is bound and "x" when it is not.
                final Expr branch = NodeValue.TRUE.equals(result) ? expr2 : expr3;
                // evalFuncs runs only on the chosen branch, so functions outside such conditionals
                // are never evaluated here.
                final Expr filteredBranch = ExprTransformer.transform(evalFuncs, branch);
                
                LOGGER.trace("replacing conditional\n{}\nwith\n{}", func, filteredBranch);
                
                return filteredBranch;
            } // Expr transform(ExprFunction3, Expr, Expr, Expr)
        };
        // Each filter expression is rewritten on its own, and the list keeps its order.
        final ExprList excluded = ExprTransformer.transform(filtered, exprs);
        
        // The rewritten expressions are attached to subOp, the child the walker has already
        // transformed.
        return OpFilter.filterDirect(excluded, subOp);
    } // Op transform(OpFilter, Op)
    
    /**
     * Rebuilds the pattern with substituted terms, while the graph node is kept as it is, so a
     * graph variable is never replaced.
     */
    public Op transform(final OpQuadPattern opQuadPattern) {
        final List<Triple> triples = new LinkedList<Triple>();
        for (final Triple t : opQuadPattern.getBasicPattern().getList()) {
            final Node nSubject = replace(t.getSubject());
            final Node predicate = replace(t.getPredicate());
            final Node object = replace(t.getObject());
            
            final Triple t2 = Triple.create(nSubject, predicate, object);
            triples.add(t2);
        }
        final BasicPattern basicPattern = BasicPattern.wrap(triples);
        return new OpQuadPattern(opQuadPattern.getGraphNode(), basicPattern);
    }
    
} // class IMCInlineBindings
