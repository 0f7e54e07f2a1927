package com.sap.spe.conversion.impl;

import java.io.Serializable;
import java.util.Comparator;

//------------------------------------------------------------------------------
/**
 * Specialized Comparator for Notation instances that sorts descending,
 * 1. by FROM_CURRENCY, 2. by TO_CURRENCY, 3 by DATE
 */
public class NotationComparator implements Comparator,
                                            Serializable
{

  /**
   * Compares two Notation instances 
   * @param prevObj first object
   * @param followingObj second object 
   * @return negative/positive - depending on whether prevObj is before/after followingObj
   *          0 - means equal   
   */
  public int compare(Object prevObj, Object followingObj)
  {
    Notation prevNotation = (Notation)prevObj;
    Notation followingNotation = (Notation)followingObj;
    // All three comparisons are negated, so the order is descending by from currency, then to
    // currency, then date. Null currencies or dates throw a NullPointerException.
    int compare = prevNotation.getFromCurrency().compareTo(
                  followingNotation.getFromCurrency());
    if (compare != 0) {
      return -compare;
    }
    compare = prevNotation.getToCurrency().compareTo(
              followingNotation.getToCurrency());
    if (compare != 0) {
      return -compare;
    }
    // Under this descending order the tailSet of a search key begins with the same currency pair
    // at the latest date on or before the search date.
    return -prevNotation.getDate().compareTo(followingNotation.getDate());
  }

}
