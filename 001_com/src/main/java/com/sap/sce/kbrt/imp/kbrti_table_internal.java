package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_table;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.sys.seq.vector;
import com.sap.sxe.trc.trc_traceable_obj;

/**
 * Internal representation of KB Tables
 */
public interface kbrti_table_internal extends kb_table,
											  kbrti_entity,
											  kb_obj_with_key,
											  trc_traceable_obj
											 
{
	/* methods to be used within the class loading: */
	public void kbrtx_add_cstic(kbrti_cstic_internal cstic);
	
	/**
	 * Rows of the table in the order they were loaded.
	 */
	public vector kb_get_rows();
	
	@Override
	public hashtable kb_get_columns();
	
	//TODO: Remove this!
	@Override
	public kbrti_internal kbrtx_get_kb();

	/**
	 * Set the text in a given language.
	 * 
	 * @param text
	 * @param lang
	 */
	void kbrtx_set_text(final String text, final language lang);
	
	/**
	 * Inits all caches needed to load the table content.
	 */
	boolean kbrtx_init_loading();
	
	/**
	 * Inits all caches needed to load the table content with an external data loader.
	 */
	boolean kbrtx_init_loading(final kb_loader loader);
}
