package com.sap.spc.document.userexit;

import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.IDimensionalValue;
import com.sap.spe.document.IItem;

/**
 * Internal interface for methods that should be accessible from
 * within the implementation of a user provided surcharge formula.
 * This enables access to all relevant data to calculate
 * surcharges for characteristic values
 */
public interface ICsticValueSurchargeUserExitAccess {

	/**
	 * Creates a new pricing condition rate. 
	 * <br>Calculated surcharges can be added via the corresponding methods in the {@link IPricingConditionRate} class 
	 * and must afterwards be added to the IPC by calling the method <i>addPricingConditionRate</i>.
	 * @return New <i>PricingConditionRate</i> object.
	 */
	IPricingConditionRate createPricingConditionRate();

	/**
	 * Adds a new pricing condition rate to the IPC
	 * @param configItemId ID of the affected characteristic value
	 * @param pricingConditionRate surcharge for this characteristic value to be added to the IPC
	 */
	void addPricingConditionRate(String configItemId,
			IPricingConditionRate pricingConditionRate);

	/**
	 * @return the document item containing the affected configuration 
	 */
	IItem getItem();


	/**
	 * Represents a surcharge calculated for a characteristic value. This class needs to be filled via the methods
	 * of its interface to be added to IPC afterwards with *addPricingConditionRate*. 
	 */
	public interface IPricingConditionRate {

		/**
		 * Sets the surcharge value
		 * @param rate ICurrencyValue specifying a surcharge
		 */
		void setRate(ICurrencyValue rate);

		/**
		 * Sets the pricing unit for this surcharge
		 * @param pricingUnit Physical quantity, to which the surcharge value applies.
		 */
		void setPricingUnit(IDimensionalValue pricingUnit);

		/**
		 * Sets the calculation Type for surcharge.
		 * <br>
		 * Can be either Percentile {@link com.sap.spe.condmgnt.base.PricingConstants.CALCULATION_TYPE_PERCENTILE} or FixedAmount {@link com.sap.spe.condmgnt.base.PricingConstants.CALCULATION_TYPE_FIXED_AMOUNT}) <br>
		 * This parameter and the *rate* parameter work together: If Percentile is set, the *rate* parameter must represent a percentage value <br>
		 * If FixedAmount is set, the *rate* parameter must represent a fixed amount
		 * @param calculationType constants either Percentile{@link com.sap.spe.condmgnt.base.PricingConstants.CALCULATION_TYPE_PERCENTILE} or FixedAmount ({@link com.sap.spe.condmgnt.base.PricingConstants.CALCULATION_TYPE_FIXED_AMOUNT})
		 */
		void setCalculationType(char calculationType);
	}
}
