/*
 * Represents one table found through JDBC metadata: its name, its table type and the 1-based
 * ordinal given by tables_jdbc, with the connection reached through the owning tables_jdbc and its
 * schema. Columns, indexes and the primary key are built on first request and then cached in
 * fields, so database changes made later are not seen by the same table_jdbc. get_foreign_keys and
 * the methods that would change the table's structure throw exc_database_error on every call.
 */
package com.sap.sxe.db.imp.jdbc;

import com.sap.sxe.db.column;
import com.sap.sxe.db.columns;
import com.sap.sxe.db.foreign_key;
import com.sap.sxe.db.foreign_keys;
import com.sap.sxe.db.indexes;
import com.sap.sxe.db.primary_key;
import com.sap.sxe.db.table;
import com.sap.sxe.db.tables;
import com.sap.sxe.sys.exc.exc_database_error;
import com.sap.sxe.sys.exc.exc_not_found;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Vector;

/***********************************************************
 * class table_jdbc
 */
public class table_jdbc implements table {
   /**
    * No member reads this except getTable_name and setTable_name.
    */
   private table_jdbc table_name;

    

	/***********************************************************
 	 * attributes
 	 */
	protected tables_jdbc m_tables;
	/**
	 * m_columns and m_indexes start null and are filled once, by their getters.
	 */
	protected columns m_columns;
	protected indexes m_indexes;
	protected String m_name;
	protected primary_key m_primary_key;
	protected foreign_keys m_foreign_keys;
	/**
	 * Filled by get_primary_keys or set_primary_keys; get_primary_key builds m_primary_key from
	 * whatever this holds when it first runs.
	 */
	protected column[] m_primary_keys;
	protected int m_ordinal;
	protected String m_type = null;

	/***********************************************************
 	 * constructors
 	 */
	protected table_jdbc(String tablename, String type, int ordinal, tables_jdbc tables) {
		super();
		m_tables = tables;
		m_name = tablename;
		m_type = type;
		m_ordinal = ordinal;
	}


	/***********************************************************
 	 * public (interface) methods....
 	 */
	public tables get_tables() {
		return m_tables;
	}

	public columns get_columns() {
		if (m_columns == null) {
			m_columns = new columns_jdbc(this);
		}
		return m_columns;
	}

	public indexes get_indexes() {
		if (m_indexes == null) {
			m_indexes = new indexes_jdbc(this);
		}
		return m_indexes;
	}

	/**
	 * Every call throws exc_database_error naming the table; the catch replaces that error with
	 * one carrying the same message.
	 */
	public foreign_keys get_foreign_keys() {
		try {
            	    throw new exc_database_error("Error get foreign keys: " + m_name);	
		} catch(Exception ex) {
			throw new exc_database_error("Error get foreign keys: " + m_name);
		}
	}

	public String get_name() {
		return m_name;
	}

	/*
 	* @ returns the table's primary key; its name is null if the database reports none.
 	*/
	public primary_key get_primary_key() {
		// The key name is PK_NAME from the first metadata row, queried with a null catalog and
		// this table's schema, while the column list comes from get_primary_keys, which queries
		// the metadata a second time. Once built, the key is cached, so a later set_primary_keys
		// does not change it.
		if (m_primary_key == null) {
			try {
				ResultSet rs = 
						get_db_access().getMetaData().getPrimaryKeys(null,m_tables.get_schema().get_name(),m_name);
						String pk_name = null;
						if (rs != null && rs.next()) {
							pk_name=rs.getString("PK_NAME");
						}
						rs.close();
				m_primary_key = new primary_key(pk_name,get_primary_keys());
			} catch(Exception ex) {
				throw new exc_database_error("Error in table_jdbc.get_primary_key()!" + "\n" + ex);
			}
		}
		return m_primary_key;
	}

	/*
 	* @ returns all the columns that are part of the table's primary key
 	*/
	 
	public column[] get_primary_keys() {
		// Key columns keep the order of the metadata rows, and each is looked up by name through
		// get_columns, so the column cache gets loaded as a side effect. A table with no key rows
		// yields an empty array, which is cached too.
		if (m_primary_keys == null) {
			Vector pk = new Vector();
			try {
				ResultSet rs =
						get_db_access().getMetaData().getPrimaryKeys(null,m_tables.get_schema().get_name(),m_name);
						if (rs != null) {
							while (rs.next()) {
								String column_name = rs.getString("COLUMN_NAME");
								column key_column = get_columns().get_column(column_name);
								pk.addElement(key_column);
							}
							rs.close();
							
							m_primary_keys = new column[pk.size()];
							for (int i=0; i<pk.size(); i++) {
								m_primary_keys[i] = (column)pk.elementAt(i);
							}  	                      
						}
			} catch(Exception ex) {
				throw new exc_database_error("Error in table_jdbc.get_primary_keys()!" + "\n" + ex);
			}
		}
		return m_primary_keys;
	}

	public Connection get_db_access() {
		return m_tables.get_db_access();
	}

	public int get_ordinal() {
		return m_ordinal;
	}

	public String get_type() { return m_type; }

	/**
	 * Replaces the cached key columns without touching the database; get_primary_key uses them
	 * only if it has not built its key yet.
	 */
	public void set_primary_keys(column[] columns) {
		m_primary_keys = columns;
	}

	/**
	 * Like the other structure-changing methods below, this throws exc_database_error on every
	 * call and changes nothing.
	 */
	public void add_columns(column[] columns) throws exc_not_found {
		try {
			throw new exc_database_error("Error add columns: " + m_name);	
		} catch(Exception ex) {
			throw new exc_database_error("Error add co,umns: " + m_name);
		}
	}
	
	public void rename_table(String name) throws exc_not_found {
		try {
			throw new exc_database_error("Error rename table: " + m_name);	
		} catch(Exception ex) {
			throw new exc_database_error("Error rename table: " + m_name);
		}
	}


	public void drop_foreign_keys(foreign_key[] foreign_keys) {
		try {
			throw new exc_database_error("Error drop foreign keys: " + m_name);	
		} catch(Exception ex) {
			throw new exc_database_error("Error drop foreign keys: " + m_name);
		}
	}

	public void add_foreign_keys(foreign_key[] foreign_keys) {
		try {
			throw new exc_database_error("Error add foreign keys: " + m_name);	
		} catch(Exception ex) {
			throw new exc_database_error("Error add foreign keys: " + m_name);
		}
	}

	public void drop_primary_key() {
		try {
			throw new exc_database_error("Error drop primary key: " + m_name);	
		} catch(Exception ex) {
			throw new exc_database_error("Error drop primary key: " + m_name);
		}
	}
	
	/**
	 * With a null argument, the get_name call in the catch throws a NullPointerException instead
	 * of exc_database_error.
	 */
	public void add_primary_key(primary_key primary_key) {
		try {
			throw new exc_database_error("Error add primary key: " + primary_key.get_name());	
		} catch(Exception ex) {
			throw new exc_database_error("Error add primary key: " + primary_key.get_name());
		}
	}

	public table_jdbc getTable_name() {
		return table_name;
	}
	public void setTable_name(table_jdbc table_name) {
		this.table_name = table_name;
	}
}
