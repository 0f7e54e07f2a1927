package com.sap.spe.pricing.customizing.dao;

import com.sap.spe.pricing.customizing.to.ExclusionGroupTO;

/**
 * Loads the members of one exclusion group for the current client.
 */
public interface ExclusionGroupDAO {

	/**
	 * Retrieves and returns all condition types of the exclusion group.
	 * @return the group, or <code>null</code> if none is found
	 */
	ExclusionGroupTO getExclusionGroup(String application, String name);

}
