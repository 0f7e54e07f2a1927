package com.sap.sxe.db.imp.jdbc.hdb;

import com.sap.sxe.db.imp.jdbc.IMCConversions;
import com.sap.sxe.db.imp.jdbc.res_jdbc;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.SAPTimestamp;
import com.sap.sxe.sys.exc.exc_database_error;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * HDB-specific result sets. This class redefines the date and timestamp conversion routines to
 * use IMCConversions.
 */
public class res_jdbc_hdb extends res_jdbc {

  /**
   * Constructor.
   */
  public res_jdbc_hdb(conn_jdbc_hdb connection, ResultSet result_set, Statement statement,
      java.lang.String sql_statement) throws SQLException {
    super(connection, result_set, statement, sql_statement); /*
                                                             * Everything done by constructor of
                                                             * super class
                                                             */
  }

  // Converts column_index-th element in the current row into a date
  /**
   * Returns column element as date.
   * 
   * @param column_index
   *          index to column
   * @return element at column_index as date.
   */
  public SAPDate db_get_row_element_date(int column_index) throws exc_database_error {
    // Dates are parsed by IMCConversions from the stored column type, content and name instead of
    // the inherited conversion.
    return db_get_row_element_dateIMCPatch(column_index);
  }

  private SAPDate db_get_row_element_dateIMCPatch(int column_index) {

    // Index is checked before the column arrays are read so a bad index fails here rather than
    // with an array error.
    dbx_check_index(column_index);

    return IMCConversions.parseDate(m_column_types[column_index],
        m_column_content[column_index], m_column_names[column_index]);
  }

  // Converts column_index-th element in the current row into a timestamp
  /**
   * Returns column element as timestamp.
   * 
   * @param column_index
   *          index to column
   * @return element at column_index as timestamp.
   */
  public SAPTimestamp db_get_row_element_timestamp(int column_index) throws exc_database_error {
    // Same as the date case: timestamp parsing goes through IMCConversions using the column's
    // type, content and name.
    return db_get_row_element_timestampIMCPatch(column_index);
  }

  private SAPTimestamp db_get_row_element_timestampIMCPatch(int column_index) {

    dbx_check_index(column_index);

    return IMCConversions.parseTimestamp(m_column_types[column_index],
        m_column_content[column_index], m_column_names[column_index]);

  }

}
