package com.sap.spe.document.userexit;

import com.sap.spe.condmgnt.customizing.userexit.IFormula;

// Prepare formula for pricing condition algorithm
public interface IPricingPrepareFormula extends IFormula
{
  String TYPE_NAME = "PRP";
  
  /**
   * Works per item, so bindings added here apply only to the item passed in.
   */
  void addAttributeBindings(IItemUserExitAccess item);
}
