/*
 * Adds domain, value and default access to a class characteristic on top of
 * kbrti_class_cstic_internal. Most getters come in a plain and a local_ form with the same return
 * type, so callers pick the form by name alone.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sxe.util.bdt_value;
import com.sap.sxe.util.cstic_single_value;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.cstic_value_set;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.sequence_domain;

/**
 * Internal methods of a class characteristic with domains, values and defaults.
 */
public interface kbrti_bdt_class_cstic_internal extends kbrti_class_cstic_internal
{
	public domain kbrtx_get_domain();
	
	public domain kbrtx_get_local_domain();
	
	public domain kbrtx_get_typical_domain();
	
	public bdt_value kbrtx_get_value();
	
	public bdt_value kbrtx_get_local_value();
	
	public cstic_value_set kbrtx_get_values(boolean inclusive_p);
	
	public cstic_value_set kbrtx_get_local_values(boolean inclusive_p);
	
	/**
	 * Returns cstic_value rather than the bdt_value of kbrtx_get_value, so code using a default
	 * must handle that type.
	 */
	public cstic_value kbrtx_get_default();
	
	public boolean kbrtx_is_local_default();
	
	public sequence_domain kbrtx_get_localized_domain();
	
	public void kbrtx_add_local_default(cstic_single_value value, boolean not_used, String display_value);
}
