package com.sap.spe.condmgnt.customizing.dao;

import java.util.List;
import java.util.Map;

/**
 * Allows access to the persistency layer of {@link ApplicationTO}.
 */
public interface ApplicationDAO {
    
	/**
	 * Returns all Applications' field names.
	 *
	 * @return
	 * A <code>List</code> of {@link ApplicationTO}s
	 */
	public List getApplications();

	/**
	 * Get all descriptions of applications in the given language.
	 *
	 * @param language language key <code>String</code>
	 *
	 * @return
	 * A <code>Map</code> of applications with their descriptions
	 */
	public Map getDescriptions(String language);
}
