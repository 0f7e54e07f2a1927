/*
 * Finds the SQL fragments compiled into a SPARQL algebra tree: it walks the Op tree in pre-order,
 * keeps only OpSQL nodes and maps each to its SqlNode. Results are lazy, so each iteration walks
 * the tree again.
 */
package com.er.platform.jena.sdb;

import com.google.common.base.Function;
import com.google.common.collect.FluentIterable;
import com.hp.hpl.jena.sdb.compiler.OpSQL;
import com.hp.hpl.jena.sdb.core.sqlnode.SqlNode;
import com.hp.hpl.jena.sparql.algebra.Op;

import javax.annotation.Nonnull;

public final class Ops {
	static final Function<OpSQL, SqlNode> getSqlNode = new Function<OpSQL, SqlNode>() {
		@Override
		public SqlNode apply(final OpSQL opSql) {
			return opSql.getSqlNode();
		}};
	
	static FluentIterable<OpSQL> getOpSQLs(final Op op) {
		return OpTreeTraverser.INSTANCE.preOrderTraversal(op).filter(OpSQL.class);
	}
	
	static FluentIterable<SqlNode> getSqlNodes(@Nonnull final Op op) {
		return getOpSQLs(op).transform(getSqlNode);
	}
}
