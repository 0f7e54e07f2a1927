/*
 * Lets Guava's TreeTraverser walk SDB SQL expression trees by listing each expression's direct
 * operands. IS NULL, LIKE, regex, one-argument functions and other unary expressions give their
 * single inner expression, and binary expressions give left then right. Null operands are skipped,
 * and the list is built fresh by a visitor on each call.
 */
package com.er.platform.jena.sdb;

import com.google.common.collect.TreeTraverser;
import com.hp.hpl.jena.sdb.core.sqlexpr.S_IsNull;
import com.hp.hpl.jena.sdb.core.sqlexpr.S_Like;
import com.hp.hpl.jena.sdb.core.sqlexpr.S_Regex;
import com.hp.hpl.jena.sdb.core.sqlexpr.SqlExpr;
import com.hp.hpl.jena.sdb.core.sqlexpr.SqlExpr1;
import com.hp.hpl.jena.sdb.core.sqlexpr.SqlExpr2;
import com.hp.hpl.jena.sdb.core.sqlexpr.SqlExprVisitorBase;
import com.hp.hpl.jena.sdb.core.sqlexpr.SqlFunction1;

import java.util.LinkedList;
import java.util.List;

/**
 * Traversing an SQL expression tree.
 */
final class SqlExprTreeTraverser extends TreeTraverser<SqlExpr> {
	public static final SqlExprTreeTraverser INSTANCE = new SqlExprTreeTraverser();
	
	private SqlExprTreeTraverser() {
	}
	
	@Override
	public Iterable<SqlExpr> children(final SqlExpr root) {
		final List<SqlExpr> children = new LinkedList<SqlExpr>();
		
		root.visit(new SqlExprVisitorBase()  {
			public void visit(final S_IsNull exprNull) {
				final SqlExpr expr = exprNull.getExpr();
				
				if (expr!=null) children.add(expr);
			}
			
			@Override
			public void visit(final S_Like exprLike) {
				// Only the expression from getExpr is a child; the LIKE pattern is not listed.
				final SqlExpr expr = exprLike.getExpr();
				
				if (expr!=null) children.add(expr);
			}
			
			@Override
			public void visit(final S_Regex exprRegexp) {
				// As with LIKE, only the matched expression is listed, not the regex itself.
				final SqlExpr expr = exprRegexp.getExpr();
				
				if (expr!=null) children.add(expr);
			}

			@Override
			public void visit(final SqlExpr1 exprLeft) {
				final SqlExpr expr = exprLeft.getExpr();
				
				if (expr!=null) children.add(expr);
			}
			
			@Override
			public void visit(final SqlExpr2 exprBinary) {
				// Left is added before right, so a pre-order traversal reaches the whole left
				// subtree first.
				final SqlExpr left = exprBinary.getLeft();
				
				if (left!=null) children.add(left);
				
				final SqlExpr right = exprBinary.getRight();
				
				if (right!=null) children.add(right);
			}
			
			public void visit(final SqlFunction1 exprNary1) {
				final SqlExpr expr = exprNary1.getExpr();
				
				if (expr!=null) children.add(expr);
			}
		});
		
		return children;
	}
}
