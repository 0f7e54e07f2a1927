package com.sap.sxe.db;

import java.util.Enumeration;

/**
 * Container which holds data about one or more schemas, which are
 * in turn objects owned by a database.
 *
 * This interface for the <code>schemas</code> class holds metadata about all of the schemas in the database.
 */
public interface schemas {
	
	/**
	 * Gets the database that the schemas object belongs to.
	 * 
	 * @return The database being queried for the schemas.
	 */
	database  get_database ();
	
	/**
	 * Gets a schema object based on the schema name.
	 * 
	 * @param schema_name The schema being searched for.
	 * @return The schema by the name.
	 */
	schema  get_schema (String schema_name);
	
	
	/**
	 * Gets a specific schema object based on the position it occupies
	 * in the array of schemas.
	 * 
	 * @param at_pos The position in the array.
	 * @return The schema at this position.
	 */
	schema  get_schema (int at_pos);
	/**
	 * Gets the number of schemas.
	 * 
	 * @return The number of accessible schemas in the set.
	 */
	int  get_schemas_count ();
	
	/**
	 * Gets an enumeration of the schemas.
	 * 
	 * @return The accessible schemas.
	 */
	Enumeration  elements ();
}
