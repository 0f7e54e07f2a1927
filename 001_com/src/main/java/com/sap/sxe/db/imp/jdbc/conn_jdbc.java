package com.sap.sxe.db.imp.jdbc;

import com.sap.sxe.db.Ranges;
import com.sap.sxe.db.conn;
import com.sap.sxe.db.database;
import com.sap.sxe.db.databases;
import com.sap.sxe.db.exc_insufficient_privilege;
import com.sap.sxe.db.metadata;
import com.sap.sxe.db.prepared_statement;
import com.sap.sxe.db.res;
import com.sap.sxe.db.schema;
import com.sap.sxe.db.schemas;
import com.sap.sxe.db.sql_string_factory;
import com.sap.sxe.db.sys_query_pair;
import com.sap.sxe.sys.exc.exc_access_error;
import com.sap.sxe.sys.exc.exc_database_error;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

/**
 * <p>Description: jdbc-specific implementation of conn. There is one jdbc-connection per instance.</p>
 *
 */
public class conn_jdbc extends conn {
    /**
     * Generic member variables for the JDBC driver
     */    
    protected Connection   m_connection = null;
    protected jdbc_metadata         m_metadata = null;

    //StartTime, EndTime and Execution time for every query
    private long start_time;
	private long end_time;
	private long exec_time;
    /**
     * Constructor with no arguments.
     */
    public conn_jdbc() {
        super();
    }

