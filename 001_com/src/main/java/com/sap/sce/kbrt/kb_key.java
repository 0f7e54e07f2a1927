package com.sap.sce.kbrt;

import java.io.Serializable;

/**
 * Key of a knowledge base wrapping the external representation
 * of a knowledge base.
 */
public interface kb_key
	extends Serializable
{

	/**
	 * Returns the logical system property of the KB.
	 * 
	 * @return the logical system property of the KB.
	 */
	public String kb_get_logsys();

	/**
	 * Returns the name property of the KB.
	 * 
	 * @return the name property of the KB.
	 */
	public String kb_get_name();

	/**
	 * Returns the version property of the KB.
	 * 
	 * @return the version property of the KB.
	 */
	public String kb_get_version();

	/**
	 * Returns the model view property of the KB.
	 * 
	 * @return the model view property of the KB.
	 */
	public kb_model_view kb_get_model_view();
}
