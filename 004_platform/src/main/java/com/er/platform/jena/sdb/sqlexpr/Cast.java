/*
 * Builds a SQL CAST function whose single argument is the expression joined by AS to a target type
 * written as an unquoted word.
 */
package com.er.platform.jena.sdb.sqlexpr;

import com.hp.hpl.jena.sdb.core.sqlexpr.SqlExpr;
import com.hp.hpl.jena.sdb.core.sqlexpr.SqlExpr2;
import com.hp.hpl.jena.sdb.core.sqlexpr.SqlFunction1;

public class Cast extends SqlFunction1 {
	public static Cast toNvarchar(SqlExpr expr) {
		return new Cast(expr, "NVARCHAR");
	}

	public Cast(SqlExpr expr, String targetType) {
		super(new SqlExpr2(expr, new UnquotedConstant(targetType), "AS"), "CAST");
	}
}
