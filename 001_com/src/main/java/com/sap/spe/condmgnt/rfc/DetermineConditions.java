/*
 * Remote-call handler that runs condition finding for each line of IT_REQUEST and returns the
 * found condition records in ET_RESULT. It looks up the finding and customizing engines for
 * IV_USAGE and the procedure for the given application and name, then for each request line binds
 * attribute values and access timestamps on a finding manager, calls determineConditions and
 * writes one result row with the records' keys, data and usage fields. When analysis is requested,
 * managers are traced, kept per line ID in a CFESession stored as a session attribute, and reused
 * on later calls.
 */
package com.sap.spe.condmgnt.rfc;

import com.sap.conn.jco.JCoTable;
import com.sap.spe.base.util.jco.HandlerAdapter;
import com.sap.spe.condmgnt.customizing.ConditionCustomizingEngineFactory;
import com.sap.spe.condmgnt.customizing.IConditionCustomizingEngine;
import com.sap.spe.condmgnt.customizing.IProcedure;
import com.sap.spe.condmgnt.customizing.IUsageField;
import com.sap.spe.condmgnt.exception.ConditionInconsistentDBException;
import com.sap.spe.condmgnt.finding.ConditionFindingEngineFactory;
import com.sap.spe.condmgnt.finding.ICondition;
import com.sap.spe.condmgnt.finding.IConditionFindingEngine;
import com.sap.spe.condmgnt.finding.IConditionFindingManager;
import com.sap.spe.condmgnt.masterdata.IConditionRecord;
import com.sap.sxe.sys.SAPTimestamp;

import java.util.ArrayList;
import java.util.List;

public class DetermineConditions extends HandlerAdapter
{

    //import parameters of function module
    private static final String IV_USAGE = "IV_USAGE";
    private static final String IV_APPL = "IV_APPLICATION";
    private static final String IV_PROC = "IV_PROCEDURE_NAME";
    private static final String IV_ANALYSIS = "IV_PERFORM_ANALYSIS";
    private static final String IV_SIMULATION = "IV_SIMULATION";
    private static final String IT_REQUEST = "IT_REQUEST";
    // export parameters of function module
    private static final String ET_RESULT = "ET_RESULT";
    /**
     * Defines the field in the function module call
     */
    private static final String LINE_ID = "LINE_ID";
    /**
     * Defines the field in the function module call
     */
    private static final String ATTRIBUTES = "ATTRIBUTES";
    /**
     * Defines the field in the function module call
     */
    private static final String TIMESTAMPS = "TIMESTAMP_ATTRIBUTES";
    /**
     * Defines the field in the function module call
     */
    private static final String FIELDNAME = "FIELDNAME";
    /**
     * Defines the field in the function module call
     */
    private static final String VALUES = "VALUES";
    /**
     * Defines the field in the function module call
     */
    private static final String VALUE = "VALUE";
    /**
     * Defines the field in the function module call
     */
    private static final String DATA = "DATA";
    /**
     * Defines the field in the function module call
     */
    private static final String VARNUMH = "VARNUMH";
    /**
     * Defines the field in the function module call
     */
    private static final String STUNR = "STUNR";
    /**
     * Defines the field in the function module call
     */
    private static final String ZAEHK = "ZAEHK";
    /**
     * Defines the field in the function module call
     */
    private static final String KOLNR = "KOLNR";
    /**
     * Defines the field in the function module call
     */
    private static final String TIMESTAMP = "TIMESTAMP";
    /**
     * Defines the field in the function module call
     */
    private static final String KOTABNR = "KOTABNR";
    /**
     * Defines the field in the function module call
     */
    private static final String KSCHL = "KSCHL";
    /**
     * Defines the field in the function module call
     */
    private static final String TIMESTAMP_FROM = "TIMESTAMP_FROM";
    /**
     * Defines the field in the function module call
     */
    private static final String TIMESTAMP_TO = "TIMESTAMP_TO";
    /**
     * Defines the field in the function module call
     */
    private static final String VAR_KEYS = "VAR_KEYS";
    /**
     * Defines the field in the function module call
     */
    private static final String VAR_DATA = "VAR_DATA";
    /**
     * Defines the field in the function module call
     */
    private static final String USAGE_DATA = "USAGE_DATA";

