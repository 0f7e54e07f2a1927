/*
 * Presents the remote system as one schema named RFC whose table list fills lazily. On a miss in
 * the base class, rfc_tables.get_table reads one row through the current connection, builds a
 * column per returned name and caches the table. Making, creating and dropping tables throw;
 * refresh empties the cache.
 */
package com.sap.sxe.db.imp.rfc;

import com.sap.sxe.db.column;
import com.sap.sxe.db.conn;
import com.sap.sxe.db.connection_factory;
import com.sap.sxe.db.imp.abstract_tables;
import com.sap.sxe.db.imp.column_imp;
import com.sap.sxe.db.res;
import com.sap.sxe.db.schema;
import com.sap.sxe.db.schemas;
import com.sap.sxe.db.table;
import com.sap.sxe.db.tables;
import com.sap.sxe.sys.exc.exc_unimplemented;

import java.util.Hashtable;

/**
 * The one schema of the remote system. Its tables are learned on first use: the columns of a
 * table are those its first row shows, read through the current connection.
 */
public class schema_rfc implements schema
{
    private final rfc_tables m_tables = new rfc_tables();

    /** The remote system has no schemas list. */
    public schemas get_schemas()
    {
        return null;
    }

    public String get_name()
    {
        return "RFC";
    }

    public tables get_tables()
    {
        return m_tables;
    }

    public tables get_tables(boolean include_details)
    {
        // The flag changes nothing; columns are learned per table on first lookup.
        return m_tables;
    }

    public int get_ordinal()
    {
        return 0;
    }

    private class rfc_tables extends abstract_tables
    {
        rfc_tables()
        {
            m_tables = new Hashtable();
        }

        public synchronized table get_table(String table_name)
        {
            table t = super.get_table(table_name);
            if (t != null) return t;
            // Needs a current connection set on connection_factory.
            conn c = connection_factory.get_current_connection();
            res r = c.db_read_first_row(table_name, null, null, null);
            // A table without rows shows no columns, so it yields null and stays uncached; a later
            // call reads again.
            if (r == null) return null;
            column[] columns = new column[r.db_get_col_cnt()];
            for (int i = 0; i < columns.length; i++)
                columns[i] = new column_imp(r.db_get_col_name(i), null, -1, -1, true, null, null, i + 1);
            // Only the header was needed.
            r.db_finish();
            // Count of cached tables plus one, so numbering restarts after refresh.
            t = new table_rfc(table_name, m_tables.size() + 1, columns, this);
            m_tables.put(table_name, t);
            return t;
        }

        public schema get_schema()
        {
            return schema_rfc.this;
        }

        public table new_table(String name)
        {
            throw new exc_unimplemented("new_table: tables of the remote system cannot be made");
        }

        public void create_table(table new_table)
        {
            throw new exc_unimplemented("create_table: tables of the remote system cannot be made");
        }

        public void drop_table(String table_name)
        {
            throw new exc_unimplemented("drop_table: tables of the remote system cannot be dropped");
        }

        public void refresh()
        {
            m_tables.clear();
        }
    }
}
