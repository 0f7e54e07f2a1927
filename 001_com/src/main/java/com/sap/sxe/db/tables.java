package com.sap.sxe.db;

import java.util.Enumeration;

/**
 * Contains the table metadata.
 *
 */
public interface tables {
	/**
	 * Gets the schema the table array object belongs to. 
	 * 
	 * @return The parent schemas of these tables.
	 */
	public abstract schema get_schema ();


	/**
	 * Gets meta data for a table based on the name of the table.
	 * 
	 * @param table_name The table being queried.
	 * @return The table metadata.
	 */
	public abstract table  get_table (String table_name);

	
	/**
	 * Gets meta data for the table that occupies a position in
	 * the array of tables found within this object.
	 * 
	 * @param at_pos The array index specified.
	 * @return The table metadata at that position.
	 */
	public abstract table  get_table (int at_pos);

	
	/**
	 * Number of tables in this collection.
	 * 
	 * @return The number of tables.
	 */
	public abstract int get_tables_count ();

	
	/**
	 * Gets an enumeration of the tables metadata.
	 * 
	 * @return The metadata as a collection of tables.
	 */
	public abstract Enumeration elements ();
	
	/**
	 * Factory method for a new table object.
	 * 
	 * @param name For the new table object
	 * @return A new table object with the passed name.
	 */
	table new_table (String name);
	

	
	/**
	* Creates the passed table in the database.
	* 
	* @param new_table The table to be created.
	*/
	void create_table (table new_table);
	
	
	
	/**
	* Drops the table from the database.
	* 
	* @param table_name The name of the table being dropped.
	*/
	public abstract void drop_table (String table_name);
	
	
	/**
	* Copies the table to a table with another name.
	* Only fields with the same names and compatible data types are copied. All
	* other columns defined for the source table are set to their default values
	* in the target table.
	*
	* @param target_name Name of target table to be copied to.
	* @param source_name Name of the source table.
	* @param copied_columns Names of table columns to be copied.
	* @param query_pairs pairs for a WHERE clause in the copy statement.
	*/
	public abstract void copy_table (String target_name,
		String source_name,
		column_pair[] copied_columns, sys_query_pair[] query_pairs);
		
		/**
		* Discards stale information.
		* 
		*/

	public abstract void refresh();
}
