/*
 * Hands out this schema's tables object, choosing the Derby or SQL Server variant by flag and
 * creating it anew when it is missing or empty.
 */
package com.sap.sxe.db.imp.jdbc.mssql7;

import com.sap.sxe.db.imp.jdbc.schema_jdbc;
import com.sap.sxe.db.tables;

public class schema_jdbc_sql7 extends schema_jdbc {

	schema_jdbc_sql7(String name, String schema, int id, schemas_jdbc_sql7 schemas) {
		super(name, schema, id, schemas);
	}

	@Override
	public tables get_tables(boolean isDerby) {

		if (m_tables == null || m_tables.get_tables_count() == 0) {

				if (isDerby) {
					m_tables = new tables_jdbc_sql7_derby(this);

				} else {
					m_tables = new tables_jdbc_sql7(this);
				}

		}
		// Refresh runs on every call, including right after a new object is created.
		m_tables.refresh();

		return m_tables;
	}

}
