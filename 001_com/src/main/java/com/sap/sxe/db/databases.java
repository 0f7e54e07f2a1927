package com.sap.sxe.db;

import java.util.Enumeration;

/**
 * Holds a set of the accessible database objects.
 */
public interface databases
{
	// No setters as the databases struct is 
	// also created automatically by the engine.
	
	/*
	 * Gets a database based on its name.
	 * 
	 * @param name The name of the database.
	 * @return The (usually one only) database with the passed name.
	 */
	database  get_database (String name);
	
	
	/**
	 * Gets a database based on its position.
	 * 
	 * @param at_pos The database at this position.
	 * @return The database at this position in the set of databases.
	 */
	database  get_database (int at_pos);
	
	
	/**
	 * Gets the number of the databases.
	 * 
	 * @return The number of accessible databases.
	 */
	int       get_databases_count ();
	
	/**
	 * Gets the (metadata of the) accessible databases.
	 * 
	 * @return The enumeration of accessible database objects.
	 */
	Enumeration elements ();
}
