package com.sap.spe.condmgnt.finding.bo;

import com.sap.spe.condmgnt.finding.ICondition;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Compares two conditions by their step number and, for equal steps, by their counter.
 * compare is only to be called with ICondition objects.
 */
public class ConditionComparator implements Comparator, Serializable
{
  public int compare(Object c1, Object c2)
  {
    ICondition condition1 = (ICondition) c1;
    ICondition condition2 = (ICondition) c2;

    // Subtraction gives the order by step, then by counter within a step, so stacked conditions
    // follow their mother condition. Step numbers far enough apart to overflow int would reverse
    // the order.
    int compare = condition1.getStepNumber() - condition2.getStepNumber();
    if (compare != 0)
    {
      return compare;
    }
    
    return condition1.getCounter() - condition2.getCounter();
  }

}
