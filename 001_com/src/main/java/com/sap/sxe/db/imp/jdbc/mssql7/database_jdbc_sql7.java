/*
 * Database entry whose schema list is built lazily: the first get_schemas call creates a
 * schemas_jdbc_sql7 for this database, and later calls return the same cached object.
 */
package com.sap.sxe.db.imp.jdbc.mssql7;

import com.sap.sxe.db.exc_insufficient_privilege;
import com.sap.sxe.db.imp.jdbc.database_jdbc;
import com.sap.sxe.db.imp.jdbc.databases_jdbc;
import com.sap.sxe.db.schemas;

/**
 * Extension class of database_jdbc.
 */
public class database_jdbc_sql7 extends database_jdbc {

  public database_jdbc_sql7(String dbname, int ordinal, databases_jdbc databases) {
    super(dbname, ordinal, databases);
  }

  public schemas get_schemas() throws exc_insufficient_privilege {
    if (m_schemas == null) m_schemas = new schemas_jdbc_sql7(this);
    return m_schemas;
  }
}
