package com.sap.spe.condmgnt.finding;

/** Tracing File for Condition Finding.
 * The class SAP_CondMgnt_Support.Tracer_AttributeMap is used by the CondMgnt V2 engine to collect 
 * information to trace from the Condition finding of a certain Attribute Class. 
 */
public interface ITracerAttributeMap
{
  
  /**
   * @return The trace access this trace_AttributeMap belongs to.
   */
  public ITracerAccess getTracerAccess();
  
  
  /**
   * @return The name of the attribute class this trace belongs to.
   */
  public String getTableAttributeClassName();


  /**
   * @param attributeType  "T" for table
   * @return A short description of the attribute class this trace belongs to.
   */
  public String getTableAttributeClassDescription(byte attributeType);
  
  
  /** Wenn this map was not found because it was not necessary because of 
   * the TABKZ switches or wether the condition found only changes field contents
   * this text string is not effective. This string is only effective if the access
   * was removed/refused or the accessed field was not found during access of a table.
   * @return The contents of the attribute if the attribute class was really filled by the called in accessNode.
   */
  public String getDocumentAttributeClassValue();

  
  /**
   * @return The name of the attribute class this trace belongs to (only for attr switches).
   */
  public String getDocumentAttributeClassName();


  /**
   * @param attributeType  "T" for table
   * @return A short description of the attribute class this trace belongs to (only for attr switches).
   */
  public String getDocumentAttributeClassDescription(byte attributeType);
  
  
  /** True if the attribute is a constant so that it has the same value for all accesses of this table
   * in this step at this level. In this case the table key is filled, if the switch is off it will not appear in the
   * selector either.
   * @return True if the attribute is a constant.
   */
  public boolean AttributeClassIsConstant();
} /*E.O.I. TracerAttributeMap*/
