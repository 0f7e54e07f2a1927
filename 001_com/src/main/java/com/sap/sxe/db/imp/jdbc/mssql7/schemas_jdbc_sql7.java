/*
 * Builds the schema map for one database from JDBC getSchemas. Each schema gets a 1-based ordinal
 * in result order and is keyed by its trimmed name.
 */
package com.sap.sxe.db.imp.jdbc.mssql7;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sxe.db.exc_insufficient_privilege;
import com.sap.sxe.db.imp.jdbc.schema_jdbc;
import com.sap.sxe.db.imp.jdbc.schemas_jdbc;

import java.sql.ResultSet;
import java.util.Hashtable;

public class schemas_jdbc_sql7 extends schemas_jdbc {
	protected static final ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(schemas_jdbc_sql7.class.getName());

	/*
	 * hint:  create all schemas delivered by the database meta data
	 */
	public schemas_jdbc_sql7(database_jdbc_sql7 current_database) throws exc_insufficient_privilege {

		m_database = current_database;
		try {

			ResultSet rs = null;
			rs = get_db_access().getMetaData().getSchemas();

			m_schemas = new Hashtable<>();

			int ordinal = 0;
			if (rs != null) {
				while (rs.next()) {
					// Names that match after trimming overwrite the earlier entry, so the later
					// ordinal is the one kept.
					String scname = rs.getString("TABLE_SCHEM").trim();
						ordinal++;
						schema_jdbc sc = new schema_jdbc_sql7(m_database.get_name(), scname, ordinal, this);
						m_schemas.put(scname, sc);
				}
				rs.close();
			}
		} catch (Exception ex) {
			// Errors are logged and not rethrown, so a failed query leaves the map empty, partial,
			// or unassigned.
			logging.catching(ex);
		}

	}
}
