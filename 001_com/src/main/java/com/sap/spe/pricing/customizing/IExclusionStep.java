package com.sap.spe.pricing.customizing;

/**
 * Defines the basic set of methods to interact with a step of an exclusion procedure Customizing Object.
 * 
 */
public interface IExclusionStep {

	/** 
	 * Returns the counter of the step.
	 * 
	 * @return
	 */
	int getCounter();

	/**
	 * First of the two groups that this step compares.
	 */
	IExclusionGroup getExclusionGroup1();

	/**
	 * Second group of the step; getExclusionType() says how it is weighed against the first.
	 */
	IExclusionGroup getExclusionGroup2();

	/**
	 * Indicator that selects how the two groups exclude each other.
	 */
	char getExclusionType();

}
