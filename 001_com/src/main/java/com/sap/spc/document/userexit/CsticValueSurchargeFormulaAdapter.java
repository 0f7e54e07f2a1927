/*
 * Empty implementation of the characteristic-value surcharge formula, where
 * determinePricingConditionRates leaves every passed array unchanged.
 */
package com.sap.spc.document.userexit;

import com.sap.spe.pricing.transactiondata.IPricingCondition;

/**
 * Adapter for {@link ICsticValueSurchargeFormula}
 */
public class CsticValueSurchargeFormulaAdapter implements ICsticValueSurchargeFormula {

	/**
	 * Nothing is written into toPricingConditions, so callers see only the entries they put there
	 * themselves.
	 */
	public void determinePricingConditionRates(
			ICsticValueSurchargeUserExitAccess fromItem,
			String[] toConfigItemIds,
			IPricingCondition[] toPricingConditions) {

		// do nothing
	}
}
