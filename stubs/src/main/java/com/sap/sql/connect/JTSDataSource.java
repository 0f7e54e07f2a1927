// Stand-in for the host server's database connector (com.sap.sql.connect): finds a data source by
// its JNDI name.
package com.sap.sql.connect;

import java.sql.SQLException;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

public final class JTSDataSource {
  public static final String DEFAULT_NAME = "jdbc/DEFAULT";

  private JTSDataSource() {
  }

  public static DataSource getDataSource() throws SQLException {
    return getDataSource(DEFAULT_NAME);
  }

  public static DataSource getDataSource(String name) throws SQLException {
    try {
      return (DataSource) new InitialContext().lookup(name);
    } catch (NamingException e) {
      throw new SQLException("data source " + name + " not found: " + e.getMessage(), e);
    }
  }
}
