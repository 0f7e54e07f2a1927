package com.sap.sce.kbrt.imp;

import com.sap.sxe.sys.language;
import com.sap.sxe.util.unit;

/**
 * adds loading function to unique table name
 */

public interface kbrti_unit_internal extends unit
{
	/**
	 * Set the text in a given language. If a language with the same name already exists,
	 * the text is overwritten.
	 * 
	 * @param text Text of the unit in that language.
	 * @param lang Language that text belongs to.
	 */
	void kbrtx_set_text (final String text, final language lang);
}
