package com.sap.spe.condmgnt.customizing.dao;

import com.sap.spe.condmgnt.customizing.to.ConditionTypeTO;

import java.util.Map;

/**
 * Allows access to the persistency layer of {@link ConditionTypeTO}.
 */
public interface ConditionTypeDAO {
    
	/**
	 * Returns the complete {@link ConditionTypeTO} of object <code>ConditionType</code>.
	 *
	 * @param application condition application <code>String</code>
	 * @param usage condition usage <code>String</code>
	 * @param conditionTypeName name of the condition type <code>String</code>
	 *
	 * @return the desired <code>ConditionTypeTO</code>
	 */
	public ConditionTypeTO getConditionType(String application, String usage, String conditionTypeName);

	/**
	 * Get the names of all condition types of the given application and usage.
	 *
	 * @param application condition application <code>String</code>
	 * @param usage condition usage <code>String</code>
	 *
	 * @return the list of condition type names <code>String[]</code>
	 */
	public String[] getAllConditionTypeNames(String application, String usage);

	/**
	 * Get the descriptions of all condition types of the given application and usage in the given language.
	 *
	 * @param application condition application name <code>String</code>
	 * @param usage condition usage name <code>String</code>
	 * @param language language key <code>String</code>
	 *
	 * @return a <code>Map</code> of condition types with their descriptions
	 */
	public Map getDescriptions(String application, String usage, String language);
}
