/*
 * Orders rows (vectors) for the TreeSet inside sorted_index_imp, and also orders the search keys
 * built there against those rows. The constructor works out which cell positions are not index
 * columns. compare checks the index columns first, then those other positions in ascending order,
 * so two rows tie only when every cell ties. Ordinary keys carry null in unset cells and so sort
 * below matching rows, while upper_limit keys sort above them. That lets a subSet between the two
 * pick out exactly one key prefix.
 */
package com.sap.sxe.sys.seq.idx.imp;

import com.sap.sxe.sys.comparable;
import com.sap.sxe.sys.seq.vector;

import java.io.Serializable;
import java.util.Comparator;

/* 
 * Compares rows (vectors) by the index columns first, then by the
 * remaining columns. A null cell in an upper_limit key sorts above
 * any value, a null cell in any other row below.
 */
public class sorted_index_comparator implements Comparator, Serializable {
    /**
     * Cell positions of the index columns, in index order; these decide the order first.
     */
    private int[] m_columns;
    /**
     * Positions not among m_columns, in ascending order; null when the index columns cover all
     * length positions.
     */
    private int[] m_columns_complement;
    
    public sorted_index_comparator(int[] columns, int length) {
        m_columns_complement = null;
        m_columns = columns;
        // For example, columns {2,0} with length 4 give the complement {1,3}. Without these
        // tie-breakers a TreeSet would treat rows that are equal on the index columns as one, and
        // it would drop all but one of them.
        if (m_columns.length < length) {
            m_columns_complement = new int[length - m_columns.length];
            int curr = 0;
            for (int i = 0; i < length; i++) {
                boolean match = false;
                for (int j = 0; j < m_columns.length; j++) {
                    if (i == m_columns[j]) {
                        match = true;
                    }
                }
                if (!match) {
                    m_columns_complement[curr] = i;
                    curr++;
                }
            }
        }
    }
    
    public int compare(Object o_1, Object o_2) {
        if (!(o_1 instanceof vector)) {
            throw new ClassCastException();
        }
        if (!(o_2 instanceof vector)) {
            throw new ClassCastException();
        }
        Object cell_1 = null;
        Object cell_2 = null;
        comparable value_1 = null;
        comparable value_2 = null;

        for (int i = 0; i < m_columns.length; i++) {

            cell_1 = ((vector) o_1).elementAt(m_columns[i]);
            cell_2 = ((vector) o_2).elementAt(m_columns[i]);
            
            if (cell_1 == null) {
                // A null cell in an upper_limit sorts above anything in the other row, so such a
                // key lies after every row matching its set cells. Two upper_limits with a null in
                // the same cell throw ClassCastException.
                if (o_1 instanceof upper_limit) {
                    if (cell_2 != null) {
                        return 1;
                    }
                    else if (o_2 instanceof upper_limit) {
                        throw new ClassCastException();
                    }
                    else {
                        return 1;
                    }
                }
                else {
                    // A null cell in an ordinary row or lower key sorts below any non-null cell
                    // and below a null in an upper_limit, and ties with any other null. In this
                    // branch o_1 is never an upper_limit, so the throw is never reached.
                    if (cell_2 != null) {
                        return -1;
                    }
                    else if (o_1 instanceof upper_limit) {
                        throw new ClassCastException();
                    }
                    else if (o_2 instanceof upper_limit) {
                        return -1;
                    }
                    else {
                        continue;
                    }
                }
            }

            // Here cell_1 is non-null. A null cell_2 makes o_2 the greater if it is an upper_limit
            // and the smaller otherwise. When both cells are non-null, the lt checks decide.
            if (cell_2 == null) {
                if (o_2 instanceof upper_limit) {
                    if (cell_1 != null) {
                        return -1;
                    }
                } else if (cell_1 != null) {
                    return 1;
                }
            }
            
            // Both cells are non-null comparables here. If neither lt is true, the cells tie and
            // the next column is checked.
            value_1 = (comparable) cell_1;
            value_2 = (comparable) cell_2;
            if (value_1.lt(value_2)) {
                return -1;
            } else if (value_2.lt(value_1)) {
                return 1;
            }
        }

        // The remaining columns apply the same null rules, breaking ties between rows that are
        // equal on the index columns.
        if (m_columns_complement != null) {
            for (int i = 0; i < m_columns_complement.length; i++) {

                cell_1 = ((vector) o_1).elementAt(m_columns_complement[i]);
                cell_2 = ((vector) o_2).elementAt(m_columns_complement[i]);

                if (cell_1 == null) {
                    if (o_1 instanceof upper_limit) {
                        if (cell_2 != null) {
                            return 1;
                        }
                        else if (o_2 instanceof upper_limit) {
                            throw new ClassCastException();
                        }
                        else {
                            return 1;
                        }
                    }
                    else {
                        if (cell_2 != null) {
                            return -1;
                        }
                        else if (o_1 instanceof upper_limit) {
                            throw new ClassCastException();
                        }
                        else if (o_2 instanceof upper_limit) {
                            return -1;
                        }
                        else {
                            continue;
                        }
                    }
                }
                if (cell_2 == null) {
                    if (o_2 instanceof upper_limit) {
                        if (cell_1 != null) {
                            return -1;
                        }
                    } else if (cell_1 != null) {
                        return 1;
                    }
                }
                value_1 = (comparable) cell_1;
                value_2 = (comparable) cell_2;
                if (value_1.lt(value_2)) {
                    return -1;
                } else if (value_2.lt(value_1)) {
                    return 1;
                }
            }
        }

        // All cells tied, but an upper_limit still sorts after an equal row, so a subSet ending at
        // an upper_limit key keeps the rows equal to it. When o_1 is an upper_limit, the result is
        // 1 even if o_2 is one too.
        if (o_1 instanceof upper_limit) {
            return 1;
        }
        if (o_2 instanceof upper_limit) {
            return -1;
        }
        
        // Two ordinary vectors with all cells equal compare 0, so a TreeSet keeps only one of
        // them.
        return 0;

    }
}
