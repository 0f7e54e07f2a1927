package com.sap.sxe.db.imp.jdbc.h2;

import com.sap.sxe.db.imp.jdbc.IMCConversions;
import com.sap.sxe.db.imp.jdbc.res_jdbc;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.SAPTimestamp;
import com.sap.sxe.sys.exc.exc_database_error;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The view to the results of an H2 query.
 * Allows to go through the results of a query.
 */
public class res_jdbc_h2 extends res_jdbc {

    /**
     * Standard constructor which just calls the constructors from res_jdbc
     * @param dbc the connection
     * @param rs the result set
     * @param st the statement
     * @param sql the executed sql
     * @throws java.sql.SQLException if the superclass constructor fails
     */
    public res_jdbc_h2( conn_jdbc_h2 dbc, ResultSet rs, Statement st, String sql ) throws SQLException {
        super(dbc, rs, st, sql);
    }

    /**
      * Gets the data for the specified column of the current data loaded from the database.
      * @param col_index       column index
      * @return      the data as a SAPDate
      */
     public SAPDate db_get_row_element_date(int col_index) throws exc_database_error
     {
         // Dates are parsed by IMCConversions from the stored column content instead of the result
         // set accessor.
         return db_get_row_element_dateIMCPatch(col_index);
     }
     
    /** Converts the column content to a date using IMCConversions. */
    private SAPDate db_get_row_element_dateIMCPatch(int col_index)
    {
         // The index is checked before reading the column arrays, which are indexed by col_index
         // directly.
         dbx_check_index(col_index);
         return IMCConversions.parseDate(m_column_types[col_index],
                 m_column_content[col_index],m_column_names[col_index]);                    
    }

    /**
     * Gets the current data loaded from the database for the given column, as a SAPTimestamp
     * @param col_index       column index
     * @return          the given timestamp
     */
    public SAPTimestamp db_get_row_element_timestamp(int col_index) throws exc_database_error
    {
        return db_get_row_element_timestampIMCPatch(col_index);

    }

    /** Converts the column content to a timestamp using IMCConversions. */
    private SAPTimestamp db_get_row_element_timestampIMCPatch(int col_index)
    {
        // The index is checked before the type, content and name arrays are read at col_index.
        dbx_check_index(col_index);
        return IMCConversions.parseTimestamp(m_column_types[col_index],
                                    m_column_content[col_index],m_column_names[col_index]);
    }
    
    
}
