package com.sap.spe.condmgnt.customizing.dao;

import com.sap.spe.condmgnt.customizing.to.ConditionMaintenanceGroupTO;

/**
 * Allows access to the persistency layer of {@link ConditionMaintenanceGroupTO}.
 */
public interface ConditionMaintenanceGroupDAO {
    
	/**
	 * Returns all <code>ConditionMaintenanceGroupTO</code>s.
	 */
	public ConditionMaintenanceGroupTO[] getConditionMaintenanceGroups();
}
