/*
 * Declares the internal view of a characteristic as assigned to one class, extending kb_cstic_seq
 * and object_with_uid. It pairs plain and local_ accessors for flags such as invisibility, input
 * permission and search, holds views and a position, and links instances through get_next and
 * set_next.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_cstic_seq;
import com.sap.sce.kbrt.kb_view;
import com.sap.sce.kbrt.kb_view_seq;
import com.sap.sxe.util.imp.po.poc_data_node_seq;

/**
 * Internal methods of a characteristic as assigned to a class.
 */
public interface kbrti_class_cstic_internal extends kb_cstic_seq, object_with_uid 
{
	/**
	 * Returns the characteristic this class assignment refers to, as its internal interface.
	 */
	public kbrti_cstic_internal kbrtx_get_cstic();
	
	public boolean kbrtx_get_invisible_p();
	
	public void kbrtx_set_local_invisible_p(boolean invis_p);
	
	public boolean kbrtx_get_local_invisible_p();
	
	public boolean kbrtx_get_user_input_forbidden_p();
	
	public boolean kbrtx_get_local_user_input_forbidden_p();
	
	public void kbrtx_set_local_user_input_forbidden_p(boolean inp_forbidden);
	
	public boolean kbrtx_get_req_for_config_p();
	
	public boolean kbrtx_get_local_req_for_config_p();
	
	public boolean kbrtx_get_rel_for_classification_p();
	
	public boolean kbrtx_get_local_rel_for_class_p();

	public kb_view_seq kbrtx_get_views();
	
	public void kbrtx_add_view(kb_view view);
	
	public int kbrtx_get_local_position();
	
	public kbrti_cstic_data_internal kbrtx_get_local_class_data();
	
	public void kbrtx_set_local_required_p(boolean required);
	
	/**
	 * get_next and set_next link instances of this interface one after another, so a chain of
	 * class characteristics can be walked by following get_next.
	 */
	public kbrti_class_cstic_internal get_next();
	
	public void set_next(kbrti_class_cstic_internal next);
	
	/**
	 * Takes the specializing type and a poc_data_node_seq of views as input to the inherit step.
	 */
	public void kbrtx_inherit_characteristic_data(kb_type_imp specializing, poc_data_node_seq view_seq);
	
	public void kbrtx_set_local_position(int pos);
	
	public boolean kbrtx_get_nosearch_p();
	
	public boolean kbrtx_get_local_nosearch_p();
	
	public void kbrtx_set_local_nosearch_p(boolean nosearch_p);
}
