/*
 * Wraps a JDBC result set so that its columns can be read through res_jdbc accessors. At
 * construction it records every column's label and a type code derived from the column's SQL
 * Server type name, then calls dbx_fill_row. Date and timestamp getters pass the stored type, raw
 * content and column name to IMCConversions instead of converting here.
 */
package com.sap.sxe.db.imp.jdbc.mssql7;

import com.sap.sxe.db.conn;
import com.sap.sxe.db.imp.jdbc.IMCConversions;
import com.sap.sxe.db.imp.jdbc.jdbc_type_info;
import com.sap.sxe.db.imp.jdbc.res_jdbc;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.SAPTimestamp;
import com.sap.sxe.sys.exc.exc_database_error;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

public class res_jdbc_sql7 extends res_jdbc {

	public res_jdbc_sql7(	conn p_my_conn,
				ResultSet result,
				Statement p_statement, String p_sql_string) throws SQLException {
		super(p_my_conn);

		m_statement = p_statement;
		m_sql_string = p_sql_string;
		m_metaData = result.getMetaData();

		m_row = 0;

		m_result_set = result;

		ResultSetMetaData rsmd;
		rsmd = m_result_set.getMetaData();

		m_inside_p = true;

		m_row_count = -1;

		m_column_count = rsmd.getColumnCount();
		m_column_names = new String[m_column_count];
		m_column_types = new int[m_column_count];
		// filled by dbx_fill_row()
		m_column_content = new Object[m_column_count];

		// Arrays are 0-based while JDBC columns are 1-based, hence i + 1 for every metadata call.
		for (int i = 0; i < m_column_count; i++) {
			// hint: use getColumnLabel() instead getColumnName()
			m_column_names[i] = new String(rsmd.getColumnLabel(i + 1));

			int type = dbx_map_sql_type(rsmd, i+1);

			// One column with an unmappable type aborts construction. The result set is finished
			// first so that it is not left open.
			if (type == 0) {
				if (m_result_set != null) {
					db_finish();
				}
				throw new exc_database_error("unknown SQL-Type : " + String.valueOf(type));
			}

			m_column_types[i] = type;
		}

			dbx_fill_row();
	}

	/*
	 * date values are parsed via IMCConversions
	 */

    @Override
    public SAPDate db_get_row_element_date(int p_column_index) throws exc_database_error {

        return db_get_row_element_dateIMCPatch(p_column_index);

    }

    /**
     * The index is checked before the arrays are read, so a bad index is rejected by
     * dbx_check_index rather than by array access.
     */
    private SAPDate db_get_row_element_dateIMCPatch(int p_column_index) {
        dbx_check_index(p_column_index);
        return IMCConversions.parseDate(m_column_types[p_column_index], m_column_content[p_column_index],
                m_column_names[p_column_index]);
    }

    /*
	 * timestamp values are parsed via IMCConversions
	 */

    @Override

    public SAPTimestamp db_get_row_element_timestamp(int p_column_index) throws exc_database_error {

        return db_get_row_element_timestampIMCPatch(p_column_index);

    }

    private SAPTimestamp db_get_row_element_timestampIMCPatch(
            int p_column_index) {
        dbx_check_index(p_column_index);
        return IMCConversions.parseTimestamp(m_column_types[p_column_index],
                m_column_content[p_column_index], m_column_names[p_column_index]);
    }

    private int dbx_map_sql_type(ResultSetMetaData rsdm, int p_column) throws SQLException {

		int db_type;
		db_type = 0;

		String columnTypeName = rsdm.getColumnTypeName(p_column);

		// The type name is mapped in two steps: first to a code by jdbc_sql7_type_info, then
		// through jdbc_type_info.map_data_type. The driver's numeric column type is never
		// consulted.
		db_type = jdbc_type_info.map_data_type(             	//return type mapping
				jdbc_sql7_type_info.map_data_type(columnTypeName));//get type by name

		return db_type;
	}
}
