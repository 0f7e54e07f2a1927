package com.sap.spe.rebate.customizing.impl;

import com.sap.spe.pricing.customizing.impl.PricingProcedureBuilder;

/**
 * Pricing procedure builder that only takes steps of the rebate usage
 * into account.
 */
public class RebateProcedureBuilder
  extends PricingProcedureBuilder
{
  /**
   * Only steps whose usage is "BO" are kept; a null usage throws NullPointerException.
   */
  protected boolean takeStepIntoAccount(String usage)
  {
    return usage.equals("BO");
  }
}
