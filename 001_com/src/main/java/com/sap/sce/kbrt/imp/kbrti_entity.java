package com.sap.sce.kbrt.imp;

import java.io.Serializable;

/**
 * Common interface of KBRT entities belonging to a knowledge base.
 */
public interface kbrti_entity extends Serializable
{
	/**
	 * Knowledge base the entity belongs to.
	 */
	public kbrti_internal kbrtx_get_kb();
}
