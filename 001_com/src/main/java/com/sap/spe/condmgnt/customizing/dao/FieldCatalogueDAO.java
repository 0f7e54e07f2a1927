package com.sap.spe.condmgnt.customizing.dao;

import java.util.List;

/**
 * Allows access to the persistency layer of {@link FieldCatalogueTO}.
 */
public interface FieldCatalogueDAO { 
    
	/**
	 * Returns usage fields.
	 *
	 * @param usage usage name <code>String</code>
	 *
	 * @return a <code>List</code> of {@link UsageFieldTO}
	 */
	public List getUsageFields(String usage);

	/**
	 * Returns application fields.
	 *
	 * @param application application name <code>String</code>
	 *
	 * @return a <code>List</code> of application fields
	 */
	public List getApplicationFields(String application);

	/**
	 * Returns the condition technique fields.
	 *
	 * @return a <code>List</code> of {@link ConditionTechniqueFieldTO}
	 */
	public List getConditionTechniqueFields();

}
