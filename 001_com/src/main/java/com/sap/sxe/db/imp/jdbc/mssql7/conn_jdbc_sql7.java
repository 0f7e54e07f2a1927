/*
 * Adapts the generic JDBC connection: it caches a jdbc_sql7_metadata, wraps system variables and
 * query results in the sql7 types, and works out the connection's current schema.
 * db_get_current_schema first resolves the current database and its schemas. It then maps the
 * login to a database user name, directly for sa or else through version-dependent lookup queries,
 * and returns the schema of that name. db_execute_query times each query and hands non-empty
 * results to res_jdbc_sql7 together with their statement.
 */
package com.sap.sxe.db.imp.jdbc.mssql7;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sxe.db.exc_insufficient_privilege;
import com.sap.sxe.db.imp.jdbc.conn_jdbc;
import com.sap.sxe.db.imp.jdbc.jdbc_metadata;
import com.sap.sxe.db.metadata;
import com.sap.sxe.db.res;
import com.sap.sxe.db.schema;
import com.sap.sxe.db.schemas;
import com.sap.sxe.db.sys_variant;
import com.sap.sxe.sys.exc.exc_access_error;
import com.sap.sxe.sys.exc.exc_database_error;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Extension class of conn_jdbc.
 */
public class conn_jdbc_sql7 extends conn_jdbc
{
  private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(conn_jdbc_sql7.class.getName());

  /**
   * Returns the first two characters of the server's product version as the column version.
   */
  private static final String selectVersionPrepStatement = "SELECT   CONVERT(char(2), SERVERPROPERTY('productversion')) as version";
  /**
   * Finds the user whose sid matches the login's sid; used when the version starts with 8.
   */
  private static final String selectSchemaPrepStatement2000 = "SELECT [name] FROM [dbo].[sysusers] WHERE sid = (SELECT SUSER_SID(?))";
  /**
   * Reads the default schema name of the principal named after the login; used for every other
   * version, including when no version was read.
   */
  private static final String selectSchemaPrepStatementGT2000 = "select default_schema_name as name from sys.database_principals where name = ?";
  /**
   * Set by db_execute_query; exec_time holds the duration of the last executeQuery call in
   * milliseconds.
   */
  private long start_time, end_time, exec_time;

  public conn_jdbc_sql7(String url, String user, String driver, Connection connection) {
    super(url, user, driver, connection);
  }

  /** Return the metadata object for the database represented by the supplied {@link conn} instance. */
  public metadata db_get_meta_data() throws exc_database_error {
    // Created on the first call and reused afterwards.
    if (m_metadata == null) m_metadata = new jdbc_sql7_metadata(m_connection);
    return m_metadata;
  }

  /**
   * casts system variables to the database type
   */
  public sys_variant castSysVariant(sys_variant sysvar) {
    return new sys_variant_jdbc_sql7(sysvar);
  }

