package com.sap.spe.pricing.transactiondata.impl;

import com.sap.spe.pricing.transactiondata.IItemBase;

import java.io.Serializable;
import java.util.Comparator;

/**
 * This class can be used to compare ids of two pricingdocument items.
 */
public class ItemComparator implements Comparator, Serializable { 
  
  /**
   * Compares the ids of the two pricingdocument items.
   * @param it1 the item for comparison.
   * @param it2 the item for comparison.
   * @return a negative integer, zero, or a positive integer as the
   *         it1's id is less than, equal to, or greater than the it2's id.
   */
  public int compare(Object it1, Object it2) {
    IItemBase item1 = (IItemBase)it1;
    IItemBase item2 = (IItemBase)it2;
    return item1.getId().compareTo(item2.getId());
  }
  
}
