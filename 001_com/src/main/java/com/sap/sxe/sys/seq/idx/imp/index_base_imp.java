/*
 * Keeps a named table of rows with named columns, builds sorted indices over those rows, and
 * answers range and equality queries through them. The constructor copies the rows into a list and
 * maps each column name to its position. Each sorted_index_imp built later sorts that list once,
 * so the rows must be in place before any index is made. A query turns column/value pairs into a
 * key laid out in index-column order and checks that the query columns are a leading prefix of the
 * index's columns. It then wraps the matching rows, with the index name, in a result_set_imp. The
 * range queries use only the primary index, while get_rows_generic may use any index.
 */
package com.sap.sxe.sys.seq.idx.imp;

import com.sap.sxe.sys.comparable;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.sys.seq.idx.index_base;
import com.sap.sxe.sys.seq.idx.index_query_pair;
import com.sap.sxe.sys.seq.idx.result_set;
import com.sap.sxe.sys.seq.idx.sorted_index;
import com.sap.sxe.sys.seq.vector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

public class index_base_imp implements index_base {
    private String m_name;
    private String[] m_columns;
    /**
     * Maps each column name to its Integer position in a row; sorted_index_imp reads it through
     * get_column_idx to turn its column names into cell positions.
     */
    private hashtable m_column_idx_by_name;
    private sorted_index m_primary_index;
    /**
     * Every index built so far, primary ones included, in creation order; get_fitting_index takes
     * the first one that fits.
     */
    private Collection m_indices;
    private Collection m_rows;
    /**
     * Numbers each new index for its name and rises by one for every index of either kind, so
     * index names stay distinct within this base.
     */
    private int m_index_counter;

    public index_base_imp(String name, String[] columns, vector rows) {
        m_name = name;
        m_columns = columns;
        // Only the list is new, not the row objects, so adding or removing rows in the passed
        // vector later does not reach this base or its indices.
        m_rows = new ArrayList(rows.length());
        Iterator it = rows.iterator();
        while (it.hasNext()) 
            m_rows.add(it.next());
        m_indices = new ArrayList();
        m_column_idx_by_name = new hashtable(columns.length);
        for (int i = 0; i < columns.length; i++) {
            m_column_idx_by_name.push(columns[i], new Integer(i));
        }
    }

    public void create_primary_index() {
        // The primary index sorts on all columns in table order. Calling either
        // create_primary_index again adds another index and makes it primary, while the earlier
        // one stays in m_indices.
        m_primary_index = new sorted_index_imp(this, m_columns, new Integer(m_index_counter));
        m_indices.add(m_primary_index);
        m_index_counter++;
    }

    public void create_primary_index(String[] idx_columns) {
        m_primary_index = new sorted_index_imp(this, idx_columns, new Integer(m_index_counter));
        m_indices.add(m_primary_index);
        m_index_counter++;
    }

    public boolean has_primary_index_p() {
        return (m_primary_index != null);
    }

    public int get_index_count() {
        return m_indices.size();
    }

    public void create_index(String[] idx_columns) {
        sorted_index index = new sorted_index_imp(this, idx_columns, new Integer(m_index_counter));
        m_indices.add(index);
        m_index_counter++;
    }

    public vector get_primary_index_rows() {
        if (m_primary_index == null) {
            return null;
        }
        // Copies the primary index's rows, in index order, into a new vector; returns null when no
        // primary index exists.
        return new vector(m_primary_index.get_sorted_rows());
    }

    public result_set get_rows_ge(index_query_pair[] query) {
        if (m_primary_index == null) {
            return null;
        }
        // Repeated columns collapse in this set, so the fit check sees each column once.
        Collection query_columns = get_column_set(query);
        if (query_columns.size() == 0) {
            return null;
        }
        // Fits only when the query columns are exactly the first k columns of the primary index, k
        // being their count; with index columns A,B,C, the set {A,B} fits but {B} or {A,C} does
        // not.
        if (!m_primary_index.has_fitting_columns_p(query_columns)) {
            return null;
        }
        comparable[] values = determine_query_values(m_primary_index, query);
        // The key's unset cells are null and sort below any value, so the tail starts at the first
        // row whose leading cells are >= the query values; for example, query A=5 returns every
        // row with A >= 5.
        return new result_set_imp(new vector(m_primary_index.get_ge(values)), m_primary_index.get_name());
    }

    public result_set get_rows_lt(index_query_pair[] query) {
        if (m_primary_index == null) {
            return null;
        }
        Collection query_columns = get_column_set(query);
        if (query_columns.size() == 0) {
            return null;
        }
        if (!m_primary_index.has_fitting_columns_p(query_columns)) {
            return null;
        }
        comparable[] values = determine_query_values(m_primary_index, query);
        // headSet keeps the rows that sort strictly below the key; for example, query A=5 gives
        // the rows with A < 5, because a row with A=5 sorts above the key's null cells.
        return new result_set_imp(new vector(m_primary_index.get_lt(values)), m_primary_index.get_name());
    }
    
