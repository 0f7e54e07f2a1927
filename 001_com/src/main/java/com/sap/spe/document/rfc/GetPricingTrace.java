/*
 * Exports the pricing trace of one item of a document. The document, the item and its pricing item
 * are resolved in turn; each failure appends a protocol line and ends the request. The trace is
 * always exported as an XML string. Two import flags decide whether it is also written by
 * fillTraceTable as a nested table (tracers, steps, accesses, attribute records, key fields) and
 * as a UTF-16BE byte table. A failure in the byte conversion is logged rather than added to the
 * protocol.
 */
package com.sap.spe.document.rfc;

import com.sap.conn.jco.JCoTable;
import com.sap.spe.condmgnt.Configuration;
import com.sap.spe.condmgnt.customizing.IConditionType;
import com.sap.spe.condmgnt.finding.IConditionFindingTracer;
import com.sap.spe.condmgnt.finding.ITracer;
import com.sap.spe.condmgnt.finding.ITracerAccess;
import com.sap.spe.condmgnt.finding.ITracerAccessAttributes;
import com.sap.spe.condmgnt.finding.ITracerAttributeMap;
import com.sap.spe.condmgnt.finding.ITracerStep;
import com.sap.spe.document.IDocument;
import com.sap.spe.document.IItem;
import com.sap.spe.document.rfc.structure.PRICING_TRACE;
import com.sap.spe.pricing.transactiondata.IPricingItem;
import com.sap.sxe.util.jco.JcoUtils;
import com.sap.vmc.logging.Location;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;

/**
 * RFC-module for getting the trace of pricing for an item
 *
 */
public class GetPricingTrace extends DocHandlerAdapter implements PRICING_TRACE
{
  /**
   * Logging location passed to logThrowable when the XML byte conversion fails.
   */
  private static final Location LOCATION = Location.getLocation( GetPricingTrace.class );

  private static final String IV_DOCUMENT_ID        = "IV_DOCUMENT_ID";
  private static final String IV_ITEM_ID            = "IV_ITEM_ID";
  private static final String IV_FILL_TRACE_TABLE   = "IV_FILL_TRACE_TABLE";
  private static final String IV_FILL_XML_TABLE     = "IV_FILL_XML_TABLE";

  /**
   * EV_XML is a string export, ET_TRACE the nested trace table and ET_XML the byte table of the
   * same XML.
   */
  private static final String ET_TRACE              = "ET_TRACE";
  private static final String EV_XML                = "EV_XML";
  private static final String ET_XML                = "ET_XML";

  public void handleDocRequest()
  {

    String documentId  = getImportString(IV_DOCUMENT_ID);
    String itemId      = getImportString(IV_ITEM_ID);

    IDocument spcDocument = session.getDocument(documentId);

    if (spcDocument == null)
    {
      appendProtocolLine(DocHandlerAdapter.MESSAGE_DOCUMENT_NOT_EXISTING,
                         new Object[] { documentId });
      return;
    }

    IItem spcItem = spcDocument.getItem(itemId);

    if (spcItem == null)
    {
      appendProtocolLine(DocHandlerAdapter.MESSAGE_ITEM_NOT_EXISTING,
                         new Object[] { itemId });
      return;
    }

    IPricingItem pricingItem = spcItem.getPricingItem();
    if (pricingItem == null)
    {
      appendProtocolLine(DocHandlerAdapter.MESSAGE_PRICING_ITEM_NOT_EXISTING,
                         new Object[] { itemId });
      return;
    }

    String xmlString = pricingItem.getTraceAsXMLString();
    // EV_XML is filled before the flags are checked, so it is present even when neither table is
    // requested.
    setExportString(EV_XML, xmlString);

    if(getImportBoolean(IV_FILL_TRACE_TABLE))
    {
      // A null condition finding tracer is tolerated, because fillTraceTable returns at once and
      // leaves ET_TRACE empty.
      fillTraceTable( getExportTable( ET_TRACE ),
                      spcItem.getPricingItem().getConditionFindingTracer() );
    }

    if(getImportBoolean(IV_FILL_XML_TABLE))
    {
      try
      {
        // The XML is encoded as UTF-16 big-endian bytes into the rows of ET_XML; the checked
        // exception comes from the encoding step.
        JcoUtils.convStringToByteArrayTableUTF16BE( xmlString, getExportTable( ET_XML) );
      }
      catch ( UnsupportedEncodingException e )
      {
        // The request still returns normally after this log entry, with EV_XML already set and
        // ET_XML possibly incomplete.
        Configuration.CATEGORY.logThrowable( 400,
                                             LOCATION,
                                             "/SAPCND/DET",
                                             205,
                                             "Error while generating XML finding trace",
                                             new String[] {},
                                             e);     
      }
    }
  }


  
  /**
   * Fills the trace table with the trace information.
   * @param traceOutTable table to be filled with the trace data
   * @param conditionFindingTracer this is the interface for pricing and condition finding 
   * tracing in which steps are accumulated and the accesses to condition tables are traced.
   */
  
