/*
 * Builds the column descriptions of one MaxDB table from the JDBC column metadata. The constructor
 * stores the table and then runs load_columns if either lookup map is still unset. load_columns
 * queries DatabaseMetaData.getColumns for the table's schema and name. It fills two maps with the
 * same column_imp objects, one keyed by column name and one keyed by ordinal position.
 */
package com.sap.sxe.db.imp.jdbc.maxdb;

import com.sap.sxe.db.imp.column_imp;
import com.sap.sxe.db.imp.jdbc.columns_jdbc;
import com.sap.sxe.db.type_info;
import com.sap.sxe.sys.exc.exc_database_error;
import com.sap.tc.logging.Location;

import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.TreeMap;

public class columns_jdbc_maxdb extends columns_jdbc {

    static protected final Location m_location = Location.getLocation(columns_jdbc_maxdb.class);

    /**
     * m_table must be set before load_columns runs, because the load reads the schema and table
     * name from it.
     */
    columns_jdbc_maxdb(table_jdbc_maxdb the_table) {
        m_table = the_table;

        if (m_columns == null || m_columns_by_ordinal == null)
            load_columns();
    }

    /**
     * Loads the columns of the table from the JDBC meta data,
     * keyed by name and by ordinal position.
     */
    protected void load_columns() {
        ResultSet rs;
        try {
	    // The schema name is upper-cased, but the table name is passed as stored. The table
	    // argument is a JDBC name pattern, so the rows are checked again below.
	    rs = get_db_access().getMetaData().getColumns(null,
                                            m_table.get_tables().get_schema().get_name().toUpperCase(),
					    m_table.get_name(), null);

            m_columns = new Hashtable();
            // A TreeMap keeps the columns sorted by ordinal, so iterating it gives them in table
            // order.
            m_columns_by_ordinal = new TreeMap();

            if( rs != null )
            {
                while (rs.next())
                {
                    String table_name   = rs.getString("TABLE_NAME");

                    // Skips rows for other tables that the name pattern may also match, for
                    // example where an underscore in the name matches any character.
                    if (table_name.equals(m_table.get_name()))
                    {
                        String name                  = rs.getString("COLUMN_NAME");
                        short dataType               = rs.getShort("DATA_TYPE");
			String dataTypeName          = rs.getString("TYPE_NAME");
			type_info ti = new jdbc_maxdb_type_info(dataTypeName, dataType) ;
                        int size                     = rs.getInt("COLUMN_SIZE");
                        int decimalDigits            = rs.getInt("DECIMAL_DIGITS");
                        boolean isNullable           = false;

                        // Only columnNullable (1) counts as nullable; columnNoNulls and
                        // columnNullableUnknown both leave the flag false.
                        if ( rs.getInt("NULLABLE") == 1)
                        {
                            isNullable = true;
                        }

                        // Missing remarks and defaults become empty strings, so column_imp never
                        // receives null for them.
                        String remarks      = rs.getString("REMARKS");
                        if(remarks == null)  remarks = "" ;

                        String defaultValue = rs.getString("COLUMN_DEF");
                        if(defaultValue == null)  defaultValue = "" ;

                        int ordinal = rs.getInt("ORDINAL_POSITION");


                        column_imp the_column = new column_imp(name,
							       ti,
							       size,
							       decimalDigits,
							       isNullable,
							       remarks,
							       defaultValue,
							       ordinal );

                        m_columns.put(name, the_column);
                        // A repeated name or ordinal replaces the earlier entry in its map.
                        m_columns_by_ordinal.put(new Integer(ordinal), the_column);
                    }
                }
                rs.close();
            }
        }

        catch (Exception ex) {
            // Any failure is logged and rethrown.
            m_location.catching("columns_jdbc_sql7.load_columns", ex);
            throw new exc_database_error("Error in columns_jdbc_maxdb.load_columns()!", ex);
        }
    }
}
