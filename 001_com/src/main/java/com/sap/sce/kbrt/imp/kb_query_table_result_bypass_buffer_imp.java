/*
 * Streams the rows of a database result as arrays of typed values, one array per row, without
 * holding them in memory. Callers iterate with hasMoreElements and nextElement and call close when
 * done to release the result. Each cell is converted with the type descriptor of the
 * characteristic at the same index in the column array. The first nextElement call moves the
 * cursor to the first row, and each call then advances it by one.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_class_query_seq;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_query_table_result_bypass_buffer;
import com.sap.sce.kbrt.kb_table;
import com.sap.sxe.db.res;
import com.sap.sxe.sys.exc.exc_inconsistent_database;
import com.sap.sxe.util.bdt_value;
import com.sap.sxe.util.imp.bdt_type_imp;

import java.util.NoSuchElementException;

class kb_query_table_result_bypass_buffer_imp implements kb_query_table_result_bypass_buffer
{
    private kb_table       m_table;
    private kb_cstic[]     m_column_cistics;
    private res            m_result;
    /**
     * Set once nextElement has moved the cursor to the first row, so that move happens only on the
     * first call.
     */
    private boolean		   m_cursor_set_p = false;

    kb_query_table_result_bypass_buffer_imp(kb_table      table,
            kb_class_query_seq execute_on_disk_query,
            kb_cstic[]   column_cstics,
            res     result    
            ) 
    {
        super();

        m_table          = table;
        m_column_cistics = column_cstics;
        m_result         = result;
    }
    
    public kb_table kb_get_table() 
    {
        return m_table;
    }

    public kb_cstic kb_column(int column)
    throws ArrayIndexOutOfBoundsException 
    {
        return m_column_cistics[column];
    }

    /**
     * Linear search by equals; returns -1 when the characteristic is not a column, so callers must
     * check before indexing.
     */
    public int kb_column(kb_cstic cstic)
    {
        for (int i=0; i<m_column_cistics.length; i++) {
            if (cstic.equals(m_column_cistics[i])) {
                return i;
            }
        }
        return -1;
    }

    public boolean hasMoreElements() {
        // A null result, or one flagged as empty, counts as exhausted, and no row is read.
        if (m_result != null && !res.db_empty_results_p(m_result)) {
            return !m_result.db_eof_p();
        }
        return false;
    }

    public bdt_value[] nextElement() {
        if (!m_cursor_set_p) {
        	// Only checked on the first call: an empty result raises NoSuchElementException before
        	// any cursor move.
        	if (!hasMoreElements()){
        		throw new NoSuchElementException();
        	}
            m_result.db_first_row_p();
            m_cursor_set_p = true;                    
        }                           
        bdt_value[] value = new bdt_value[m_column_cistics.length];
        for (int i=0; i < m_column_cistics.length; i++) {
            bdt_type_imp type = (bdt_type_imp)m_column_cistics[i].kb_get_type_descriptor();
            Object raw_result;
            // database column type codes
            switch (m_result.db_get_col_type(i)) {
            // The column's type code selects which getter reads the raw cell, and several codes
            // share the double getter. Any other code aborts the row with
            // exc_inconsistent_database.
            case 4:
                raw_result = m_result.db_get_row_element_int(i);
                break;
            case 6:
            case 7:
            case 9:
                raw_result = m_result.db_get_row_element_double(i);
                break;
            case 10:
                raw_result = m_result.db_get_row_element_decimal(i,0);
                break;
            case 11:
                raw_result = m_result.db_get_row_element_string(i);
                break;
            default:
                throw new exc_inconsistent_database("Unsupported variant column type" + i);
            }
            // A null cell stays null in the array and skips type conversion.
            if (raw_result != null) {
                value[i] = (bdt_value)type.get_value(raw_result);
            }
            else {
                value[i] = null;
            }
        }
        // Advancing after the read leaves the cursor on the next row, which hasMoreElements then
        // tests through db_eof_p.
        m_result.db_next_row_p();
        return value;
    }

    public void close() {
        m_result.db_finish();
    }

	public int kb_get_column_count() {
		return m_column_cistics.length;
	}
}
