package com.sap.sxe.db;

/**
 * Provides comprehensive information about the target database.
 * 
 * The methods in this interface give information about the database as a whole.
 */
public interface metadata{
	/**
	 * Gets information about the schemas and tables in the database.
	 * Can return data about the catalog, schema, category and objects 
	 * used by the local system.
	 * 
	 * @param include_details Whether to include details, such as usage
	 * and security.
	 * @return Metadata for the databases, schemas and table levels, as well
	 * as the column information.
	 */
	databases get_databases (boolean include_details);
	

	/**
	 * Retrieves the name of this database product.
	 * 
	 * @return The database product name.
	 */
	String get_db_product_name ();

	/**
	 * Retrieves the names of the data types in the database and
	 * the corresponding JDBC data types.
	 * 
	 * @return The type information.
	 */
	type_infos get_type_info ();

	/**
	 * Gets the name of the current catalog used by the connection
	 * which this metadata instance is based upon.
	 * 
	 * @return The current catalog as string.
	 */
	public String get_current_catalog();

	
	/**
	 * Gets the start field sign for identifier.
	 * 
	 * @return The start sign.
	 */
	public String get_keyword_name_separator_start();
	
	
	/**
	 * Gets the end field sign for identifier.
	 * 
	 * @return The end sign.
	 */
	public String get_keyword_name_separator_end();
	
	/**
	 * Gets the keyword for limiting resultset.
	 * 
	 * @param limit_number The maximum number of rows.
	 * @return The keyword for limiting resultset.
	 */
	public String get_keyword_limit_resultset(int limit_number);
}
