/*
 * Builds a one-entry database map for a Derby connection by taking the database name from the end
 * of the connection URL, and serves connections through the stored jdbc_metadata.
 */
package com.sap.sxe.db.imp.jdbc;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sxe.db.imp.jdbc.mssql7.database_jdbc_sql7;

import java.sql.Connection;
import java.util.Hashtable;


public class databases_jdbc_derby extends databases_jdbc {
	
	private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(
			databases_jdbc_derby.class.getName());
	
	
	/**
	 * Holds the metadata passed to the constructor; get_db_access reads the current connection
	 * from it.
	 */
	protected jdbc_metadata m_metadata;
	
	protected databases_jdbc_derby() {}

	protected databases_jdbc_derby( jdbc_metadata metadata ) {
		
	    m_metadata = metadata;		
		
	    try {
	    	
	    	// the database name is the last path segment of the connection URL
	    	String[] databases = ( metadata.get_db_access().getMetaData().getURL() ).split("/");
	    	
			m_databases = new Hashtable ();
			
			
				int ordinal = 0;
			
				// For a URL ending in "a/b/sample" the name is "sample", and the pre-increment
				// stores it with ordinal 1.
				String dbname = databases[databases.length - 1];

				database_jdbc db = new database_jdbc_sql7(dbname, ++ordinal, this);
			
				m_databases.put(dbname, db);
			
	    	
		} catch (Exception ex) {
			
			// Failures are only logged; if reading the URL fails, the map assignment below it is
			// never reached.
			logging.catching("databases_jdbc/1", ex);
		}				
	}

	protected Connection get_db_access() {

		return m_metadata.get_current_connection();
	}
}
