/*
 * Abstract default for base formulas: overwriteConditionBase returns null, which the interface
 * defines as leaving the base unchanged.
 */
package com.sap.spe.pricing.transactiondata.userexit;

import java.math.BigDecimal;

public abstract class BaseFormulaAdapter implements IBaseFormula {
	
  public BigDecimal overwriteConditionBase(IPricingItemUserExit pricingItem,
                                           IPricingConditionUserExit pricingCondition) {
	  return null;
  }
}
