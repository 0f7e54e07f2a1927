package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_class_query_seq;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.sys.seq.vector;
import com.sap.sxe.trc.trace;

/**
 * Internal interface which allows access to local columns and rows with positions comming out of the XIF
 * file.
 */
public interface kbrti_table_access_internal extends kbrti_table_internal, object_with_uid {

	/* methods to be used within the class loading: */
	@Override
	public void kbrtx_add_cstic(kbrti_cstic_internal cstic);
	
	/**
	 * Rows positioned as in the XIF file.
	 */
	@Override
	public vector kb_get_rows();
	
	@Override
	public hashtable kb_get_columns();
	
	//TODO: Remove this!
	@Override
	public kbrti_internal kbrtx_get_kb();

	/* Methods to be used by the rule tree */
	public boolean kb_eval_single_call(kb_class_query_seq inst_char_set);

	/**
	 * Evaluates a table call against the remaining query; need_exact_p asks for an exact match,
	 * and p_trace receives trace output.
	 */
	public boolean kb_eval_multi_call(kb_class_query_seq remaining_query,
									  kbrtc_tab_call_info call_info,
																	  boolean need_exact_p,
																	  trace p_trace);
	/**
	 * Overloads without call info or trace, for callers that need neither.
	 */
	public boolean kb_eval_multi_call(kb_class_query_seq inst_set);
	public boolean kb_eval_multi_call(kb_class_query_seq remaining_query,
									  trace p_trace); 
}
