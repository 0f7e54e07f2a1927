package com.sap.sxe.db;

/**
 * A wrapper for a parameter for use in a prepared SQL statement.
 */
public class parameter_variant extends sys_variant
// Parameter im SQL-Statement
{
	/**
	 * Creates a new parameter variant with the passed value.
	 * 
	 * @param val The value for the parameter variant.
	 */
	parameter_variant (String val)
	{
		// The passed value is kept, but getSQLString ignores it.
		super (val);
	}
	
	/**
	 * Gets the "?" when the sql string for this parameter is requested.
	 * 
	 * @return The wildcard value for the parameter, used for prepared statement.
	 */
	@Override
	public String getSQLString ()
	{
		// Always returns the placeholder, whatever value was stored, so the real value must be
		// bound as a JDBC parameter.
		return "?";
	} 
}