  public static void fillTraceTable( JCoTable                  traceOutTable,
                                     IConditionFindingTracer   conditionFindingTracer   )

  {

    // A null tracer writes nothing to the table.
    if( conditionFindingTracer == null )
    {
      return;
    }


    // TRACE_NUMBER is one-based: the first tracer gets 1, the second 2.
    int traceCounter = 0;
    // get iterator of all condition finding traces for this condition finding procedure
    for ( Iterator traceIter = conditionFindingTracer.getTracesIterator(); traceIter.hasNext(); )
    {
      ITracer tracer = (ITracer) traceIter.next();
      // The procedure name and description come from each tracer's own condition finding tracer,
      // not from the outer one passed in.
      IConditionFindingTracer condTracer = tracer.getConditionFindingTracer();
      
      traceCounter++;
      // appendRow makes the new row current, so the setValue calls and the getTable("STEPS") call
      // below all address that row.
      traceOutTable.appendRow();
      traceOutTable.setValue( "TRACE_NUMBER", traceCounter );
      traceOutTable.setValue( "PROCEDURE", condTracer.getProcedureName() );
      traceOutTable.setValue( "PROCEDURE_DESCR", condTracer.getProcedureDescription() );

      // now create all the stepsdata for this tracer
      JCoTable traceStep = traceOutTable.getTable( "STEPS" );

      for( Iterator stepIter = tracer.getStepsIterator(); stepIter.hasNext(); )
      {
        ITracerStep tracerstep = (ITracerStep) stepIter.next();
        IConditionType condType = tracerstep.getConditionType();

        // Steps without a condition finding timestamp export an empty string instead of null.
        String timestamp = "";
        if ( tracerstep.getConditionFindingTimestamp() !=null )
        {
          timestamp      = tracerstep.getConditionFindingTimestamp().toString();
        }
        
        String accessSequence ="";
        String accessSequenceName ="";
        
        // The access sequence is filled only when both the condition type and its access sequence
        // exist; otherwise both fields stay empty strings.
        if ( condType != null )
        {
          if (condType.getAccessSequence() !=null )
          {
            accessSequence = condType.getAccessSequence().getName();
            accessSequenceName = condType.getAccessSequence().getDescription();
          }
        }

        
        String condTypeUsage     = "";
        String condTypeName      = "";
        String condTypeDescr     = "";
        
        // A step without a condition type exports empty usage, name and description.
        if ( condType !=null )
        {
          condTypeUsage     = condType.getUsage();
          condTypeName      = condType.getName();
          condTypeDescr     = condType.getDescription();
        }

        String stepText  = "";
        if ( tracerstep.getText() !=null )
        {
          stepText       = tracerstep.getText();
        }
        
        traceStep.appendRow();
        traceStep.setValue(  "STEP",                tracerstep.getStepNo()                    );
        traceStep.setValue(  "STEP_DESCR",          tracerstep.getStepDescription()           );
        traceStep.setValue(  "COUNTER",             tracerstep.getCounter()                   );
        traceStep.setValue(  "USAGE",               condTypeUsage                             );        
        traceStep.setValue(  "COND_TYPE",           condTypeName                              );
        traceStep.setValue(  "COND_TYPE_DESCR",     condTypeDescr                             );
        traceStep.setValue(  "ACCESS_SEQUENCE",     accessSequence                            );
        traceStep.setValue(  "ACCESS_SEQUENCE_DESCR", accessSequenceName                      );
        traceStep.setValue(  "TIMESTAMP",           timestamp                                 );
        traceStep.setValue(  "REQUIREMENT",         tracerstep.getRequirementNo()             );
        traceStep.setValue(  "TEXT",                stepText                                  );
        // SUCCESS is written through the inherited setValue helper, which takes the boolean step
        // result.
        setValue(traceStep,  "SUCCESS",             tracerstep.getStepWasSuccessful()         );


        // ACCESSES is the nested table of the step row just appended, so each step gets its own
        // access rows.
        JCoTable traceAccess = traceStep.getTable( "ACCESSES" );

        for ( Iterator accessIter = tracerstep.getAccessesIterator(); accessIter.hasNext(); )
        {
          ITracerAccess traceraccess = (ITracerAccess)accessIter.next();
          
          String accessText  = "";
          if (traceraccess.getText() !=null )
          {
            accessText  = traceraccess.getText();
          }

          traceAccess.appendRow();
          // ACCESS_ID takes the access's counter, not the loop position.
          traceAccess.setValue(  "ACCESS_ID",    traceraccess.getCounter()                  );
          traceAccess.setValue(  "COND_TABLE_NAME",         traceraccess.getConditionTableName());
          traceAccess.setValue(  "COND_TABLE_DESCR",        traceraccess.getConditionTableDescription());
          traceAccess.setValue(  "REQUIREMENT",  traceraccess.getRequirementNumber()        );
          traceAccess.setValue(  "TEXT",                      accessText                     );
          setValue(              traceAccess,  "SUCCESS",    traceraccess.wasSuccessful()   );
            
            // Processing attribute tracer data

          JCoTable traceAttrib = traceAccess.getTable( "ATTRIB" );

            // Each access can hold several attribute records, each becoming one ATTRIB row with
            // its own VAKEYS table. Example: one access with one record of two key fields gives 1
            // ATTRIB row and 2 VAKEYS rows.
            for ( Iterator accessAttributeIter= traceraccess.getAccessAttributeIterator(); accessAttributeIter.hasNext(); )
            {
              ITracerAccessAttributes tracerAccessAttributes = (ITracerAccessAttributes)accessAttributeIter.next();

              traceAttrib.appendRow();
              traceAttrib.setValue( "COND_RECORD_ID", tracerAccessAttributes.getConditonRecordId() );
              traceAttrib.setValue( "USAGE_DATA",     tracerAccessAttributes.getUsageSpecificData() );

              // Table access key

              JCoTable traceVakey = traceAttrib.getTable( "VAKEYS" );

              for ( Iterator accAttrIter = tracerAccessAttributes.getAccessAttributesIterator() ; accAttrIter.hasNext(); )
              {
                ITracerAttributeMap attrMap = (ITracerAttributeMap)accAttrIter.next();

                String tableFieldName     = attrMap.getTableAttributeClassName();
                String tableFieldDescr    = attrMap.getTableAttributeClassDescription( (byte) 3 );
                String documentFieldName  = attrMap.getDocumentAttributeClassName();
                String documentFieldDescr = attrMap.getDocumentAttributeClassDescription( (byte) 3 );
                String fieldValue         = attrMap.getDocumentAttributeClassValue();

                // Each attribute map becomes one key row, pairing the condition-table field with
                // the document field and the document value used in the access.
                traceVakey.appendRow();
                traceVakey.setValue( "TABLE_FIELD_NAME" ,     tableFieldName);
                traceVakey.setValue( "TABLE_FIELD_DESCR" ,    tableFieldDescr);
                traceVakey.setValue( "DOC_FIELD_NAME" ,       documentFieldName);
                traceVakey.setValue( "DOC_FIELD_DESCR" ,      documentFieldDescr);
                traceVakey.setValue( "FIELD_VALUE" ,          fieldValue);
              }
            }
          }
        }
      }
    
  }

}
