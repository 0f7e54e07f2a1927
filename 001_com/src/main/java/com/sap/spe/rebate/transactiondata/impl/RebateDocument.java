package com.sap.spe.rebate.transactiondata.impl;

import com.sap.spe.pricing.exception.PricingRuntimeException;
import com.sap.spe.pricing.transactiondata.IDocumentBase;
import com.sap.spe.pricing.transactiondata.IItemBase;
import com.sap.spe.pricing.transactiondata.IPricingItem;
import com.sap.spe.pricing.transactiondata.impl.PricingDocument;
import com.sap.spe.pricing.transactiondata.impl.PricingItem;

/**
 * Pricing document for rebate usage. All items it creates are rebate items with tracing switched
 * on.
 */
public class RebateDocument extends PricingDocument {

  /**
   * <p>The constructor.</p>
   */
  public RebateDocument(IDocumentBase doc) {
    super(doc);
  }

  /**
   * <p>create a pricing item.</p>
   * 
   * @param item           item for this pricing item
   * @return               IPricingItem
   * @exception            PricingRuntimeException 
   */
  @Override
  public IPricingItem createItem(IItemBase item) 
    throws PricingRuntimeException {

    // An id of "0" is refused with message 155 of class PRC_PRI, and no item is created.
    if (item.getId().equals("0")) // Initial String
      throw new PricingRuntimeException("PRC_PRI", 155, new Object[0], null);

    PricingItem prItem = new RebateItem(this, item);
    // Tracing is forced on for every rebate item, whatever the default is.
    prItem.setPerformTrace(true); // override default behaviour
    return prItem;
  }

  /**
   * the access with deviating condition type usage should not be performed
   */
  @Override
  protected boolean performAccessForDeviatingConditionTypeUsage() {
    // Rebate documents never run the access that uses a deviating condition type usage.
    return false;
  }

}
