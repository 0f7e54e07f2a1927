package com.sap.sce.engine.eval;

import com.sap.sxe.util.cstic_value;

/**
 * <p>The interface shared between all binding entries. With this interface 
 * the value of a binding may be retrieved.</p>
 */
public interface eval_value_binding_entry {

	
	/** <p>returns the value of the binding _index is pointing to or 
	 * null if there is no value
	 * </p>@param info contains all the information needed to evaluate a term
	 * @param index The index in the binding_tab pointing to this gen_binding_entry
	 * @return the value of the variable represented by this entry or null
	 *         if none exists.
	 */
	public cstic_value eval_get_value(eval_evaluator_info info, int index);
} /* end eval_value_binding_entry.java */
