/*
 * Declares operations shared by the class types of classification: query matching, a mark flag,
 * texts, abstractness and specializations.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_class_query_seq;
import com.sap.sce.kbrt.oo_class;
import com.sap.sxe.sys.exc.exc_access_error;
import com.sap.sxe.sys.language;

/**
 * This interface is common to class types of classification
 */
public interface kbrti_gen_oo_class extends oo_class, kbrti_type_internal, kb_cstic_type_info,
        object_with_uid, kb_obj_with_key 
{
	/**
	 * Tests this class against a kb_class_query_seq and can throw exc_access_error.
	 */
	public boolean kbrtx_satisfies(kb_class_query_seq decomp_query) throws exc_access_error;
	
	/**
	 * kbrtx_set_mark, kbrtx_clear_mark and kbrtx_markedp set, reset and test one mark flag per
	 * class.
	 */
	public void kbrtx_clear_mark();
	
	public void kbrtx_set_mark();
	
	public boolean kbrtx_markedp();

	public void kbrtx_set_text(String class_text, language language);
	
	public void kbrtx_set_abstract(boolean abstract_p);
	
	public String kbrtx_get_internal_name();
	
	public void kbrtx_add_specialized_class(kbrti_gen_oo_class new_specialization_ctype);
}
