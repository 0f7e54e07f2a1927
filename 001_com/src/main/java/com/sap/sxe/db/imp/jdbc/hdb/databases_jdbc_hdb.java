package com.sap.sxe.db.imp.jdbc.hdb;

import com.sap.sxe.db.database;
import com.sap.sxe.db.imp.jdbc.database_jdbc;
import com.sap.sxe.db.imp.jdbc.databases_jdbc;
import com.sap.sxe.db.imp.jdbc.jdbc_metadata;
import com.sap.sxe.sys.exc.exc_not_found;

import java.util.Hashtable;

public class databases_jdbc_hdb extends databases_jdbc {

  /**
   * Create databases object.
   */
  databases_jdbc_hdb(jdbc_metadata metadata) {
    m_metadata = metadata;

    try {
      // Only a single database named "HDB" with ordinal 1 is registered; any exception here is
      // printed and leaves the map as it was.
      if (null == m_databases || m_databases.isEmpty()) {
        m_databases = new Hashtable<>();
        database_jdbc db = new database_jdbc_hdb("HDB", 1, this);
        m_databases.put("HDB", db);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Look up a database by its name.
   * 
   * @param dbName
   *          The database's name.
   * @return The database with the desired name, or null if it does not exist.
   */
  public database get_database(String dbName) throws exc_not_found {
    // A null name falls back to the single "HDB" entry.
    if (dbName == null)
      return (database) m_databases.get("HDB");
    Object result = null;
    result = m_databases.get(dbName);
    // Tries the exact name, then lower case, then upper case, so "hdb" and "Hdb" both find "HDB".
    if (result == null)
      result = m_databases.get(dbName.toLowerCase());
    if (result == null)
      result = m_databases.get(dbName.toUpperCase());
    if (result == null)
      return null;
    return (database) result;
  }

}
