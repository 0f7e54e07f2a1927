package com.sap.sxe.db.imp.jdbc.hdb;

import com.sap.sxe.db.imp.jdbc.schema_jdbc;
import com.sap.sxe.db.imp.jdbc.schemas_jdbc;
import com.sap.sxe.db.tables;

public class schema_jdbc_hdb extends schema_jdbc {

  /**
   * Create schema object.
   * 
   * @param dbname
   *          the name of the database owning this schema
   */
  public schema_jdbc_hdb(String dbname, String scname, int i, schemas_jdbc schemas) {
    super(dbname, scname, i, schemas);
  }

  
  /**
   * Returns schema's tables (map name->table).
   * 
   * @return schema's tables, created on first use.
   */
  public tables get_tables() {
    // Tables are built on first call and cached on this schema.
    if (m_tables == null) {
      m_tables = new tables_jdbc_hdb(this);
    }
    return m_tables;
  }
}
