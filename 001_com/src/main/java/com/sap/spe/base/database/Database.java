package com.sap.spe.base.database;

import java.util.HashMap;
import java.util.Map;

/** 
 * The class <code>Database</code> is used to describe the tables and columns 
 * to be used in a specific database in a given moment.
 * The internal representation is a map of table objects. An internal identifier is contained in the object.
 * Instances will only be created by the class <code>DatabaseMapper</code>.
 *
 * @see Table
 * @see DatabaseMapper
 */

public class Database {
	
	// Fields
	/** This contains the identifier of the database for which this instance is valid. */ 
	private String databaseId;
	/** An instance of class Database holds a list of instances of class <code>Table</code>.
	 *  This list gets stored as map with the table ID as <code>key</code>.<br>
	 *  Example: entry : ("TA_Addresses_Header","OCS_SU_ATTR")). */ 
	private Map tables;
	
	// Constructors 
	 
	/**
	 * Constructor.
	 * It is used by the class <code>DatabaseMapper</code> only (package visible scope). 
	 *  
	 * @param databaseID
	 */
	Database ( String databaseID ) {
		
		// The identifier is kept as passed and may be null or empty; getDatabaseId returns it
		// unchanged.
		this.databaseId = databaseID;
		
		// initial capacity of 20 entries
		this.tables = new HashMap(20);
	}
	
	// Own methods
	
	/**
	 * Adds a new table object to the internal list.
	 *   
	 * @param tableID
	 * @param newTable instance of class <code>Table</code>
	 */
	void addTable(String tableID, Table newTable) {
		// A second table with the same ID replaces the first, so the last one added wins.
		tables.put(tableID, newTable);
	}

	/**
	 * Gets the object by given table ID from the internal list.
	 * Returns <code>null</code> in case the given table was not found.
	 * 
	 * @param tableID
	 * @return Table table
	 */
	public Table getTable(String tableID) {
		// A null ID is accepted by the HashMap and finds nothing unless a table was added under a
		// null key.
		return (Table)tables.get(tableID);
	}

	/**
	 * Gets the database ID.
	 * 
	 * @return String the database ID
	 */
	public String getDatabaseId() {
		return databaseId;
	}
}
