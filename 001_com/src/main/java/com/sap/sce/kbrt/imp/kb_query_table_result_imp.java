/*
 * Holds an in-memory query result as a vector of row vectors, plus a mapping from result columns
 * to cell positions within each row. kb_elt and the sort comparator both translate a result column
 * through m_column_indices before indexing a row, so rows may carry more cells than the result
 * exposes. kb_sort builds a new result over vector.copy of the rows that shares the column arrays,
 * then sorts it by the requested characteristics.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_cstic_seq;
import com.sap.sce.kbrt.kb_query_table_result;
import com.sap.sxe.sys.seq.vector;
import com.sap.sxe.util.bdt_value;

import java.util.Comparator;
import java.util.Enumeration;

class kb_query_table_result_imp implements kb_query_table_result 
{
    private kbrti_table_access_internal     m_table_access;
    /**
     * Entry k is the row cell position of result column k; with indices {3,0}, kb_elt(r,0) reads
     * cell 3 of row r.
     */
    private int[]     				m_column_indices;
    private kb_cstic_imp[]			m_columns;
    private vector					m_rows;

    kb_query_table_result_imp(kb_table_access_imp  table_access,
			      int[]                column_indices,
			      kb_cstic_imp[]       columns,
			      vector               rows
			      ) 
    {
        super();

        m_table_access    = table_access;
	m_column_indices  = column_indices;
	m_columns         = columns;
	m_rows            = rows;
    }

    public int kb_get_row_count() {
	return m_rows.length();
    }

    public int kb_get_column_count() {
	return m_columns.length;
    }

    public kbrti_table_access_internal kb_get_table_access() {
        return m_table_access;
    }

    public bdt_value kb_elt(int row, int column)
    throws ArrayIndexOutOfBoundsException 
    {
	return (bdt_value)((vector)m_rows.elementAt(row)).elementAt(m_column_indices[column]);
    }

    public kb_cstic kb_column(int column)
    throws ArrayIndexOutOfBoundsException 
    {
        return (kb_cstic)m_columns[column];
    }

    public kb_query_table_result kb_sort(kb_cstic_seq order_by)
    throws ArrayIndexOutOfBoundsException 
    {

        vector                       rows = vector.copy(m_rows);
        kb_query_table_result_imp result = 
            new kb_query_table_result_imp((kb_table_access_imp)m_table_access, 
                    m_column_indices, 
                    m_columns, 
                    rows);
        // The sort is applied to the new result's rows, not to this instance's m_rows field.
        result.sort(order_by);
        return result;
    }

    private void sort(kb_cstic_seq order_by) 
    {
        m_rows.sort(new kb_table_rows_comparator(order_by));
    }

    private class kb_table_rows_comparator implements Comparator
    {
        private int m_order_by_size;
        /**
         * Row cell positions, one per order-by characteristic, resolved once when the comparator
         * is built.
         */
        private int[] m_col_idx;

        kb_table_rows_comparator(kb_cstic_seq order_by) 
        {
            m_order_by_size = order_by.length();
            m_col_idx = new int[m_order_by_size];
            int i = 0;
            Enumeration e = order_by.elements();
            while (e.hasMoreElements()) {
                kb_cstic_imp col = (kb_cstic_imp)e.nextElement();
                m_col_idx[i] = _get_column_index(col);
                i++;
            }
        }

        /**
         * Finds the characteristic among the result columns and returns its row cell position, or
         * -1 if it is not a result column.
         */
        private int _get_column_index(kb_cstic_imp column)
        {
            for (int k=0; k < m_columns.length; k++) {
                if (column.equals(m_columns[k])) {
                    return m_column_indices[k];
                }
            }
            return -1;
        }

        public int compare(Object o1, Object o2)
        {
            vector v1 = (vector)o1;
            vector v2 = (vector)o2;
            // Keys are compared in order-by sequence, and a later key decides only when neither
            // value of every earlier pair is lt the other. For example, rows (1,2) and (1,1)
            // ordered by both columns tie on the first key, so the second row sorts first.
            for (int i=0; i < m_order_by_size; i++) {
                bdt_value b1 = (bdt_value)v1.elementAt(m_col_idx[i]);
                bdt_value b2 = (bdt_value)v2.elementAt(m_col_idx[i]);
                if (b1.lt(b2)) {
                    return -1;
                } 
                if (b2.lt(b1)) {
                    return 1;
                }
            }
            return 0;
        }
    }
}
