package com.sap.spe.condmgnt.masterdata.impl;

import com.sap.spe.condmgnt.customizing.ConditionCustomizingEngineFactory;
import com.sap.spe.condmgnt.customizing.IAccess;
import com.sap.spe.condmgnt.customizing.IConditionGroup;
import com.sap.spe.condmgnt.customizing.IConditionTable;
import com.sap.spe.condmgnt.customizing.IConditionType;
import com.sap.spe.condmgnt.customizing.ITableField;
import com.sap.spe.condmgnt.customizing.bo.AccessSequence;
import com.sap.spe.condmgnt.customizing.impl.ConditionCustomizingEngine;
import com.sap.spe.condmgnt.exception.ConditionInconsistentDBException;
import com.sap.spe.condmgnt.masterdata.IAttributeValuesContainer;
import com.sap.spe.condmgnt.masterdata.IConditionMasterDataEngine;
import com.sap.spe.condmgnt.masterdata.IConditionRecord;
import com.sap.spe.condmgnt.masterdata.bo.ConditionRecord;
import com.sap.spe.condmgnt.masterdata.dao.advanced.ConditionRecordDAOImpl.DbConditionRefTable;
import com.sap.spe.condmgnt.masterdata.dao.advanced.ConditionRecordDAOImpl.DbConditionTableStructure;
import com.sap.spe.condmgnt.masterdata.to.ConditionRecordTO;
import com.sap.sxe.db.Ranges;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.sxe.db.sys_variant;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.SAPTimestamp;
import com.sap.vmc.runtime.RuntimeInformation;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Helper class for ConditionMasterDataEngine, which takes care of the complex
 * task of selecting the next n condition records matching certain search
 * criteria.
 */
public class ConditionRecordSelectionManager {

    /**
     * These names label the validity-date ranges that are built here and passed on with the
     * attribute ranges.
     */
    private final static String VALIDITYSTARTDATE = "TIMESTAMP_FROM";
    private final static String VALIDITYENDDATE = "TIMESTAMP_TO";
    /**
     * Only records with this release status value are selected.
     */
    private final static char RELEASED = ' ';

    private ConditionMasterDataEngine engine = null;

    private Hashtable selectedRecordTables;
    private Hashtable sortedIds;
    private Map usageFieldsForTable;
    private String usage;

    // used for getNumberOfConditionRecordSelected
    private int nbRecSelected = 0;

    // Condition table construct keys
    private final static String KOTABNR = "KOTABNR"; // Condition table number

    /**
     * @param engine
     *            condition master data engine used to read the records
     * @param usage
     *            usage of the customizing engine
     */
    public ConditionRecordSelectionManager(IConditionMasterDataEngine engine, String usage) {
        // The engine must be a ConditionMasterDataEngine, since records are read through its
        // getConditionRecords by table and id list.
        this.engine = (ConditionMasterDataEngine) engine;
        this.usage = usage;
        selectedRecordTables = new Hashtable();
        sortedIds = new Hashtable();
        usageFieldsForTable = new HashMap();

    }

