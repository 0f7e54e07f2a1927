package com.sap.spe.condmgnt.customizing.dao;

import com.sap.spe.condmgnt.customizing.to.ConditionTableTO;

import java.util.Map;

/**
 * Allows access to the persistency layer of {@link ConditionTableTO}.
 */
public interface ConditionTableDAO {
    
	/**
	 * Returns the complete {@link ConditionTableTO} of object <code>ConditionTable</code>.
	 *
	 * @param application condition application <code>String</code>
	 * @param usage condition usage <code>String</code>
	 * @param conditionTableName name of the condition table <code>String</code>
	 *
	 * @return the desired <code>ConditionTableTO</code>
	 */
	public ConditionTableTO getConditionTable(String application, String usage, String conditionTableName);

	/**
	 * Get the <code>String</code> with name of the conditionTable
	 *
	 * @param application condition application <code>String</code>
	 * @param usage condition usage <code>String</code>
	 *
	 * @return the <code>String</code> of the desired name
	 */
	public String getConditionTableName(String application, String usage);

	/**
	 * Get the descriptions of all condition tables of the given application and usage in the given language.
	 *
	 * @param application condition application name <code>String</code>
	 * @param usage condition usage name <code>String</code>
	 * @param language language key <code>String</code>
	 *
	 * @return a <code>Map</code> of condition tables with their descriptions
	 */
	public Map getDescriptions(String application, String usage, String language);
}