    @Override
    public void handleRequest() {

        //get import parameter list
        final String usage = getImportString(IV_USAGE);
        final String application = getImportString(IV_APPL);
        final String procedureName = getImportString(IV_PROC);
        // Analysis is on for X in either case; any other value, including blank, switches it off.
        final char performAnalysis = getImportChar(IV_ANALYSIS);
        final boolean simulation = getImportBoolean(IV_SIMULATION);
        final JCoTable request = getImportTable(IT_REQUEST);

        // Stays null unless analysis is on; every later use sits behind the same analysis test.
        CFESession cfeSession = null;

        if (performAnalysis == 'X' || performAnalysis == 'x') {
            // An existing session object is reused so managers from earlier calls stay available;
            // setting the attribute again also stores a newly created one.
            cfeSession = (CFESession) getSessionAttribute(CFESession.SESSION_ALIAS);
            if (cfeSession == null) {
                // create session
                cfeSession = new CFESession();
            }
            // put object in session
            setSessionAttribute(CFESession.SESSION_ALIAS, cfeSession);
        }

        final IConditionFindingEngine findingEngine = ConditionFindingEngineFactory
                .getFactory().getConditionFindingEngine(usage);
        final IConditionCustomizingEngine customizingEngine = ConditionCustomizingEngineFactory.getFactory().getCustomizingEngine(usage);
        IProcedure procedure = null;
        // If the procedure cannot be read, the exception is only logged to the protocol, and
        // finding continues with a null procedure passed to getConditionFindingManager.
        try {
            procedure = customizingEngine.getProcedure(application, procedureName);
        }
        catch (final ConditionInconsistentDBException e) {

            appendProtocolLine(e);
        }
        // A null or empty request table leaves ET_RESULT without rows.
        if (request != null && !request.isEmpty()) {

            String lineID = null;
            JCoTable attributes = null;
            JCoTable timestamps = null;
            IConditionFindingManager findingMgr;

            request.firstRow();
            do {
                // inner request table (one line)

                lineID = request.getString(LINE_ID);
                attributes = request.getTable(ATTRIBUTES);
                timestamps = request.getTable(TIMESTAMPS);

                // Reset for each row so a manager from the previous row is never carried over.
                // With analysis on, the session entry for this line ID is tried first: a second
                // call with LINE_ID 000001 continues on the manager stored by the first, and a
                // repeated line ID within one request reuses the manager stored for the earlier
                // row.
                findingMgr = null;
                if (performAnalysis == 'X' || performAnalysis == 'x') {
                    // get finding manager from session for certain line ID
                    findingMgr = cfeSession.getCFEManger(lineID);
                }
                if (findingMgr == null) {
                    findingMgr = findingEngine
                            .getConditionFindingManager(procedure);
                }

                // Simulation and the bindings are set on every row, also on a reused manager,
                // before determineConditions runs.
                findingMgr.setSimulation(simulation);
                // bind all import parameters
                findingMgr = setAttributes(attributes, findingMgr);
                findingMgr = setTimestamps(timestamps, findingMgr);

                final ICondition[] conditions;
                // Tracing follows the analysis flag.
                findingMgr.setPerformTrace(performAnalysis == 'x' || performAnalysis == 'X');
                // do condition finding
                conditions = findingMgr.determineConditions();

                // Each request row adds exactly one ET_RESULT row, even when no condition is
                // found.
                fillExportParameterList(getExportTable(ET_RESULT), lineID,
                        conditions);

                // Stored under the line ID, replacing any manager kept for it before, since the
                // session map is keyed by line ID.
                if (performAnalysis == 'X' || performAnalysis == 'x') {
                    // store condition finding manager into session
                    cfeSession.addCFEManager(lineID, findingMgr);
                }


            }
            while (request.nextRow());

        }
    }

