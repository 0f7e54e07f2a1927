/*
 * Holds one access index of a node: its position number in that node's index list and the fact
 * column it serves. Matching uses the fact column alone.
 */
package com.sap.sce.kbrt.imp.pms;

public class kbrtc_pms_spn_index extends kbrtc_pms_index {
  protected int m_index_no;
  protected int m_fact_col;

  protected kbrtc_pms_spn_index(int idx_no, int fact_col) {
    m_index_no = idx_no;
    m_fact_col = fact_col;
  }

  public final int kbrt_pms_index_no() {
    return m_index_no;
  }

  public final int kbrt_pms_index_fact_col() {
    return m_fact_col;
  }

  protected boolean kbrtx_pms_eq_index_p(int fact_col) {
    return (fact_col == m_fact_col);
  }
}
