/*
 * Exports the condition finding trace of one document line in the formats the caller selects by
 * mode: "1" gives an XML string, "2" gives nested ABAP tables, "3" gives the XML as a UTF-16BE
 * byte table, and "4" gives all three. handleRequest finds the session, then that line's finding
 * manager, and only exports when both exist and the manager returns a non-null XML trace.
 * fillTraceTable walks the tracer tree (traces, then steps, then accesses, then access attributes,
 * then attribute maps) and appends one row per item into the matching nested table. Mode values
 * other than the four listed export nothing.
 */
package com.sap.spe.condmgnt.rfc;

import com.sap.conn.jco.JCoTable;
import com.sap.spe.base.util.jco.HandlerAdapter;
import com.sap.spe.condmgnt.Configuration;
import com.sap.spe.condmgnt.customizing.IConditionType;
import com.sap.spe.condmgnt.finding.IConditionFindingManager;
import com.sap.spe.condmgnt.finding.IConditionFindingTracer;
import com.sap.spe.condmgnt.finding.ITracer;
import com.sap.spe.condmgnt.finding.ITracerAccess;
import com.sap.spe.condmgnt.finding.ITracerAccessAttributes;
import com.sap.spe.condmgnt.finding.ITracerAttributeMap;
import com.sap.spe.condmgnt.finding.ITracerStep;
import com.sap.sxe.util.jco.JcoUtils;
import com.sap.vmc.logging.Location;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;

/**
 * get the trace of a conditon finding, in simple aby structures or as xml
 */

public class GetDetermineConditionsTrace extends HandlerAdapter
{
    /**
     * Used only when logging a failure to convert the XML trace into the byte table.
     */
    private static final Location LOCATION =
        Location.getLocation(GetDetermineConditionsTrace.class);

    /**
     * Constants
     */
    private static final String IV_LINE_ID = "IV_LINE_ID";
    private static final String IV_DET_TRACE_MODE = "IV_DET_TRACE_MODE";
    private static final String ET_TRACE = "ET_TRACE";
    private static final String EV_XML = "EV_XML";
    private static final String ET_XML = "ET_XML";

    /**
     * Marks a successful step or access in the SUCCESS columns; unsuccessful ones get an empty
     * string.
     */
    private static final String X_STRING = "X";

    // values of the importing parameter "IV_DET_TRACE_MODE"
    private static final String XML_STRING = "1";
    private static final String ABAP_TABLE = "2";
    private static final String XML_TABLE = "3";
    /**
     * Each output is tested on its own, so this value passes all three checks below rather than
     * choosing one branch.
     */
    private static final String ALL_REPRESENTATION = "4";

    /**
     * names of the exporting tables
     */
    public static final String TRACE_NUMBER = "TRACE_NUMBER";
    /**
     * Field names of the ET_TRACE rows and their nested tables STEPS, ACCESSES, ATTRIB and VAKEYS;
     * these are public, as is the static fillTraceTable that uses them.
     */
    public static final String TRACE_PROCEDURE = "CTLIST";
    public static final String TRACE_PROCEDURE_DESCR = "DDTEXT";
    public static final String STEPS = "STEPS";
    public static final String STEP_STEP = "STEP";
    public static final String STEP_STEP_DESCR = "STEP_DESCR";
    public static final String STEP_COUNTER = "COUNTER";
    public static final String STEP_USAGE = "USAGE";
    public static final String STEP_COND_TYPE = "COND_TYPE";
    public static final String STEP_COND_TYPE_DESCR = "COND_TYPE_DESCR";
    public static final String STEP_ACCESS_SEQUENCE = "ACCESS_SEQUENCE";
    public static final String STEP_ACCESS_SEQUENCE_DESCR = "ACCESS_SEQUENCE_DESCR";
    public static final String STEP_TIMESTAMP = "TIMESTAMP";
    public static final String STEP_REQUIREMENT = "REQUIREMENT";
    public static final String STEP_TEXT = "TEXT";
    public static final String STEP_SUCCESS = "SUCCESS";
    public static final String ACCESSES = "ACCESSES";
    public static final String ACCESS_ACCESS_ID = "ACCESS_ID";
    public static final String ACCESS_COND_TABLE_NAME = "COND_TABLE_NAME";
    public static final String ACCESS_COND_TABLE_DESCR = "COND_TABLE_DESCR";
    /**
     * Same field name as STEP_REQUIREMENT, as are ACCESS_TEXT and ACCESS_SUCCESS with their step
     * counterparts; they do not clash because they live in different nested tables.
     */
    public static final String ACCESS_REQUIREMENT = "REQUIREMENT";
    public static final String ACCESS_TEXT = "TEXT";
    public static final String ACCESS_SUCCESS = "SUCCESS";
    public static final String ATTRIB = "ATTRIB";
    public static final String VARNUMH = "VARNUMH";
    public static final String VAKEYS = "VAKEYS";
    public static final String NAME = "NAME";
    public static final String VALUE = "VALUE";

