package com.sap.spe.condmgnt.customizing.dao;

import com.sap.spe.condmgnt.customizing.to.ConditionGroupTO;

/**
 * Allows access to the persistency layer of {@link ConditionGroupTO}.
 */
public interface ConditionGroupDAO {
    
	/**
	 * Returns all condition groups defined for the current client.
	 *
	 * @return
	 * An array of <code>ConditionGroupTO</code>s
	 */
	public ConditionGroupTO[] getConditionGroups();
}
