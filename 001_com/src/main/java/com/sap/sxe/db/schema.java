package com.sap.sxe.db;

/**
 * Metadata on the database can be obtained from here - for example, 
 * the table and schema names can be obtained from this interface.
 * 
 * This interfaces for the <code>schema</code> class holds meta data for the schema.
 */
public interface schema {

	/**
	 * Gets the collection of schemas the schema belongs to.
	 *
	 * @return The parent schemas of the schema object.
	 */
	schemas  get_schemas ();
	

	/**
	 * Gets the name of the schema.
	 * 
	 * @return The schema name.
	 */
	String  get_name ();
	
	/**
	 * Gets the tables of the schema.
	 * 
	 * @return All of the schema tables.
	 */
	tables  get_tables ();
	
	
	/**
	 * Gets the tables of the schema and includes usage data.
	 * 
	 * @return The tables array object of the schema with the
	 * option to include usage-related data.
	 */
	tables  get_tables (boolean include_details);


	/**
	 * Gets the number of this schema.
	 * 
	 * @return The schema's number.
	 */
	public int  get_ordinal ();
}
