/*
 * Loads the columns of one table from DatabaseMetaData.getColumns into two maps, m_columns keyed
 * by column name and m_columns_by_ordinal keyed by ORDINAL_POSITION, so columns can be found by
 * name or walked in position order. The constructor loads them at once when either map is still
 * null.
 */
package com.sap.sxe.db.imp.jdbc.mssql7;

import com.sap.sxe.db.imp.column_imp;
import com.sap.sxe.db.imp.jdbc.columns_jdbc;
import com.sap.sxe.db.type_info;
import com.sap.sxe.sys.exc.exc_database_error;

import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.TreeMap;

/**
 * Extension class of columns_jdbc.
 */
public class columns_jdbc_sql7 extends columns_jdbc {

  columns_jdbc_sql7(table_jdbc_sql7 table) {
    this.m_table = table;

    if (m_columns == null || m_columns_by_ordinal == null) load_columns();
  }

  /** Load all columns of the table into the class structure */
  protected void load_columns() {
    try {
      ResultSet rs = null;
      // When the driver reports exactly this product name, the schema argument is null and columns
      // are requested by catalog and table only; otherwise the owning schema's name is passed too.
      if (get_db_access().getMetaData().getDatabaseProductName().equals("Microsoft SQL Server 2")) {
        rs = get_db_access().getMetaData().getColumns(m_table.get_tables().get_schema().get_schemas().get_database().get_name(), null, m_table.get_name(), null);
      }
      else {
        rs = get_db_access().getMetaData().getColumns(m_table.get_tables().get_schema().get_schemas().get_database().get_name(), m_table.get_tables().get_schema().get_name(), m_table.get_name(), null);
        }
        m_columns = new Hashtable();
        m_columns_by_ordinal = new TreeMap();
        if (rs != null) {
            while (rs.next()) {
                String table_name = rs.getString("TABLE_NAME");
                // getColumns takes a table name pattern, so rows of other tables can come back;
                // only exact name matches are kept.
                if (table_name.equals(m_table.get_name())) {
                    String name = rs.getString("COLUMN_NAME");
                    short dataType = rs.getShort("DATA_TYPE");
                    String dataTypeName = rs.getString("TYPE_NAME");
                    type_info ti = new jdbc_sql7_type_info(dataTypeName, dataType);
                    int size = rs.getInt("COLUMN_SIZE");
                    int decimalDigits = rs.getInt("DECIMAL_DIGITS");
                    // NULLABLE: 0 = no nulls, 1 = nullable, 2 = unknown; only 1 counts as nullable
                    boolean isNullable = false;
                    if (rs.getInt("NULLABLE") == 1) {
                        isNullable = true;
                    }
                    String remarks = rs.getString("REMARKS");
                    // Missing remarks and defaults become empty strings, so neither reaches
                    // column_imp as null.
                    if (remarks == null) {
                        remarks = "";
                    }
                    String defaultValue = rs.getString("COLUMN_DEF");
                    if (defaultValue == null) {
                        defaultValue = "";
                    }
                    int ordinal = rs.getInt("ORDINAL_POSITION");
                    column_imp col = new column_imp(name, ti, size, decimalDigits, isNullable, remarks, defaultValue, ordinal);
                    m_columns.put(name, col);
                    // A repeated name or ordinal replaces the earlier entry in that map.
                    m_columns_by_ordinal.put(new Integer(ordinal), col);
                }
            }
            rs.close();
        }
    } catch (Exception ex) {
        // Failures are rethrown with the original exception as cause.
        throw new exc_database_error("Error in columns_jdbc_sql7.load_columns()!", ex);
    }
  }
}
