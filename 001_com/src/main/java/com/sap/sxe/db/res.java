package com.sap.sxe.db;

import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.SAPTimestamp;

import java.io.InputStream;
import java.math.BigDecimal;

/**
 * The result of a query, positioned on one row at a time. A query without rows gives no
 * result at all (null), which db_empty_results_p tells. Column indexes are 0-based.
 */
public abstract class res
{
    protected conn m_conn;
    /**
     * Set by each subclass; db_get_col_idx throws NullPointerException while it is null.
     */
    protected String[] m_column_names;

    protected res()
    {
    }

    protected res(conn my_conn)
    {
        m_conn = my_conn;
    }

    /** True if the query gave no rows. */
    public static boolean db_empty_results_p(res result)
    {
        // Only null counts as empty; a non-null result with zero rows would count as not empty.
        return result == null;
    }

    /** The index of the named column (case ignored), or -1. */
    public int db_get_col_idx(String column_name)
    {
        // Linear search, the first match wins when names differ only in case.
        for (int i = 0; i < m_column_names.length; i++)
            if (m_column_names[i].equalsIgnoreCase(column_name)) return i;
        return -1;
    }

    public abstract void db_finish();
    public abstract boolean db_next_row_p();
    public abstract boolean db_eof_p();
    public abstract boolean db_first_row_p();
    public abstract int db_get_col_cnt();
    public abstract String db_get_col_name(int column_index);
    public abstract int db_get_col_type(int column_index);
    public abstract boolean db_is_null_p(int column_index);
    public abstract String db_get_row_element_string(int column_index);
    public abstract String db_get_row_element_as_string(int column_index);
    public abstract String db_get_row_element_string_no_nulls(int column_index);
    public abstract String db_get_row_element_string_nulls(int column_index);
    public abstract char db_get_row_element_char(int column_index);
    public abstract boolean db_get_row_element_boolChar(int column_index);
    public abstract Integer db_get_row_element_int(int column_index);
    public abstract Boolean db_get_row_element_bool(int column_index);
    public abstract Double db_get_row_element_double(int column_index);
    public abstract BigDecimal db_get_row_element_decimal(int column_index);
    public abstract BigDecimal db_get_row_element_decimal(int column_index, int scale);
    public abstract InputStream db_get_row_element_stream(int column_index);
    public abstract SAPDate db_get_row_element_date(int column_index);
    public abstract SAPTimestamp db_get_row_element_timestamp(int column_index);
}
