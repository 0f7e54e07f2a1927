/*
 * Index descriptor holding an index number plus the fact index and column it covers.
 */
package com.sap.sce.kbrt.imp.pms;

public class kbrtc_pms_dnn_index
    extends kbrtc_pms_index
{
    protected int m_index_no;
	protected int m_fact_index;
	protected int m_fact_col;
	
	protected kbrtc_pms_dnn_index( int idx_no, int fact_index, int fact_col )
	{
		m_index_no = idx_no;
		m_fact_index = fact_index;
		m_fact_col = fact_col;
	}
	public final int kbrt_pms_index_no()
	{
		return m_index_no;
	}
	public final int kbrt_pms_index_fact_index() { return m_fact_index; }
	public final int kbrt_pms_index_fact_col() { return m_fact_col; }

    protected boolean kbrtx_pms_eq_index_p(int fact_index, int fact_col)
	{
	    // Matches on fact index and column only; the index number is not compared.
	    return ((   fact_index == m_fact_index 
		            && fact_col    == m_fact_col)
		       );
	}
}
