package com.sap.spe.pricing.customizing.dao;

import com.sap.spe.pricing.customizing.to.ExclusionProcedureTO;

/**
 * Loads an exclusion procedure; the first argument is the client, passed in by the caller.
 */
public interface ExclusionProcedureDAO {

	/**
	 * Retrieves and returns all steps of the exclusion procedure.
	 * @return
	 */
	ExclusionProcedureTO getExclusionProcedure(String client, String name);

}
