package com.sap.spe.condmgnt.finding;

import com.sap.sxe.sys.SAPTimestamp;

/**
 * A ConditionAccessTimestamp (for short timestamp) is a pair of a name and a date (time).
 */
public interface IConditionAccessTimestamp
{
  /**
   * @return the name of this timestamp.
   */
  public String getName();

  /**
   * @return the date value of this timestamp.
   */
  public SAPTimestamp getValue();
}
