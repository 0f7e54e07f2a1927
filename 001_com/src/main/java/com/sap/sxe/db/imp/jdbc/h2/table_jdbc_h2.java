package com.sap.sxe.db.imp.jdbc.h2;

import com.sap.sxe.db.imp.jdbc.table_jdbc;
import com.sap.sxe.db.imp.jdbc.tables_jdbc;

/**
 * A table in an a h2 database.
 */
public class table_jdbc_h2 extends table_jdbc {

    /**
     * Simply calls the constructor of the super method
     * @param tName the name of the table 
     * @param tType the type of the table 
     * @param tOrdinal the ordinal number of the table 
     * @param tables the tables value for m_tables
     */
    protected table_jdbc_h2(String tName, String tType, int tOrdinal, tables_jdbc tables) {
        // Only passes name, type, ordinal and owning tables to table_jdbc.
        super(tName, tType, tOrdinal, tables);
    } 
}