    /**
     * Set up condition records by reference guid
     * 
     * @param recordNumber
     *            number of records that should be returned
     * 
     * @return IConditionRecord[] Condition records
     */
    public IConditionRecord[] getConditionRecordsFromRefGuid(String application, String refGuid, String refType,
                    int recordNumber) {
        // Both buffers and the counter are reset, so a new selection never mixes with records left
        // over from the previous one.
        selectedRecordTables.clear();
        sortedIds.clear();
        // clean up internal structures for known condition record -> table assignments
        nbRecSelected = 0;

        ConditionCustomizingEngine custEng = (ConditionCustomizingEngine) ConditionCustomizingEngineFactory.getFactory()
                        .getCustomizingEngine(this.usage);

        String[] projection = { DbConditionRefTable.TABLE.getColumnName("conditionRecordId") };
        sys_query_pair[] queryPair = new sys_query_pair[3];
        queryPair[0] = new sys_query_pair(DbConditionRefTable.TABLE.getColumnName("client"), RuntimeInformation
                        .getInstance().getUserInfo().getClient());
        queryPair[1] = new sys_query_pair(DbConditionRefTable.TABLE.getColumnName("refGuid"), refGuid);
        queryPair[2] = new sys_query_pair(DbConditionRefTable.TABLE.getColumnName("refType"), refType);
        res resultSet = db.getDb().db_read_table(DbConditionRefTable.TABLE.getTableName(), queryPair, projection);

        // The do-while reads the current row before advancing, so an empty result has to be caught
        // first.
        if (!res.db_empty_results_p(resultSet)) {
            do {
                String varnumh = resultSet.db_get_row_element_string_nulls(0);
                // Each reference row supplies a record id, and its condition table is looked up by
                // that id.
                fillCondRecordBuffers(varnumh, custEng.getConditionTableByVarnumh(application, varnumh));
            } while (resultSet.db_next_row_p());
            resultSet.db_finish();
        }
        
        return getSortedRecords(recordNumber);
        
    }

   
    /**
     * Returns the next condition records of the current selection.
     * 
     * @param recordNumber
     *            number of records that should be returned
     * @return IConditionRecord[] condition records
     */
    public synchronized IConditionRecord[] getNextConditionRecords(int recordNumber) {
        // Continues the current selection. Once all buffered records have been handed out, an
        // empty array is returned.
        return getSortedRecords(recordNumber);
    }

    
    /**
     * Gets the number of condition records selected by the last selection
     */
    public int getNumberOfConditionRecordSelected() {
        return nbRecSelected;
    }

    
    /**
     * Selects the condition records matching the given attribute values and
     * validity dates and returns the first "recordNumber" of them as
     * IConditionRecord array.
     * 
     * @throws ConditionInconsistentDBException
     *             if database inconsistency occurs
     * @param attributeValuesContainer
     *            attribute values
     * @param validityStartDate
     *            date
     * @param validityEndDate
     *            date
     * @return IConditionRecord[] condition records
     */
    public synchronized IConditionRecord[] selectConditionRecords(IAttributeValuesContainer attributeValuesContainer,
                    SAPDate validityStartDate, SAPDate validityEndDate, String conditionGroupName, int recordNumber)
                    throws ConditionInconsistentDBException {
        selectedRecordTables.clear();
        sortedIds.clear();
        nbRecSelected = 0;
        // The records found are kept in the buffers, and only the first recordNumber of them are
        // returned here.
        selectConditionRecords(attributeValuesContainer, validityStartDate, validityEndDate, conditionGroupName);
        return getSortedRecords(recordNumber);
    }

    /**
     * selects the next "recordnumber" number of condition records and returns
     * them as IConditionRecord array. All Access objects are determined in one
     * fell swoop.
     * 
     * @throws ConditionInconsistentDBException
     *             if database inconsistency occurs
     * @param attributesExclude
     *            attributes that must not be part of returned Accesses
     * @param groupName
     *            conditiontypes have to be in this conditiongroup
     * @param ranges
     *            ranges on the attributes, the validity dates and the
     *            condition table number
     * @param validityStartDate
     *            the date the condition record should at least be valid
     * @param validityEndDate
     *            the date the condition record should be valid at most
     * @param recordNumber
     *            number of records that should be returned
     * @return IConditionRecord[] condition records
     */
    public IConditionRecord[] selectConditionRecords(String fileName, String name, String application,
                    Vector attributesInclude, Vector attributesExclude, Vector ranges, String groupName,
                    SAPDate validityStartDate, SAPDate validityEndDate, int recordNumber)
                    throws ConditionInconsistentDBException {
        selectedRecordTables.clear();
        sortedIds.clear();
        nbRecSelected = 0;

        ConditionCustomizingEngine custEng = (ConditionCustomizingEngine) ConditionCustomizingEngineFactory.getFactory()
                        .getCustomizingEngine(this.usage);

        IConditionGroup condGroup = custEng.getConditionGroup(groupName);
        try {
            // A missing condition group yields an empty result instead of an exception.
            if (condGroup == null) {
                throw new ConditionInconsistentDBException(150, new Object[] { groupName });
            }
        } catch (Exception ex) {
            return new ConditionRecord[0];
        }
        if (condGroup == null) {
            return new ConditionRecord[0];
        }

        // The allowed condition types of the group drive which access sequences and tables are
        // searched.
        IConditionType condTypes[] = condGroup.getAllowedTypes();
        Vector condTypesVector = new Vector();
        for (int i = 0; i < condTypes.length; i++) {
            condTypesVector.addElement(condTypes[i]);
        }
        // select tables (subset of the tables in group) according to the KOTABNR ranges
        Vector sortedAttributeNamesInclude = new Vector(ranges.size());
        Vector tableNames = new Vector();
        Ranges rg = null;
        // The validity-date and KOTABNR ranges are not treated as include attributes. KOTABNR
        // values choose the condition tables instead of filtering columns.
        for (int i = 0; i < ranges.size(); i++) {
            String attrName = ((Ranges) ranges.elementAt(i)).getAttributeName();
            if (!attrName.equalsIgnoreCase(VALIDITYSTARTDATE) && !attrName.equalsIgnoreCase(VALIDITYENDDATE)
                            && !attrName.equalsIgnoreCase(KOTABNR)) {
                sortedAttributeNamesInclude.addElement(attrName);
            }
            if (attrName.equalsIgnoreCase(KOTABNR)) {
                rg = (Ranges) ranges.elementAt(i);
                int valNumber = rg.getIncludingValuesCount();
                if (valNumber > 0) {
                    tableNames = rg.getIncludingValues();
                }
            }
        }
        // The KOTABNR range is taken out of the caller's ranges vector, so it is not passed on as
        // a column filter. Callers see this change to their vector.
        if (rg != null) {
            ranges.remove(rg);
        }

        IConditionTable[] condTables = condGroup.getAllowedTables();
        Vector condTablesVector = new Vector();
        for (int i = 0; i < condTables.length; i++) {
            String namepart = condTables[i].getNamePart();
            // Only allowed tables of the group whose name part is among the requested KOTABNR
            // values are kept.
            if (tableNames.contains(namepart)) {
                condTablesVector.addElement(condTables[i]);
            }
        }

        // If table numbers were requested but none belongs to the group, the result is empty. If
        // no KOTABNR values were given, the empty table list means no restriction.
        if ((tableNames.size() != 0) && (condTablesVector.size() == 0)) {
            return new ConditionRecord[0];
        }

        Vector attributeNamesExclude = new Vector(attributesExclude.size());
        for (int i = 0; i < attributesExclude.size(); i++) {
            attributeNamesExclude.addElement(((ITableField) attributesExclude.elementAt(i)).getName());
        }

        // add special ranges for start and end date if they are not nulls
        if (validityStartDate != null) {
            Ranges r = new Ranges(VALIDITYSTARTDATE);
            // SAPTimestamp values are wrapped as timestamps, other SAPDate values as plain dates.
            if (validityStartDate instanceof SAPTimestamp) {
                r.addIncludingInterval(new sys_variant((SAPTimestamp) validityStartDate), null);
            } else {
                r.addIncludingInterval(new sys_variant(validityStartDate), null);
            }
            // These ranges are appended to the caller's vector.
            ranges.addElement(r);
        }

        if (validityEndDate != null) {
            Ranges r = new Ranges(VALIDITYENDDATE);
            if (validityEndDate instanceof SAPTimestamp) {
                r.addIncludingInterval(null, new sys_variant((SAPTimestamp) validityEndDate));
            } else {
                r.addIncludingInterval(null, new sys_variant(validityEndDate));
            }
            ranges.addElement(r);
        }

        selectConditionRecords(sortedAttributeNamesInclude, attributeNamesExclude, condTypesVector, ranges,
                        condTablesVector);

        return getSortedRecords(recordNumber);
    }

