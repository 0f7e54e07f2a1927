package com.sap.sxe.db.imp.jdbc.h2;

import com.sap.sxe.db.exc_insufficient_privilege;
import com.sap.sxe.db.imp.jdbc.conn_jdbc;
import com.sap.sxe.db.metadata;
import com.sap.sxe.db.res;
import com.sap.sxe.db.schema;
import com.sap.sxe.db.schemas;
import com.sap.sxe.sys.exc.exc_access_error;
import com.sap.sxe.sys.exc.exc_database_error;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * H2 specific connection.
 * Provides access to the databases.
 */
public class conn_jdbc_h2 extends conn_jdbc {
    /**
     * used only for measuring query execution time
     */
    private long start_time;
    /**
     * used only for measuring query execution time
     */
    private long end_time;
    /**
     * used only for measuring query execution time
     */
    private long exec_time;

    /**
     * Standard constructor, just call conn_jdbc
     */
    public conn_jdbc_h2() {
    }

    /**
     * Standard constructor, just call conn_jdbc
     *
     * @param url        the input string for the url
     * @param user       the input string for the db user name
     * @param driver     the input string for the driver
     * @param connection the Connection object
     */
    public conn_jdbc_h2(String url, String user, String driver, Connection connection) {
        super(url, user, driver, connection);
    }

    /**
     * jdbc specific method to execute the SQL query statement call to the current connection.
     *
     * @param sql_string      the query string
     * @param updateable_rs   not used in jdbc
     * @return         the result object
     * @throws exc_database_error  sql error
     */
    protected res db_execute_query(String sql_string, boolean updateable_rs) throws exc_database_error {
        ResultSet rs = null;
        Statement stmt = null;
        try {
            // The statement is owned by the returned result when rows exist; on every other path
            // it is closed here.
            stmt = m_connection.createStatement();

            // Only the executeQuery call is timed; statement creation and the first fetch are
            // excluded.
            start_time = System.currentTimeMillis();
            rs = stmt.executeQuery(sql_string);
            end_time = System.currentTimeMillis();
            exec_time = end_time - start_time;

            // A null result set is treated like an empty one and yields null rather than an empty
            // result.
            if (rs == null) {
                stmt.close();
                return null;
            }

            // sets the cursor to the first record, if there is none, that means
            // that no record has been found, and return null
            if (!rs.next()) {
                // Because the cursor is already advanced to the first row, res_jdbc_h2 starts on
                // that row; callers must not call next before reading it.
                stmt.close();
                return null;
            }

            // return a new query result for the user to explore
            return new res_jdbc_h2(this, rs, stmt, sql_string);

        } catch (SQLException e) {
            // Closing errors are swallowed so the original SQLException is the one reported.
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Exception ex) {
            }
            throw create_sql_exception("CreateResultSet", e);
        }
    }

    /**
     * Gets the current schema for the connection.
     *
     * @return     the current schema.
     */
    public schema db_get_current_schema() {
        schemas schems = null;
        try {
            // An insufficient privilege here is rethrown as an unchecked access error carrying the
            // database name.
            schems = db_get_current_database().get_schemas();
        } catch (exc_insufficient_privilege e) {
            throw new exc_access_error("Could not get schemas for database " +
                    db_get_current_database() + "\n" + e);
        }
        if (schems == null)
            throw new exc_database_error("No schemas found for the current " +
                    "database in conn.db_get_current_schema()!");

        // 'PUBLIC' is the default schema of H2
        schema current_schema = schems.get_schema("PUBLIC");
        if (current_schema == null)
            throw new exc_database_error("Cannot determine the current schema in conn.db_get_current_schema()!");

        return current_schema;
    }

    public metadata db_get_meta_data() throws exc_database_error {

        if (m_metadata == null) {
            m_metadata = new jdbc_h2_metadata(m_connection);
        }
        return m_metadata;

    }

    protected res db_new_res(ResultSet result_set, Statement statement, String sql_string) throws SQLException {
        return new res_jdbc_h2(this, result_set, statement, sql_string);
    }
}
