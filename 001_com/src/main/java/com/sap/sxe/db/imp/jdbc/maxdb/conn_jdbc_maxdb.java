package com.sap.sxe.db.imp.jdbc.maxdb;

import com.sap.sxe.db.database;
import com.sap.sxe.db.databases;
import com.sap.sxe.db.imp.jdbc.conn_jdbc;
import com.sap.sxe.db.metadata;
import com.sap.sxe.db.res;
import com.sap.sxe.sys.exc.exc_database_error;
import com.sap.tc.logging.Location;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * A connection to maxDB
 */
public class conn_jdbc_maxdb extends conn_jdbc {

    /**
     * Statement timing of the last query run on this connection.
     */
    private static final Location m_location = Location.getLocation(conn_jdbc_maxdb.class);
    private long start_time;
    private long end_time;
    private long exec_time;

    /**
     * constructs a conn.
     * @param url URL of the database
     * @param user name of the database user
     * @param driver name of the driver
     * @param connection JDBC connection to the maxDB
     */
    public conn_jdbc_maxdb(String url, String user, String driver, Connection connection) {
        super(url, user, driver, connection);
    }

    /**
     * @return meta data of the maxDB.
     */
    public metadata db_get_meta_data() throws exc_database_error {
        // Metadata is created once per connection and reused afterwards.
        if (m_metadata == null)
            m_metadata = new jdbc_maxdb_metadata(m_connection);

        return m_metadata;
    }

    /**
     * Get exactly this database which was used when constructing this connection
     * @return this database
     */
    public database db_get_current_database() throws exc_database_error {

        String current_catalog_name;
        String current_user_name;
        databases current_databases;
        database current_database;

        jdbc_maxdb_metadata current_metadata = (jdbc_maxdb_metadata) db_get_meta_data();

        current_databases = current_metadata.get_databases();

        try {
            // The catalog read here is replaced by the user name below, so the database is always
            // looked up by user name.
            current_catalog_name = m_connection.getCatalog();
            current_user_name = m_connection.getMetaData().getUserName();
            // current_database has to named with current_user_name 
            current_catalog_name = current_user_name;
            // Databases are keyed by schema name, so this finds the schema named like the current
            // user, or whatever get_database returns when none matches.
            current_database = current_databases.get_database(current_catalog_name);
            return current_database;
        }
        catch (SQLException e) {
            throw new exc_database_error(e.getMessage());
        }
    }

    /**
     * Executes a query and returns the result
     * @param sql_string the (high level) query to execute
     * @param rewindable whether the result set is to be moved backwards
     * @return the result set
     */
    protected res db_execute_query(String sql_string, boolean rewindable)
        throws exc_database_error {
        
        ResultSet result_set = null;
        Statement statement = null;

        try {
            statement = m_connection.createStatement();

            // Times only executeQuery, not statement creation or reading rows.
            start_time = System.currentTimeMillis();
            result_set = statement.executeQuery(sql_string);
            end_time = System.currentTimeMillis();
            exec_time = end_time - start_time;

            if (result_set == null) {
	        statement.close();
                return null;
            }
            
            // an empty result set yields no result
            if (!result_set.next()) {
	        statement.close();
                return null;
            }

            // everything went fine, allocate and return the result set
            return new res_jdbc_maxdb(this, result_set, statement, sql_string);
            
        } catch (SQLException ex) {
            // A failure while closing is ignored so the original SQL error is the one thrown.
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (Exception e) {
            }
            throw create_sql_exception("CreateResultSet", ex);
        }
    }

    protected res db_new_res(ResultSet result_set, Statement statement, String sql_string) throws SQLException {
        return new res_jdbc_maxdb(this, result_set, statement, sql_string);
    }
}
