package com.sap.spe.rebate.customizing.to;

import com.sap.spe.pricing.customizing.to.PricingConditionTypeTO;

/**
 * Extends transfer object for pricing condition types by specific fields.
 */
public class RebateConditionTypeTO
  extends PricingConditionTypeTO
{
  /**
   * Carries rebate-only settings read by RebateConditionType through the inherited pricing
   * transfer object.
   */
  public String revenueRelevance;
  public char determineScaleRelevance;	  
}
