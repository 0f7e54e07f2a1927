/*
 * Makes the database itself render stored SUBJECT and OBJECT values as node strings, with URIs in
 * angle brackets and literals quoted with a language tag or datatype, by rewriting the columns of
 * each SELECT block. forDbType picks SQL expressions for the dialect, or returns a base visitor
 * that adds no rewriting. visit swaps each matching column for a NodeColumn whose full name is
 * that expression, with the table alias filled in.
 */
package com.er.platform.jena.sdb;

import com.google.common.base.Function;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.hp.hpl.jena.sdb.core.sqlexpr.SqlColumn;
import com.hp.hpl.jena.sdb.core.sqlnode.ColAlias;
import com.hp.hpl.jena.sdb.core.sqlnode.SqlNodeVisitorBase;
import com.hp.hpl.jena.sdb.core.sqlnode.SqlSelectBlock;
import com.hp.hpl.jena.sdb.store.DatabaseType;

import java.util.List;
import java.util.Objects;

public final class RewriteSelect extends SqlNodeVisitorBase {
	// stands for the table alias in the expressions below
	private static final String PLACEHOLDER = "_TBL_";
	// expressions rendering the stored columns as node strings; empty strings map to NULL
	private static final String SQLSERVER_SUBJ_TO_NODE = 
			"(CASE WHEN " + PLACEHOLDER + "." + IMCTableDesc.COL_SUBJECT + " = '' THEN NULL ELSE ('<'" + "  + " + PLACEHOLDER + '.' + IMCTableDesc.COL_SUBJECT + " + " + "'" + '>' + "') END)";
	private static final String HANA_SUBJ_TO_NODE = 
			"(CASE WHEN " + PLACEHOLDER + "." + IMCTableDesc.COL_SUBJECT + " = '' THEN NULL ELSE CONCAT(" + "'<', CONCAT(" + PLACEHOLDER + '.' + IMCTableDesc.COL_SUBJECT + ", '>')) END)";
	private static final String HANA_OBJ_TO_NODE =
			("(" +
				"CASE" +
					" WHEN " + PLACEHOLDER + "." + IMCTableDesc.COL_OBJECT_VALUE + " = '' " +
					" THEN" +
						" (CASE WHEN " + PLACEHOLDER + "." + IMCTableDesc.COL_OBJECT_URI + "  = ''" +
						       " THEN NULL" +
						       " ELSE CONCAT(" + "'<', CONCAT(" + PLACEHOLDER + '.' + IMCTableDesc.COL_OBJECT_URI + ", '>')" + 
						       ")" +
						" END)" +
					" ELSE" +
						" CONCAT(" + 
							" CONCAT(" + "'\"', CONCAT(" + PLACEHOLDER + '.' + IMCTableDesc.COL_OBJECT_VALUE + ", '\"')), " + 
							" (CASE WHEN " + PLACEHOLDER + "." + IMCTableDesc.COL_OBJECT_DATATYPE + " = ''" +
								" THEN ''" +
								" ELSE (CASE WHEN LENGTH(" + PLACEHOLDER + "." + IMCTableDesc.COL_OBJECT_DATATYPE + ") = 2" +
									" THEN CONCAT('@', " + PLACEHOLDER + '.' + IMCTableDesc.COL_OBJECT_DATATYPE + ')' +
									" ELSE CONCAT(" + "'^^<', CONCAT(" + PLACEHOLDER + '.' + IMCTableDesc.COL_OBJECT_DATATYPE + ", '>')" + ")" +
								   " END)" +
								" END)" +
						" )" +
				" END" +
			")").replaceAll("\\s+", " ");
	
	public static final SqlNodeVisitorBase forDbType(final DatabaseType dbType) {
		// The types are compared with equals, so a null dbType falls through to the base visitor.
		if (DatabaseType.SAP.equals(dbType)) return new RewriteSelect(HANA_SUBJ_TO_NODE, HANA_OBJ_TO_NODE);
		// on SQL Server only the subject column is rewritten
		else if (DatabaseType.SQLServer.equals(dbType)) return new RewriteSelect(SQLSERVER_SUBJ_TO_NODE, null);
		return new SqlNodeVisitorBase();
	}
	
	/**
	 * Keeps the original table and column name but returns the node expression from
	 * getFullColumnName in place of the qualified column name.
	 */
	private static final class NodeColumn extends SqlColumn {
		private final String nodeExpr;
		
		public NodeColumn(final SqlColumn orig, final String nodeExpr) {
			super(orig.getTable(), orig.getColumnName());
			// The alias is bound once, here; String.replace swaps every occurrence, so
			// "_TBL_.SUBJECT" with alias T1 becomes "T1.SUBJECT".
			this.nodeExpr = nodeExpr.replace(PLACEHOLDER, orig.getTable().getAliasName());
		}
		
		@Override
		public boolean equals(final Object other) {
            if (this == other) {
                return true;
            }
            
            if (!(other instanceof NodeColumn)) {
                return false;
            }
            
            final NodeColumn col = (NodeColumn) other;
            
            // nodeExpr takes part in equality and hashing, so two columns that differ only in
            // their expression are distinct.
            return Objects.equals(getTable(), col.getTable()) && Objects.equals(getColumnName(), col.getColumnName()) && Objects.equals(nodeExpr, col.nodeExpr);
        }
		
		@Override
		public String getFullColumnName() {
			return nodeExpr;
		}
		
		@Override
		public int hashCode() {
			return Objects.hash(getTable(), getColumnName(), nodeExpr);
		}
	}
	
	private final String subjToNode;
	private final String objToNode;
	
	private RewriteSelect(final String subjToNode, final String objToNode) {
		this.subjToNode = subjToNode;
		this.objToNode = objToNode;
	}
	
	@Override
	public void visit(final SqlSelectBlock sqlSelectBlock) {
		final List<ColAlias> cols = sqlSelectBlock.getCols();
		
		final ImmutableList<ColAlias> rewritten = 
			FluentIterable.from(cols)
				.transform(new Function<ColAlias, ColAlias>() {
					@Override
					public ColAlias apply(final ColAlias input) {
						final String columnName = input.getColumn().getColumnName();
						
						// For DatabaseType.SQLServer objToNode is null, so OBJECT columns, like
						// all other columns, are kept as they are.
						final String replace = 
							IMCTableDesc.COL_SUBJECT.equals(columnName) ? subjToNode :
								(IMCTableDesc.COL_OBJECT.equals(columnName) ? objToNode : null);
						
						// The alias is kept, so result column names do not change.
						return (replace != null) ? new ColAlias(new NodeColumn(input.getColumn(), replace), input.getAlias()) : input;
					}}).toList();
		
		// toList has already copied the lazy transform, so clearing the shared list in place
		// cannot cut the rewrite short.
		cols.clear();
		cols.addAll(rewritten);
		
		super.visit(sqlSelectBlock);
	}
}
