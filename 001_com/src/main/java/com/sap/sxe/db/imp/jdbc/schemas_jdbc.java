/*
 * Reads the schema list of one JDBC database from the driver's metadata and gives each schema_jdbc
 * a back reference to this collection, through which schemas reach the database connection.
 * Constructing with a database_jdbc loads every schema at once into the inherited m_schemas map,
 * and get_database and get_db_access both delegate to that database.
 */
package com.sap.sxe.db.imp.jdbc;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sxe.db.database;
import com.sap.sxe.db.exc_insufficient_privilege;
import com.sap.sxe.db.imp.abstract_schemas;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Hashtable;

public class schemas_jdbc
                       extends abstract_schemas {


	/***********************************************************
 	 * logging
 	 */    
	
	protected static final ILoggingHandle logging=LoggingServiceFactory.getLoggingHandle(schemas_jdbc.class.getName());
	
	/***********************************************************
 	 * attributes
 	 */
	 protected database_jdbc m_database;

	/***********************************************************
 	 * constructor...
 	 */
	 protected schemas_jdbc() { 
		 super();
	 }

	 /**
	  * Each TABLE_SCHEM value is trimmed and used as the map key, and ordinals count from 1 in
	  * result order, so the third row gets 3. Any exception is logged, not thrown, which leaves
	  * the map holding only the schemas read before the failure.
	  */
	 protected schemas_jdbc(database_jdbc database) throws exc_insufficient_privilege {
		 super();
		 m_database = database;
		 try {
			 ResultSet rs = get_db_access().getMetaData().getSchemas();
			 m_schemas = new Hashtable(); int ordinal = 0;
			 if (rs != null) {
				 while (rs.next()) {
					 String scname = rs.getString("TABLE_SCHEM").trim();
					 ordinal += 1;
					 schema_jdbc sc = new schema_jdbc(m_database.get_name(),scname,ordinal,this);
					 m_schemas.put(scname,sc);
				 }
				 rs.close();
			 }
		 } catch(Exception ex) {
			 logging.catching(ex);
		 }
	 }


	/***********************************************************
 	 * public (interface) methods....
 	 */
	 public database get_database() {
		 return m_database;
	 }
	 
	 
	/***********************************************************
 	 * protected methods...
 	 */
	 protected Connection get_db_access() {
		 return m_database.get_db_access();
	 }
}
