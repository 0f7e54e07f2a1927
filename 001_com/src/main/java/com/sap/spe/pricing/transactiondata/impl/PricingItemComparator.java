package com.sap.spe.pricing.transactiondata.impl;

import com.sap.spe.pricing.transactiondata.IPricingItem;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Comparator for two <code>IPricingItem</code> by comparing their external ID.
 * If two pricing items have the same external ID as defined in the
 * externalId-attribute, then the sort order is determined by their IDs.
 * 
 */
class PricingItemComparator implements Comparator, Serializable
{


  /**
   * Compare two <code>IPricingItem</code> by comparing their external ID.
   * @return  a negative integer, zero, or a positive integer as the first argument
   *          is less than, equal to, or greater than the second.
   * @param   pritem1 the first <code>IPricingItem</code> to be compared. 
   * @param   pritem2 the second <code>IPricingItem</code> to be compared. 
   * @throws  ClassCastException if the arguments' types prevent them from
   *          being compared by this <code>Comparator</code>.
   */
  @Override
  public int compare(Object pritem1, Object pritem2)
  {
    IPricingItem item1 = (IPricingItem) pritem1;
    IPricingItem item2 = (IPricingItem) pritem2;
    // Both external IDs must be non-null; a null causes a NullPointerException. Items with equal
    // external IDs are ordered by getId, so they only compare as 0 if their IDs are equal too.
    int compare = item1.getExternalId().compareTo(item2.getExternalId());
    if (compare != 0)
      return compare;
    else
      return item1.getId().compareTo(item2.getId());
  }
}
