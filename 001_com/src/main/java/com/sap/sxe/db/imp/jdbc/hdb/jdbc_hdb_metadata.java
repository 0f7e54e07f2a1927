/*
 * Metadata over a JDBC connection whose get_databases builds one databases_jdbc_hdb on first use,
 * ignores isDerby, and returns the cached object afterwards.
 */
package com.sap.sxe.db.imp.jdbc.hdb;

import com.sap.sxe.db.databases;
import com.sap.sxe.db.imp.jdbc.jdbc_metadata;

import java.sql.Connection;

public class jdbc_hdb_metadata extends jdbc_metadata {
  public jdbc_hdb_metadata(Connection connection) {
    super(connection);
  }

  public databases get_databases(boolean isDerby) {
    if (m_databases == null) {
      m_databases = new databases_jdbc_hdb(this);
    }
    return m_databases;
  }
}
