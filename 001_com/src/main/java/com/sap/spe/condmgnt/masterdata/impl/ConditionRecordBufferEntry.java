package com.sap.spe.condmgnt.masterdata.impl;

import com.sap.spe.condmgnt.masterdata.IConditionRecordBufferEntry;

/**
 * Implementation of the Condition Record buffer entry container
 */
public class ConditionRecordBufferEntry 
implements IConditionRecordBufferEntry
{
  /**
   * All fields are set once in the constructor and have no setters.
   */
  private String conditionRecordID;
  
  private String usage;
  
  private String application;
  
  private String conditonTypeName;
  
  private String conditionTable;
  
  private String[] variableKeyValues;
  
  /**
   * Creates an instance of this class
   * @param conditionRecordID Condition Record Id
   * @param conditonTypeName Condition Type Name.
   * @param conditionTable Condition Table.
   * @param variableKeyValues Attribute values of the variable key.
   * @param usage usage of the engine.
   * @param application application which asks for the condition records. 
   */
  public ConditionRecordBufferEntry(
  String conditionRecordID,
  String conditonTypeName,
  String conditionTable, 
  String[] variableKeyValues,
  String usage, 
  String application)
  {
    this.conditionRecordID = conditionRecordID;
    // The parameter and field spelling conditonTypeName matches the interface getter
    // getConditonTypeName, so renaming one requires changing the other.
    this.conditonTypeName = conditonTypeName;
    this.conditionTable = conditionTable;
    // The array is stored without copying, so later changes by the caller also change this entry.
    this.variableKeyValues = variableKeyValues;
    this.usage = usage;
    this.application = application;

  }
  
  /**
   * @see IConditionRecordBufferEntry#getUsage()
   */
  public String getUsage()
  {
    return this.usage;  
  }  

  /**
   * @see IConditionRecordBufferEntry#getApplication()
   */
  public String getApplication()
  {
    return this.application;  
  }  

  /**
   * @see IConditionRecordBufferEntry#getConditionRecordID()
   */
  public String getConditionRecordID()
  {
    return this.conditionRecordID;  
  }
  
  /**
   * @see IConditionRecordBufferEntry#getConditionTable()
   */
  public String getConditionTable()
  {
    return this.conditionTable;  
  }
  
  /**
   * @see IConditionRecordBufferEntry#getConditonTypeName()
   */
  public String getConditonTypeName()
  {
    return this.conditonTypeName;  
  }

  /**
   * @see IConditionRecordBufferEntry#getVariableKeyValues()
   */
  public String[] getVariableKeyValues()
  {
    // The stored array itself is returned, so callers can modify the entry's key values through
    // it.
    return this.variableKeyValues;  
  }
  
}
