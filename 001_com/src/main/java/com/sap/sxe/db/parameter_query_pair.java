package com.sap.sxe.db;

/**
 * Creates an element of a SQL query with a parameter for substitution.
 */
public class parameter_query_pair extends sys_query_pair
{
	/**
	 * Creates a new query pair with the passed data and an explicit
	 * operator.
	 * 
	 * @param column_name The first elements of the query pair.
	 * @param operator The comparator operator for the query pair.
	 */
	public parameter_query_pair (String column_name, String operator)
	{
		// The variant always renders as "?", so the value is bound later on the prepared
		// statement.
		super(column_name, new parameter_variant("?"), operator);
	}
	
	/**
	 * Creates a new query pair with the passed data and a default
	 * operator.
	 * 
	 * @param column_name The first elements of a query pair.
	 */
	public parameter_query_pair (String column_name)
	{
		// Uses equality as the default operator, so the pair reads as column = ?.
		super(column_name, new parameter_variant("?"), "=");
	}
}
