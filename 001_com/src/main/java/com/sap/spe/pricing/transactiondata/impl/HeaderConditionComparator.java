/*
 * Orders header conditions by step number, then by header counter. For example, step 10 with
 * counter 2 against step 10 with counter 1 gives 1, so counter 1 sorts first.
 */
package com.sap.spe.pricing.transactiondata.impl;

import java.io.Serializable;
import java.util.Comparator;

public class HeaderConditionComparator implements Comparator, Serializable {
  public int compare(Object condition1, Object condition2) {
    HeaderCondition cond1 = (HeaderCondition)condition1;
    HeaderCondition cond2 = (HeaderCondition)condition2;
    int compare = cond1.getStepNumber() - cond2.getStepNumber();
    if (compare != 0) {
      return compare;
    }
    return cond1.getHeaderCounter() - cond2.getHeaderCounter();
  }
}
