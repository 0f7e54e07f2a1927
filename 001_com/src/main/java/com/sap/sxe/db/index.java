package com.sap.sxe.db;

/*
 * An index object contains metadata for an index.
 * 
 */
public interface index {

	// Getter

	
	/**
	* Gets the index name.
	* 
	* @return The index name.
	*/
	String get_name ();
	
	
	/**
	 * Gets the names of the index columns.
	 * 
	 * @return The array of index column names.
	 */
	String[] get_columns ();
	
	
	
	/**
	 * Flag for whether the index is unique.
	 * 
	 * @return Result of test.
	 */
	boolean is_unique ();
	
	
	// Setter
	
	/**
	* Sets the index name.
	* 
	* @param index_name The new name.
	*/
	void set_name (String index_name);
	
	
	/**
	 * Sets the names of the index columns.
	 * 
	 * @param colnames The new names.
	 */
	void set_columns (String[] colnames);
	
	/**
	 * Sets whether the index is unique.
	 *
	 * @param unique The uniqueness flag.
	 */
	void set_is_unique (boolean unique);
}