    /**
     * Returns access objects for a list of sorted valid conditiontypes found
     * before this method is called, restricted to the given condition tables.
     * 
     * @param tableAttributeClassNames
     *            variable part of tables
     * @param conditionTypes
     *            list of sorted, valid condition types
     * @param conditionTables
     *            list of condition tables, which are assigned to the
     *            conditiontypes
     * @throws ConditionInconsistentDBException
     *             if database inconsistency occurs
     * @return SimpleAccess[] all relevant accesses
     * 
     */
    private SimpleAccess[] getAccessesForSetOfAttributes(Vector tableAttributeClassNames, Vector conditionTypes,
                    Vector conditionTables) throws ConditionInconsistentDBException {
        Vector allRelevantCondTypesAndCondTables = new Vector();
        // iterate through all (sorted) condition types
        Enumeration enumeration = conditionTypes.elements();
        while (enumeration.hasMoreElements()) {
            IConditionType ct = (IConditionType) enumeration.nextElement();
            AccessSequence accSeq = (AccessSequence) ct.getAccessSequence();
            // Condition types without an access sequence have no tables to search and are skipped.
            if (accSeq == null) {
                continue;
            }

            IAccess[] accesses = accSeq.getAccesses();
            for (int i = 0; i < accesses.length; i++) { // access loop

                // only tables in condition tables list may take part
                IConditionTable condTable = accesses[i].getConditionTable();
                String condTableName = condTable.getName();

                // A null or empty table list places no restriction on tables.
                if (!((conditionTables != null) && (conditionTables.size() != 0))) {
                    // ok
                } else {
                    boolean condTableFound = false;
                    Enumeration tableEnumeration = conditionTables.elements();
                    while (tableEnumeration.hasMoreElements()) {
                        if (condTableName.equals(((IConditionTable) tableEnumeration.nextElement()).getName())) {
                            condTableFound = true;
                            break;
                        }
                    }
                    if (!condTableFound) {
                        // Accesses whose table is not in the list are skipped, but later accesses
                        // of the same condition type are still checked.
                        continue;
                    }
                }

                condTable.getVariableKeys();
                // every access of a remaining table is taken
                boolean allAttributesFound = true;
                // In this variant every access of a remaining table is taken, whatever the
                // attribute names.
                if (allAttributesFound) {
                    SimpleAccess simpleAcc = new SimpleAccess(ct, condTable);
                    if (!allRelevantCondTypesAndCondTables.contains(simpleAcc)) {
                        allRelevantCondTypesAndCondTables.addElement(simpleAcc);
                    }
                }
            }
        }

        SimpleAccess[] result = new SimpleAccess[allRelevantCondTypesAndCondTables.size()];
        allRelevantCondTypesAndCondTables.copyInto(result);

        return result;
    }

