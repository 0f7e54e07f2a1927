/*
 * Declares the internal operations on a knowledge base function, combining translatable and
 * trc_traceable_obj.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.user.sce_user_fn;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.translatable;
import com.sap.sxe.trc.trc_traceable_obj;

/**
 * Internal methods of a knowledge base function.
 */
public interface kbrti_function_internal extends translatable, trc_traceable_obj
{
	/**
	 * Returns the sce_user_fn that this function holds.
	 */
	public sce_user_fn kbrt_get_fn();

	public int get_type();

	public boolean kbrt_empty_p();

	public Integer get_uid();

	public void kbrtx_set_text(String text, language lang);
}