    public result_set get_rows_gelt(index_query_pair[] query_low, index_query_pair[] query_high) {
        if (m_primary_index == null) {
            return null;
        }
        Collection query_columns_low = get_column_set(query_low);
        if (query_columns_low.size() == 0) {
            return null;
        }
        Collection query_columns_high = get_column_set(query_high);
        if (query_columns_high.size() == 0) {
            return null;
        }
        Collection query_columns = null;
        // The bounds may use different columns as long as one set contains the other. Both sets
        // must then be leading prefixes of the index.
        if (is_subquery_of_p(query_columns_low, query_columns_high)) {
            query_columns = query_columns_high;
        }
        else if (is_subquery_of_p(query_columns_high, query_columns_low)) {
            query_columns = query_columns_low;
        }
        else {
            return null;
        }
        if (!m_primary_index.has_fitting_columns_p(query_columns)
                || !m_primary_index.has_fitting_columns_p(query_columns_low)
                || !m_primary_index.has_fitting_columns_p(query_columns_high)) {
            return null;
        }
        // Each bound gets its own key. With index columns A,B, low {A=1} and high {A=1,B=5} select
        // the rows with A=1 and B<5. If the low key sorts above the high key, TreeSet.subSet
        // throws IllegalArgumentException.
        comparable[] values_low = determine_query_values(m_primary_index, query_low);
        comparable[] values_high = determine_query_values(m_primary_index, query_high);
        return new result_set_imp(new vector(m_primary_index.get_gelt(values_low, values_high)), m_primary_index.get_name());
    }
    
    public result_set get_rows_generic(index_query_pair[] query_generic) {
        Collection query_columns = get_column_set(query_generic);
        if (query_columns.size() == 0) {
            // With no query columns, every primary-index row is returned. If there is no primary
            // index, a no-index result is returned.
            if (m_primary_index == null) {
                return new result_set_imp(result_set.C_NO_INDEX);
            }
            return new result_set_imp(get_primary_index_rows(), m_primary_index.get_name());
        }
        // Takes the first index, in creation order, whose leading columns match the query set, so
        // when several indices fit, the earliest wins.
        sorted_index idx = get_fitting_index(query_columns);
        if (idx == null) {
            // No index fits, so the result carries C_NO_INDEX and no rows; callers detect this
            // through no_index_found_p.
            return new result_set_imp(result_set.C_NO_INDEX);
        }
        comparable[] values_generic = determine_query_values(idx, query_generic);
        // get_generic returns only rows whose leading index cells equal the query values exactly;
        // with index columns A,B, the query A=1 yields every row with A=1, whatever its B.
        return new result_set_imp(new vector(idx.get_generic(values_generic)), idx.get_name());
    }
    
    public String get_name() {
        return m_name;
    }
    
    private static boolean is_subquery_of_p(Collection query_1, Collection query_2) {
        return query_2.containsAll(query_1);
    }

    /**
     * Places each value at its column's position in the index's column list, not the table's,
     * which is the order build_index_key reads. The fit checks done before every call keep each
     * position found here >= 0. If a column appears twice, the later pair overwrites the earlier
     * one.
     */
    private comparable[] determine_query_values(sorted_index idx, index_query_pair[] query) {
        comparable[] values = new comparable[query.length];
        for (int i = 0; i < values.length; i++) {
            int query_index = idx.get_column_index(query[i].get_column());
            values[query_index] = query[i].get_value();
        }
        return values;
    }

    /**
     * A TreeSet of names compared by content, so the order of the pairs and any repeats do not
     * matter.
     */
    private SortedSet get_column_set(index_query_pair[] query) {
        SortedSet set = new TreeSet();
        for (int i = 0; i < query.length; i++) {
            index_query_pair pair = query[i];
            set.add(pair.get_column());
        }
        return set;
    }
   
    private sorted_index get_fitting_index(Collection columns) {
        Iterator it = m_indices.iterator();
        while (it.hasNext()) {
            sorted_index idx = (sorted_index) it.next();
            if (idx.has_fitting_columns_p(columns)) {
                return idx;
            }
        }
        return null;
    }

    /**
     * Casts the stored position to Integer and unboxes it.
     */
    public int get_column_idx(String column) {
        Object obj = m_column_idx_by_name.get(column);
        return (Integer) obj;
    }

    public int get_row_count() {
        return m_rows.size();
    }

    public int get_column_count() {
        return m_column_idx_by_name.length();
    }

    /**
     * Returns the internal list itself; changes made through it are not seen by indices already
     * built, which sorted their own set at construction.
     */
    public Collection get_rows() {
        return m_rows;
    }

    public String[] get_column_names() {
        return m_columns;
    }
}