    /**
     * Returns access objects which are relevant (their tables contain at least
     * one include attribute and no exclude attribute) for a list of sorted
     * valid conditiontypes found before this method is called.
     * 
     * @param tableAttributeClassNames
     *            attributes of which at least one must be found in the condition table
     * @param tableAttributeClassNamesExclude
     *            attributes that must not be part of the condition table
     * @param conditionTypes
     *            list of sorted, valid condition types
     * @param conditionTables
     *            list of condition tables that must be checked
     * @throws ConditionInconsistentDBException
     *             if database inconsistency occurs
     * @return SimpleAccess[] all relevant accesses
     * 
     */
    private SimpleAccess[] getAccessesForSetOfAttributes(Vector tableAttributeClassNames,
                    Vector tableAttributeClassNamesExclude, Vector conditionTypes, Vector conditionTables)
                    throws ConditionInconsistentDBException {
        Vector allRelevantCondTypesAndCondTables = new Vector();

        // iterate through all (sorted) condition types
        Enumeration enumeration = conditionTypes.elements();
        while (enumeration.hasMoreElements()) {
            IConditionType ct = (IConditionType) enumeration.nextElement();
            AccessSequence accSeq = (AccessSequence) ct.getAccessSequence();
            // Condition types without an access sequence have no tables to search and are skipped.
            if (accSeq == null) {
                continue;
            }

            IAccess[] accesses = accSeq.getAccesses();
            for (int i = 0; i < accesses.length; i++) { // access loop

                // only tables in condition tables list may take part
                IConditionTable condTable = accesses[i].getConditionTable();
                String condTableName = condTable.getName();

                if (!((conditionTables != null) && (conditionTables.size() != 0))) {
                    // ok
                } else {
                    boolean condTableFound = false;
                    Enumeration tableEnumeration = conditionTables.elements();
                    while (tableEnumeration.hasMoreElements()) {
                        if (condTableName.equals(((IConditionTable) tableEnumeration.nextElement()).getName())) {
                            condTableFound = true;
                            break;
                        }
                    }
                    if (!condTableFound) {
                        continue;
                    }
                }

                // the condition table of this access sequence must
                // contain at least one field which is found in tableAttributeClassNames ...
                ITableField[] tableAttributes = condTable.getVariableKeys();
                SimpleAccess simpleAcc = null;

                // ... and no field which is found in the exclude vector
                boolean excludeAttributeFound = false;
                // One excluded field rules the table out, even if include fields were already
                // matched. One include field is enough to take the table.
                for (int j = 0; j < tableAttributes.length; j++) {
                    String tableAttributeClassName = tableAttributes[j].getName();

                    // don't add the access to the vector if a table attribute here is found
                    // in the exclude vector
                    if (tableAttributeClassNamesExclude.contains(tableAttributeClassName)) {
                        simpleAcc = null;
                        excludeAttributeFound = true;
                        break;
                    }
                    if (tableAttributeClassNames.contains(tableAttributeClassName)) {
                        simpleAcc = new SimpleAccess(ct, condTable);
                    }
                }

                // An access is added only if at least one include attribute matched and no exclude
                // attribute was found.
                if (simpleAcc != null) {
                    if (!excludeAttributeFound) {
                        if (!allRelevantCondTypesAndCondTables.contains(simpleAcc)) {
                            allRelevantCondTypesAndCondTables.addElement(simpleAcc);
                        }
                    }
                }
            }
        }

        SimpleAccess[] result = new SimpleAccess[allRelevantCondTypesAndCondTables.size()];
        allRelevantCondTypesAndCondTables.copyInto(result);
        return result;
    }

