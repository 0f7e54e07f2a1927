package com.sap.spe.pricing.customizing;

/**
 * Defines the basic set of methods to interact with an exclusion procedure Customizing Object.
 * 
 */
public interface IExclusionProcedure {

	/**
	 * Name that identifies the exclusion procedure.
	 */
	String getName();
	
	/**
	 * Returns all the steps within the procedure, the steps are ordered in the array by step number
	 * (ascending).
	 * @return
	 */
	IExclusionStep[] getSteps();

}
