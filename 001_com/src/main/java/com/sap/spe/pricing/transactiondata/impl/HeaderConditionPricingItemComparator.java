/*
 * Orders pricing items by comparing their ids, so HeaderCondition's item TreeSet keeps one entry
 * per id, in id order.
 */
package com.sap.spe.pricing.transactiondata.impl;

import com.sap.spe.pricing.transactiondata.IPricingItem;

import java.io.Serializable;
import java.util.Comparator;

class HeaderConditionPricingItemComparator implements Comparator, Serializable {
  public int compare(Object pritem1, Object pritem2) {
    IPricingItem item1 = (IPricingItem)pritem1;
    IPricingItem item2 = (IPricingItem)pritem2;
    return item1.getId().compareTo(item2.getId());
  }
}
