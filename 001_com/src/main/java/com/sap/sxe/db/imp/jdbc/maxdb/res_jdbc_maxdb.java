/*
 * Wraps a MaxDB JDBC result as a res_jdbc row source and reads integer cells from either integer
 * or decimal columns.
 */
package com.sap.sxe.db.imp.jdbc.maxdb;

import com.sap.sxe.db.conn;
import com.sap.sxe.db.imp.jdbc.res_jdbc;
import com.sap.sxe.sys.exc.exc_inconsistent_database;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class res_jdbc_maxdb extends res_jdbc {

    public res_jdbc_maxdb(conn my_conn, ResultSet result, Statement statement, String sql)
	throws SQLException {
	
	super(my_conn, result, statement, sql) ;
    }

    public Integer db_get_row_element_int(int index) {
	dbx_check_index(index) ;

	// 4: integer column, 10: decimal column
	if (m_column_types[index] == 4) {
	    return (Integer) m_column_content[index] ;
	} else if (m_column_types[index] == 10) {
	    // BigDecimal.intValue drops the fraction, so 12.9 yields 12. Values outside the int range
	    // keep only their low-order 32 bits.
	    return new Integer(((BigDecimal) m_column_content[index]).intValue()) ;
	}

	throw new exc_inconsistent_database("not int") ;
    }

}