    @Override
    public void handleRequest()
    {
        String lineId = getImportString(IV_LINE_ID);
        String traceMode = getImportString(IV_DET_TRACE_MODE);
        // The session is shared state stored under this key; when it is absent the request returns
        // with no exports set.
        CFESession cfeSession = (CFESession) getSessionAttribute("/AP/PRC/Conditions/Session");
        if (cfeSession != null)
        {
            // Finding managers are kept per line id, so an unknown line id yields null and nothing
            // is exported.
            IConditionFindingManager findingMgr = cfeSession.getCFEManger(lineId);
            if (findingMgr != null)
            {
                String xmlString = findingMgr.getTraceAsXMLString();
                // A null XML trace suppresses every output, including the table form, which reads
                // the tracer rather than this string.
                if (xmlString != null)
                {
                    if (traceMode.equals(XML_STRING) || traceMode.equals(ALL_REPRESENTATION))
                    {
                        setExportString(EV_XML, xmlString);
                    }

                    if (traceMode.equals(ABAP_TABLE) || traceMode.equals(ALL_REPRESENTATION))
                    {
                        // The table form is built from the tracer objects, not by parsing the XML
                        // string.
                        fillTraceTable(getExportTable(ET_TRACE), findingMgr.getConditionFindingTracer());
                    }
                    if ((traceMode.equals(XML_TABLE) || traceMode.equals(ALL_REPRESENTATION)) && xmlString != null)
                    {
                        try
                        {
                            // On an encoding failure the error is logged with message class
                            // /SAPCND/DET number 205 and not rethrown, so EV_XML and ET_TRACE, if
                            // already filled in mode "4", are still returned.
                            JcoUtils.convStringToByteArrayTableUTF16BE(xmlString, getExportTable(ET_XML));
                        }
                        catch (UnsupportedEncodingException e)
                        {
                            /** Empty return table because error occured */
                            Configuration.CATEGORY.logThrowable(400, LOCATION, "/SAPCND/DET", 205,
                                "Error while generating XML finding trace", new String[0], e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Appends the whole trace hierarchy to the given table; callers pass ET_TRACE, and rows are
     * only appended, never cleared, so existing rows are kept.
     */
    public static void fillTraceTable(JCoTable trace, IConditionFindingTracer conditionFindingTracer)
    {
        // A missing tracer leaves the table unchanged instead of failing.
        if (conditionFindingTracer == null)
        {
            return;
        }

        // Numbers traces from 1 in iteration order; three traces get TRACE_NUMBER 1, 2 and 3.
        int traceCounter = 0;
        Iterator traceIter = conditionFindingTracer.getTracesIterator();
        while (traceIter.hasNext())
        {
            ITracer tracer = (ITracer) traceIter.next();
            // Procedure name and description come from each trace's own finding tracer, not from
            // the outer tracer passed in.
            IConditionFindingTracer condTracer = tracer.getConditionFindingTracer();
            traceCounter += 1;
            trace.appendRow();
            trace.setValue(TRACE_NUMBER, traceCounter);
            trace.setValue(TRACE_PROCEDURE, condTracer.getProcedureName());
            trace.setValue(TRACE_PROCEDURE_DESCR, condTracer.getProcedureDescription());

            // Fetched after appendRow, so in JCo this is the STEPS table nested in the newly
            // appended trace row; the same holds for ACCESSES, ATTRIB and VAKEYS below.
            JCoTable traceStep = trace.getTable(STEPS);
            Iterator stepIter = tracer.getStepsIterator();
            while (stepIter.hasNext())
            {
                ITracerStep tracerstep = (ITracerStep) stepIter.next();
                IConditionType condType = tracerstep.getConditionType();
                // Optional values default to empty strings so that a missing timestamp, condition
                // type or text is written as "" instead of null.
                String timestamp = "";
                if (tracerstep.getConditionFindingTimestamp() != null)
                {
                    timestamp = tracerstep.getConditionFindingTimestamp().toString();
                }
                String accessSequence = "";
                String accessSequenceName = "";
                // Access sequence fields need both a condition type and its access sequence; if
                // either is missing, both fields stay empty.
                if (condType != null && condType.getAccessSequence() != null)
                {
                    accessSequence = condType.getAccessSequence().getName();
                    accessSequenceName = condType.getAccessSequence().getDescription();
                }
                String condTypeUsage = "";
                String condTypeName = "";
                String condTypeDescr = "";
                // A step without a condition type still gets a row, with empty usage, name and
                // description.
                if (condType != null)
                {
                    condTypeUsage = condType.getUsage();
                    condTypeName = condType.getName();
                    condTypeDescr = condType.getDescription();
                }
                String stepText = "";
                if (tracerstep.getText() != null)
                {
                    stepText = tracerstep.getText();
                }

                traceStep.appendRow();
                traceStep.setValue(STEP_STEP, tracerstep.getStepNo());
                traceStep.setValue(STEP_STEP_DESCR, tracerstep.getStepDescription());
                traceStep.setValue(STEP_COUNTER, tracerstep.getCounter());
                traceStep.setValue(STEP_USAGE, condTypeUsage);
                traceStep.setValue(STEP_COND_TYPE, condTypeName);
                traceStep.setValue(STEP_COND_TYPE_DESCR, condTypeDescr);
                traceStep.setValue(STEP_ACCESS_SEQUENCE, accessSequence);
                traceStep.setValue(STEP_ACCESS_SEQUENCE_DESCR, accessSequenceName);
                traceStep.setValue(STEP_TIMESTAMP, timestamp);
                traceStep.setValue(STEP_REQUIREMENT, tracerstep.getRequirementNo());
                traceStep.setValue(STEP_TEXT, stepText);
                // SUCCESS is a one-character flag, "X" for true and "" for false.
                if (tracerstep.getStepWasSuccessful())
                {
                    traceStep.setValue(STEP_SUCCESS, X_STRING);
                }
                else
                {
                    traceStep.setValue(STEP_SUCCESS, "");
                }

                JCoTable traceAccess = traceStep.getTable(ACCESSES);
                Iterator accessIter = tracerstep.getAccessesIterator();
                while (accessIter.hasNext())
                {
                    ITracerAccess traceraccess = (ITracerAccess) accessIter.next();

                    String accessText = "";
                    if (traceraccess.getText() != null)
                    {
                        accessText = traceraccess.getText();
                    }
                    traceAccess.appendRow();
                    // ACCESS_ID is filled from the access's counter, not from a separate index.
                    traceAccess.setValue(ACCESS_ACCESS_ID, traceraccess.getCounter());
                    traceAccess.setValue(ACCESS_COND_TABLE_NAME, traceraccess.getConditionTableName());
                    traceAccess.setValue(ACCESS_COND_TABLE_DESCR, traceraccess.getConditionTableDescription());
                    traceAccess.setValue(ACCESS_REQUIREMENT, traceraccess.getRequirementNumber());
                    traceAccess.setValue(ACCESS_TEXT, accessText);

                    // Each access row gets its own access's success flag.
                    if (traceraccess.wasSuccessful())
                    {
                        traceAccess.setValue(ACCESS_SUCCESS, X_STRING);
                    }
                    else
                    {
                        traceAccess.setValue(ACCESS_SUCCESS, "");
                    }

                    // Each access row gets its own ATTRIB table, one row per condition record
                    // found through that access.
                    JCoTable traceAttrib = traceAccess.getTable(ATTRIB);
                    Iterator accessAttributeIter = traceraccess.getAccessAttributeIterator();

                    while (accessAttributeIter.hasNext())
                    {
                        ITracerAccessAttributes tracerAccessAttributes =
                            (ITracerAccessAttributes) accessAttributeIter.next();
                        traceAttrib.appendRow();
                        // VARNUMH carries the condition record id of this attribute group.
                        traceAttrib.setValue(VARNUMH, tracerAccessAttributes.getConditonRecordId());

                        JCoTable traceVakey = traceAttrib.getTable(VAKEYS);
                        Iterator accAttrIter = tracerAccessAttributes.getAccessAttributesIterator();

                        while (accAttrIter.hasNext())
                        {
                            ITracerAttributeMap attrMap = (ITracerAttributeMap) accAttrIter.next();
                            // Each attribute map becomes one VAKEYS row, with NAME from the table
                            // attribute and VALUE from the document attribute.
                            String tableFieldName = attrMap.getTableAttributeClassName();
                            String fieldValue = attrMap.getDocumentAttributeClassValue();
                            traceVakey.appendRow();
                            traceVakey.setValue(NAME, tableFieldName);
                            traceVakey.setValue(VALUE, fieldValue);
                        }
                    }
                }
            }
        }
    }
}
