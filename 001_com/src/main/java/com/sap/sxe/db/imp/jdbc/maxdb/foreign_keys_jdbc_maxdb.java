/*
 * Binds a foreign key list to one table, loading its keys at construction through the inherited
 * load_foreign_keys.
 */
package com.sap.sxe.db.imp.jdbc.maxdb;

import com.sap.sxe.db.imp.jdbc.foreign_keys_jdbc;
import com.sap.sxe.db.imp.jdbc.table_jdbc;

public class foreign_keys_jdbc_maxdb extends foreign_keys_jdbc {

    foreign_keys_jdbc_maxdb(table_jdbc the_table) {
	m_table = the_table;

        if (m_foreign_keys == null)
	    load_foreign_keys();
    }
}
