package com.sap.sxe.db;

import com.sap.sxe.sys.exc.exc_database_error;

/**
 * A statement executes SQL queries and updates.
 */
public interface statement
{
	/**
	 * Executes a query on the basis of a SQL query.
	 * 
	 * @param query_string The SQL query.
	 * @return The result of the query.
	 * @throws exc_database_error
	 */
	res  execute_query (String query_string) throws exc_database_error;
	
	
	/**
	 * Executes the passed update query string.
	 * @param sql The update statement.
	 * @return The result of the update.
	 * @throws exc_database_error
	 */
	int execute_update ( String sql) throws exc_database_error;
	
	/**
	 * Closes the statement.
	 * @throws exc_database_error
	 */
	public void close () throws exc_database_error;
}
