/*
 * Tells Guava's TreeTraverser the direct children of each SPARQL algebra Op, so its traversals can
 * walk a whole query plan; Ops relies on it to find OpSQL nodes. A visitor collects one sub-op for
 * unary ops, left then right for binary ops, and all elements for n-ary ops, skipping null
 * operands of the unary and binary kinds.
 */
package com.er.platform.jena.sdb;

import com.google.common.collect.TreeTraverser;
import com.hp.hpl.jena.sparql.algebra.Op;
import com.hp.hpl.jena.sparql.algebra.OpVisitorByTypeBase;
import com.hp.hpl.jena.sparql.algebra.op.Op1;
import com.hp.hpl.jena.sparql.algebra.op.Op2;
import com.hp.hpl.jena.sparql.algebra.op.OpFilter;
import com.hp.hpl.jena.sparql.algebra.op.OpLeftJoin;
import com.hp.hpl.jena.sparql.algebra.op.OpN;

import java.util.LinkedList;
import java.util.List;

/**
 * Traversing an Op tree.
 */
final class OpTreeTraverser extends TreeTraverser<Op> {
	public static final OpTreeTraverser INSTANCE = new OpTreeTraverser();
	
	private OpTreeTraverser() {
	}
	
	@Override
	public Iterable<Op> children(final Op root) {
		final List<Op> children = new LinkedList<Op>();
		
		// The visitor fills the local list by side effect; a fresh list per call keeps separate
		// traversals independent.
		root.visit(new OpVisitorByTypeBase()  {
			@Override
			protected void visit1(final Op1 op) {
				final Op subOp = op.getSubOp();
				
				if (subOp!=null) children.add(subOp);
			}
			
			@Override
			protected void visit2(final Op2 op) {
				final Op left = op.getLeft();
				
				if (left!=null) children.add(left);
				
				final Op right = op.getRight();
				
				if (right!=null) children.add(right);
			}
			
			@Override
			protected void visitFilter(final OpFilter op) {
				// Filter and left join are sent on explicitly to the unary and binary handlers so
				// that their operands are listed.
				visit1(op);
			}
			
			@Override
			protected void visitLeftJoin(final OpLeftJoin op) {
				visit2(op);
			}
			
			@Override
			protected void visitN(final OpN op) {
				// N-ary elements are added in their stored order, with no null check.
				children.addAll(op.getElements());
			}
		});
		
		return children;
	}
}
