package com.sap.spe.condmgnt.finding.bo;

import com.sap.spe.condmgnt.finding.IConditionAccessTimestamp;
import com.sap.sxe.sys.SAPTimestamp;

import java.io.Serializable;

/**
 * A ConditionAccessTimestamp (for short timestamp) is a pair of a name and a date (time).
 */
public class ConditionAccessTimestamp implements IConditionAccessTimestamp, Serializable
{
  private static final String ZERO = "0";
  public static final String EMPTY_STRING = "";

  private String name;
  private SAPTimestamp value;

  /**
   * Constructor.
   * @param conditionAccessTimestampName  The timestamps name.
   */
  public ConditionAccessTimestamp(String conditionAccessTimestampName)
  {
    name = conditionAccessTimestampName;
  }

  /**
   * Constructor.
   * @param conditionAccessTimestampName  The timestamps name.
   * @param conditionAccessTimestampValue  The timestamps date (time).
   */
  public ConditionAccessTimestamp(String conditionAccessTimestampName, SAPTimestamp conditionAccessTimestampValue)
  {
    name = conditionAccessTimestampName;
    value = conditionAccessTimestampValue;
  }

  /**
   * Constructor.
   * @param conditionAccessTimestampName  The timestamps name.
   * @param conditionAccessTimestampValue  The timestamps value as date or timestamp string, "0" for a zero timestamp.
   */
  public ConditionAccessTimestamp(String conditionAccessTimestampName, String conditionAccessTimestampValue)
  {
    name = conditionAccessTimestampName;
    // A null value string throws NullPointerException here. Surrounding blanks are ignored, so " 0
    // " also gives the zero timestamp.
    if (conditionAccessTimestampValue.trim().equals(ZERO))
    {
      SAPTimestamp timestamp = new SAPTimestamp(0, 0, 0);
      value = timestamp;
    }
    else if (conditionAccessTimestampValue.trim().equals(EMPTY_STRING))
    {
      // an empty value leaves the timestamp unset
    }
    else
    {
       // Any text other than "0" or blank is left to SAPTimestamp to parse, and a parse failure
       // propagates from the constructor.
       SAPTimestamp timestamp = SAPTimestamp.parseDateOrTimestamp(conditionAccessTimestampValue.trim());
       value = timestamp;
    }
    
    
  }

  /**
   * Setter Method for the timestamp.
   * @param conditionAccessTimestampValue  The value/Date this timestamp should have.
   */
  public void setValue(SAPTimestamp conditionAccessTimestampValue)
  {
    value = conditionAccessTimestampValue;
  }
  
  
  
  /**
   * Getter Method for the timestamp name.
   * @return  The timestamp name adjusted in the constructor.
   */
  public String getName()
  {
    return name;
  }

  /**
   * Getter Method to determine the timestamp value.
   * @return  The timestamp value.
   */
  public SAPTimestamp getValue()
  {
    return value;
  }
  
}
