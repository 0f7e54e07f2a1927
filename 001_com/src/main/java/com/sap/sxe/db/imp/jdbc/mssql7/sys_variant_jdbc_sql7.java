package com.sap.sxe.db.imp.jdbc.mssql7;

import com.sap.sxe.db.sys_variant;

import java.io.Serializable;

public class sys_variant_jdbc_sql7 extends sys_variant implements Serializable {
	/**
	 * @param sysvar
	 *            variant whose value and type are copied
	 */
	public sys_variant_jdbc_sql7(sys_variant sysvar) {
		super();
		// The copy shares the object held by the source variant.
		super.m_thing = sysvar.getObject();
		super.m_type = sysvar.getvt();
	}

	@Override
	protected String toUnicode(String val) {
		// The N prefix marks a SQL Server Unicode string literal. The value is expected to carry
		// its own quotes already.
		return "N" + val;
	}

}
