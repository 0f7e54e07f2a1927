/*
 * A SQL expression joining two operands with the inclusive ">=" operator.
 */
package com.er.platform.jena.sdb.sqlexpr;

import com.hp.hpl.jena.sdb.core.sqlexpr.SqlExpr;
import com.hp.hpl.jena.sdb.core.sqlexpr.SqlExpr2;

public class GreaterThanOrEqual extends SqlExpr2 {
	public GreaterThanOrEqual(SqlExpr left, SqlExpr right) {
		super(left, right, ">=");
	}
}
