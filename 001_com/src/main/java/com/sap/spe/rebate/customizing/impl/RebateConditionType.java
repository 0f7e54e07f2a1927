/*
 * Rebate condition type that hands every constructor argument to the pricing superclass and reads
 * two extra rebate fields from its transfer object.
 */
package com.sap.spe.rebate.customizing.impl;

import com.sap.spe.condmgnt.customizing.IAccessSequence;
import com.sap.spe.condmgnt.customizing.IConditionType;
import com.sap.spe.condmgnt.customizing.to.ConditionTypeTO;
import com.sap.spe.conversion.IDimensionalUnit;
import com.sap.spe.pricing.customizing.IConditionPurpose;
import com.sap.spe.pricing.customizing.impl.PricingConditionType;
import com.sap.spe.rebate.customizing.IRebateConditionType;
import com.sap.spe.rebate.customizing.to.RebateConditionTypeTO;

import java.util.Map;

/**
 * Extends interface of pricing condition types for specific features of
 * rebates.
 */
public class RebateConditionType
  extends PricingConditionType
  implements IRebateConditionType
{
  /**
   * Gets its purpose, scale base unit and limits already resolved by RebateConditionTypeBuilder.
   * The getters below cast pricingConditionTypeTO to RebateConditionTypeTO. That cast holds only
   * while the superclass field holds the object passed here as rebateConditionTypeTO.
   */
  public RebateConditionType(ConditionTypeTO conditionTypeTO, 
                             IConditionType referenceConditionType,
                             IAccessSequence accessSequence, 
                             RebateConditionTypeTO rebateConditionTypeTO,
                             IConditionPurpose purpose,
                             IDimensionalUnit scaleBaseUnit,
                             Map limits)
  {
    super(conditionTypeTO, referenceConditionType, accessSequence, rebateConditionTypeTO, purpose, scaleBaseUnit, limits);
  }

  public String getRevenueRelevance()
  {
    // Returns the transfer object's field unchanged, so null when it was never filled.
    return((RebateConditionTypeTO) pricingConditionTypeTO).revenueRelevance;
  }

  public char getDetermineScaleRelevance()
  {
    return((RebateConditionTypeTO) pricingConditionTypeTO).determineScaleRelevance;
  }
}
