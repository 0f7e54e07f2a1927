package com.sap.sxe.db.imp.jdbc;

import com.sap.sxe.db.imp.abstract_columns;
import com.sap.sxe.db.imp.column_imp;
import com.sap.sxe.db.type_info;
import com.sap.sxe.sys.exc.exc_database_error;
import com.sap.tc.logging.Location;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.TreeMap;

/**
 * <p>Description: Implements a collection of columns of a table for a generic
 * JDBC database</p>
 *
 */
public class columns_jdbc extends abstract_columns {

    /**
     * Location object for tracing and logging.
     */
    protected final static Location m_location = Location.getLocation(columns_jdbc.class);

    protected table_jdbc m_table;

    protected columns_jdbc(){}; // to be able to generate subclasses
    /**
     *  Will create a new columns_jdbc object for a given table.
     *  @param table        The table object to which all columns should belong
     */
    columns_jdbc(table_jdbc table) {
        m_table = table;
        // The fields may already be set by a superclass; the columns are loaded only when either
        // map is missing.
        if( m_columns == null || m_columns_by_ordinal == null) {
            load_columns();
        }
    }
    /**
     *  Method to retrieve the pointer to the databse connection.
     *  @return             The database connection
     */
    protected Connection get_db_access() {
        return m_table.get_db_access();
    }
    /**
     * loads information about columns for a given table
     */
    protected void load_columns(){
        try {
            ResultSet rs;
            // The catalog, schema and table names are passed as exact names; a null pattern for
            // the column name returns all columns.
            rs = get_db_access().getMetaData().getColumns(
                        m_table.get_tables().get_schema().get_schemas().get_database().get_name(),
                        m_table.get_tables().get_schema().get_name(),
                        m_table.get_name(),
                        null);
            m_columns = new Hashtable<>();
            m_columns_by_ordinal = new TreeMap<>();
            if(rs != null) {
                while(rs.next()){
                    String table_name = rs.getString("TABLE_NAME");
                    // getColumns matches by pattern, so rows for other tables, for example names
                    // matching through "_", are skipped here.
                    if( ! table_name.equals(m_table.get_name()) ) continue;
                    String name = rs.getString("COLUMN_NAME");
                    short dataType = rs.getShort("DATA_TYPE");
                    String dataTypeName = rs.getString("TYPE_NAME");
                    type_info ti = new jdbc_type_info(dataTypeName,dataType);
                    int size = rs.getInt("COLUMN_SIZE");
                    int decimalDigits = rs.getInt("DECIMAL_DIGITS");
                    boolean isNullable = false;
                    // Columns reported as columnNullableUnknown are treated as not nullable.
                    if(rs.getInt("NULLABLE") == DatabaseMetaData.columnNullable)
                        isNullable = true;
                    String remarks = rs.getString("REMARKS");
                    if(remarks == null) remarks = "";
                    String defaultValue = rs.getString("COLUMN_DEF");
                    int ordinal = rs.getInt("ORDINAL_POSITION");
                    column_imp col = new column_imp(name, ti, size, decimalDigits,
                            isNullable, remarks, defaultValue, ordinal);
                    m_columns.put(name, col);
                    // A duplicate column name or ordinal replaces the earlier entry in its map.
                    m_columns_by_ordinal.put(new Integer(ordinal), col);
                }
                rs.close();
            }
        }catch(Exception ex) {
            // Errors are logged and rethrown; the result set is not closed on this path.
            m_location.catching("load_columns", ex);
            throw new exc_database_error("Error in columns_jdbc.load_columns()!", ex);
        }
    }
}
