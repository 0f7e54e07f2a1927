/*
 * Holds a column name and the comparable value a query asks for in that column; index_base_imp
 * reads both when it builds index keys.
 */
package com.sap.sxe.sys.seq.idx.imp;

import com.sap.sxe.sys.comparable;
import com.sap.sxe.sys.seq.idx.index_query_pair;

public class index_query_pair_imp implements index_query_pair {
    private String m_column;
    private comparable m_value;
    
    public index_query_pair_imp(String column_name, comparable value) {
        m_column = column_name;
        m_value = value;
    }
    
    public String get_column() {
        return m_column;
    }

    public comparable get_value() {
        return m_value;
    }
}
