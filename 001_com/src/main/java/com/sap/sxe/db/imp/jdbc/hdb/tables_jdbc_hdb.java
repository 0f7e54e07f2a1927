/*
 * Manages the tables of one HDB schema: load_tables fills the name-keyed map from JDBC table
 * metadata, new_table makes an unsaved table_jdbc_hdb, and create_table builds and runs a CREATE
 * TABLE statement from a definition. The statement is assembled by inserting each part just before
 * the closing parenthesis of an initial empty "()", so the parts appear in the order they are
 * inserted.
 */
package com.sap.sxe.db.imp.jdbc.hdb;

import com.sap.sxe.db.column;
import com.sap.sxe.db.columns;
import com.sap.sxe.db.imp.jdbc.schema_jdbc;
import com.sap.sxe.db.imp.jdbc.table_jdbc;
import com.sap.sxe.db.imp.jdbc.tables_jdbc;
import com.sap.sxe.db.table;
import com.sap.sxe.sys.exc.exc_database_error;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Hashtable;

public class tables_jdbc_hdb extends tables_jdbc {

  protected tables_jdbc_hdb(schema_jdbc_hdb schema) {
    super(schema);
  }

  public void create_table(table table_def) {
    try {
      String schema = m_schema.get_name();
      // The statement starts as CREATE TABLE "S"."T" (), and each insert at length() - 1 lands
      // before the final ')'.
      StringBuffer create_table_statement = new StringBuffer("CREATE TABLE " + "\"" + schema
          + "\".\"" + table_def.get_name() + "\"" + " ()");
      columns table_columns = table_def.get_columns();
      for (int i = 0; i < table_columns.get_columns_count(); i++) {
        StringBuffer column_properties = new StringBuffer("");
        // A separator goes before every column except the first.
        if (i > 0)
          create_table_statement.insert(create_table_statement.length() - 1, ", ");
        // Obtain table column definitions
        column column_def = table_columns.get_column(i + 1);
        String null_info = " NULL";
        if (!column_def.is_nullable())
          null_info = " NOT NULL";
        // Obtain column properties for scale and length columns
        if (column_def.get_digits() != -1) {
          // Digits other than -1 give the form type (size,digits); a column PRICE with size 10 and
          // digits 2 becomes "PRICE" <type> (10,2).
          column_properties = new StringBuffer("\"" + column_def.get_name() + "\""
              + " " + column_def.get_data_type().get_type_name() + " (" + column_def.get_size()
              + "," + column_def.get_digits() + ")");
        }

        // Tested only when no (size,digits) form was built, so getDataType decides whether a
        // length is written.
        if (column_def.get_size() != -1 && column_properties.toString().equals("")) {
          // Columns with a length only
          column_properties = new StringBuffer("\"" + column_def.get_name() + "\"" + " "
              + getDataType(column_def));
        }
        // With size -1 and no digits, only the type name is written.
        if (column_def.get_size() == -1 && column_properties.toString().equals("")) {
          column_properties = new StringBuffer("\"" + column_def.get_name() + "\"" + " "
              + column_def.get_data_type().get_type_name());
        }
        column_properties.append(null_info);
        // Combine the create tables statement parts together
        create_table_statement.insert(create_table_statement.length() - 1, column_properties);
      }

      // PK set sql
      StringBuffer pK_sql = new StringBuffer("");
      // With keys A and B, ", PRIMARY KEY ()" becomes ("A"), then ("A",), then ("A","B"); with no
      // keys nothing is added.
      column[] primary_keys = table_def.get_primary_keys();
      // Create the primary key definition
      if (primary_keys.length > 0)
        pK_sql.append(", PRIMARY KEY ()");
      for (int i = 0; i < primary_keys.length; i++) {
        if (i > 0) {
          pK_sql.insert(pK_sql.length() - 1, ",");
        }
        column primary_key_column = primary_keys[i];
        String name = "\"" + primary_key_column.get_name() + "\"";
        pK_sql.insert(pK_sql.length() - 1, name);
      }

      // Insert PK columns in main create tables statement
      create_table_statement.insert(create_table_statement.length() - 1, pK_sql);

      // The definition enters the map only after the statement runs without an exception.
      Statement statement = get_db_access().createStatement();
      statement.executeUpdate(create_table_statement.toString());
      statement.close();

      m_tables.put(table_def.get_name(), table_def);

    } catch (Exception ex) {
      // Any failure is rethrown as exc_database_error carrying the exception's text.
      throw new exc_database_error("" + ex);
    }

  }

  /**
   * Data type code 6 is written without a length; any other type is written as type (size).
   */
  protected String getDataType(column column_def) {

    // Data type 6 is created without a length
    if (column_def.get_data_type().get_data_type() == 6)
      return column_def.get_data_type().get_type_name();
    else
      return column_def.get_data_type().get_type_name() + " (" + column_def.get_size() + ")";
  }

  /**
   * Loads all tables of this schema.
   */
  protected void load_tables(schema_jdbc schema) {
    try {
      DatabaseMetaData m_data = m_schema.get_db_access().getMetaData();

      // Tables are queried by this schema's name as schema pattern, then filtered to rows whose
      // schema equals this schema's name, numbered from 1.
      ResultSet rs = m_data.getTables(null, m_schema.get_name(), null, null);
      // Each load replaces the whole map.
      m_tables = new Hashtable<>();
      int i = 0;
      if (rs != null) {
        while (rs.next()) {
          String schema_name = rs.getString("TABLE_SCHEM");
          // The schema argument to getTables is a LIKE pattern, so wildcards such as '_' can match
          // other schemas, and an exact comparison drops those rows.
          if (schema_name.equals(m_schema.get_name())) {
            String tablename = rs.getString("TABLE_NAME");
            String table_type = rs.getString("TABLE_TYPE");
            i++;
            table_jdbc tbl = new table_jdbc_hdb(tablename, table_type, i, this);
            m_tables.put(tablename, tbl);
          }
        }
        rs.close();
      }
    } catch (Exception ex) {
      throw new exc_database_error("Error in constructor of tables_jdbc!\n" + ex);
    }
  }

  /**
   * Creates a new (empty) table.
   * 
   * @param name
   *          The table's name.
   */
  public table new_table(String name) {
    // The ordinal is one past the current count, and the new table is not placed in the map here.
    return new table_jdbc_hdb(name, "TABLE", get_tables_count() + 1, this);
  }

}
