/*
 * Points every SqlTable it visits at another table name by writing SqlTable's private tableName
 * field through reflection; the alias and the rest of the node stay as they were. Instances come
 * from to(name).
 */
package com.er.platform.jena.sdb;

import com.hp.hpl.jena.sdb.core.sqlnode.SqlNodeVisitorBase;
import com.hp.hpl.jena.sdb.core.sqlnode.SqlTable;

import java.lang.reflect.Field;

import org.springframework.util.ReflectionUtils;

public final class TransformTableNames extends SqlNodeVisitorBase {
	private static final Field field;
	
	static {
		// The field is found once, at class load. If SqlTable had no such field, findField would
		// return null and class initialisation would fail.
		field = ReflectionUtils.findField(SqlTable.class, "tableName");
		ReflectionUtils.makeAccessible(field);
	}
	
	public static final TransformTableNames to(final String tableName) {
		return new TransformTableNames(tableName);
	}
	
	private final String tableName;
	
	private TransformTableNames(final String tableName) {
		this.tableName = tableName;
	}
	
	@Override
	public void visit(final SqlTable sqlTable) {
		// The node is changed in place, so one visitor can be applied to many trees.
		ReflectionUtils.setField(field, sqlTable, tableName);
	}
}
