package com.sap.spe.condmgnt.masterdata.impl;

import com.sap.spe.condmgnt.customizing.IAccess;
import com.sap.spe.condmgnt.customizing.IConditionTable;
import com.sap.spe.condmgnt.customizing.IConditionType;
import com.sap.spe.condmgnt.customizing.ITableField;
import com.sap.spe.condmgnt.exception.ConditionInconsistentDBException;
import com.sap.spe.condmgnt.masterdata.IAttributeValuesContainer;
import com.sap.spe.condmgnt.masterdata.IConditionMasterDataEngine;
import com.sap.spe.condmgnt.masterdata.IConditionRecord;
import com.sap.spe.condmgnt.masterdata.IConditionRecordBufferEntry;
import com.sap.spe.condmgnt.masterdata.IMasterdataTrace;
import com.sap.spe.condmgnt.masterdata.ITableAttributeBinding;
import com.sap.spe.condmgnt.masterdata.bo.TableAttributeBinding;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.SAPTimestamp;

import java.util.List;
import java.util.Vector;

/**
 * Description : Condition Master Data Engine
 */

public class ConditionMasterDataEngine implements IConditionMasterDataEngine
{

  /**
   * A single blank status character; the three-argument overload without a release status passes
   * this so that only released records are considered.
   */
  private static final  char[]                       RELEASED = {' '};
  protected ScaleBuilder                             scaleObjectManager;
  protected ConditionRecordObjectManager             conditionRecordObjectManager;
  protected ConditionRecordSelectionManager          conditionRecordSelectionManager;
  /**
   * Fixed at construction and passed to both managers and to every buffer entry created here, so
   * all of them work against the same usage.
   */
  protected final String                             usage;


  public ConditionMasterDataEngine(String usage)
  {
    this.usage = usage;
    conditionRecordObjectManager = new ConditionRecordObjectManager(usage);
    // The selection manager receives this engine, so the engine must be constructed far enough
    // before it is used by that manager.
    conditionRecordSelectionManager = new ConditionRecordSelectionManager(this,usage);
    scaleObjectManager = new ScaleBuilder();
  }

  /**
   *
   * Gets condition records for one ConditionType, valid at timestamp, considering
   * only released records.
   *
   * @param conditionType
   *          The ConditionType for which to get the CondictionRecords.
   * @param access
   *          The Access to use to get the CondictionRecords.
   * @param attributeBindings
   *          The attributes to be used as key fields for the ConditionRecords.
   * @param timestamp
   *          The time period to use.
   * @param trace
   *          An IMasterdataTrace instance.
   * @return Array of IConditionRecord.
   */

  public IConditionRecord[] getConditionRecords(
    IConditionType conditionType,
    IAccess access,
    ITableAttributeBinding[] attributeBindings,
    SAPTimestamp timestamp,
    IMasterdataTrace trace)
  {
    // Uses the shared RELEASED array; callers further down must not change its contents, or every
    // later default query would use other release levels.
    return getConditionRecords(conditionType,access,attributeBindings,timestamp,RELEASED,trace);
  }

  /**
   *
   * Gets condition records for one ConditionType, valid at timestamp.
   *
   * @param conditionType
   *          The ConditionType for which to get the CondictionRecords.
   * @param access
   *          The Access to use to get the CondictionRecords.
   * @param attributeBindings
   *          The attributes to be used as key fields for the ConditionRecords.
   * @param timestamp
   *          The time period to use.
   * @param trace
   *          An IMasterdataTrace instance.
   * @param releaseStatus the release status for the conditionrecords (one Array element for each release level which should be considered).
   * @return Array of IConditionRecord.
   */
  public IConditionRecord[] getConditionRecords(
    IConditionType conditionType,
    IAccess access,
    ITableAttributeBinding[] attributeBindings,
    SAPTimestamp timestamp,
    char[] releaseStatus,
    IMasterdataTrace trace)
  {
     // The cast means the trace must be a MasterdataTrace, such as one returned by
     // getMasterdataTrace; any other IMasterdataTrace implementation throws ClassCastException.
     return conditionRecordObjectManager.createConditionRecords(
                                conditionType,
                                access,
                                attributeBindings,
                                timestamp,
                                releaseStatus,
                                (MasterdataTrace) trace);
  }

  /**
   * @see com.sap.spe.condmgnt.masterdata.IConditionMasterDataEngine#getConditionRecords(IConditionTable, List)
   */
  public IConditionRecord[] getConditionRecords(
    IConditionTable conditionTable,
    List conditionRecordId)
  {
     return conditionRecordObjectManager.createConditionRecords(conditionTable,conditionRecordId);
  }

  /**
      * Creates a TableAttributeBinding object, used to reference a value for a key field for an Access.
      * @param tableAttributeClass The table field describing the key field to bind.
      * @param values The Array of values for the attribute.
      * @return ITableAttributeBinding The TableAttributeBinding.
      */
  public ITableAttributeBinding createTableAttributeBinding(
         ITableField tableAttributeClass,
         String[] values)
  {

     return new TableAttributeBinding(tableAttributeClass, values);
  }

