package com.sap.spe.rebate.masterdata.application;

import com.sap.spe.conversion.ICurrencyUnit;
import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.IPhysicalUnit;
import com.sap.spe.pricing.masterdata.IPricingConditionRecord;

/**
 * Extends interface of pricing condition records for specific features
 * of rebates.
 */
public interface IRebateConditionRecord extends IPricingConditionRecord
{
	/**
	 * Retrieves an alternativeCurrency.
	 * @return an alternativeCurrency.
	 */
	public ICurrencyUnit getAlternativeCurrency();

	/**
	 * Retrieves an accrualRate.
	 * @return an accrualRate.
	 */
	public ICurrencyValue getAccrualRate();
	
	/**
	 * Retrieves a bonusRate.
	 * @return a bonusRate.
	 */
	public ICurrencyValue getBonusRate();
	
	/**
	 * Retrieves a rebateScaleCurrency.
	 * @return a rebateScaleCurrency.
	 */
	public ICurrencyUnit getRebateScaleCurrency();

	/**
	 * Retrieves a rebateScaleUnit.
	 * @return a rebateScaleUnit.
	 */
	public IPhysicalUnit getRebateScaleUnit();

	/**
	 * Retrieves a rebateScaleBaseIndicator.
	 * @return a rebateScaleBaseIndicator.
	 */
	public String getRebateScaleBaseIndicator();

	/**
	 * Retrieves a recipient.
	 * @return a recipient.
	 */
	public String getRecipient();

	/**
	 * Retrieves a paymentRule.
	 * @return a paymentRule.
	 */
	public String getPaymentRule();
}
