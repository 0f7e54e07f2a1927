package com.sap.spe.pricing.customizing;

/**
 * Defines the basic set of methods to interact with an exclusion group Customizing Object.
 * 
 */
public interface IExclusionGroup {

	/** 
	 * Returns the name of the exclusion group.
	 * 
	 * @return
	 */
	String getName();

	/**
	 * Returns the name of the application the exclusion group is part of.
	 */
	String getApplication();

	/**
	 * Returns the condition types that are part of the group.
	 * @return
	 */
	IPricingConditionType[] getPricingConditionTypes();

}
