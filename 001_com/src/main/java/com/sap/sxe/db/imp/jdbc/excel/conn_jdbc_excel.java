package com.sap.sxe.db.imp.jdbc.excel;

import com.sap.sxe.db.imp.jdbc.conn_jdbc;
import com.sap.sxe.db.metadata;
import com.sap.sxe.sys.exc.exc_database_error;

import java.sql.Connection;

/**
 * Excel specific JDBC connection.
 */
public class conn_jdbc_excel extends conn_jdbc {

	public conn_jdbc_excel(String url, String user,
			String driver, Connection connection) {
		super(url, user, driver, connection);
		
	}
	
	/**
	 * Gets the DatabaseMetaData object for the connection
	 * @return the metadata
	 */
	public metadata db_get_meta_data() throws exc_database_error {
	
		// The metadata object is created on first request and cached, so later calls return the
		// same instance.
		if (m_metadata == null){
			m_metadata = new jdbc_excel_metadata(m_connection);
		}
		return m_metadata;

	}
}
