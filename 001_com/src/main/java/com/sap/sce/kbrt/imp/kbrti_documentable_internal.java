package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_documentable;
import com.sap.sce.kbrt.kb_longtxt_seq;
import com.sap.sxe.sys.language;

/**
 * This interface provides methods for accessing and manipulating
 * properties of objects implementing {@link kb_documentable}.
 */
public interface kbrti_documentable_internal extends kb_documentable
{
	/**
	 * Replaces or sets the long text for one language.
	 */
	public void kbrtx_set_longtxt(language lang, kb_longtxt_seq text);
}
