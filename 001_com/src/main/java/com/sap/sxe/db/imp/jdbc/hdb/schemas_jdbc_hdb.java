/*
 * Builds the schema map of an HDB database once, in the constructor, by reading JDBC schema
 * metadata from the database's connection and wrapping each schema name in a schema_jdbc_hdb keyed
 * by that name.
 */
package com.sap.sxe.db.imp.jdbc.hdb;

import com.sap.sxe.db.exc_insufficient_privilege;
import com.sap.sxe.db.imp.jdbc.database_jdbc;
import com.sap.sxe.db.imp.jdbc.schema_jdbc;
import com.sap.sxe.db.imp.jdbc.schemas_jdbc;

import java.sql.ResultSet;
import java.util.Hashtable;

public class schemas_jdbc_hdb extends schemas_jdbc {
  /**
   * Constructor for HDB systems. Loads all schemas from the connection's metadata.
   * 
   * @throws exc_insufficient_privilege
   */
  protected schemas_jdbc_hdb(database_jdbc database) throws exc_insufficient_privilege {
    m_database = database;
    try {
      ResultSet rs = get_db_access().getMetaData().getSchemas();
      m_schemas = new Hashtable<>();
      int i = 0;
      if (rs != null) {
        while (rs.next()) {
          // Names are trimmed before becoming keys, and ordinals count from 1 in result order.
          String scname = rs.getString("TABLE_SCHEM").trim();
          i++;
          schema_jdbc sc = new schema_jdbc_hdb(m_database.get_name(), scname, i, this);
          m_schemas.put(scname, sc);

        }
        rs.close();
      }
    } catch (Exception ex) {

    }
  }

}