    private IConditionRecord[] getConditionRecords(IConditionTable conditionTable, IConditionType conditionType,
                    Ranges[] ranges, long maxRowsToRead) throws ConditionInconsistentDBException {
        // Fields of a condition table, that will be selected.
        // That are all key and data fields, plus the record Id
        int projectionCount = DbConditionTableStructure.projection.length + conditionTable.getVariableKeys().length
                        + conditionTable.getVariableData().length;
        // The column order is variable keys, then variable data, then the usage-independent
        // columns, then the usage-specific ones. The row reader below reads columns by position in
        // this order.
        String[] usageIndependentProjection = DbConditionTableStructure.PROJECTION;
        UsageField usageFields = new UsageField(usageFieldsForTable);
        // The table-to-fields map is replaced by the one returned, so usage fields determined for
        // earlier tables are carried over to later calls.
        usageFieldsForTable = usageFields.determineUsageSpecificFields(conditionTable);
        String[] usageSpecificProjection = usageFields.getUsageFields();
        String[] projection;
        if (usageSpecificProjection != null) {
            projection = new String[projectionCount + usageSpecificProjection.length];
        } else {
            projection = new String[projectionCount];
        }
        projectionCount = 0;

        ITableField[] varKeys = conditionTable.getVariableKeys();
        String[] varKeysNames = new String[varKeys.length];
        for (int c = 0; c < varKeysNames.length; c++) {
            varKeysNames[c] = varKeys[c].getName();
            projection[projectionCount++] = varKeys[c].getName();
        }
        ITableField[] varData = conditionTable.getVariableData();
        String[] varDataNames = new String[varData.length];
        for (int c = 0; c < varDataNames.length; c++) {
            varDataNames[c] = varData[c].getName();
            projection[projectionCount++] = varData[c].getName();
        }
        System.arraycopy(usageIndependentProjection, 0, projection, projectionCount,
                        usageIndependentProjection.length);
        if (usageSpecificProjection != null) {
            System.arraycopy(usageSpecificProjection, 0, projection, projectionCount
                            + usageIndependentProjection.length, usageSpecificProjection.length);
        }

        // VALIDITY START DATE and END DATE EXTRACTION

        Ranges validityStartDate = null;
        Ranges validityEndDate = null;

        Vector rangesVector = new Vector();

        // check for the ranges of the validity dates

        for (int i = 0; i < ranges.length; i++) {
            if (ranges[i].getAttributeName()
                            .equalsIgnoreCase(DbConditionTableStructure.TABLE.getColumnName("validityStartTimeStamp"))) {
                validityStartDate = ranges[i];
            } else {
                if (ranges[i].getAttributeName().equalsIgnoreCase(
                                DbConditionTableStructure.TABLE.getColumnName("validityEndTimeStamp"))) {
                    validityEndDate = ranges[i];
                } else {
                    rangesVector.addElement(ranges[i]);
                }
            }
        }

        // check if the start date range is a plain lower bound

        String testedStartDateString = null;

        // The date is only taken over as a query value if the range is exactly one including
        // interval with a low value and no upper value, and nothing else. Any other shape stays a
        // general range filter.
        if ((validityStartDate != null) && (validityStartDate.getIncludingIntervalsCount() == 1)
                        && (validityStartDate.getExcludingIntervalsCount() == 0)
                        && (validityStartDate.getIncludingValuesCount() == 0)
                        && (validityStartDate.getExcludingValuesCount() == 0)
                        && (validityStartDate.getIncludingIntervalLowAt(0) != null)
                        && (validityStartDate.getIncludingIntervalUpAt(0) == null)) {
            testedStartDateString = validityStartDate.getIncludingIntervalLowAt(0);
        }

        // check if the end date range is a plain upper bound

        String testedEndDateString = null;

        // The same applies to the end date: it must be exactly one including interval with only an
        // upper value.
        if ((validityEndDate != null) && (validityEndDate.getIncludingIntervalsCount() == 1)
                        && (validityEndDate.getExcludingIntervalsCount() == 0)
                        && (validityEndDate.getIncludingValuesCount() == 0)
                        && (validityEndDate.getExcludingValuesCount() == 0)
                        && (validityEndDate.getIncludingIntervalLowAt(0) == null)
                        && (validityEndDate.getIncludingIntervalUpAt(0) != null)) {
            testedEndDateString = validityEndDate.getIncludingIntervalUpAt(0);
        }

        int queryPairCount = 3;
        sys_query_pair[] queryPair;
        sys_query_pair[] queryPairSecond;

        boolean datesSpecified = false;

        // A usable lower bound S and upper bound E split the date filter into two queries. The
        // first finds records valid at S (start <= S and end >= S). The second finds records
        // starting between S and E. Together they cover records whose validity overlaps [S, E].
        if ((testedStartDateString != null) && (testedEndDateString != null)) {
            // first query: records valid at the start date,
            // second query: records starting between start and end date
            datesSpecified = true;
            queryPairCount += 2;
            queryPair = new sys_query_pair[queryPairCount];
            queryPairSecond = new sys_query_pair[queryPairCount];

            queryPairCount = 0;
            queryPair[queryPairCount++] = new sys_query_pair(DbConditionTableStructure.TABLE.getColumnName("client"),
                            RuntimeInformation.getInstance().getUserInfo().getClient());
            queryPair[queryPairCount++] = new sys_query_pair(DbConditionTableStructure.TABLE
                            .getColumnName("conditionType"), conditionType.getName());
            queryPair[queryPairCount++] = new sys_query_pair(DbConditionTableStructure.TABLE
                            .getColumnName("releaseStatus"), RELEASED);
            // These date conditions are written as column comparisons here, so the date ranges are
            // not added to rangesVector in this branch.
            queryPair[queryPairCount++] = new sys_query_pair(DbConditionTableStructure.TABLE
                            .getColumnName("validityStartTimeStamp"), testedStartDateString, "<=");
            queryPair[queryPairCount++] = new sys_query_pair(DbConditionTableStructure.TABLE
                            .getColumnName("validityEndTimeStamp"), testedStartDateString, ">=");

            queryPairCount = 0;
            queryPairSecond[queryPairCount++] = new sys_query_pair(DbConditionTableStructure.TABLE
                            .getColumnName("client"), RuntimeInformation.getInstance().getUserInfo().getClient());
            queryPairSecond[queryPairCount++] = new sys_query_pair(DbConditionTableStructure.TABLE
                            .getColumnName("conditionType"), conditionType.getName());
            queryPairSecond[queryPairCount++] = new sys_query_pair(DbConditionTableStructure.TABLE
                            .getColumnName("validityStartTimeStamp"), testedStartDateString, ">=");
            queryPairSecond[queryPairCount++] = new sys_query_pair(DbConditionTableStructure.TABLE
                            .getColumnName("releaseStatus"), RELEASED);
            // Both conditions use validityStartTimeStamp: >= S and <= E bound the start date from
            // both sides.
            queryPairSecond[queryPairCount++] = new sys_query_pair(DbConditionTableStructure.TABLE
                            .getColumnName("validityStartTimeStamp"), testedEndDateString, "<=");
        } else {

            // validity dates are checked through the ranges

            if (validityStartDate != null) {
                rangesVector.addElement(validityStartDate);
            }
            if (validityEndDate != null) {
                rangesVector.addElement(validityEndDate);
            }

            queryPair = new sys_query_pair[queryPairCount];
            queryPairSecond = new sys_query_pair[queryPairCount];

            queryPairCount = 0;
            queryPair[queryPairCount++] = new sys_query_pair(DbConditionTableStructure.TABLE.getColumnName("client"),
                            RuntimeInformation.getInstance().getUserInfo().getClient());
            queryPair[queryPairCount++] = new sys_query_pair(DbConditionTableStructure.TABLE
                            .getColumnName("conditionType"), conditionType.getName());
            queryPair[queryPairCount++] = new sys_query_pair(DbConditionTableStructure.TABLE
                            .getColumnName("releaseStatus"), RELEASED);
        }

        Ranges[] newRanges = new Ranges[rangesVector.size()];
        rangesVector.copyInto(newRanges);

        if (datesSpecified) {
            Vector recordsFirst = getConditionRecords(conditionTable, queryPair, projection, newRanges, maxRowsToRead);
            Vector recordsSecond = getConditionRecords(conditionTable, queryPairSecond, projection, newRanges,
                            maxRowsToRead);

            // A record starting exactly at S matches both queries and appears twice in this array.
            // The buffers still keep its id only once per table.
            ConditionRecord[] condRecs = new ConditionRecord[recordsFirst.size() + recordsSecond.size()];

            int i = -1;
            for (int j = 0; j < recordsFirst.size(); j++) {
                condRecs[++i] = (ConditionRecord) recordsFirst.elementAt(j);
            }
            for (int j = 0; j < recordsSecond.size(); j++) {
                condRecs[++i] = (ConditionRecord) recordsSecond.elementAt(j);
            }
            return condRecs;

        }

        Vector recordsFirst = getConditionRecords(conditionTable, queryPair, projection, newRanges, maxRowsToRead);

        ConditionRecord[] condRecs = new ConditionRecord[recordsFirst.size()];
        recordsFirst.copyInto(condRecs);

        return condRecs;
    }

