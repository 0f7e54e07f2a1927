package com.sap.spe.condmgnt.customizing.dao;

import java.util.List;
import java.util.Map;

/**
 * Allows access to the persistency layer of {@link UserExitTO}.
 */
public interface UserExitDAO {
    
	/**
	 * Returns all UserExitTypeTOs for a certain application.
	 *
	 * @param application condition application <code>String</code>
	 *
	 * @return a <code>List</code> of {@link UserExitTypeTO}s
	 */
	public List getUserExitTypes(String application);

	/**
	 * Returns the user exit definitions for the given application and usage.
	 *
	 * @param application condition application <code>String</code>
	 * @param usage condition usage <code>String</code>
	 *
	 * @return a <code>Map</code> of user exit definitions
	 */
	public Map getUserExitDefinitions(String application, String usage);

	/**
	 * Returns the descriptions of all user exits for certain <code>application</code> and <code>usage</code> in
	 * the given language.
	 *
	 * @param application condition application <code>String</code>
	 * @param usage condition usage <code>String</code>
	 * @param language the language key <code>String</code>
	 *
	 * @return a <code>Map</code> of user exits with their descriptions.
	 */
	public Map getUserExitDescriptions(String application, String usage, String language);

	/**
	 * Get formulas for a user exit.
	 *
	 * @param application condition application <code>String</code>
	 * @param usage condition usage <code>String</code>
	 * @param userExitName the name of the UserExit <code>String</code>
	 *
	 * @return user exit formulas <code>List</code>
	 */
	public List getUserExitFormulas(String application, String usage, String userExitName);
}
