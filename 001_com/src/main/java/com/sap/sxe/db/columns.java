package com.sap.sxe.db;

import java.util.Enumeration;

/**
 * Holds a set of column objects.
 */
public interface columns
{
	// Getter

	/**
	 * Gets a column based on the column name.
	 * 
	 * @param name The column name.
	 * @return The column with this name.
	 */
	column  get_column (String name);
	
	/**
	 * Gets a certain column based on the column ordinal position
	 * in the table.
	 * 
	 * @param at_pos The column at this position.
	 * @return The table column at this position.
	 */
	column  get_column (int at_pos);
	
	/**
	 * Gets the number of columns in the table..
	 * @return The number of columns.
	 */
	int     get_columns_count ();

	/**
	 * The enumeration of columns.
	 * 
	 * @return The table columns.
	 */
	Enumeration  elements ();
	
	/**
	 * Creates an enumeration of the table columns based on their ordinal position.
	 * 
	 * @return The numbered set of table columns.
	 */
	public Enumeration  columns_by_ordinal ();


	// Setter

	/**
	 * Constructs a new column with the passed name.
	 * 
	 * @param column_name The new column's name.
	 * @return A newly created column.
	 */
	column new_column (String column_name);


	/**
	 * Creates a new column for the struct.
	 * 
	 * @return A newly created column. 
	 */
	column new_column ();

	/**
	 * Adds a column to the struct.
	 * 
	 * @param col The column to be added.
	 */
	void add_column (column col);
}