    private Vector getConditionRecords(IConditionTable conditionTable, sys_query_pair[] queryPair,
                    String[] projection, Ranges[] newRanges, long maxRowsToRead)
                    throws ConditionInconsistentDBException {
        int projectionCount;
        res resultSet = null;

        try {
            resultSet = db.getDb().db_read_table(conditionTable.getName(), false, queryPair, projection, newRanges);
            if (res.db_empty_results_p(resultSet)) {
                return new Vector();
            }
        } catch (Exception e) {
            throw new ConditionInconsistentDBException(150, new Object[] { conditionTable.getName() });
        }

        long rowCount = 0;

        Vector condRecV = new Vector();
        // Rows are read until end of file, advancing once per iteration.
        while (!resultSet.db_eof_p()) {
            rowCount++;
            // A limit of 0 or less means that all rows are read. The selection passes 0.
            if ((maxRowsToRead > 0) && (rowCount > maxRowsToRead)) {
                break;
            }

            projectionCount = 0;

            ITableField[] varKeys = conditionTable.getVariableKeys();
            int varKeysCount = varKeys.length;
            Map applicationData = new HashMap();

            for (int i = 0; i < varKeysCount; i++) {
                String valueString = resultSet.db_get_row_element_as_string(projectionCount++);
                applicationData.put(varKeys[i].getName(), valueString);
            }

            ITableField[] varData = conditionTable.getVariableData();
            int varDatCount = varData.length;

            for (int i = 0; i < varDatCount; i++) {
                String valueString = resultSet.db_get_row_element_string(projectionCount++);
                applicationData.put(varData[i].getName(), valueString);
            }

            IConditionRecord condrec = null;

            if (condrec == null) {
                // read the record id and register the record in the selection buffers
                ConditionRecordTO to = new ConditionRecordTO();

                // The column right after the key and data fields is read as the record id. It must
                // therefore stay first among the columns appended after them.
                to.id = resultSet.db_get_row_element_string(projectionCount++);
                condrec = new ConditionRecord(to, conditionTable, null, null);
                // Only the id and table are registered here. getSortedRecords later reads the
                // complete record through the engine.
                fillCondRecordBuffers(condrec.getId(), conditionTable);
            }

            if (condrec != null) {
                condRecV.add(condrec);
            }
            resultSet.db_next_row_p();
        }
        resultSet.db_finish();

        return condRecV;
    }

