package com.sap.sce.kbrt;

import com.sap.sce.kbrt.imp.kb_varcond_key;

import java.io.Serializable;

/**
 * Variant condition with its key and its statement text.
 */
public interface kb_varcond
	extends Serializable
{

	/**
	 * Gets the key of the varcond.
	 * @return the kb_varcond key
	 */
   public kb_varcond_key kb_get_key();

	/**
	 * Gets the varcond statement
	 * @return the varcond statement
	 */
   public String kb_get_varcond();
}