	public conn_jdbc(String url, String user, String driver, 
				  Connection connection )  {
		super(user, driver);
		m_connection = connection;
    }
    /* (non-Javadoc)
     * @see com.sap.sxe.db.conn#db_is_in_transaction()
     */
    protected boolean db_is_in_transaction() throws exc_database_error {
        try {
            // Auto-commit off is taken to mean a transaction is open.
            return ! m_connection.getAutoCommit();
        } catch (SQLException ex) {
            throw create_sql_exception("db_start_trans", ex);
        }
    }
    /* (non-Javadoc)
     * @see com.sap.XESSD.XESS.conn#db_start_trans()
     */
    protected void db_start_trans() throws exc_database_error {
        try {
            // Turning auto-commit off starts the transaction; a second call while a transaction is
            // open does nothing.
            if( m_connection.getAutoCommit() ){
                m_connection.setAutoCommit(false);
            }
        } catch (SQLException ex) {
            throw create_sql_exception("db_start_trans", ex);
        }
    }
    /* (non-Javadoc)
     * @see com.sap.XESSD.XESS.conn#db_commit()
     */
    protected void db_commit() throws exc_database_error {
        try {
            if( ! m_connection.getAutoCommit() ){
                // commit the pending transaction
                m_connection.commit();
                // Restoring auto-commit ends the transaction, so db_is_in_transaction reports
                // false afterwards.
                m_connection.setAutoCommit(true);
            }
        } catch (SQLException ex) {
            throw create_sql_exception("db_commit", ex);
        }
    }
    /* (non-Javadoc)
     * @see com.sap.XESSD.XESS.conn#db_rollback()
     */
    protected void db_rollback() throws exc_database_error {
        try {
            if( ! m_connection.getAutoCommit() ){
                // Also a no-op outside a transaction; auto-commit is restored after the rollback.
                m_connection.rollback();
                m_connection.setAutoCommit(true);
            }
        } catch (SQLException ex) {
            throw create_sql_exception("db_rollback", ex);
        }
    }
    /* (non-Javadoc)
     * @see com.sap.XESSD.XESS.conn#db_get_meta_data()
     */
    public metadata db_get_meta_data() throws exc_database_error {
        // Metadata is built on first use and cached for the life of the connection.
        if(m_metadata == null)
            m_metadata = new jdbc_metadata(m_connection);
        return m_metadata;
    }
    /**
     * @see com.sap.sxe.db.conn#db_get_current_schema()
     */
    public schema db_get_current_schema()  {
        schemas schems = null;
        try {
            schems = db_get_current_database().get_schemas();
        } catch (exc_insufficient_privilege e) {
            throw new exc_access_error("Could not get schemas for database " + db_get_current_database() + "\n" + e);
        }
        if(schems==null)
            throw new exc_database_error(
                    "No schemas found for the current database in conn.db_get_current_schema()!");
        DatabaseMetaData dbmd=null;
        try { 
            // Any failure while getting the metadata leaves dbmd null and is reported by the check
            // below.
            dbmd=(((jdbc_metadata)db_get_meta_data()).get_db_access()).getMetaData();
        } catch (Exception ex) { }
        if(dbmd==null)  throw new exc_database_error("Cannot get metadata in conn_jdbc.db_get_current_schema()!");
        String db_user =null;
        
        try {
            db_user = dbmd.getUserName();
        } catch (SQLException e) {
            throw new exc_database_error("Cannot determine user name in conn_jdbc.db_get_metadata()!");
        }
        // The current schema is the one named after the JDBC user name; the lookup is
        // case-sensitive as far as get_schema is.
        schema current_schema = schems.get_schema(db_user);
        if(current_schema==null)
            throw new exc_database_error(
                    "Cannot determine the current schema in conn.db_get_current_schema()!");
        return current_schema;
    }
    /* (non-Javadoc)
     * @see com.sap.XESSD.XESS.conn#db_get_current_database()
     */
    public database db_get_current_database() throws exc_database_error {
        metadata current_metadata = db_get_meta_data();
        databases current_databases = current_metadata.get_databases(false);
        try
        {
            // The database is looked up by the connection's current catalog name; a null result is
            // returned unchanged.
            String current_catalog_name = m_connection.getCatalog();
            return current_databases.get_database(current_catalog_name);
        }
        catch (SQLException e)
        {
            throw new exc_database_error(e.getMessage());
        }
        
    }
    /* (non-Javadoc)
     * @see com.sap.XESSD.XESS.conn#db_prepare_statement(java.lang.String)
     */
    public prepared_statement db_prepare_statement(String sql) throws exc_database_error {
        PreparedStatement prpstmt_jdbc=null;
        try {
            prpstmt_jdbc = m_connection.prepareStatement(sql);
        } catch(SQLException ex) {
            throw create_sql_exception("Can't prepare Statement:", ex);
        }
        return new jdbc_prepared_statement(this, prpstmt_jdbc, sql);
    }
    /* (non-Javadoc)
     * @see com.sap.XESSD.XESS.conn#db_close_connection()
     */
    protected void db_close_connection() throws exc_database_error {
        try {
            if(m_metadata != null)
                m_metadata.close();
            m_connection.close();
        }catch(SQLException ex) {
            throw create_sql_exception("CloseConnection", ex);
        }
    }
    /* (non-Javadoc)
     * @see com.sap.XESSD.XESS.conn#db_execute_action(java.lang.String)
     */
    public int db_execute_action_query(String sql_string) throws exc_database_error {
        Statement statement = null;
        try {
            statement = m_connection.createStatement();
            
            start_time = System.currentTimeMillis();
            // Returns 1 when the statement produced a result set and 0 when it produced an update
            // count or nothing.
            int result = (statement.execute(sql_string) ? 1 : 0);
            end_time = System.currentTimeMillis();
            // The timing fields are written only on success and are shared by all query methods,
            // so they describe the last successful call.
            exec_time = end_time - start_time;
            
            statement.close();
            return result;
        } catch(SQLException ex) {
            try { if(statement != null)
                statement.close();
            }catch(Exception e){;}
            throw create_sql_exception("ExecuteAction", ex);
        }
    }
    /* (non-Javadoc)
     * @see com.sap.XESSD.XESS.conn#db_execute_update(java.lang.String)
     */
    protected int db_execute_update(String sql_string) throws exc_database_error {
        int rows=0;
        Statement statement= null;
        try {
              statement = m_connection.createStatement();
              
              start_time = System.currentTimeMillis();
              rows = statement.executeUpdate(sql_string);
              end_time = System.currentTimeMillis();
              exec_time = end_time - start_time;
              
              statement.close();
              return rows;
        } catch(SQLException ex) {
            try { if(statement != null)
                statement.close();
            }catch(Exception e){;}
            throw create_sql_exception("QueryUpdate :", ex);
        }
    }
    /* (non-Javadoc)
     * @see com.sap.XESSD.XESS.conn#db_execute_query(java.lang.String, boolean)
     */
    protected res db_execute_query(String sql_string, boolean rewindable) throws exc_database_error {
        ResultSet result_set = null;
        Statement statement = null;
        try {
            statement = m_connection.createStatement();
            
            start_time = System.currentTimeMillis();
            result_set = statement.executeQuery(sql_string);
            end_time = System.currentTimeMillis();
            exec_time = end_time - start_time;
            
            // The first row is already consumed here; an empty result gives null, and otherwise
            // res_jdbc receives a cursor positioned on row one.
            if (result_set == null || !result_set.next()){
            	statement.close();
            	return null;
            } else {
            // The statement stays open here; it is handed to res_jdbc with the result set.
            return new res_jdbc(this, result_set, statement, sql_string);
    	}
        
        } catch(SQLException ex) {
            try { if(statement != null)
                statement.close();
            }catch(Exception e){;}
            throw create_sql_exception("CreateResultSet", ex);
        }
    }

    /**
     * Runs a query with the values bound to its parameter markers; the result is the dialect's.
     */
    protected res db_execute_query(String sql_string, List values) throws exc_database_error {
        PreparedStatement statement = null;
        try {
            statement = sql_string_factory.prepare(m_connection, sql_string, values);
            ResultSet result_set = statement.executeQuery();
            if (!result_set.next()) {
                statement.close();
                return null;
            }
            return db_new_res(result_set, statement, sql_string);
        } catch(SQLException ex) {
            try { if(statement != null)
                statement.close();
            }catch(Exception e){;}
            throw create_sql_exception("CreateResultSet", ex);
        }
    }

