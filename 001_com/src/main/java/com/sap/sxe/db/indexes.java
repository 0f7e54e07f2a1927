package com.sap.sxe.db;

import java.util.Enumeration;

/**
 * Holds the metadata for a set of indexes.
 */
public interface indexes {
	
	/**
	* Gets an index based on its name.
	* 
	* @param index_name The index name.
	* @return The index with this name.
	*/
	index get_index (String index_name);
	
	
	/**
	 * Gets the count of the set of indexes.
	 * 
	 * @return The indexes count.
	 */
	int get_indexes_count ();

	
	/**
	 * The enumeration of indexes metadata.
	 * 
	 * @return The index metadata.
	 */
	Enumeration elements ();
	
	
	/**
	 * Creates an index on the table.
	 * 
	 * @param ind The index being created.
	 */
	void create_index (index ind);
	
	
	/**
	* Factory method for a new index object.
	* 
	* @param name For the index object
	* 
	* @return A new index object with the passed name.
	*/
	index new_index (String name);
	
	
	/**
	* Drops the passed index.
	* 
	* @param index_name The name of the index.
	*/
	public abstract void drop_index (String index_name);
}
