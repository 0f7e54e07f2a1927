/*
 * Lets Guava's TreeTraverser walk SDB relational SQL node trees, such as nested joins, unions and
 * select blocks, by listing each node's direct children. Coalesce, project, restrict, select block
 * and slice nodes give their single sub-node. Inner joins, left outer joins and unions give left
 * then right. Null children are skipped. A visitor collects the children into a fresh list on each
 * call, so traversals share no state.
 */
package com.er.platform.jena.sdb;

import com.google.common.collect.TreeTraverser;
import com.hp.hpl.jena.sdb.core.sqlnode.SqlCoalesce;
import com.hp.hpl.jena.sdb.core.sqlnode.SqlJoinInner;
import com.hp.hpl.jena.sdb.core.sqlnode.SqlJoinLeftOuter;
import com.hp.hpl.jena.sdb.core.sqlnode.SqlNode;
import com.hp.hpl.jena.sdb.core.sqlnode.SqlNodeBase1;
import com.hp.hpl.jena.sdb.core.sqlnode.SqlNodeBase2;
import com.hp.hpl.jena.sdb.core.sqlnode.SqlNodeVisitorBase;
import com.hp.hpl.jena.sdb.core.sqlnode.SqlProject;
import com.hp.hpl.jena.sdb.core.sqlnode.SqlRestrict;
import com.hp.hpl.jena.sdb.core.sqlnode.SqlSelectBlock;
import com.hp.hpl.jena.sdb.core.sqlnode.SqlSlice;
import com.hp.hpl.jena.sdb.core.sqlnode.SqlUnion;

import java.util.LinkedList;
import java.util.List;

/**
 * Traversing an SQL binary tree.
 */
final class SqlNodeTreeTraverser extends TreeTraverser<SqlNode> {
	public static final SqlNodeTreeTraverser INSTANCE = new SqlNodeTreeTraverser();
	
	private SqlNodeTreeTraverser() {
	}
	
	@Override
	public Iterable<SqlNode> children(final SqlNode root) {
		final List<SqlNode> children = new LinkedList<SqlNode>();
		
		// Each override routes its node to one of two shared helpers by arity, since these node
		// types have a common unary or binary base class.
		root.visit(new SqlNodeVisitorBase()  {
			@Override
			public void visit(final SqlCoalesce sqlCoalesce) {
				visit1(sqlCoalesce);
			}
			
			@Override
			public void visit(final SqlJoinInner sqlJoin) {
				visit2(sqlJoin);
			}
			
			@Override
			public void visit(final SqlJoinLeftOuter sqlJoin) {
				visit2(sqlJoin);
			}
			
			@Override
			public void visit(final SqlProject sqlProject) {
				visit1(sqlProject);
			}
			
			@Override
			public void visit(final SqlRestrict sqlRestrict) {
				visit1(sqlRestrict);
			}
			
			@Override
			public void visit(final SqlSelectBlock sqlSelectBlock) {
				visit1(sqlSelectBlock);
			}
			
			@Override
			public void visit(final SqlSlice sqlSlice) {
				visit1(sqlSlice);
			}
			
			@Override
			public void visit(final SqlUnion sqlUnion) {
				visit2(sqlUnion);
			}
			
			// The helpers are plain methods of the anonymous visitor, so only the overrides above
			// reach them.
			void visit1(final SqlNodeBase1 sqlNode1) {
				final SqlNode subNode = sqlNode1.getSubNode();
				
				if (subNode!=null) children.add(subNode);
			}
			
			// The order of the left and right children fixes the order in which traversals visit
			// the two sides of a join or union.
			void visit2(final SqlNodeBase2 sqlNode2) {
				final SqlNode left = sqlNode2.getLeft();
				
				if (left!=null) children.add(left);
				
				final SqlNode right = sqlNode2.getRight();
				
				if (right!=null) children.add(right);
			}
		});
		
		return children;
	}
}
