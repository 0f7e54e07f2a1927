package com.sap.sxe.db;

/**
 * Container for the metadata for a database.
 */
public interface database
{
	// No setters as the database struct is 
	// created automatically by the engine.

	// Getters
	
	
	/**
	 * Gets the (collection of) schemas in the database.
	 * 
	 * @return The schemas of the database.
	 * @throws exc_insufficient_privilege if the user lacks the privilege
	 */
	schemas  get_schemas () throws exc_insufficient_privilege;
	
	/**
	 * Gets the name of the database.
	 * 
	 * @return the name of the database.
	 */
	String   get_name ();
	/**
	 * Gets the number of this database.
	 * 
	 * @return The database number.
	 */
	
	public int  get_ordinal ();
}
