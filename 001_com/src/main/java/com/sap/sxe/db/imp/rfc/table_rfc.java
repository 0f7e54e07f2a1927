/*
 * Holds a remote table's name, its ordinal in the order tables were learned and its columns, as
 * built by schema_rfc from the first row read.
 */
package com.sap.sxe.db.imp.rfc;

import com.sap.sxe.db.column;
import com.sap.sxe.db.columns;
import com.sap.sxe.db.table;
import com.sap.sxe.db.tables;

/**
 * A table of the remote system, with the columns its rows show.
 */
public class table_rfc implements table
{
    private final String m_name;
    private final int m_ordinal;
    private final tables m_tables;
    private final columns_rfc m_columns;

    table_rfc(String name, int ordinal, column[] columns, tables tables)
    {
        m_name = name;
        m_ordinal = ordinal;
        m_tables = tables;
        m_columns = new columns_rfc(columns);
        // The column set gets this table as its owner.
        m_columns.m_table = this;
    }

    public tables get_tables()
    {
        return m_tables;
    }

    public String get_name()
    {
        return m_name;
    }

    public int get_ordinal()
    {
        return m_ordinal;
    }

    public columns get_columns()
    {
        return m_columns;
    }

    /** The remote read gives no keys. */
    public column[] get_primary_keys()
    {
        // A fresh empty array on each call, never null.
        return new column[0];
    }
}
