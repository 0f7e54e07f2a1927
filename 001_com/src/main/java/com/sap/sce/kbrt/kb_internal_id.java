package com.sap.sce.kbrt;

import java.io.Serializable;

/**
 * Internal identification of a KB object by the KB ID and the object ID.
 */
public interface kb_internal_id
	extends Serializable
{

	/**
	 * Returns the kb ID of the KB object.
	 * @return the kb ID of the KB object.
	 */
	public Integer kb_get_kb_id();
	
	/**
	 * Returns the object ID of a KB object (see kb_get_kb_id)
	 * @return the object ID of the KB object.
	 */
	public Integer kb_get_obj_id();
}
