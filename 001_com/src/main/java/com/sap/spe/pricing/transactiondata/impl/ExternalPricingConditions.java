package com.sap.spe.pricing.transactiondata.impl;

import com.sap.spe.pricing.transactiondata.IExternalPricingCondition;
import com.sap.spe.pricing.transactiondata.IExternalPricingConditions;
import com.sap.spe.pricing.transactiondata.to.PricingConditionTO;

import java.io.Serializable;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Ordered, duplicate-free collection of condition TOs. Ordering and equality are both decided by
 * PricingConditionTOComparator.
 */
public class ExternalPricingConditions implements IExternalPricingConditions, Serializable {
  /**
   * Raw TreeSet: two TOs the comparator ranks equal count as duplicates, and only the first is
   * kept.
   */
  private SortedSet conditions = new TreeSet(new PricingConditionTOComparator());

  /**
   * Adds a pricing condition to the set.
   *
   * @param pricingCondition <code>ExternalPricingCondition</code>
   */
  @Override
  public void addPricingCondition(IExternalPricingCondition pricingCondition) {
    // Only ExternalPricingCondition instances are accepted; any other implementation throws
    // ClassCastException, and null throws NullPointerException.
    PricingConditionTO pricingConditionTO = ((ExternalPricingCondition)pricingCondition).getTO();
    this.add(pricingConditionTO);
  }
  /**
   * Adds a pricing condition to the set.
   * @param pricingCondition A condition.
   */
  void add(PricingConditionTO pricingCondition) {
    // The TO is stored by reference, so later setter calls on its wrapper change an element
    // already in the sorted set. If fields used by the comparator change, the set's ordering no
    // longer holds.
    this.conditions.add(pricingCondition);
  }

  /**
   * Gets the pricing conditions
   * @return a set of pricing conditions
   */
  SortedSet getConditions() {
    // Returns the live set, not a copy; callers that modify it modify this object.
    return this.conditions;
  }
}
