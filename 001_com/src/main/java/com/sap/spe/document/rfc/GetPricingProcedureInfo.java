/*
 * Returns customizing data for a pricing procedure identified by application, usage and procedure
 * name. The customizing engine for the usage supplies the procedure; a database inconsistency or
 * an unknown procedure ends the request with a protocol line. The procedure's condition types with
 * a data source, its header condition types and its item condition types each fill one export
 * table. The document engine then supplies the relevant attribute names and condition access
 * timestamp names. Because these steps run in order, an exception at the attribute step leaves the
 * three condition-type tables already filled.
 */
package com.sap.spe.document.rfc;

import com.sap.conn.jco.JCoTable;
import com.sap.spe.condmgnt.customizing.IProcedure;
import com.sap.spe.condmgnt.exception.ConditionInconsistentDBException;
import com.sap.spe.condmgnt.finding.IRelevantAttributes;
import com.sap.spe.document.DocumentEngineFactory;
import com.sap.spe.document.IDocumentEngine;
import com.sap.spe.pricing.customizing.IPricingConditionType;
import com.sap.spe.pricing.customizing.IPricingCustomizingEngine;
import com.sap.spe.pricing.customizing.IPricingProcedure;
import com.sap.spe.pricing.customizing.PricingCustomizingEngineFactory;

public class GetPricingProcedureInfo extends DocHandlerAdapter
{
  private static final String IV_APPLICATION = "IV_APPLICATION";
  private static final String IV_USAGE       = "IV_USAGE";
  private static final String IV_PROCEDURE   = "IV_PROCEDURE";
  
  private static final String ET_EXT_COND_TYPES      = "ET_EXT_COND_TYPES";
  private static final String ET_HEAD_COND_TYPES     = "ET_HEAD_COND_TYPES";
  private static final String ET_ITEM_COND_TYPES     = "ET_ITEM_COND_TYPES";
  private static final String ET_ATTRIBUTE_NAMES     = "ET_ATTRIBUTE_NAMES";
  private static final String ET_TIMESTAMP_NAMES     = "ET_TIMESTAMP_NAMES";

  /**
   * Implements the RFC call.  Takes the input and gets the correct data from
   * SCE, and transfers to output variables.
   */
  public void handleDocRequest()
  {
    String application = getImportString(IV_APPLICATION);
    String usage       = getImportString(IV_USAGE);
    String impProcedure    = getImportString(IV_PROCEDURE);
    
    // The engine is chosen by usage, so the same procedure name can resolve to different
    // customizing under different usages.
    IPricingCustomizingEngine prCustEng =
      PricingCustomizingEngineFactory.getFactory().getPricingCustomizingEngine(usage);
    
    IProcedure procedure = null;
    try
    {
      // ConditionInconsistentDBException is turned into a protocol line, and the request ends with
      // every export table still empty.
      procedure = prCustEng.getProcedure(application, impProcedure);
    }
    catch (ConditionInconsistentDBException e)
    {
      appendProtocolLine(e);
      return;
    }
    
    if (procedure == null)
    {
      // procedure not found
      appendProtocolLine(DocHandlerAdapter.MESSAGE_PRICING_PROCEDURE_CANNOT_BE_READ,
                       new Object[] { impProcedure, application });
      return;
    }

    // The cast requires that the engine return an IPricingProcedure; any other IProcedure would
    // throw ClassCastException here.
    IPricingConditionType[] extConditionTypes =
      ((IPricingProcedure) procedure).getConditionTypesWithDataSource();
      
    JCoTable extCondTypes = getExportTable(ET_EXT_COND_TYPES);
    // Rows are appended once for the whole array and then filled by index, one row per condition
    // type.
    extCondTypes.appendRows(extConditionTypes.length);

    for (int i = 0; i < extConditionTypes.length; i++)
    {
      extCondTypes.setRow(i);
      extCondTypes.setValue("KSCHL",    extConditionTypes[i].getName());
      extCondTypes.setValue("DTASRC",   extConditionTypes[i].getDataSource());
      
      // PURP is set only when the condition type has a purpose; otherwise the field keeps its
      // initial value.
      if (extConditionTypes[i].getPurpose() != null)
      {
        extCondTypes.setValue("PURP",   extConditionTypes[i].getPurpose().getName());
      }
    }

    
    IPricingConditionType[] headConditionTypes = 
      ((IPricingProcedure) procedure).getAvailableHeaderConditionTypes();

    JCoTable headCondTypes = getExportTable(ET_HEAD_COND_TYPES);
    headCondTypes.appendRows(headConditionTypes.length);

    for (int i = 0; i < headConditionTypes.length; i++)
    {
      headCondTypes.setRow(i);
      // The header and item condition-type tables are written by column index 0, holding just the
      // condition type name.
      headCondTypes.setValue(0, headConditionTypes[i].getName());
    }
    
    
    IPricingConditionType[] itemConditionTypes =
      ((IPricingProcedure) procedure).getAvailableItemConditionTypes();
      
    JCoTable itemCondTypes = getExportTable(ET_ITEM_COND_TYPES);
    itemCondTypes.appendRows(itemConditionTypes.length);

    for (int i = 0; i < itemConditionTypes.length; i++)
    {
      itemCondTypes.setRow(i);
      itemCondTypes.setValue(0, itemConditionTypes[i].getName());
    }

    IDocumentEngine documentEngine = DocumentEngineFactory.getFactory().getDocumentEngine();
    
    IRelevantAttributes relevantAttributes = null;
    try
    {
      // The attribute lookup uses the same application, usage and procedure values as the
      // customizing lookup above.
      relevantAttributes =
        documentEngine.getRelevantAttributes(application, usage, impProcedure);
    }
    catch (ConditionInconsistentDBException e1)
    {
      appendProtocolLine(e1);
      return;
    }
    
    // A null result leaves both attribute tables empty without any protocol line.
    if (relevantAttributes != null)
    {
      // Get header attributes
      String[] relevantAttributeNames = relevantAttributes.getRelevantAttributes();

      JCoTable headAttrNames = getExportTable(ET_ATTRIBUTE_NAMES);
      headAttrNames.appendRows(relevantAttributeNames.length);

      for (int i = 0; i < relevantAttributeNames.length; i++)
      {
        headAttrNames.setRow(i);
        headAttrNames.setValue(0, relevantAttributeNames[i]);
      }

      // Get timestamps names
      String[] accessTimestamps = relevantAttributes.getConditionAccessTimestampNames();

      JCoTable timestampNames = getExportTable(ET_TIMESTAMP_NAMES);
      timestampNames.appendRows(accessTimestamps.length);

      for (int i = 0; i < accessTimestamps.length; i++)
      {
        timestampNames.setRow(i);
        timestampNames.setValue(0, accessTimestamps[i]);
      }
    }
  }

}
