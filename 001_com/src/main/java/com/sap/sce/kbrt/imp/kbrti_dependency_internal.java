/*
 * Declares the internal operations on a knowledge base dependency, such as source lines, type,
 * text and cross references.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_dependency;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.util.bdt_value;

/**
 * Internal methods of a knowledge base dependency.
 */
public interface kbrti_dependency_internal extends kb_dependency, kbrti_entity, kb_obj_with_key
{
	/**
	 * Source lines are passed as an array of read_only_sequence, one element per sequence.
	 */
	public void kbrtx_set_src_lines(read_only_sequence[] src_lines);

	public read_only_sequence[] kbrtx_get_empty_src_lines();

	public int kbrtx_get_dep_type();
	
	public void kbrtx_set_text(String text, language lang);

	public void kbrtx_add_xref(kbrti_gen_oo_class xref_class, kbrti_cstic_internal xref_cstic, 
			bdt_value xref_value);
}
