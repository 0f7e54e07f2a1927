/*
 * Adapts a java.sql.Statement to the db package's statement interface. Each method forwards to the
 * wrapped Statement and rethrows any SQLException as exc_database_error, whose message carries the
 * method name, the m_sql text and the driver exception. Query results come back as res_jdbc
 * objects whose cursor already sits on the first row, so an empty result is reported as null
 * instead of as an empty res. execute records its sql so that a later get_result_set can label the
 * res it builds, and get_update_count and get_more_results then walk the further results of that
 * same execute.
 */
package com.sap.sxe.db.imp.jdbc;

import com.sap.sxe.db.conn;
import com.sap.sxe.db.res;
import com.sap.sxe.db.statement;
import com.sap.sxe.sys.exc.exc_database_error;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/** An implementation of the statement interface of the db package 
 * for JDBC drivers.
 */
public class jdbc_statement
    implements statement
{

    protected Connection m_jdbc_connection = null;
    /**
     * The conn handed to each res_jdbc built from this statement; nothing else here reads it.
     */
    protected conn m_connection = null;
    /**
     * Used only in error messages and for results from get_result_set when execute has not run;
     * the sql argument of each execute method can differ from it.
     */
    protected String m_sql = null;
    /**
     * The wrapped JDBC statement that every method forwards to. Each res_jdbc built here shares
     * it, and res_jdbc.db_finish closes it, so closing from either side closes the same Statement.
     */
    private Statement m_statement = null;
    /** The sql last given to execute, used to label results from get_result_set. */
    private String m_execute_sql = null;

    /** constructor */
    public jdbc_statement(conn connection, Statement statement, String sql)
    {
        // None of the arguments is checked: a null statement shows up as a NullPointerException on
        // the first forwarding call, not as exc_database_error.
        m_connection = connection;
        m_sql = sql;
        m_statement = statement;
    }

    
    /** implements the interface statement
     * Returns null and closes the statement if the query yields no rows.
     */
    public res execute_query(String sql)
        throws exc_database_error
    {
        ResultSet result = null;
        res_jdbc res = null;
        try
            {
                result = m_statement.executeQuery(sql);
            }
        catch (SQLException e)
            {
                throw new exc_database_error("Error in " 
                                             + "jdbc_statement.execute_query(String sql)\n"
                                             + "Statement: " + m_sql + "\n"
                                             + e);
            }
        // The cursor is moved once here because the res_jdbc constructor reads the current row at
        // once. An unpositioned ResultSet would make its dbx_fill_row fail.
        try {
            // An empty result closes the wrapped Statement itself. After a query that returned no
            // rows, JDBC rejects further calls on this object, and they surface as
            // exc_database_error.
            if(result.next() == false)
            {
                close();
                return null;
            }
            else
            {
                // The res takes over the same Statement and the sql actually run. Its db_finish
                // closes both the ResultSet and this Statement, and its db_first_row_p re-runs sql
                // on it.
                res = new res_jdbc(m_connection, result, m_statement, sql);
                return res;
            }
        }
        catch (SQLException e)
        {
            throw new exc_database_error("Error in " + 
                                         "jdbc_statement.execute_query(String sql)\n"
                                         + "Statement: " + m_sql + "\n"
                                         + e);
        }
    }

    /** implements the interface statement
     */
    public int execute_update(String sql)
        throws exc_database_error
    {
        try
            {
                // Returns the driver's row count for data-changing statements, or 0 for statements
                // that return nothing, as JDBC defines executeUpdate.
                return m_statement.executeUpdate(sql);
            }
        catch (SQLException e)
            {
                throw new exc_database_error("Error in "
                                             + "jdbc_statement.execute_update(String sql)!\n" 
                                             + "Statement: " + m_sql + "\n"
                                             + e);
            }
    }
    
    /** implements the interface statement
     */
    public void close()
        throws exc_database_error 
    {
        try
            {
                // Also reached from execute_query when a query is empty. Per JDBC, closing the
                // Statement also closes any ResultSet held by a res_jdbc built from it.
                m_statement.close();
            }
        catch (SQLException e)
            {
                throw new exc_database_error("Error in jdbc_statement.close()!\n"
                                             + "Statement: " + m_sql + "\n"
                                             + e);
            }
    }

    public int get_max_field_size()
        throws exc_database_error
    {
        try
            {
                // The JDBC limit on bytes returned for character and binary columns; 0 means no
                // limit.
                return m_statement.getMaxFieldSize();
            }
        catch(SQLException e)
            {
                throw new exc_database_error("Error in "
                                             + "jdbc_statement.get_max_field_size()!\n" 
                                             + "Statement: " + m_sql + "\n"
                                             + e);
            }
    }

    public void set_max_field_size(int max)
        throws exc_database_error
    {
        try
            {
                // Affects later executions only, and applies to the result sets that res_jdbc
                // reads through this shared Statement.
                m_statement.setMaxFieldSize(max);
            }
        catch(SQLException e)
            {
                throw new exc_database_error("Error in "
                                             + "jdbc_statement.set_max_field_size()!\n" 
                                             + "Statement: " + m_sql + "\n"
                                             + e);
            }
    }

    public int get_max_rows()
        throws exc_database_error
    {
        int result = 0;
        try
            {
                // 0 means no limit. With a limit set, JDBC drops rows beyond it without notice, so
                // a res_jdbc reaches end of data early.
                result = m_statement.getMaxRows();
                return result;
            }
        catch (SQLException e)
            {
                throw new exc_database_error("Error in " +
                                             "jdbc_statement.get_max_rows()!\n"
                                             + "Statement: " + m_sql + "\n"
                                             + e);
            }
    }

    public void set_max_rows(int max)
        throws exc_database_error
    {
        try
            {
                m_statement.setMaxRows(max);
            }
        catch(SQLException e)
            {
                throw new exc_database_error("Error in " +
                                             "jdbc_statement.set_max_rows(int max)!\n"
                                             + "Statement: " + m_sql + "\n"
                                             + e);
            }
    }

    public void set_escape_processing(boolean enable)
        throws exc_database_error
    {
        try
            {
                // Controls whether the driver rewrites JDBC escape syntax in the sql before
                // sending it; it must be set before execute to take effect.
                m_statement.setEscapeProcessing (enable);
            }
        catch(SQLException e)
            {
                throw new exc_database_error("Error in " +
                                             "jdbc_statement.set_escape_processing(boolean enable)!\n"
                                             + "Statement: " + m_sql + "\n"
                                             + e);
            }
    }

    public int get_query_timeout()
        throws exc_database_error
    {
        try
            {
                // Seconds the driver waits for an execution; 0 means no limit.
                return m_statement.getQueryTimeout();
            }
        catch(SQLException e)
            {
                throw new exc_database_error("Error in " +
                                             "jdbc_statement.get_query_timeout()!\n"
                                             + "Statement: " + m_sql + "\n"
                                             + e);
            }
    }

    public void set_query_timeout(int seconds)
        throws exc_database_error
    {
        try
            {
                // Applies to each later execute, executeQuery and executeUpdate, including the
                // re-execution done by res_jdbc.db_first_row_p.
                m_statement.setQueryTimeout(seconds);
            }
        catch(SQLException e)
            {
                throw new exc_database_error("Error in " +
                                             "jdbc_statement.set_query_timeout(int seconds)!\n"
                                             + "Statement: " + m_sql + "\n"
                                             + e);
            }
    }

    public void cancel()
        throws exc_database_error
    {
        try
            {
                // JDBC allows this from another thread while a statement is running on this one;
                // the running call then fails with exc_database_error.
                m_statement.cancel();
            }
        catch (SQLException e)
            {
                throw new exc_database_error("Error in jdbc_statement.cancel()!\n"
                                              + "Statement: " + m_sql + "\n"
                                              + e);
            }
    }

    public void clear_warnings()
        throws exc_database_error
    {
        try
            {
                m_statement.clearWarnings();
            }
        catch(SQLException e)
            {
                throw new exc_database_error("Error in jdbc_statement.clear_warnings()!\n"
                                             + "Statement: " + m_sql + "\n"
                                             + e);
            }
    }


    public void set_cursor_name(String name)
        throws exc_database_error
    {
        try 
            {
                // Names the cursor of later result sets for positioned update or delete
                // statements, where the driver supports them.
                m_statement.setCursorName(name);
            }
        catch(SQLException e)
            {
                throw new exc_database_error("Error in " +
                                             "jdbc_statement.set_cursor_name(String name)!\n"
                                             + "Statement: " + m_sql + "\n"
                                             + e);
            }
    }

    public boolean execute(String sql)
        throws exc_database_error
    {
        boolean result = false;
        try
            {
                // Recorded before the call, so even an execute that fails changes the label
                // carried by later results from get_result_set.
                m_execute_sql = sql;
                // true means the first result is a ResultSet to fetch with get_result_set; false
                // means an update count or no result, read with get_update_count.
                result = m_statement.execute(sql);
                return result;
            }
        catch(SQLException e)
            {
                throw new exc_database_error("Error in " +
                                             "jdbc_statement.execute(Strint sql)!\n"
                                             + "Statement: " + m_sql + "\n"
                                             + e);
            }
    }

    public res get_result_set()
        throws exc_database_error
    {
        ResultSet result = null;

        try
            {
                result = m_statement.getResultSet();
                // As in execute_query, the cursor is moved onto the first row for res_jdbc; null is
                // returned when there is no ResultSet or it has no rows.
                if(result == null || result.next() == false)
                {
                    return null;
                }
                // The label matters beyond messages: for a plain, non-prepared Statement,
                // res_jdbc.db_first_row_p re-runs it with executeQuery.
                return new res_jdbc(m_connection, result, m_statement,
                                    m_execute_sql != null ? m_execute_sql : m_sql);
            }
        catch(SQLException e)
            {
                throw new exc_database_error("Error in " +
                                             "jdbc_statement.get_result_set()!\n"
                                             + "Statement: " + m_sql + "\n"
                                             + e);
            }
    }

    public int get_update_count()
        throws exc_database_error
    {
        int update_count = 0;
        try
            {
                // Per JDBC, -1 when the current result is a ResultSet or there are no more
                // results.
                update_count = m_statement.getUpdateCount();
                return update_count;
            }
        catch(SQLException e)
            {
                throw new exc_database_error("Error in " +
                                             "jdbc_statement.get_update_count()!\n"
                                             + "Statement: " + m_sql + "\n"
                                             + e);
            }
            
    }

    public boolean get_more_results()
        throws exc_database_error
    {
        boolean more_results = false;
        try
            {
                // Moves to the next result of the last execute. Per JDBC this closes any ResultSet
                // taken from the current result, including one held inside a res_jdbc returned by
                // get_result_set.
                more_results = m_statement.getMoreResults();
                return more_results;
            }
        catch(SQLException e)
            {
                throw new exc_database_error("Error in " +
                                             "jdbc_statement.get_more_results()!\n"
                                             + "Statement: " + m_sql + "\n"
                                             + e); 
            }
    }
}
