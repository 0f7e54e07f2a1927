/*
 * An abstract connection whose reads, counts and inserts all become SQL built by
 * m_sql_string_factory, with the collected values bound to parameter markers. Subclasses supply
 * that factory through set_sql_string_factory, which runs from the constructor. They also supply
 * the raw db_ operations for transactions, statements and metadata. The many db_read_table and
 * db_read_first_row overloads drop their buffer, forward and NOT_IN_USE flags and end in two base
 * reads: one that takes sorting and one that takes Ranges.
 */
package com.sap.sxe.db;

import java.util.ArrayList;
import java.util.List;

/**
 * A connection to a database. The reads build their statements with the connection's SQL
 * string factory, values as parameters, and give null when no row is found. The buffer and
 * forward flags matter only to connections that have a buffer or a server to forward to.
 */
public abstract class conn
{
    protected sql_string_factory m_sql_string_factory;

    protected conn()
    {
        // Runs inside the base constructor, so a subclass override runs before that subclass's own
        // field initializers and must not rely on them.
        set_sql_string_factory();
    }

    /** user and password (or driver) are the logon of the subclass. */
    protected conn(String user, String password)
    {
        // The logon arguments are not used here; only the SQL string factory is set up.
        this();
    }

    protected abstract void set_sql_string_factory();
    protected abstract boolean db_is_in_transaction();
    protected abstract void db_start_trans();
    protected abstract void db_commit();
    protected abstract void db_rollback();
    protected abstract void db_close_connection();
    protected abstract int db_execute_update(String sql_string);
    protected abstract res db_execute_query(String sql_string, boolean rewindable);
    public abstract int db_execute_action_query(String sql_string);
    public abstract metadata db_get_meta_data();
    public abstract schema db_get_current_schema();
    public abstract database db_get_current_database();
    public abstract prepared_statement db_prepare_statement(String sql);
    public abstract Long getStartTime();
    public abstract Long getEndTime();
    public abstract Long getExecutionTime();

    /** Runs a query with values bound to its parameter markers, in order. */
    protected res db_execute_query(String sql_string, List values)
    {
        // With no values there are no markers to bind, so the plain query runs, not rewindable.
        if (values.isEmpty()) return db_execute_query(sql_string, false);
        // Markers are numbered from 1, so value i binds to marker i + 1; for example, values [a,
        // b] bind as 1 = a and 2 = b.
        prepared_statement ps = db_prepare_statement(sql_string);
        for (int i = 0; i < values.size(); i++)
            ps.set_object(i + 1, values.get(i));
        return ps.execute_query();
    }

    public res db_read_table(String table, sys_query_pair[] query_pairs, String[] projection, String[] sorting, boolean NOT_IN_USE)
    {
        // A fresh list per call collects the values in marker order while the factory writes the
        // SQL; the same list is then bound to those markers.
        List values = new ArrayList();
        // Passes null ranges, while the other base read passes null sorting, so no read combines
        // sorting with Ranges.
        return db_execute_query(m_sql_string_factory.get_sql_string_read_table(table, query_pairs, projection, sorting, null, values), values);
    }

    public res db_read_table(String table, sys_query_pair[] query_pairs, String[] projection, Ranges[] ranges)
    {
        List values = new ArrayList();
        return db_execute_query(m_sql_string_factory.get_sql_string_read_table(table, query_pairs, projection, null, ranges, values), values);
    }

    public res db_read_table(String table, boolean readFromBuffer, sys_query_pair[] query_pairs, String[] projection, String[] sorting)
    {
        // readFromBuffer is dropped, and the NOT_IN_USE flag is passed as false.
        return db_read_table(table, query_pairs, projection, sorting, false);
    }

    public res db_read_table(String table, boolean readFromBuffer, sys_query_pair[] query_pairs, String[] projection, String[] sorting, boolean forward)
    {
        return db_read_table(table, readFromBuffer, query_pairs, projection, sorting);
    }

    public res db_read_table(String table, boolean readFromBuffer, sys_query_pair[] query_pairs, String[] projection, Ranges[] ranges)
    {
        return db_read_table(table, query_pairs, projection, ranges);
    }

    public res db_read_table(String table, boolean readFromBuffer, sys_query_pair[] query_pairs, String[] projection, Ranges[] ranges, boolean forward)
    {
        return db_read_table(table, readFromBuffer, query_pairs, projection, ranges);
    }

    public res db_read_table(boolean forwardRequest, String table, sys_query_pair[] query_pairs, String[] projection, String[] sorting, boolean NOT_IN_USE)
    {
        return db_read_table(table, query_pairs, projection, sorting, NOT_IN_USE);
    }

    public res db_read_table(boolean forwardRequest, String table, sys_query_pair[] query_pairs, String[] projection, Ranges[] ranges)
    {
        return db_read_table(table, query_pairs, projection, ranges);
    }

    /** The result positioned on the first row; the caller reads that row only. */
    public res db_read_first_row(String table, sys_query_pair[] query_pairs, String[] projection, String[] sorting)
    {
        // Builds the same statement as the sorted db_read_table; nothing here limits it to one
        // row.
        return db_read_table(table, query_pairs, projection, sorting, false);
    }

    public res db_read_first_row(String table, boolean readFromBuffer, sys_query_pair[] query_pairs, String[] projection, String[] sorting)
    {
        return db_read_first_row(table, query_pairs, projection, sorting);
    }

    public res db_read_first_row(String table, boolean readFromBuffer, sys_query_pair[] query_pairs, String[] projection, String[] sorting, boolean forward)
    {
        return db_read_first_row(table, readFromBuffer, query_pairs, projection, sorting);
    }

    public res db_read_first_row(boolean forwardRequest, String table, sys_query_pair[] query_pairs, String[] projection, String[] sorting)
    {
        return db_read_first_row(table, query_pairs, projection, sorting);
    }

    /** Inserts a row with the values of the query pairs in their columns; gives the row count. */
    public Integer db_append_table(String table, sys_query_pair[] values)
    {
        // The insert is always prepared, and its values are bound in the order get_values returns
        // them.
        prepared_statement ps = db_prepare_statement(m_sql_string_factory.get_sql_string_append_table(table, values));
        List v = sql_string_factory.get_values(values);
        for (int i = 0; i < v.size(); i++)
            ps.set_object(i + 1, v.get(i));
        return new Integer(ps.execute_update());
    }

    public int db_row_count(String table, sys_query_pair[] query_pairs)
    {
        // Uses the same binding as the reads, so when get_values gives an empty list the
        // unprepared query runs.
        res r = db_execute_query(m_sql_string_factory.get_sql_string_row_count(table, query_pairs),
                                 sql_string_factory.get_values(query_pairs));
        try {
            // The count is read as the first column of the current row; db_finish runs in the
            // finally block even if that read throws.
            return r.db_get_row_element_int(0).intValue();
        } finally {
            r.db_finish();
        }
    }

    public int db_row_count(String table, boolean readFromBuffer, sys_query_pair[] query_pairs)
    {
        // readFromBuffer is ignored.
        return db_row_count(table, query_pairs);
    }
}