    /**
     * The result of this dialect over a result set standing on its first row.
     */
    protected res db_new_res(ResultSet result_set, Statement statement, String sql_string) throws SQLException {
        return new res_jdbc(this, result_set, statement, sql_string);
    }

    public static exc_database_error create_sql_exception(String when, SQLException ex) {
        StringBuffer info = new StringBuffer(when+"\n");
        // Walks the chained SQLExceptions so that every SQLState, message and code appears in one
        // message.
        do {
            info.append(  "SQLState: " + ex.getSQLState()
                         +"\tMessage: " + ex.getMessage()
                         +"\tErrorCode: " + ex.getErrorCode()  + "\n");
            ex = ex.getNextException();
        } while(ex != null);
        return new exc_database_error(info.toString());
    }
    /**
     *  Method to get access to the generic JDBC connection.
     *  @return             The JDBC Connection.
     */
    public Connection getConnection() {
       return this.m_connection;
    }
    /* (non-Javadoc)
	 * @see com.sap.sxe.db.conn#set_sql_string_factory()
	 */
	protected void set_sql_string_factory() {
		m_sql_string_factory = new sql_string_factory_jdbc(this);
	}
	/**
	 * @see com.sap.sxe.db.conn#getStartTime()
	 */
	public Long getStartTime() {
		return new Long(start_time);
	}
	/**
	 * @see com.sap.sxe.db.conn#getEndTime()
	 */
	public Long getEndTime() {
		return new Long(end_time);
	}
	/**
	 * @see com.sap.sxe.db.conn#getExecutionTime()
	 */
	public Long getExecutionTime() {
		return new Long(exec_time);
	}
	/**
	 * Reads all rows and all columns from the table.
	 *
	 * @param table
	 *              table name.
	 *
	 * @param readFromBuffer
	 *              If true, then read from Buffer/Cache.
	 *              If false, read from the database.
	 *
	 * @return a result set (res) on the given table.
	 *
	 * @exception exc_database_error
	 *                 Thrown to indicate a data base specific problem.
	 *
	 */
    public res db_read_table(String table, boolean readFromBuffer, sys_query_pair[] query_pair, String[] projection, String[] sorting, boolean forwardRequest) 
    		throws exc_database_error {
        // The buffer/forward flag is dropped; reads go to the overload without it.
        return db_read_table(table, readFromBuffer, query_pair, projection, sorting);
    }
    
	public res db_read_table(String table, boolean readFromBuffer, sys_query_pair[] query_pair, String[] projection, Ranges[] ranges, boolean forwardRequest) 
			throws exc_database_error {
		return db_read_table(table, readFromBuffer, query_pair, projection, ranges);
	}
	
	/**
	 * Reads the first row of a table specified.
	 *
	 * @param table
	 *              table name.
	 *
	 * @param readFromBuffer
	 *              If true, then read from Buffer/Cache.
	 *              If false, read from the database.
	 *
	 * @return a result set (res) on the given table.
	 *
	 * @exception exc_database_error
	 *                 Thrown to indicate a data base specific problem.
	 *
	 */
	public res db_read_first_row(String table, boolean readFromBuffer, sys_query_pair[] query_pair, String[] projection, String[] sorting, boolean forwardRequest) 
			throws exc_database_error {
		return db_read_first_row(table, readFromBuffer, query_pair, projection, sorting);
	}
	
	/**
	 * Reads all rows and all columns from the table.
	 *
	 * @param 
	 * 				forwardRequest
	 * 				If true, forward the request to the Buffer/Server
	 * 				If false, directly access the database.
	 *
	 * @param table
	 *              table name.
	 *
	 * @return a result set (res) on the given table.
	 *
	 * @exception exc_database_error
	 *                 Thrown to indicate a data base specific problem.
	 *
	 */
    public res db_read_table(boolean forwardRequest, String table, sys_query_pair[] query_pairs, String[] projection, String[] sorting, boolean NOT_IN_USE) 
            throws exc_database_error {
        // forwardRequest is not passed on; the trailing flag is passed as the last argument
        // instead.
        return db_read_table(table, query_pairs, projection, sorting, NOT_IN_USE);
    }
    
	public res db_read_table(boolean forwardRequest, String table, sys_query_pair[] query_pairs, String[] projection, Ranges[] ranges) 
			throws exc_database_error {
		return db_read_table(table, query_pairs, projection, ranges);
	}
    
    /**
     * Reads the first row of a table specified.
     *
     * (non-Javadoc)
     * @see com.sap.sxe.db.conn#db_read_first_row(boolean, java.lang.String, com.sap.sxe.db.sys_query_pair[], java.lang.String[], java.lang.String[])
     */
	public res db_read_first_row(boolean forwardRequest, String table, sys_query_pair[] query_pairs, String[] projection, String[] sorting) 
			throws exc_database_error {
		return db_read_first_row(table, query_pairs, projection, sorting);
	}
}
