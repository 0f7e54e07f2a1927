/*
 * Enumerates the catalogs reported by the connection's metadata and stores one database_jdbc_sql7
 * per catalog in m_databases, keyed by catalog name and numbered from 1 in result order.
 */
package com.sap.sxe.db.imp.jdbc.mssql7;

import com.sap.sxe.db.imp.jdbc.database_jdbc;
import com.sap.sxe.db.imp.jdbc.databases_jdbc;
import com.sap.sxe.db.imp.jdbc.jdbc_metadata;
import com.sap.tc.logging.Location;

import java.sql.ResultSet;
import java.util.Hashtable;

/**
 * Extension class of databases_jdbc.
 */
public class databases_jdbc_sql7 extends databases_jdbc {

  private static final Location m_location = Location.getLocation(databases_jdbc_sql7.class);

  databases_jdbc_sql7(jdbc_metadata metadata) {
    m_metadata = metadata;

    try {
      ResultSet rs = metadata.get_db_access().getMetaData().getCatalogs();

      m_databases = new Hashtable();

      if (rs != null) {
        int ordinal = 0;

        while (rs.next()) {
          String dbname = rs.getString("TABLE_CAT");

          ordinal++;

          database_jdbc db = new database_jdbc_sql7(dbname, ordinal, this);

          m_databases.put(dbname, db);
        }
        rs.close();
      }
    } catch (Exception ex) {
      // Errors are only logged, so the object is still built; a failure before the map is created
      // leaves m_databases unassigned.
      m_location.catching(ex);
    }
  }
}