  /**
   * Return the current schema for the connection. This is
   * dependent on administration settings by the user in the target database.
   */
  public schema db_get_current_schema() {
    // get all schemas from current database
    schemas schems = null;
    String sqlVersion = null;
    String databaseName = null;

    try {
      // The catalog name only feeds the error message below; a failure to read it is ignored and
      // leaves it null.
      databaseName = m_connection.getCatalog();
    } catch (Exception e) {
    }

    if (db_get_current_database() == null)
      throw new exc_database_error("The database: " + databaseName + " does not exist. Check the database name, it's case sensitive. \n");

    try {
      schems = db_get_current_database().get_schemas();
    } catch (exc_insufficient_privilege e) {
      throw new exc_access_error("Could not get schemas for database " + db_get_current_database() + "\n" + e);
    }

    if (schems == null) throw new exc_database_error("No schemas found for the current database in " + "conn.db_get_current_schema()!");

    // get metadata
    DatabaseMetaData dbmd = null;
    try {
      // Going through db_get_meta_data also creates the cached metadata object when it is missing;
      // a failure is logged and then reported by the null check that follows.
      dbmd = ((jdbc_metadata)db_get_meta_data()).get_db_access() .getMetaData();
    } catch (Exception ex) {
      logging.catching(ex);
    }
    if (dbmd == null) throw new exc_database_error("Cannot get metadata in conn_jdbc_sql7.db_get_current_schema()!");

    String login = null;
    String db_user = null;
    // get current schema (as db_user info)
    try {
      login = dbmd.getUserName();
      // The sa login, compared ignoring case, maps straight to dbo without any query.
      if (login.equalsIgnoreCase("sa")) db_user = "dbo";
      else {
        String selectUser = null;
        ResultSet rs = null;
        PreparedStatement preparedStatementVersion = null;
        PreparedStatement preparedStatementSelectSchema = null;

        preparedStatementVersion = m_connection.prepareStatement(selectVersionPrepStatement);
        rs = preparedStatementVersion.executeQuery();
        if (rs.next()) {
          sqlVersion = rs.getString("version");
        }
        rs.close();
        preparedStatementVersion.close();
        // version 8 is SQL Server 2000
        if (sqlVersion != null && (sqlVersion.startsWith("8"))) {
          preparedStatementSelectSchema = m_connection.prepareStatement(selectSchemaPrepStatement2000);
        }
        else preparedStatementSelectSchema = m_connection.prepareStatement(selectSchemaPrepStatementGT2000);

        preparedStatementSelectSchema.setString(1, login);
        rs = preparedStatementSelectSchema.executeQuery();
        if (rs.next()) db_user = rs.getString("name");
        else {
          rs.close();
          // try again, one more statement
          // fall back to the login as user name
          selectUser = "SELECT COUNT (*) FROM [dbo].[sysusers] WHERE name = ?";
          // Fallback when the schema query returns no row: the count itself is not read, so
          // whenever the query yields a row the login becomes the user name.
          PreparedStatement stmnt = m_connection.prepareStatement(selectUser);
          stmnt.setString(1, login);
          rs = stmnt.executeQuery();
          if (!rs.next()) throw new exc_database_error("Cannot determine user name in conn_jdbc_sql7.db_get_metadata()!");
          db_user = login;
          stmnt.close();
        }
        rs.close();
        preparedStatementSelectSchema.close();
      }
    } catch (Exception e) {
      // Every exception in this block, including the one thrown in the fallback, is replaced by
      // this message without the original cause.
      throw new exc_database_error("Cannot determine user name in conn_jdbc_sql7.db_get_metadata()!");
    }
    // get the correct schema
    // the current schema is the sysuser we got before
    schema current_schema = schems.get_schema(db_user);
    // The user name found above serves as the schema name; when no schema has that name the call
    // fails.
    if (current_schema == null) throw new exc_database_error("Cannot determine the current schema in conn.db_get_current_schema()!");
    return current_schema;
  }

  protected res db_execute_query(String sql_string, boolean rewindable) throws exc_database_error {
    ResultSet result_set = null;
    Statement statement = null;

    try {
      statement = m_connection.createStatement();

      // Only executeQuery is timed, not statement creation or the first next().
      start_time = System.currentTimeMillis();
      result_set = statement.executeQuery(sql_string);
      end_time = System.currentTimeMillis();
      exec_time = end_time - start_time;

      // next() has to be called to find out whether the result set is empty
      if (result_set == null) {
        statement.close();
        return null;
      }
      else {
        // An empty result returns null and closes the statement here; a non-empty one is passed on
        // already positioned on its first row, with its statement left open for the returned res.
        if (result_set.next() == false) {
          statement.close();
          return null;
        }
        else {
          return new res_jdbc_sql7(this, result_set, statement, sql_string);
        }
      }
    } catch (SQLException ex) {
      try {
        if (statement != null) statement.close();
      } catch (Exception e) {
      }
      // The statement is closed quietly before the SQL error is converted through
      // create_sql_exception.
      throw create_sql_exception("CreateResultSet", ex);
    }
  }

  protected res db_new_res(ResultSet result_set, Statement statement, String sql_string) throws SQLException {
    // Unlike db_execute_query, the result set is wrapped as given, without advancing it.
    return new res_jdbc_sql7(this, result_set, statement, sql_string);
  }
}
