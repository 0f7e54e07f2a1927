package com.sap.spe.condmgnt.finding.bo;

import com.sap.spe.condmgnt.customizing.IConditionType;
import com.sap.spe.condmgnt.finding.IConditionAccessTimestamp;
import com.sap.sxe.sys.SAPTimestamp;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Map of names and value pairs, mapping different names of timestamps
 * to the right time of an interaction.
 * ConditionAccessTimestamps objects do not allow to remove timestamps.
 * Please set the timestamp to an initial date to remove them.
 */
public class ConditionAccessTimestamps implements Serializable
{
  /**
   *  Internal mapping from timestamps name to value.
   */
  private Map timestamps;

  /**
   * List that identifies every timestamps name that was modified since last condition
   * finding. This is used to prevent the service calls if there was no change.
   */
  private Map modifiedTimestamps;


  /**
   * The constructor made for the ConditionAccessTimestamps. It takes the
   * timestamp names to set up the maps.
   * 
   * @param conditionAccessTimestampNames  names of the timestamps, may be null.
   */
  public ConditionAccessTimestamps(final String[] conditionAccessTimestampNames) 
  {
    timestamps = new HashMap();
    modifiedTimestamps = new HashMap();
    if (conditionAccessTimestampNames != null)
    {  
      for (int i = 0 ; i < conditionAccessTimestampNames.length ; i++)
      {
        // Names are registered with a null value, so getTimestamp returns null for them until a
        // real timestamp is set.
        timestamps.put(conditionAccessTimestampNames[i], null);
        // null and not "" as value that should cause log message in the case we return getDocument values
        // for modification checks if a condition finding wasn't performed yet. 
      }
    }
  }
  
  public IConditionAccessTimestamp getTimestamp(IConditionType conditionType)
  {
    if (conditionType != null)
    {  
      return getTimestamp(conditionType.getConditionAccessTimestampName());
    }
    else
      return null;
  }
  
  /**
   * Provides the timestamp with the given name.
   * 
   * @return the timestamp with the given name, or null if there is none.
   */
  public IConditionAccessTimestamp getTimestamp(String conditionAccessTimestampName)
  {
    // hier darf keine Exception kommen. Der Kalender am DocViewObject kann ruhig auf null stehen und man kann damit
    // ganz normal weiterarbeiten.
    if (conditionAccessTimestampName != null && !conditionAccessTimestampName.equals(""))
    {
      Object obj = timestamps.get(conditionAccessTimestampName);
      if (obj != null)
        return (IConditionAccessTimestamp) obj;
    }
    return null;
  }

  /**
   * Provides all Timestamps.
   * @return Array of all Timestamps.
   */
  public IConditionAccessTimestamp[] getTimestamps()
  {
    // Includes the null values of registered names that were never set. Any entry not of class
    // ConditionAccessTimestamp causes ArrayStoreException.
    IConditionAccessTimestamp[] conditionAccessTimestamps = new ConditionAccessTimestamp[timestamps.size()];
    return (IConditionAccessTimestamp[])timestamps.values().toArray(conditionAccessTimestamps);
  }

  
  
  
  /**
   * Inserts a new timestamp (name value pair) into the  timestamps list.
   * 
   * @param timestamp the new timestamps object.
   * @return the replaced timestamp if its value changed, otherwise null.
   */
  public IConditionAccessTimestamp setTimestamp(IConditionAccessTimestamp timestamp)
  {
    // A timestamp without a value is ignored entirely, so a name can never be cleared back to
    // null.
    if (timestamp.getValue() != null)
    {  
      // Values stored here must be ConditionAccessTimestamp objects, because of this cast.
      ConditionAccessTimestamp ts = (ConditionAccessTimestamp) timestamps.put(timestamp.getName(), timestamp);

      if (ts != null)
      {
        SAPTimestamp oldTimestamp = ts.getValue();
        // A stored timestamp with a null value throws NullPointerException here.
        if (!oldTimestamp.equals(timestamp.getValue()))
        {
          modifiedTimestamps.put(timestamp.getName(), Boolean.TRUE);
          return ts;
        } 
      }
      else
      {
        // A first value for a name counts as a change, so the steps using that timestamp are seen
        // as modified.
        modifiedTimestamps.put(timestamp.getName(), Boolean.TRUE);
      }
    }  
    // Also returned when an earlier timestamp is replaced by one of equal value. The map still
    // takes the new object.
    return null;
  }

  /**
   * Strictly speaking this indicates whether a condition finding made for the type of this environment
   * may result in different condition records/condition record id's. Positive case if the condition access
   * timestamp name tied to this condition type was changed since the last time a condition finding was performed.
   * Negative case if condition type or condition access timestamp is empty or the timestamp stayed the same.
   *  
   * @return  true if condition access timestamp tied to the condi dtion might be changed since last condition finding.
   */
  public boolean isStepModified(IConditionType conditionType)
  {
    
    // Unlike AttributeEnvironment, missing information means "not modified" here.
    if (conditionType != null && modifiedTimestamps != null && conditionType.getConditionAccessTimestampName() != null)
    {
      final Object obj = modifiedTimestamps.get(conditionType.getConditionAccessTimestampName());
     
      if (obj == null)
        return false;
      else 
        return (Boolean)obj;
    }
    else 
      return false;
  }


  /**
   * The method newConditionFindingIsPerformed() informs this ConditionAccessTimestamps instance
   * that a new condition finding was performed. It will cleare all internal log informations whether 
   * the condition access timestamp of a certain step might be changed since the last condition finding.
   */
  public void newConditionFindingIsPerformed()
  {
    modifiedTimestamps.clear();
    // Only registered or already set names are reset. Names never seen stay absent, and
    // isStepModified reports false for them.
    Iterator iter = timestamps.keySet().iterator();
    while (iter.hasNext())
    {
      modifiedTimestamps.put(iter.next(), Boolean.FALSE);
    }
  }

}
