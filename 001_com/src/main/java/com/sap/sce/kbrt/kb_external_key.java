package com.sap.sce.kbrt;

import java.io.Serializable;

/**
 * External key of a knowledge base wrapping the external representation
 * of a knowledge base.
 */
public interface kb_external_key
	extends Serializable
{

	/**
	 * Returns the logical system property of the KB.
	 * 
	 * @return the logical system property of the KB.
	 */
	abstract public String kb_logsys();

	/**
	 * Returns the name property of the KB.
	 * 
	 * @return the name property of the KB.
	 */
	abstract public String kb_name();

	/**
	 * Returns the version property of the KB.
	 * 
	 * @return the version property of the KB.
	 */
	abstract public String kb_version();

	/**
	 * Returns the usage property of the KB.
	 * 
	 * @return the usage property of the KB.
	 */
	abstract public Integer kb_usage();

	/**
	 * Returns the organization ID property of the KB.
	 * 
	 * @return the organization ID property of the KB.
	 */
	abstract public String kb_orgid();

	/**
	 * Returns true if the KB is active.
	 * 
	 * @return true if the KB is active.
	 */
	abstract public boolean kb_active();

}