    /**
     * Appends one result row for lineID and, in its nested DATA table, one row per condition in
     * array order. For each record it copies ids, step and access counters, timestamps as text,
     * condition table and type names, and fills three nested name/value tables.
     */
    private void fillExportParameterList(final JCoTable result, final String lineID, final ICondition[] conditions) {
        result.appendRow();
        result.setValue(LINE_ID, lineID);
        final JCoTable dataTable = result.getTable(DATA);
        for (int c = 0; c < conditions.length; c++) {
            final ICondition cond = conditions[c];
            final IConditionRecord condRecord = cond.getConditionRecord();
            dataTable.appendRow();

            dataTable.setValue(VARNUMH, condRecord.getId());
            dataTable.setValue(STUNR, cond.getStep().getStepNumber());
            dataTable.setValue(ZAEHK, cond.getStep().getCounter());
            dataTable.setValue(KOLNR, cond.getAccess().getCounter());
            // Timestamps go out through toString, so their text form is the one SAPTimestamp
            // produces.
            dataTable.setValue(TIMESTAMP, cond.getConditionFindingTimestamp().toString());
            dataTable.setValue(KOTABNR, cond.getAccess().getConditionTable().getNamePart());
            dataTable.setValue(KSCHL, condRecord.getConditionType().getName());
            dataTable.setValue(TIMESTAMP_FROM, condRecord.getValidityStart().toString());
            dataTable.setValue(TIMESTAMP_TO, condRecord.getValidityEnd().toString());
            final JCoTable varKeys = dataTable.getTable(VAR_KEYS);
            final String varKeyNames[] = condRecord.getVariableKeyNames();
            final String varKeyValues[] = condRecord.getVariableKeyValues();
            // Names and values are paired by index, so the values array must be at least as long
            // as the names array.
            for (int i = 0; i < varKeyNames.length; i++) {
                varKeys.appendRow();
                varKeys.setValue(FIELDNAME, varKeyNames[i]);
                varKeys.setValue(VALUE, varKeyValues[i]);

            }

            final JCoTable varData = dataTable.getTable(VAR_DATA);
            final String varDataNames[] = condRecord.getVariableDataNames();
            final String varDataValues[] = condRecord.getVariableDataValues();
            for (int i = 0; i < varDataNames.length; i++) {
                varData.appendRow();
                varData.setValue(FIELDNAME, varDataNames[i]);
                varData.setValue(VALUE, varDataValues[i]);
            }

            // Usage fields are listed from the record's condition table definition, and each value
            // is looked up on the record by field name.
            final JCoTable usageData = dataTable.getTable(USAGE_DATA);
            final IUsageField usageDataNames[] = condRecord.getConditionTable().getUsageFields();
            for (int i = 0; i < usageDataNames.length; i++) {
                usageData.appendRow();
                final String fieldname = usageDataNames[i].getName();
                usageData.setValue(FIELDNAME, fieldname);
                usageData.setValue(VALUE, condRecord.getUsageFieldValue(fieldname));

            }

        }

    }

    /**
     * Binds one access timestamp per row, with FIELDNAME as its name and the TIMESTAMP column as
     * the text to parse. An empty table leaves the manager unchanged.
     */
    private IConditionFindingManager setTimestamps(final JCoTable timestamps,
                                                   final IConditionFindingManager findingMgr) {
        if (timestamps.isEmpty()) {
            return findingMgr;
        }

        SAPTimestamp timestamp;
        String name;
        String timestampName;
        timestamps.firstRow();

        do {

            name = timestamps.getString(FIELDNAME);
            timestampName = timestamps.getString(TIMESTAMP);
            timestamp = null;

            // timestampName holds the timestamp text, not a name; it is parsed by
            // SAPTimestamp.parseyyyyMMddHHmmss.
            timestamp = new SAPTimestamp(SAPTimestamp.parseyyyyMMddHHmmss(timestampName));

            if (timestamp != null) {
                findingMgr.setConditionAccessTimestamp(name, timestamp);
            }
        }

        while (timestamps.nextRow());
        return findingMgr;
    }

    /**
     * Binds each FIELDNAME to all values from column 0 of its nested VALUES table, so a row REGION
     * with values A and B becomes setAttributeBinding("REGION", {"A", "B"}). An empty VALUES table
     * still binds the name with a zero-length array; an empty attributes table leaves the manager
     * unchanged.
     */
    private IConditionFindingManager setAttributes(final JCoTable attributes,
                                                   final IConditionFindingManager findingMgr) {
        if (attributes.isEmpty()) {
            return findingMgr;
        }

        String name;
        JCoTable valuesTable;
        String[] values;

        attributes.firstRow();
        do {

            name = attributes.getString(FIELDNAME);
            valuesTable = attributes.getTable(VALUES);

            final List valuesList = new ArrayList();
            valuesTable.firstRow();
            if (!valuesTable.isEmpty()) {
                do {
                    valuesList.add(valuesTable.getString(0));
                }
                while (valuesTable.nextRow());
            }
            values = new String[valuesList.size()];
            valuesList.toArray(values);

            findingMgr.setAttributeBinding(name, values);

        }
        while (attributes.nextRow());

        return findingMgr;
    }
}
