package com.sap.spe.rebate.transactiondata.impl;

import com.sap.spe.pricing.transactiondata.IItemBase;
import com.sap.spe.pricing.transactiondata.impl.PricingCondition;
import com.sap.spe.pricing.transactiondata.impl.PricingItem;

/**
 * Item class for rebate documents; final, and created only by RebateDocument.
 */
public final class RebateItem extends PricingItem {
  
  RebateItem(RebateDocument doc, IItemBase item) {
    super(doc, item);
  }

  /**
   * determines if the scale base has to be calculated for the condition.<br>
   * This method overwrites the method isScaleBaseToBeCalculated of class PricingItem.<br>
   * The scale base will be calculated independent of the calculation type,<br>
   * except for pricing type 'E', condition control 'E' or an inactive condition ('A') of a changeable item.
   * @param condition             Pricing condition
   * @param pricingType           the pricing type of the item
   * @param onlyCalculateSubtotalLines  only subtotal lines are calculated
   * @return true, if the scale base has to be calculated, else false
   */
  @Override
  protected boolean isScaleBaseToBeCalculated(PricingCondition condition,
                                              char pricingType, 
                                              boolean onlyCalculateSubtotalLines) {
    // Example: a changeable item with an inactive 'A' condition skips the scale base, while an
    // unchangeable item calculates it. Pricing type 'E' skips it for every condition.
    return 
      pricingType != 'E'
      && (!onlyCalculateSubtotalLines || condition.isSubtotalLine())
      && condition.getConditionControl() != 'E'
      && (condition.getInactive() != 'A' || m_pricingItemIsUnchangeable);
  }

}
