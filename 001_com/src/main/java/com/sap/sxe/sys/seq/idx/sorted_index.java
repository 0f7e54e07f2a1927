/*
 * Rows kept sorted by a list of columns, queried with keys in that column order: exact prefix, >=,
 * <, and half-open range.
 */
package com.sap.sxe.sys.seq.idx;

import com.sap.sxe.sys.comparable;

import java.io.Serializable;
import java.util.Collection;
import java.util.SortedSet;

public interface sorted_index extends Serializable {
    public SortedSet get_generic(comparable[] idx_key_generic);
    public SortedSet get_sorted_rows();
    public SortedSet get_ge(comparable[] idx_key);
    public SortedSet get_lt(comparable[] idx_key);
    public SortedSet get_gelt(comparable[] idx_key_low, comparable[] idx_key_up);
    public int count_nonfitting_columns(String[] columns);
    /**
     * Tells whether a column set is exactly a leading run of the index columns.
     */
    public boolean has_fitting_columns_p(Collection columns);
    public int get_column_index(String column);
    public String get_name();
}
