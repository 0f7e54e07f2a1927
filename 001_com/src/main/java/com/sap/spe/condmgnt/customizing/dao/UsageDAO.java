package com.sap.spe.condmgnt.customizing.dao;

import java.util.List;
import java.util.Map;

/**
 * Allows access to the persistency layer of {@link UsageTO}.
 */
public interface UsageDAO {
    
	/**
	 * Get all usages.
	 *
	 * @return a <code>List</code> of {@link UsageTO}s
	 */
	public List getUsages();

	/**
	 * Get all descriptions of usages in the given language.
	 *
	 * @param language language key <code>String</code>
	 *
	 * @return a <code>Map</code> of usages with their descriptions
	 */
	public Map getDescriptions(String language);

	/**
	 * Returns the scale level fields of the given usage.
	 *
	 * @param usage <code>String</code>
	 *
	 * @return a <code>Map</code>.
	 */
	public Map getScaleLevelFields(String usage);

	/**
	 * Returns the scale definition fields of the given usage.
	 *
	 * @param usage <code>String</code>
	 *
	 * @return a <code>List</code>.
	 */
	public List getScaleDefFields(String usage);
}
