/*
 * Gives subclasses a new JDBC connection from the data source looked up under "jdbc/DEFAULT" on
 * every call; callers must close it.
 */
package com.sap.vmc.config.persistence.db;

import com.sap.sql.connect.JTSDataSource;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

public class OpenSQLBase {

  protected Connection getConnection() throws SQLException {
    DataSource osds = JTSDataSource.getDataSource("jdbc/DEFAULT");
    return osds.getConnection();
  }

}
