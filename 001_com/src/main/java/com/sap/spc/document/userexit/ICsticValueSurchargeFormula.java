package com.sap.spc.document.userexit;

import com.sap.spe.condmgnt.customizing.userexit.IFormula;
import com.sap.spe.pricing.transactiondata.IPricingCondition;

/**
 * Internal interface for formulas that calculate surcharges for characteristic values.
 */
public interface ICsticValueSurchargeFormula extends IFormula {

	/** Formula type name. **/
	String TYPE_NAME = "CVS";

	/**
	 * Calculates surcharges for characteristic values.
	 * @param fromItem OneToOneKeyConnection from the document to the IPC
	 * @param toConfigItemIds IDs of the characteristic values, for which the surcharges should be calculated
	 * @param toPricingConditions New pricing conditions for these characteristic values (output parameter)
	 */
	void determinePricingConditionRates(
			ICsticValueSurchargeUserExitAccess fromItem,
			String[] toConfigItemIds,
			IPricingCondition[] toPricingConditions);
}
