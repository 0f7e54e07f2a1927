/*
 * Wraps a query outcome: either the matching rows with the name of the index that produced them,
 * or an exception code with no rows.
 */
package com.sap.sxe.sys.seq.idx.imp;

import com.sap.sxe.sys.seq.idx.result_set;
import com.sap.sxe.sys.seq.vector;

public class result_set_imp implements result_set {
    private vector m_rows;
    private String m_path_info;
    private int m_exception_code;
    
    /**
     * The exception code stays 0 here, so no_index_found_p returns false.
     */
    public result_set_imp(vector rows, String idx_name) {
        m_rows = null;
        m_rows = rows;
        m_path_info = idx_name;
    }
    
    /**
     * Rows and path info stay null; no_index_found_p is true only when the code equals C_NO_INDEX.
     */
    public result_set_imp(int exception_code) {
        m_rows = null;
        m_exception_code = exception_code;
    }
    
    public vector get_rows() {
        return m_rows;
    }
    
    public String get_path_info() {
        return m_path_info;
    }

    public boolean no_index_found_p() {
        return (m_exception_code == C_NO_INDEX);
    }
}
