/*
 * Walks inner and left outer joins and rebuilds each S_Equal join condition, with any bare OBJECT
 * column operand moved to OBJECT_URI on the same table. Other conditions are kept unchanged. For
 * example, T1.OBJECT = T2.SUBJECT becomes T1.OBJECT_URI = T2.SUBJECT. The condition list of each
 * join is changed in place, and the stateless INSTANCE can be reused.
 */
package com.er.platform.jena.sdb;

import com.google.common.base.Function;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.hp.hpl.jena.sdb.core.sqlexpr.S_Equal;
import com.hp.hpl.jena.sdb.core.sqlexpr.SqlColumn;
import com.hp.hpl.jena.sdb.core.sqlexpr.SqlExpr;
import com.hp.hpl.jena.sdb.core.sqlexpr.SqlExprList;
import com.hp.hpl.jena.sdb.core.sqlnode.SqlJoinInner;
import com.hp.hpl.jena.sdb.core.sqlnode.SqlJoinLeftOuter;
import com.hp.hpl.jena.sdb.core.sqlnode.SqlNodeVisitorBase;

/**
 * Rewrites equality join conditions on the OBJECT column to use the OBJECT_URI column instead.
 */
public final class TransformJoinColumns extends SqlNodeVisitorBase {
	public static final TransformJoinColumns INSTANCE = new TransformJoinColumns();
	
	static final Function<SqlExpr, SqlExpr> JOIN_ON_OBJECT_URI = new Function<SqlExpr, SqlExpr>() {
		@Override
		public SqlExpr apply(final SqlExpr sqlExpr) {
			if (sqlExpr instanceof S_Equal) {
				final S_Equal eq = (S_Equal) sqlExpr;
				
				// Both sides are checked, so OBJECT = OBJECT becomes OBJECT_URI = OBJECT_URI. A
				// new S_Equal is built even when neither side changes.
				return new S_Equal(replace(eq.getLeft()), replace(eq.getRight()));
			}
			
			return sqlExpr;
		}
	
		SqlExpr replace(final SqlExpr sqlExpr) {
			// Only bare column references are swapped; a column nested inside another expression
			// is left as is.
			if (!(sqlExpr instanceof SqlColumn)) return sqlExpr;
			
			final SqlColumn col = (SqlColumn) sqlExpr;
			
			if (IMCTableDesc.COL_OBJECT.equals(col.getColumnName())) return new SqlColumn(col.getTable(), IMCTableDesc.COL_OBJECT_URI);
			
			else return col;
		}}; 
		
	protected void transform(final SqlExprList conditionsRef) {
		final ImmutableList<SqlExpr> transformedConditions = 
			FluentIterable.from(conditionsRef)
				.transform(JOIN_ON_OBJECT_URI)
				.toList();
		
		// toList copies the lazy transform first; clearing before that would leave it reading an
		// empty list.
		conditionsRef.clear();
		conditionsRef.addAll(transformedConditions);
	}
	
	@Override
	public void visit(final SqlJoinInner sqlJoin) {
		transform(sqlJoin.getConditions());
	}
	
	@Override
	public void visit(final SqlJoinLeftOuter sqlJoin) {
		transform(sqlJoin.getConditions());
	}
}
