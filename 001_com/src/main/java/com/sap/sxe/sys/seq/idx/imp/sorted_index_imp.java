/*
 * Sorts a base's rows by chosen columns and answers prefix and range queries against that order.
 * The constructor resolves the column names to cell positions through the base, builds a
 * sorted_index_comparator, and loads every current base row into a TreeSet once; rows added to the
 * base later are not seen. Queries build a full-width key vector with values in the index cells
 * and null elsewhere. They return views of the TreeSet cut at that key.
 */
package com.sap.sxe.sys.seq.idx.imp;

import com.sap.sxe.sys.comparable;
import com.sap.sxe.sys.seq.idx.index_base;
import com.sap.sxe.sys.seq.idx.sorted_index;
import com.sap.sxe.sys.seq.vector;

import java.util.Collection;
import java.util.Comparator;
import java.util.SortedSet;
import java.util.TreeSet;

public class sorted_index_imp implements sorted_index {
    private index_base m_base;
    /**
     * Cell count of every row and key, taken from the base at construction.
     */
    private int m_base_length;
    private String[] m_column_names;
    /**
     * Cell position of each index column, in index order; build_index_key writes key values
     * through it.
     */
    private int[] m_columns;
    private SortedSet m_ordered_rows;
    private String m_name;

    public sorted_index_imp(index_base idx_base, String[] idx_columns, Integer idx_counter) {
        m_base = idx_base;
        m_base_length = idx_base.get_column_count();
        m_column_names = idx_columns;
        m_name = build_name(m_base.get_name(), idx_counter);
        m_columns = build_column_idx(m_base, m_column_names);
        Comparator comparator = new sorted_index_comparator(m_columns, m_base.get_column_count());
        m_ordered_rows = new TreeSet(comparator);
        m_ordered_rows.addAll(m_base.get_rows());
    }

    public SortedSet get_generic(comparable[] idx_key_generic) {
        // The lower key sorts below, and the upper_limit key above, every row whose index cells
        // equal the values, so subSet returns just those rows.
        return m_ordered_rows.subSet(build_index_key(idx_key_generic), build_index_key(idx_key_generic, true));
    }

    public SortedSet get_sorted_rows() {
        // Returns the live TreeSet, not a copy.
        return m_ordered_rows;
    }

    public SortedSet get_ge(comparable[] idx_key) {
        return m_ordered_rows.tailSet(build_index_key(idx_key));
    }
    public SortedSet get_lt(comparable[] idx_key) {
        return m_ordered_rows.headSet(build_index_key(idx_key));
    }
    public SortedSet get_gelt(comparable[] idx_key_low, comparable[] idx_key_high) {
        return m_ordered_rows.subSet(build_index_key(idx_key_low),
            build_index_key(idx_key_high));
    }

    /**
     * Walks the index columns in order, decrementing the count for each one found among columns,
     * and stops at the first index column missing there. For example, with index A,B,C: columns
     * B,A,D give 1, columns A,B,C give 0, and columns C give 1.
     */
    public int count_nonfitting_columns(String[] columns) {
        int nonmatching_columns = columns.length;
        for (int i = 0; i < m_column_names.length; i++) {
            boolean match = false;
            for (int j = 0; !match && j < columns.length; j++) {
                if (columns[j].compareTo(m_column_names[i]) == 0) {
                    match = true;               
                }
            }
            if (!match) {
                return nonmatching_columns;
            }
            else {
                nonmatching_columns--;
                if (nonmatching_columns == 0) {
                    return 0;
                }
            }
        }
        return nonmatching_columns;
    }

    /**
     * True only when columns is exactly the set of the first k index columns, k being
     * columns.size(). An empty collection, or any column outside that prefix, gives false.
     */
    public boolean has_fitting_columns_p(Collection columns) {
        int matching_columns = 0;
        for (int i = 0; i < m_column_names.length; i++) {
            boolean match = columns.contains(m_column_names[i]);
            if (!match) {
                return false;
            }
            else {
                matching_columns++;
                if (matching_columns == columns.size()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Position of the name within the index columns, compared with String.compareTo; -1 if absent.
     */
    public int get_column_index(String column) {
        for (int i = 0; i < m_column_names.length; i++) {
            if (m_column_names[i].compareTo(column) == 0) {
                return i;
            }
        }
        return -1;
    }

    public String get_name() {
        return m_name;
    }

    private vector build_index_key(comparable[] idx_key) {
        return build_index_key(idx_key, false);
    }

    private vector build_index_key(comparable[] idx_key, boolean is_upper_limit) {
        vector key;
        if (!is_upper_limit) {
            key = new vector(m_base_length);
        }
        else {
            key = new upper_limit();
        }
        // The int constructor only reserves capacity, so this loop fills every cell with null
        // before set_nth_element can write to one.
        for (int i = 0; i < m_base_length; i++) {
            key.pushz(null);
        }
        // For example, 4 cells, index positions {2,0} and values {x} give the key [null, null, x,
        // null]. idx_key must not be longer than the index column list.
        for (int i = 0; i < idx_key.length; i++) {
            key.set_nth_element(idx_key[i], m_columns[i]);
        }
        return key;
    }

    private int[] build_column_idx(index_base base, String[] column_names) {
        int[] column_idx = new int[column_names.length];
        for (int i = 0; i < column_names.length; i++) {
            column_idx[i] = base.get_column_idx(column_names[i]);
        }
        return column_idx;
    }
    
    private String build_name(String prefix, Object counter) {
        // For example, base name T and counter 2 give T~2.
        return prefix + "~" + counter.toString();
    }
}
