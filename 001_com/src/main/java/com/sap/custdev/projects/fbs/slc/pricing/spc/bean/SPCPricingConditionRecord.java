/*
 * Holds the values that identify one pricing condition record: application, usage, condition type,
 * condition table, record id and an array of keys. Only getters and setters exist, with no
 * validation. Every field stays null until its setter is called.
 */
package com.sap.custdev.projects.fbs.slc.pricing.spc.bean;

/**
 * <p>Java class for SPCPricingConditionRecord complex type.
 *
 */
public class SPCPricingConditionRecord {

  public String getApplication() {
    return application;
  }

  public void setApplication(String application) {
    this.application = application;
  }

  public String getUsage() {
    return usage;
  }

  public void setUsage(String usage) {
    this.usage = usage;
  }

  public String getConditionType() {
    return conditionType;
  }

  public void setConditionType(String conditionType) {
    this.conditionType = conditionType;
  }

  public String getConditionTable() {
    return conditionTable;
  }

  public void setConditionTable(String conditionTable) {
    this.conditionTable = conditionTable;
  }

  public String getRecordId() {
    return recordId;
  }

  public void setRecordId(String recordId) {
    this.recordId = recordId;
  }

  /**
   * Returns the stored array itself, not a copy, so changing its elements changes this object's
   * keys.
   */
  public String[] getVarKeys() {
    return varKeys;
  }

  /**
   * Keeps the reference it is given, so later edits to the caller's array show up here too.
   */
  public void setVarKeys(String[] varKeys) {
    this.varKeys = varKeys;
  }

  private String                 application;
  private String                 usage;
  private String                 conditionType;
  private String                 conditionTable;
  private String                 recordId;
  private String[]               varKeys;


}
