package com.sap.spe.pricing.customizing;

import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.IPhysicalValue;

/**
 * Limits for a condition type and calculation type; the lower and upper bounds are currency values
 * and the pricing unit is a physical value.
 */
public interface IPricingConditionLimits {

	/**
	 * The application of the instance (e.g. PR for Pricing).
	 * 
	 * @return
	 */
	String getApplication();

	/**
	 * The name of the underlying condition type.
	 * 
	 * @return
	 */
	String getConditionTypeName();

	/**
	 * Returns the calculation type for which this condition limit is valid.
	 * 
	 * @return
	 */
	char getCalculationType();

	/**
	 * Returns the lower limit of the basis for an exact match of the limit parameters.
	 * 
	 * @return
	 */
	ICurrencyValue getLowerLimit();

	/**
	 * Returns the upper limit of the basis for an exact match of the limit parameters.
	 * 
	 * @return
	 */
	ICurrencyValue getUpperLimit();

	/**
	 * Returns the corresponding physical quantity of the pricing (which may be different to the value
	 * unit of measurement necessary for the exact quantity match)
	 * 
	 * @return
	 */
	IPhysicalValue getPricingUnit();

}
