package com.sap.spe.document.userexit;

/**
 * Implements the method with an empty body, so a subclass overrides only what it needs, and lets
 * it bind an attribute of the item.
 */
public abstract class PricingPrepareFormulaAdapter implements IPricingPrepareFormula
{
  /**
   * @see com.sap.spe.document.userexit.IPricingPrepareFormula#addAttributeBindings(IItemUserExitAccess)
   */
  public void addAttributeBindings(IItemUserExitAccess item)
  {
  }

  /**
   * Binds the attribute of the item to the value.
   */
  protected void addAttribute(IItemUserExitAccess item, String attributeName, String attributeValue)
  {
    // The binding returned by addAttributeBinding is dropped, so a subclass cannot get it back
    // from this helper.
    item.addAttributeBinding(attributeName, attributeValue);
  }
}
