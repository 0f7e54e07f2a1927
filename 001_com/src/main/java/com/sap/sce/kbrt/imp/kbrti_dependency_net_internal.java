package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_dependency_net;
import com.sap.sxe.sys.language;

/**
 * Internal methods of a dependency network.
 */
public interface kbrti_dependency_net_internal extends 
	kb_dependency_net
{
	/**
	 * Stores a text for the network in the given language.
	 */
	public void kbrtx_set_text(String text, language lang);
}
