package com.sap.sxe.db.imp.jdbc;

import com.sap.sxe.db.schema;
import com.sap.sxe.db.schemas;
import com.sap.sxe.db.tables;

import java.sql.Connection;

/***********************************************************
 * class schema_jdbc
 */
public class schema_jdbc implements schema {

	/***********************************************************
	 * attributes
	 */
	private schemas_jdbc m_schemas;
	protected tables m_tables = null;
	private String m_name;
	private String m_dbname;
	private int m_ordinal;

	/***********************************************************
	 * constructors
	 */
	/** 
	 * constructor for jdbc...
	 */
	public schema_jdbc(String dbname, String scname, int ordinal, schemas_jdbc schemas) {
		m_schemas = schemas;
		m_dbname = dbname;
		m_name = scname;
		m_ordinal = ordinal;
	}

	/**
	 * @see interface schema
	 */
	public schemas get_schemas() {
		return m_schemas;
	}

	/** 
 	 * loads the tables of this schema on first use
 	 * @return tables of this schema
 	 */
	public tables get_tables() {
		// The tables are read from the database metadata on the first call and then kept; later
		// calls return the same object even if the schema changes.
		if (m_tables == null) {
			m_tables = new tables_jdbc(this);
		}
		return m_tables;
	}

	/**
	 * @see interface schema
	 */
	public String get_name() {
		return m_name;
	}

	public String get_db_name() {
		return m_dbname;
	}

	public Connection get_db_access() {
		// Every schema shares the connection owned by its schemas_jdbc parent, so closing it
		// affects all of them.
		return m_schemas.get_db_access();
	}

	public int get_ordinal() {
		return m_ordinal;
	}
	
	/** 
 	* loads the tables of this schema on first use; the flag is not used
 	* @return tables of this schema
 	*/
	public tables get_tables(boolean isDerby){
  	   // This loads and caches exactly like get_tables(); isDerby never changes the result.
  	   if (m_tables == null) {
		  m_tables = new tables_jdbc(this);
	   }
	   return m_tables;
    }
}
