/*
 * Represents one HDB database and builds its schema collection as a schemas_jdbc_hdb on the first
 * get_schemas call, returning that same object on later calls.
 */
package com.sap.sxe.db.imp.jdbc.hdb;

import com.sap.sxe.db.exc_insufficient_privilege;
import com.sap.sxe.db.imp.jdbc.database_jdbc;
import com.sap.sxe.db.schemas;

public class database_jdbc_hdb extends database_jdbc {

  public database_jdbc_hdb(String dbname, int i, databases_jdbc_hdb parent_databases) {
    super(dbname, i, parent_databases);
  }

  /**
   * Returns information of this database's schemas.
   */

  public schemas get_schemas() throws exc_insufficient_privilege {
    if (m_schemas == null) {
      m_schemas = new schemas_jdbc_hdb(this);
    }
    return m_schemas;
  }

}