    /* used only internally */
    private synchronized IConditionRecord[] getSortedRecords(int recordNumber) {
        // If fewer ids are buffered than requested, the request shrinks to what is left, so the
        // returned array is never longer than the remaining selection. For example, 3 buffered ids
        // and a request for 10 give an array of 3.
        if (selectedRecordTables.size() < recordNumber) {
            // The number of saved records is below the request.
            // return the rest of the saved records
            recordNumber = selectedRecordTables.size();
        }
        IConditionRecord[] ret = new IConditionRecord[recordNumber];
        int retIndex = 0;
        int toBeReturned = 0;
        List retVarnumh = new ArrayList();
        // Records come out grouped by condition table, in the key order of the Hashtable. They are
        // not sorted across tables, and that order may differ between runs.
        Enumeration enumeration = sortedIds.keys();
        while (enumeration.hasMoreElements()) {
            IConditionTable condTable = (IConditionTable) enumeration.nextElement();
            Vector varnumhs = (Vector) sortedIds.get(condTable);
            Enumeration varnumhEnumeration = varnumhs.elements();
            while (varnumhEnumeration.hasMoreElements()) {
                String varnumh = (String) varnumhEnumeration.nextElement();
                retVarnumh.add(varnumh);
                // Handed-out ids are removed from selectedRecordTables and, a few lines below,
                // from the table's id list. This is what lets getNextConditionRecords continue
                // where the previous call stopped instead of repeating records.
                selectedRecordTables.remove(varnumh);
                toBeReturned++;
                // The limit counts ids across all tables, so this break stops taking ids from the
                // current table once the request is filled.
                if (toBeReturned >= recordNumber) {
                    break;
                }
            }
            varnumhs.removeAll(retVarnumh);
            // The full records are read through the engine in one call per table, using only the
            // ids collected for that table.
            IConditionRecord[] recs = engine.getConditionRecords(condTable, retVarnumh);
            for (int i = 0; i < recs.length; i++) {
                ret[retIndex] = recs[i];
                retIndex++;
            }
            retVarnumh.clear();

            // Stops visiting further tables once enough records have been copied into the result.
            if (retIndex >= recordNumber) {
                return ret;
            }
        }
        return ret;
    }

    private synchronized void fillCondRecordBuffers(String varnumh, IConditionTable conditionTable) {
        // increments the number of condition records selected and fills the
        // buffers selectedRecordTables and sortedIds
        nbRecSelected++;
        // A repeated id overwrites its table entry, while the contains check below keeps one entry
        // per id in each table's list.
        selectedRecordTables.put(varnumh, conditionTable);
        List tableIds;

        // fill sorted IDs hash
        if ((tableIds = (Vector) sortedIds.get(conditionTable)) != null) {
            if (!tableIds.contains(varnumh)) {
                tableIds.add(varnumh);
            }
        } else {
            tableIds = new Vector();
            tableIds.add(varnumh);
            sortedIds.put(conditionTable, tableIds);
        }
    }

