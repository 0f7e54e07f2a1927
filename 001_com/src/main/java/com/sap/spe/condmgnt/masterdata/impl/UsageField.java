/*
 * Splits a condition table's usage fields into names held in the main table and names held in the
 * supplementary table, and caches that split by table name in a map passed in at construction.
 * determineUsageSpecificFields builds the split on the first request for a table and copies both
 * arrays into this object. The getters return null until it has been called once.
 */
package com.sap.spe.condmgnt.masterdata.impl;

import com.sap.spe.condmgnt.customizing.IConditionTable;
import com.sap.spe.condmgnt.customizing.IUsageField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsageField implements Serializable  
{

  /**
   * Cache keyed by condition table name; each value is a UsageField whose two name arrays are the
   * only parts read.
   */
  private Map _usageFieldsForTable;
  private String[] usageFields;
  private String[] usageFieldsOfSupplementaryTable;


  UsageField(Map usageFieldsForTable)
  {
    _usageFieldsForTable = usageFieldsForTable;
  }

  public String[] getUsageFields()
  {
    return usageFields;
  }

  public String[] getUsageFieldsOfSupplemenataryTable()
  {
    return usageFieldsOfSupplementaryTable;
  }

  public Map determineUsageSpecificFields(IConditionTable conditionTable)
  {
    UsageField fields = (UsageField)_usageFieldsForTable.get(conditionTable.getName());
    if (fields == null)
    {
      fields = new UsageField(new HashMap());
      IUsageField[] usageFields = conditionTable.getUsageFields();
      List usageFieldsMainTable = new ArrayList();
      List usageFieldsOfSupplemenataryTable = new ArrayList();
      for (int i = 0; i < usageFields.length; i++)
      {
        if (usageFields[i].isFieldInSupplementaryTable())
        {
          usageFieldsOfSupplemenataryTable.add(usageFields[i].getName());
        }
        else
        {
          usageFieldsMainTable.add(usageFields[i].getName());
        }
      }
      fields.usageFields = new String[usageFieldsMainTable.size()];
      usageFieldsMainTable.toArray(fields.usageFields);
      fields.usageFieldsOfSupplementaryTable = new String[usageFieldsOfSupplemenataryTable.size()];
      usageFieldsOfSupplemenataryTable.toArray(fields.usageFieldsOfSupplementaryTable);
    }
    // Runs on both a cache hit and a miss, so the getters always show the table most recently
    // passed in.
    this.usageFields = fields.usageFields;
    this.usageFieldsOfSupplementaryTable = fields.usageFieldsOfSupplementaryTable;
    _usageFieldsForTable.put(conditionTable.getName(), fields);
    return _usageFieldsForTable;
  }




}
