package com.sap.sce.kbrt;

import java.io.Serializable;

/**
 * Abstract super type for all kb entities.
 */
public interface kb_entity
	extends Serializable
{

	/**
	 * Returns the knowledge base the receiving object is contained in.
	 * 
	 * @return the knowledge base the receiving object is contained in.
	 */
	public kb get_kb();

}
