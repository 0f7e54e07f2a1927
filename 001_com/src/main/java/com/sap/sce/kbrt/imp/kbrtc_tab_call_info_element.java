package com.sap.sce.kbrt.imp;

import com.sap.sxe.sys.seq.vector;

import java.io.Serializable;

/**
 * An instance of this class represents the data of a processed table query,
 * particularly the column queries and the rows of the result of the query.
 * Preserving these allows subsequent queries to reuse the result.
 */
public class kbrtc_tab_call_info_element implements Serializable {
  
  /** 
   * The processed query.
   */
  private kbrtc_tab_column_query[] m_column_queries;
  
  /** 
   * The result rows for this query. 
   */
  private vector m_rows; 
 
  
  /**
   * Constructs the element for the specified query and the associated result.
   * @param queries the processed query
   * @param resulting_rows the rows
   */
  public kbrtc_tab_call_info_element(kbrtc_tab_column_query[] queries,
      vector resulting_rows) {
    m_column_queries = queries;
    m_rows = resulting_rows;
  }
  
  /**
   * Resets the previously stored values to the specified query and data
   * @param queries the processed query
   * @param resulting_rows the rows
   */
  public void set(kbrtc_tab_column_query[] queries, vector resulting_rows){
    // Used by the history when it is full, to reuse the newest slot instead of adding one.
    m_column_queries = queries;
    m_rows = resulting_rows;
  }
  
  
  /**
   * @return the m_column_queries
   */
  public kbrtc_tab_column_query[] getQuery() {
    return m_column_queries;
  }
  
  /**
   * @return the m_rows
   */
  public vector getRows() {
    return m_rows;
  }

}
