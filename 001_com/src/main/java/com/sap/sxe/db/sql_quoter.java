package com.sap.sxe.db;

/**
 * A SqlQuoter is used to quote db identifiers.
 */
public interface sql_quoter
{
	/**
	 * Quotes an identifier using the current db's quoting
	 * specification.
	 * 
	 * @param s The identifier.
	 * @return The quoted identifier.
	 */
	String  db_quote_identifier (String s);
	
	
	/**
	 * Quotes any string to be used as a string literal in SQL
	 * expressions, using the current db's quoting specification.
	 * 
	 * @param s The string being quoted.
	 * @return The newly quoted string.
	 */
	String  db_quote_string (String s);
}
