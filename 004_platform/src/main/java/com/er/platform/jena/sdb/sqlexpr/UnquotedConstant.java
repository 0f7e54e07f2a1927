/*
 * A SQL constant whose asSqlString returns the given text as it stands, so a type name such as
 * NVARCHAR appears bare.
 */
package com.er.platform.jena.sdb.sqlexpr;

import com.hp.hpl.jena.sdb.core.sqlexpr.SqlConstant;

public final class UnquotedConstant extends SqlConstant {
	private final String value;

	public UnquotedConstant(String str) {
		super(str);
		value = str;
	}

	@Override
	public String asSqlString() {
		return value;
	}
}
