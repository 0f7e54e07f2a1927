package com.sap.sce.kbrt;

import java.io.Serializable;

/**
 * Unique key by which to identify an OO class.
 */
public interface kb_oo_class_key
	extends Serializable
{
	/**
	 * Together with kb_get_objid, identifies the OO class.
	 */
	public Integer kb_get_kbid();
	public Integer kb_get_objid();
}