    private IConditionRecord[] selectConditionRecords(IAttributeValuesContainer attributeValuesContainer,
                    SAPDate validityStartDate, SAPDate validityEndDate, String conditionGroupName)
                    throws ConditionInconsistentDBException {

        // The basic idea behind the search algorithm is: First find accesses with relevant field
        // structures (variable part of the tables equals at least part of the fields of the range
        // part) and then try to fill the tables belonging to those accesses with the condition
        // values
        ConditionCustomizingEngine custEng = (ConditionCustomizingEngine) ConditionCustomizingEngineFactory.getFactory()
                        .getCustomizingEngine(this.usage);

        // The allowed condition types of the group drive which access sequences and tables are
        // searched.
        IConditionType condTypes[] = custEng.getAllowedTypes(conditionGroupName);
        Vector condTypesVector = new Vector();
        for (int i = 0; i < condTypes.length; i++) {
            condTypesVector.addElement(condTypes[i]);
        }

        Vector attributeValues = attributeValuesContainer.getAttributeValues();
        Vector attributeNames = new Vector();

        int size = attributeValues.size();

        // also accounting for ranges on dates
        Vector rangesVector = new Vector(size);

        try {
            for (int i = 0; i < size; i++) {
                AttributeValues attributeValue = (AttributeValues) attributeValues.elementAt(i);
                attributeNames.addElement(attributeValue.getAttributeKey());

                // add ranges (in this case, always including values)
                Ranges ranges = new Ranges(attributeValue.getAttributeKey());
                String[] values = attributeValue.getAttributeValues();
                for (int j = 0; j < values.length; j++) {
                    ranges.addIncludingValue(values[j]);
                }

                rangesVector.addElement(ranges);
            }

            if (validityStartDate != null) {
                Ranges ranges = new Ranges(VALIDITYSTARTDATE);
                // Dates are converted to timestamp strings in the yyyyMMddHHmmss format before
                // being used as bounds.
                ranges.addIncludingInterval(new sys_variant(new SAPTimestamp(validityStartDate).formatyyyyMMddHHmmss()),
                                null);

                rangesVector.addElement(ranges);
            }

            if (validityEndDate != null) {
                Ranges ranges = new Ranges(VALIDITYENDDATE);
                ranges.addIncludingInterval(null, new sys_variant(new SAPTimestamp(validityEndDate)
                                .formatyyyyMMddHHmmss()));

                rangesVector.addElement(ranges);
            }

            // No exclude attributes and no table restriction are passed, so all accesses of the
            // group's allowed types are searched.
            Vector condRecs = selectConditionRecords(attributeNames, null, condTypesVector, rangesVector, null);

            // copy records into array
            IConditionRecord[] condArray = new IConditionRecord[condRecs.size()];
            condRecs.copyInto(condArray);

            return condArray;

        } catch (Exception e) {
            throw new ConditionInconsistentDBException(150,
                            new Object[] { condTypes[0].getName(), conditionGroupName });
        }
    }

    private Vector selectConditionRecords(Vector sortedAttributeNamesInclude, Vector attributeNamesExclude,
                    Vector conditionTypes, Vector ranges, Vector conditionsTables)
                    throws ConditionInconsistentDBException {
        // A null ranges vector is treated as no range restriction.
        int rangesSize = (ranges == null) ? 0 : ranges.size();
        Ranges[] rangesArray = new Ranges[rangesSize];

        if (ranges != null) {
            ranges.copyInto(rangesArray);
        }

        // Resulting condition records
        Vector conditionRecords = new Vector();

        // simple accesses which are relevant
        SimpleAccess[] simpleAccesses = null;

        // try to suppress search in specific tables and fields

        if ((attributeNamesExclude != null) && (attributeNamesExclude.size() != 0)) {
            simpleAccesses = getAccessesForSetOfAttributes(sortedAttributeNamesInclude, attributeNamesExclude,
                            conditionTypes, conditionsTables);
        } else {
            simpleAccesses = getAccessesForSetOfAttributes(sortedAttributeNamesInclude, conditionTypes,
                            conditionsTables);
        }

        if (simpleAccesses == null) {
            return null;
        }

        for (int i = 0; i < simpleAccesses.length; i++) {

            IConditionType ct = simpleAccesses[i].getConditionType();
            IConditionTable condTable = simpleAccesses[i].getConditionTable();

            IConditionRecord[] crArray = null;
            try {
                // Each access is read without a row limit. Any failure is reported as an
                // inconsistency naming the table and condition type.
                crArray = getConditionRecords(condTable, ct, rangesArray, 0);
            } catch (Exception e) {
                throw new ConditionInconsistentDBException(150,
                                new Object[] { condTable.getName(), ct.getName() });
            }
            if (crArray != null) {
                for (int j = 0; j < crArray.length; j++) {
                    conditionRecords.add(crArray[j]);
                }
            }
        }

        return conditionRecords;
    }

    /**
     * Light short version of an access, holds just the condition table and the corresponding
     * condition type
     */
    private class SimpleAccess {
        private IConditionTable m_conditionTable = null;
        private IConditionType m_conditionType = null;

        public SimpleAccess(IConditionType conditiontype, IConditionTable conditionTable) {
            m_conditionType = conditiontype;
            m_conditionTable = conditionTable;
        }

        public IConditionTable getConditionTable() {
            return m_conditionTable;
        }

        public IConditionType getConditionType() {
            return m_conditionType;
        }
    }

}
