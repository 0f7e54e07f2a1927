package com.sap.sce.kbrt;

import java.io.Serializable;

/**
 * External identification of a KB object by its name.
 */
public interface kb_external_id
	extends Serializable
{
	/**
	 * Returns the object name.
	 * @return the object name
	 */
	public String kb_get_obj_name();
}
