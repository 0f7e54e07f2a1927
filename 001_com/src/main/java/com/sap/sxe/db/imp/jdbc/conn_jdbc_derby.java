/*
 * Derby flavour of the JDBC connection. It takes the database name from the last path segment of
 * the connection URL and resolves the current database and the user's schema from cached metadata.
 * When that schema does not exist yet, it creates the schema and refreshes the metadata so the
 * lookup can be repeated. Queries come back as res_jdbc_sql7 results standing on their first row,
 * both from the plain path here and from the inherited parameterised path via db_new_res. SQL text
 * is built by a Derby-specific string factory.
 */
package com.sap.sxe.db.imp.jdbc;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sxe.db.database;
import com.sap.sxe.db.databases;
import com.sap.sxe.db.exc_insufficient_privilege;
import com.sap.sxe.db.imp.jdbc.mssql7.res_jdbc_sql7;
import com.sap.sxe.db.imp.jdbc.mssql7.sys_variant_jdbc_sql7;
import com.sap.sxe.db.metadata;
import com.sap.sxe.db.res;
import com.sap.sxe.db.schema;
import com.sap.sxe.db.schemas;
import com.sap.sxe.db.sys_variant;
import com.sap.sxe.sys.exc.exc_access_error;
import com.sap.sxe.sys.exc.exc_database_error;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class conn_jdbc_derby extends conn_jdbc {
	
	private final static ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(conn_jdbc_derby.class.getName());
	
	//StartTime, EndTime and Execution time for every query
    private long start_time;
	/**
	 * Milliseconds around executeQuery in db_execute_query below; these are this class's own
	 * fields, separate from the superclass fields of the same names.
	 */
	private long end_time;
	private long exec_time;
	
	public conn_jdbc_derby(String url, String user, String driver, Connection connection) {
		super(url, user, driver, connection);
	}
	
    /**
     * (non-Javadoc)
     * @see com.sap.sxe.db.conn#db_get_meta_data()
     */
    public metadata db_get_meta_data() throws exc_database_error {
        // Created once and then reused; only refreshMetadata replaces it.
        if(m_metadata == null)
            m_metadata = new jdbc_metadata(m_connection);
        return m_metadata;
    }
    /**
     * Reloads the MetaData from server
     */
    public void refreshMetadata() {
    	// Unlike db_get_meta_data, this always builds a new object, so the next lookup does not go
    	// through the earlier cached one.
    	m_metadata = new jdbc_metadata(m_connection);
    }
    /**
     * Returns jdbc-specific casting of sys_variant to [...]sys_variant
     * @param sysvar sys_variant
     * @return [...]sys_variant
     */
    public sys_variant castSysVariant(sys_variant sysvar) {
    	// A new sys_variant_jdbc_sql7 is built around the given variant rather than the variant
    	// itself being changed.
    	return new sys_variant_jdbc_sql7(sysvar);
    }
    /**
     * @throws exc_database_error
     * @see com.sap.XESSD.XESS.conn#db_get_current_database()
     */
    public database db_get_current_database() throws exc_database_error {
        metadata current_metadata = db_get_meta_data();
        // The database is looked up by the name taken from the URL, not by the connection's
        // catalog as in the superclass.
        databases current_databases = current_metadata.get_databases(true);
        return current_databases.get_database(this.getDbName());
    }
    /**
     * Returns the Databasename from connect-url 
     * 
     * @return databasename
     */
    public String getDbName() {
        String dbname="";
    	try {
            String url = m_connection.getMetaData().getURL();
            // For a URL ending in /sample the last segment is sample; a URL with no slash yields
            // the whole URL, and split drops trailing empty segments.
            String[] regex = url.split("/");
            dbname = regex[regex.length-1];
            return dbname;
    	}catch (SQLException e) {
            throw new exc_database_error(e.getMessage());
        }
    }
    /* (non-Javadoc)
     * @see com.sap.sxe.db.conn#db_get_current_schema()
     */
    public schema db_get_current_schema()  {
        schemas schems = null;
        String databaseName= null;
        try {
        	databaseName = getDbName();
        } catch (Exception e) { }
        // databaseName stays null only when getDbName threw, for example on a null URL from the
        // driver, because that exception is swallowed just above.
        if(databaseName==null) throw new exc_database_error("The database: "+databaseName+" does not exist. Check the database name, it's case sensitive. \n");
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
            dbmd=(((jdbc_metadata)db_get_meta_data()).get_db_access()).getMetaData();
        } catch (Exception ex) { logging.catching(ex); }
        if(dbmd==null)  throw new exc_database_error("Cannot get metadata in conn_jdbc_sql7.db_get_current_schema()!");
        String login=null; 
        String db_user =null;
        try {
            db_user = dbmd.getUserName();
        } catch (Exception e) {
            throw new exc_database_error("Cannot determine user name in conn_jdbc_sql7.db_get_metadata()!");
        }
        // The schema is looked up under the JDBC user name.
        schema current_schema = schems.get_schema(db_user);
        if(current_schema==null) {
        	// the user's schema does not exist yet, so create it
        	try {
        		Statement stmnt=m_connection.createStatement();
        		
            	// Creating the schema does not change the cached metadata, so it is rebuilt before
            	// the second lookup.
            	String createSch = "CREATE SCHEMA " + db_user;
            	stmnt.execute(createSch);
            	
            	try {
        			refreshMetadata();
                    schems = db_get_current_database().get_schemas();
                } catch (exc_insufficient_privilege e) {
                    throw new exc_access_error("Could not get schemas for database " + db_get_current_database() + "\n" + e);
                }
        		
        		current_schema = schems.get_schema(db_user);
                // A schema still missing after creation raises the same error as a failing CREATE
                // SCHEMA.
                if(current_schema==null)
                    throw new exc_database_error(
                            "Cannot determine the current schema in conn.db_get_current_schema()!");
        	} catch (SQLException e) {
            throw new exc_database_error(
                    "Cannot determine the current schema in conn.db_get_current_schema()!");
        	}
        }
        return current_schema;
    }
    /**
	 * (non-Javadoc)
	 * @see com.sap.sxe.db.conn#set_sql_string_factory()
	 */
	protected void set_sql_string_factory() {
		m_sql_string_factory = new sql_string_factory_jdbc_derby(this);
	}
	/**
	 * @see com.sap.sxe.db.imp.jdbc.conn_jdbc#db_execute_query(java.lang.String, boolean)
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
            
            // An empty result yields null and the statement is closed here; otherwise the returned
            // res takes both statement and result set and starts on the row next() already moved
            // to.
            if (result_set == null || !result_set.next()){
            	statement.close();
            	return null;
            } else {
            return new res_jdbc_sql7(this, result_set, statement, sql_string);
    	}
        
        } catch(SQLException ex) {
            try { if(statement != null)
                statement.close();
            }catch(Exception e){;}
            throw create_sql_exception("CreateResultSet", ex);
        }
    }

    /**
     * Called by the inherited parameterised db_execute_query, so that path also yields
     * res_jdbc_sql7.
     */
    protected res db_new_res(ResultSet result_set, Statement statement, String sql_string) throws SQLException {
        return new res_jdbc_sql7(this, result_set, statement, sql_string);
    }
}