  /**
   * gets stored ConditionRecords referenced by the given reference GUID
   * 
   * @param application Application Name
   * @param refGuid the reference GUID
   * @param refType the reference type
   * @param recordNumber the maximum number of records.
   * @return Array of the condition records.      
   *
   * @see com.sap.spe.condmgnt.masterdata.IConditionMasterDataEngine#getConditionRecordsFromRefGuid(String, String, String, int)  
   */
  public IConditionRecord[] getConditionRecordsFromRefGuid(
      String application,
      String refGuid,
      String refType,
      int recordNumber)
  {
       // Selection state lives in the selection manager, which is why getNextConditionRecords and
       // getNumberOfConditionRecordSelected are answered by the same object.
       return conditionRecordSelectionManager.getConditionRecordsFromRefGuid(application,refGuid,refType,recordNumber);
  }


   /**
    * select ConditionRecords according to attribute values, validity and condition group
    *
    * @param attributeValuesContainer Container which contains the attribute values.
    * @param validityStartDate    beginning of the validity period
    * @param validityEndDate    end of the validity period
    * @param conditionGroupName the name of the condition group.
    * @param recordNumber the maximum number of ConditionRecords to be returned
    * @return array of ConditionRecords which match the search values.
    * @throws ConditionInconsistentDBException
    *
    * @see com.sap.spe.condmgnt.masterdata.IConditionMasterDataEngine#selectConditionRecords(IAttributeValuesContainer, SAPDate, SAPDate, String, int)
    */
  public IConditionRecord[] selectConditionRecords(
    IAttributeValuesContainer attributeValuesContainer,
    SAPDate validityStartDate,
    SAPDate validityEndDate,
    String conditionGroupName,
    int recordNumber)
  throws ConditionInconsistentDBException
    {
       return conditionRecordSelectionManager.selectConditionRecords(
          attributeValuesContainer,
          validityStartDate,
          validityEndDate,
          conditionGroupName,
          recordNumber);
    }

  /**
      * gets the next set of ConditionRecords; recordnumber determines the maximum number of condition records returned.
      *
      * @param recordnumber maximum number of the records.
      * @return the ConditionRecords.
      *
      * @see com.sap.spe.condmgnt.masterdata.IConditionMasterDataEngine#getNextConditionRecords(int)
    */
  public IConditionRecord[] getNextConditionRecords(int recordnumber)
  {
        // Continues from the most recent selection made through this engine's selection manager,
        // so calls from different callers sharing one engine affect each other.
        return conditionRecordSelectionManager.getNextConditionRecords(recordnumber);
  }

   /**
    * retrieves the number of Condition Records in the last get condition records request
    * @return number of Condition Records determined in the last get condition records request
    * @see com.sap.spe.condmgnt.masterdata.IConditionMasterDataEngine#getNumberOfConditionRecordSelected() 
    */
  public int getNumberOfConditionRecordSelected()
  {
      return conditionRecordSelectionManager.getNumberOfConditionRecordSelected();
  }

   /**
    * selects condition records from a file 
    * 
    * @param fileName name of the file 
    * @param name the name to select.
    * @param application Application.
    * @param attributesInclude Vector of attributes to be included.
    * @param attributesExclude Vector of attributes to be excluded.
    * @param ranges Vector of ranges.
    * @param groupName the name of the condition group.
    * @param validityStartDate beginning of the validity period.
    * @param validityEndDate end of the validity period.
    * @param recordNumber the maximum number of ConditionRecords to be returned
    * @return the selected ConditionRecords
    * @throws ConditionInconsistentDBException 
    */
  public IConditionRecord[] selectConditionRecords( String  fileName,
          String  name,
          String  application,
          Vector attributesInclude,
          Vector attributesExclude,
          Vector ranges,
          String  groupName,
          SAPDate  validityStartDate,
          SAPDate validityEndDate,
          int     recordNumber) throws ConditionInconsistentDBException
  {

   return conditionRecordSelectionManager.selectConditionRecords (
                     fileName,
                     name,
                     application,
                     attributesInclude,
                     attributesExclude,
                     ranges,
                     groupName,
                     validityStartDate,
                     validityEndDate,
                     recordNumber);

  }


 /**
   * Creates a new IMasterdataTrace object.
   *
   * @return IMasterdataTrace The new object.
   * @see com.sap.spe.condmgnt.masterdata.IConditionMasterDataEngine#getMasterdataTrace()
   */
  public IMasterdataTrace getMasterdataTrace()
  {
    // A new trace is returned on each call; nothing is shared between callers.
    return new MasterdataTrace();
  }

      /**
       * Creates a new condition record buffer entry with this engine's usage.
       * The created entry can be passed to the updateBuffer method.
       * @param conditionRecordID Key of the condition record.
       * @param conditionTypeName Name of the condition type.
       * @param conditionTableName Name of the condition table.
       * @param variableKeyValues Values of the variable key fields.
       * @param application Caller application.
       * @return IConditionRecordBufferEntry the Buffer's entry description.
       */
    public IConditionRecordBufferEntry createConditionRecordBufferEntry(
                            String conditionRecordID,
                            String conditionTypeName,
                            String conditionTableName,
                            String[] variableKeyValues,
                            String application)
    {
        // The engine's own usage is filled in, so callers cannot create entries for a different
        // usage through this method.
        return new ConditionRecordBufferEntry(conditionRecordID,
                                               conditionTypeName,
                                               conditionTableName,
                                               variableKeyValues,
                                               usage,
                                               application);
   }

   /**
       * Updates the buffer for the specified Condition Records.
       *
       * @param conditionRecords Condition Records which should be updated in the buffer.
       */
   public void  updateBuffer(IConditionRecordBufferEntry[] conditionRecords){
       this.conditionRecordObjectManager.updateBuffer(conditionRecords);
   }
}
