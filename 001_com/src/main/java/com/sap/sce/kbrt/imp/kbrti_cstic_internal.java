/*
 * Declares the internal operations on a knowledge base characteristic: naming, texts, value
 * creation and type info, combining kb_cstic with kbrti_entity and kb_obj_with_key.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_cstic_value;
import com.sap.sxe.sys.exc.exc_access_error;
import com.sap.sxe.sys.language;
import com.sap.sxe.util.symbol_value;

/**
 * Internal methods of a knowledge base characteristic.
 */
public interface kbrti_cstic_internal extends kb_cstic, kbrti_entity, kb_obj_with_key
{
	public symbol_value kbrtx_get_name();

	/**
	 * Reports a failed check by throwing exc_access_error, so callers must handle that checked
	 * exception; the argument names the attribute being checked.
	 */
	public void kbrtx_check_not_aggr_or_bal_kind(String attr_name) throws exc_access_error;
	
	public boolean kbrtx_additional_values_p();
	
	public void kbrtx_associated_with_non_ooclass();
	
	public void kbrtx_maybe_set_founding_type(kbrti_oo_class_internal founding_ctype);
	
	public void kbrtx_set_text(String text, language lang);

	public void kbrtx_set_val_text(symbol_value name, language lang, String text);
	
	/**
	 * Takes the uid and name of the new value and returns the created kb_cstic_value.
	 */
	public kb_cstic_value kbrtx_add_cstic_value(Integer uid, symbol_value name);
	
	public void kbrtx_set_type_info(kb_cstic_type_info type_info);
}
