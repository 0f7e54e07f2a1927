/*
 * Supplies the SQL Server syntax details that generic JDBC code asks for: square brackets as name
 * delimiters, TOP as the row limit and a single quote for string literals. It also supplies a type
 * catalogue read once from the driver's type info and extended with two extra entries. The
 * databases object and the type list are both created lazily and then reused.
 */
package com.sap.sxe.db.imp.jdbc.mssql7;

import com.sap.sxe.db.databases;
import com.sap.sxe.db.imp.jdbc.jdbc_metadata;
import com.sap.sxe.db.type_info;
import com.sap.sxe.db.type_infos;
import com.sap.sxe.sys.exc.exc_database_error;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class jdbc_sql7_metadata extends jdbc_metadata {
	private static final String c_keyword_name_single_quote = "'";

	private static final String c_keyword_name_separator_start = "[";
	private static final String c_keyword_name_separator_end = "]";

	private static final String c_keyword_limit_resultset = "TOP ";

	public jdbc_sql7_metadata(Connection p_db_access) {
		super(p_db_access);
	}

	public databases get_databases() {

		// creates a databases_jdbc_sql7 object on first access
		if (m_databases == null)
			m_databases = new com.sap.sxe.db.imp.jdbc.databases_jdbc_sql7(this);

		return m_databases;
	}

	@Override
	public type_infos get_type_info() {
		// The list is built only on the first call; every later call returns the same instance.
		if (m_tis == null) {
			m_tis = new type_infos();

			ResultSet rs = null;
			try {
				rs = m_connection.getMetaData().getTypeInfo();

				if (rs != null) {
					while (rs.next()) {
						String type_name = rs.getString("TYPE_NAME");
						short data_type = rs.getShort("DATA_TYPE");
						type_info ti = new jdbc_sql7_type_info(type_name, data_type);
						m_tis.push(ti);
					}

					// The extra entries are appended after the driver's own rows, and only when a
					// result set came back.
					rs.close();

					// add type info for db-type float(53)
					type_info ti = new jdbc_sql7_type_info("float(53)", 8); // 8 == double
					m_tis.push(ti);

					// add type info for db-type datetime, declared as date
					boolean dummy = true;
					// The three-argument constructor keeps 91 as given instead of mapping the
					// name, which would also give DATE here.
					ti = new jdbc_sql7_type_info("datetime", 91, dummy); // 91 == date
					m_tis.push(ti);
				}

			}
			catch (SQLException e) {
				throw new exc_database_error("Error in jdbc_metadata.get_type_info()!\n" + e);
			}
		}

		return m_tis;
	}

	@Override
	public String get_keyword_name_separator_start() {
		return c_keyword_name_separator_start;
	}

	@Override
	public String get_keyword_name_separator_end() {
		return c_keyword_name_separator_end;
	}

	@Override
	public String get_keyword_limit_resultset(int rows) {

		// For example, 10 gives "TOP 10", while 0 or a negative count gives an empty string,
		// meaning no limit.
		if (rows > 0) {
			return c_keyword_limit_resultset + rows;
		}
		else {
			return "";
		}
	}

	public String get_keyword_name_single_quote() {
		return c_keyword_name_single_quote;
	}

}
