package com.sap.sxe.db.imp.jdbc.maxdb;

import com.sap.sxe.db.columns;
import com.sap.sxe.db.foreign_keys;
import com.sap.sxe.db.imp.jdbc.table_jdbc;
import com.sap.sxe.db.indexes;

public class table_jdbc_maxdb extends table_jdbc {

    /**
     * The constructor takes the type of the table, since besides TABLE
     * other types such as VIEW are possible.
     */
    table_jdbc_maxdb(String tablename, String type, int ordinal, tables_jdbc_maxdb tables) {
	super(tablename, type, ordinal, tables);
    }

    /* get a list of all columns of this table. */
    public columns get_columns() {
	// Each of columns, indexes and foreign keys is built once, on first request, and then cached
	// in the table.
	if (m_columns == null)
	    m_columns = new columns_jdbc_maxdb(this);   // table has to be given
	return m_columns;
    }

    public indexes get_indexes() {
	if (m_indexes == null)
	    m_indexes = new indexes_jdbc_maxdb(this);   // table has to be given
	return m_indexes;
    }

    public foreign_keys get_foreign_keys() {
	if (m_foreign_keys == null)
	    m_foreign_keys = new foreign_keys_jdbc_maxdb(this) ; 

	return m_foreign_keys;
    }

}
