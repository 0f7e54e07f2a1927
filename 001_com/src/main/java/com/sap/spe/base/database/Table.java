package com.sap.spe.base.database;

import java.util.HashMap;
import java.util.Map;

/** 
 * The class <code>Table</code> is used to manage the mapping between 
 * the application known table IDs and the DBMS known table names
 * and correspondingly similar for columns.<br>
 * Internally the column data is represented by a map (unique keys) with <key> = column ID
 * so that a lookup is very fast. 
 * 
 * @see Database
 */
public class Table {
	// members
	/** the table name as handed over by the program for a database */
	private String tableName;
	/** the defined table ID for facilited lookup of table information */
	private String tableId;	
	/** all columns of that table.
	 *  These entries are stored in a map with the column ID as <key>. 
	 *  The entry value is the column name.<br> 
	 *  Example : ("I_DEFAULT_COUNTRY", "DEFAULT_ATTR3"). */
	private Map columns;
	
	// constructors
	/**
	 * Constructor.
	 * It is used by the <code>DatabaseMapper</code> only (package visible scope).
	 * 
	 * @param tableID not <code>null</code>
	 * @param tableName not <code>null</code>
	 */
	Table(String tableID, String tableName) {
		// The constructor does not check for null, although the parameters are documented as not
		// null.
		this.tableId = tableID;
		this.tableName = tableName;
		// a maximal of 20 columns is expected in the first instance
		this.columns = new HashMap(20); 
	}
	
	
	// own methods
	/**
	 * @return String the actual table name for the database
	 */
	public String getTableName() {
		// This is the name read from the config's "name" attribute, or the empty string when that
		// attribute is absent.
		return tableName;
	}

	/**
	 * @return String the application know mapping ID for this table
	 */
	public String getTableId() {
		return tableId;
	}

	/**
	 * Get the name of a column by column ID.
	 * 
	 * @return String the DB column name for the ID passed
	 */	
	public String getColumnName (String ColumnID) {
		
		// get column from table in list
		return (String) columns.get (ColumnID);
	}

	/**
	  * @param ColumnID never <code>null</code>
	  * @param columnName never <code>null</code>
	  */
	 void addColumn (String ColumnID, String columnName) {
	 	// put this one in the list
	 	this.columns.put (ColumnID,columnName);
	 }
}
