/*
 * Pricing init formula whose initializeDocument does nothing, leaving the passed document
 * untouched.
 */
package com.sap.spe.document.userexit;

public class PricingInitFormulaAdapter implements IPricingInitFormula
{
  /**
   * @see com.sap.spe.document.userexit.IPricingInitFormula#initializeDocument(IDocumentUserExitAccess)
   */
  public void initializeDocument(IDocumentUserExitAccess document)
  {
  }
}
