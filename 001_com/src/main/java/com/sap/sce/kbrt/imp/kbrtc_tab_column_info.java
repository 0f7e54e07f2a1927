package com.sap.sce.kbrt.imp;

import com.sap.sxe.sys.seq.vector;
import com.sap.sxe.util.bdt_value;

import java.io.Serializable;
import java.util.HashSet;

/**
 * During table initialization, the table columns are analyzed in particular
 * a number of statistic properties and facts are computed once and for all
 * while building the table object. This data is stored in this class.
 */
public class kbrtc_tab_column_info implements Serializable {
  /**
   * Stores the number of distinct values in the column.
   */
  private int m_count_vals;


  /**
   * Computes the number of distinct values contained in a column.
   * @param rows          a list of various vectors with the same number of
   *                      elements: in the table context the matrix of all
   *                      table elements in rows and columns
   * @param col_index     the index of the considered column in all elements
   *                      of rows
   */
  public kbrtc_tab_column_info(vector rows, int col_index){
    // collect the distinct values of the column
    HashSet vals = new HashSet((int)(1.35*rows.length())); //distinct values of the column
    // Every row must have an element at col_index; an empty row list gives a count of 0.
    for(int i = 0; i < rows.length(); i++){
      vector row = (vector) rows.elementAt(i);
      bdt_value value = (bdt_value)row.elementAt(col_index);
      // Distinctness relies on the equals and hashCode of the value objects.
      if(!vals.contains(value))
        //add each value only once
        vals.add(value);
    }
    m_count_vals = vals.size();
    vals = null;
  }
  
  /**
   * @return the m_count_vals
   */
  public int kbrtx_get_count_vals() {
    return m_count_vals;
  } 

}
