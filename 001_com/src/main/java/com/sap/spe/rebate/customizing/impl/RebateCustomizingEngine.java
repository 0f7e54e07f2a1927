package com.sap.spe.rebate.customizing.impl;

import com.sap.spe.condmgnt.customizing.impl.UserExitObjectManager;
import com.sap.spe.pricing.customizing.impl.PricingCustomizingEngine;

/**
 * Extends pricing customizing objects by methods for specific rebate
 * customizing.
 */
public class RebateCustomizingEngine
  extends PricingCustomizingEngine
{
  /**
   * Fixes this engine to the "BO" usage, while user-exit formulas are still taken from the "PR"
   * object manager.
   */
  public RebateCustomizingEngine()
  {
    super("BO");
    userExitFormulaObjectManager = new UserExitObjectManager("PR");
  }
}
