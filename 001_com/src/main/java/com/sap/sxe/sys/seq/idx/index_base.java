/*
 * Defines a named table of rows with named, positional columns that can carry sorted indices.
 * Queries on it return a result_set holding the rows found or a no-index code.
 */
package com.sap.sxe.sys.seq.idx;

import com.sap.sxe.sys.seq.vector;

import java.io.Serializable;
import java.util.Collection;

public interface index_base extends Serializable {
    public void create_primary_index();
    public void create_primary_index(String[] idx_columns);
    public boolean has_primary_index_p();
    public int get_index_count();
    public void create_index(String[] idx_columns);
    public vector get_primary_index_rows();
    /**
     * Each pair names a column and a value; the query columns must form a leading run of the index
     * columns.
     */
    public result_set get_rows_ge(index_query_pair[] query);
    public result_set get_rows_lt(index_query_pair[] query);
    public result_set get_rows_gelt(index_query_pair[] query_low, index_query_pair[] query_high);
    public result_set get_rows_generic(index_query_pair[] query_generic);
    public String get_name();
    public int get_column_idx(String column);
    public int get_row_count();
    public int get_column_count();
    public Collection get_rows();
    public String[] get_column_names();
}
