package com.sap.spe.pricing.customizing;

/**
 * One condition type inside a fixation group, with the rate fixation indicator for that type.
 */
public interface IFixationGroupEntry {

	/**
	 * Returns the name of the condition type that this entry describes.
	 * 
	 * @return
	 */
	String getConditionTypeName();

	/**
	 * Returns the fixation type for the rate of the condition of the specified condition type in the
	 * context of the condition group. 'X' indicates rate will be fixed, anything else to not fix.
	 * 
	 * @return
	 */
	char getFixationTypeForRate();

}
