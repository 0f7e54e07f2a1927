package com.sap.sxe.db.imp.jdbc.hdb;

import com.sap.sxe.db.imp.jdbc.table_jdbc;
import com.sap.sxe.db.imp.jdbc.tables_jdbc;

public class table_jdbc_hdb extends table_jdbc {
  /**
   * Protected constructor. An object of this class is created by parsing the result of a
   * jdbcmetadata.gettables() result set. The owning tables object will keep its reference.
   * 
   * @param table_name
   * @param table_type
   * @param ordinal
   * @param parent_tables
   */
  protected table_jdbc_hdb(String table_name, String table_type, int ordinal,
      tables_jdbc parent_tables) {
    // All state is kept by the superclass.
    super(table_name, table_type, ordinal, parent_tables);
  }

}
