package com.sap.sxe.db;

/*
 * Contains metadata for a column.
 * 
 */
public interface column {
	/**
	 * Gets the name of the column.
	 * 
	 * @return The database column name.
	 */
	String                 get_name ();
	
	/**
	 * Gets the type of the column.
	 * 
	 * @return This column's data type.
	 */
	type_info              get_data_type ();
	
	/**
	 * Gets the column size.
	 * 
	 * @return The column size.
	 */
	int                    get_size ();
	
	/**
	 * Gets the column precision.
	 * 
	 * @return This column's precision.
	 */
	int                    get_digits ();

	/**
	 * Flag if the column is nullable.
	 * 
	 * @return Whether the column is nullable.
	 */
	boolean                is_nullable ();
	
	/**
	 * Gets the comment associated with the database column.
	 * 
	 * @return The column comment.
	 */
	String                 get_comment ();
	
	/**
	 * Gets the default value of the column.
	 * 
	 * @return The database default value.
	 */
	String                 get_default_value ();
	
	/**
	 * Gets the column number.
	 * 
	 * @return This column's number.
	 */
	int                    get_ordinal_position ();


	// Setter
	
	
	/**
	 * Sets the column name.
	 * 
	 * @param new_name This column's new name.
	 */
	void set_name (String new_name);
	
	/**
	 * Sets the data type for the column.
	 * 
	 * @param new_type This column's new data type.
	 * 
	 */
	void set_data_type (type_info new_type);
	
	/**
	 * Sets the size for this column.
	 * 
	 * @param new_size This column's new size.
	 */
	void set_size (int new_size);
	
	 /** Sets the column precision.
	 * 
	 * @param new_digits This column's new precision.
	 */
	void set_digits (int new_digits);


	/**
	 * Sets the nullability flag.
	 * 
	 * @param new_nullability The database flag for whether the column is nullable.
	 */
	void set_is_nullable (boolean new_nullability);
	
	 /** Sets the column comment for this column.
	 * 
	 * @param new_comment The new comment of the column.
	 */
	void set_comment (String new_comment);
	
	/**
	 * Sets the default value of this column.
	 * 
	 * @param new_value This column's new default value.
	 */
	void set_default_value (String new_value);

	/**
	 * Sets the ordinal position of this column in a table.
	 * 
	 * @param new_num This column's new number.
	 */
	void set_ordinal_position (int new_num);
}
