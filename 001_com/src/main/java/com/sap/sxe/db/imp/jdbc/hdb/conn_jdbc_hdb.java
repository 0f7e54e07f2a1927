package com.sap.sxe.db.imp.jdbc.hdb;

import com.sap.sxe.db.imp.jdbc.conn_jdbc;
import com.sap.sxe.db.metadata;
import com.sap.sxe.db.res;
import com.sap.sxe.sys.exc.exc_database_error;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class conn_jdbc_hdb extends conn_jdbc {
  private long start_time;

  private long end_time;

  private long exec_time;

  /**
   * Constructor.
   */
  public conn_jdbc_hdb() {
  }

  public conn_jdbc_hdb(java.lang.String url, java.lang.String username,
      java.lang.String driver, Connection connection) {
    super(url, username, driver, connection); /* Everything done by constructor of super class */
  }

  /**
   * Executes a query on m_connection and returns a res_jdbc_hdb object
   * 
   * @param sql_string
   *          SQL query
   * @param rewindable
   *          not used by this implementation
   * @return a RES_JDBC_HDB object that can be used by a SXE command implementation, or null if
   *         the query returned no rows.
   * @throws exc_database_error
   */
  protected res db_execute_query(java.lang.String sql_string, boolean rewindable)
      throws exc_database_error {
    ResultSet result_set = null;
    Statement statement = null;

    try {
      statement = m_connection.createStatement();
      // Timing covers only executeQuery, not statement creation.
      start_time = System.currentTimeMillis();
      result_set = statement.executeQuery(sql_string);
      end_time = System.currentTimeMillis();
      exec_time = end_time - start_time;

      // res_jdbc_hdb needs a non-null result set
      if (result_set == null) {
        statement.close();
        return null;
      }

      // The first row is consumed here, so the result object receives a cursor already on row one;
      // a query with no rows returns null rather than an empty result.
      if (result_set.next() == false) {
        statement.close();
        return null;
      }

      // The statement stays open here because the result object takes it along with the result
      // set; on every other path this method closes it.
      return new res_jdbc_hdb(this, result_set, statement, sql_string);
    } catch (SQLException ex) {
      // A failure while closing is swallowed so the original SQLException is the one reported.
      try {
        if (statement != null)
          statement.close();
      } catch (Exception e) {
      }
      throw create_sql_exception("CreateResultSet", ex);
    }
  }

  /**
   * Returns the metadata of this connection, creating it on first use.
   */
  public metadata db_get_meta_data() throws exc_database_error {
    // Created lazily once and then reused for the life of this connection.
    if (m_metadata == null) {
      m_metadata = new jdbc_hdb_metadata(m_connection);
    }
    return m_metadata;
  }

  protected res db_new_res(ResultSet result_set, Statement statement, String sql_string) throws SQLException {
    return new res_jdbc_hdb(this, result_set, statement, sql_string);
  }
}
