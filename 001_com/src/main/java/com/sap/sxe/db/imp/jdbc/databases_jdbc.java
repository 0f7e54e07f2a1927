package com.sap.sxe.db.imp.jdbc;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sxe.db.imp.abstract_databases;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Hashtable;

/**
 * <p>
 * Description: Implements a collection of databases for a JDBC driver.
 * </p>
 * <p>
 * Each catalog reported by the JDBC driver is represented as one database.
 * </p>
 * 
 */
public class databases_jdbc extends abstract_databases {

	private final static ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(databases_jdbc.class.getName());

	/**
	 * Will contain a pointer to the meta data object that created this one. This
	 * will allow for some sort of cross over between the different
	 * implementations
	 */
	protected jdbc_metadata m_metadata;

	/**
	 * Default constructor. Needs to be here for inheritance.
	 */
	protected databases_jdbc() {
	}

	/**
	 *  Will create a new databases_jdbc object.
	 *  @param metadata     The jdbc-meta data object that contains
	 *                      information about any database
	 */
	protected databases_jdbc(jdbc_metadata metadata) {
		m_metadata = metadata;

		// With a generic JDBC connection we will so have only
		// the opportunity to find out databases or catalogs

		try {
			ResultSet rs;
			// Each catalog becomes one database_jdbc with an ordinal counting from 1.
			rs = metadata.get_db_access().getMetaData().getCatalogs();
			m_databases = new Hashtable<>();
			int ordinal = 0;
			if (rs != null) {
				while (rs.next()) {
					// Names are trimmed before use as keys; a duplicate name replaces the earlier
					// entry while still taking up an ordinal.
					String dbname = rs.getString("TABLE_CAT").trim(); // "TABLE_CAT" instead of 1 !!!!
					ordinal++;
					database_jdbc db = new database_jdbc(dbname, ordinal, this);
					m_databases.put(dbname, db);
				}
				rs.close();
			}
		} catch (Exception ex) {
			// Errors are only logged, leaving the map empty or partly filled.
			logging.catching("databases_jdbc/1", ex);
		}
	}

	/**
	 *  Method to retrieve the pointer to the databse connection.
	 *  @return             The database connection
	 */
	protected Connection get_db_access() {
		// The connection comes from the metadata object at every call.
		return m_metadata.get_current_connection();
	}
}
