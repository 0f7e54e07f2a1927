package com.sap.spe.condmgnt.masterdata.impl;

import com.sap.spe.base.cache.CartesianProduct;
import com.sap.spe.base.cache.Key;
import com.sap.spe.condmgnt.Configuration;
import com.sap.spe.condmgnt.customizing.ConditionCustomizingEngineFactory;
import com.sap.spe.condmgnt.customizing.IAccess;
import com.sap.spe.condmgnt.customizing.IApplicationField;
import com.sap.spe.condmgnt.customizing.IAttributeMap;
import com.sap.spe.condmgnt.customizing.IConditionCustomizingEngine;
import com.sap.spe.condmgnt.customizing.IConditionTable;
import com.sap.spe.condmgnt.customizing.IConditionType;
import com.sap.spe.condmgnt.customizing.ITableField;
import com.sap.spe.condmgnt.exception.ConditionInconsistentDBException;
import com.sap.spe.condmgnt.masterdata.IConditionRecord;
import com.sap.spe.condmgnt.masterdata.IConditionRecordBufferEntry;
import com.sap.spe.condmgnt.masterdata.ITableAttributeBinding;
import com.sap.sxe.sys.SAPTimestamp;
import com.sap.vmc.logging.Location;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class manages the creation of condition records.
 * <p>
 * This class uses several buffers to retrieve condition records
 * and avoid unnecessary DB retrievals for condition records that
 * have already been requested.  Buffered entries are invalidated via
 * the <code>updateBuffer</code> method.
 * <p>
 * The keys for the <code>PreStepBuffer</code> are built from the header fields only.
 * If the pre step fails, no further lookup in the <code>DynamicConditionRecordBuffer</code>
 * is performed.  Otherwise the <code>DynamicConditionRecordBuffer</code> is asked for the
 * condition records; keys not found there are passed on to the <code>ConditionRecordBuilder</code>.
 */
public class ConditionRecordObjectManager {

    private final static Location LOCATION = Location.getLocation(ConditionRecordObjectManager.class);

    /**
     * key field which is not filled is represented as string "0x12"
     */
    private final static String[] FREE_FIELD = {"0x12"};

    private final static IConditionRecord[] NOTHING_FOUND = new IConditionRecord[0];

    /** keyword for geting records from prestep buffer */
    public static final String PRE_STEP = "pre";
    /** keyword for geting records from ID buffer */
    public static final String REC_ID = "id";
    /** keyword for geting records from dynamic buffer */
    public static final String DYNAMIC = "dynamic";
    private static final String[] DYNAMIC_KEY = new String[]{DYNAMIC};
    private static final String[] REC_ID_KEY = new String[]{REC_ID};
    private static final String[] PRESTEP_KEY = new String[]{PRE_STEP};

    protected String usage;

    private final String[] usageStringArray;

    public ConditionRecordObjectManager(String usage) {
        this.usage = usage;
        usageStringArray = new String[]{this.usage};
    }

    /**
     * A factory-like function that creates instances of <code>IConditionRecord</code>.
     * <p>Condition records are looked up by application, condition type and condition table.
     * If several attribute values are given for an attribute, the returned condition records
     * are sorted according to the ordering of the attribute values.</p>
     *
     * @param conditionType Define the application, name and type of condition records.
     * @param access Access defines the key fields and condition table. This information is needed to build up the
     *  index for table search/determination.
     * @param attributeBindings Defines which values are used to access the condition table.
     * @param date The timestamp that defines the validity of the condition records.
     * @param releaseStatus Defines the release status of the condition records that are to be returned.
     * @param trace Input object for the tracking of the access. If null, no trace is written.
     * @return IConditionRecord[] An array with the requested set of condition records.
     */
    public IConditionRecord[] createConditionRecords(IConditionType conditionType,
                                                     IAccess access,
                                                     ITableAttributeBinding[] attributeBindings,
                                                     SAPTimestamp date,
                                                     char[] releaseStatus,
                                                     MasterdataTrace trace) {
        boolean multiValuedCase = false;
        boolean freeFieldsInvolved = false;
        boolean freeHeaderField = false;

        // Records of a reference condition type are shared, so the referenced type's name goes
        // into the key instead of this type's own name.
        String conditionTypeToUse =
            (conditionType.getReferenceConditionType() == null) ? conditionType.getName()
                : conditionType.getReferenceConditionType().getName();

        // The first five key positions are usage, buffer keyword, condition type, table name part
        // and application; attribute values follow from index 5, so the free-field matching in the
        // dynamic buffer starts at 5.
        String[][] keys = new String[5 + attributeBindings.length][];
        keys[0] = usageStringArray;
        keys[1] = DYNAMIC_KEY;
        keys[2] = new String[]{conditionTypeToUse};
        keys[3] = new String[]{access.getConditionTable().getNamePart()};
        keys[4] = new String[]{conditionType.getApplication()};
        // Prestep keys share the same five-part prefix but use the prestep keyword, so prestep and
        // dynamic entries never collide in the shared cache.
        String[][] preStepKeys = new String[5 + attributeBindings.length][];
        preStepKeys[0] = usageStringArray;
        preStepKeys[1] = PRESTEP_KEY;
        preStepKeys[2] = keys[2];
        preStepKeys[3] = keys[3];
        preStepKeys[4] = keys[4];

        boolean initialAttribute = false;
        boolean performPreStep = false;

        for (int i = 0; i < attributeBindings.length; i++) {
            // A key field that is not used is stored as the free-field marker, which the dynamic
            // buffer treats as a wildcard when matching builder results.
            if (attributeBindings[i].isKeyFieldNotUsed()) {
                freeFieldsInvolved = true;
                keys[i + 5] = FREE_FIELD;
            } else {
                // An attribute with no values means no record can match. Without a trace this
                // returns at once; with a trace the loop finishes so every key can be logged as
                // missing.
                if (attributeBindings[i].getValues().length == 0) {
                    if (trace == null)
                        return NOTHING_FOUND;
                    else
                        initialAttribute = true;
                } else if (attributeBindings[i].isMultipleAttributeValue()) {
                    multiValuedCase = true;
                }
                keys[i + 5] = attributeBindings[i].getValues();
            }
            // Only header attributes contribute real values to the prestep key; all other
            // positions are set to the free-field marker, which lets one prestep entry cover many
            // item-level keys.
            if (attributeBindings[i].isHeaderAttributeBinding()) {
                performPreStep = true;
                preStepKeys[i + 5] = attributeBindings[i].getValues();
                if (attributeBindings[i].isKeyFieldNotUsed())
                    freeHeaderField = true;
            } else {
                preStepKeys[i + 5] = FREE_FIELD;
            }
        }

        // Trace-only path: keys are expanded just to log them with the initial-field text; no
        // buffer or builder is asked.
        if (initialAttribute) {
            // Each key position may hold several values. For example, positions holding {a,b} and
            // {x} give two cache keys, one for a with x and one for b with x.
            List keysForCache = CartesianProduct.calculate(keys);
            writeTrace(keysForCache, new HashMap(0), trace, true, false);
            return new IConditionRecord[0];
        }

        String timestampAsString = date != null ? date.toString() : null;

        // If the release flag is set the prestep has to be performed
        if (!freeHeaderField
            && date != null
            && performPreStep
            && releaseStatus.length == 1
            && releaseStatus[0] == ' '
            && !preStepIsSuccessful(preStepKeys, trace, timestampAsString))
            return new IConditionRecord[0];

        List keysForCache = CartesianProduct.calculate(keys);
        Map recordMap =
            DynamicConditionRecordBuffer.getInstance().get(
                keysForCache,
                timestampAsString,
                usage,
                freeFieldsInvolved,
                releaseStatus);

        // for multivalued case the records has to be sorted
        List recordList = new ArrayList();
        IConditionRecord[] records;

        // The map is keyed by cache key, so records from different keys are concatenated in map
        // iteration order. Only the multi-valued case restores a defined order.
        Iterator iter = recordMap.values().iterator();
        while (iter.hasNext())
            recordList.addAll((List) iter.next());

        // The sorter orders records by the position of each attribute value in its binding, so the
        // caller's value order decides which records come first.
        if (multiValuedCase)
            records = ConditionRecordSorter.sort(recordList, attributeBindings);
        else {
            records = new IConditionRecord[recordList.size()];
            records = (IConditionRecord[]) recordList.toArray(records);
        }

        if (trace != null)
            writeTrace(keysForCache, recordMap, trace, false, freeFieldsInvolved);

        return records;
    }

    /**
     * A factory-like function that creates instances of <code>IConditionRecord</code>.
     * <p>
     * The condition records are looked up by their condition record IDs.
     * </p><p>
     * No trace object is up-dated. Records for all keys passed as parameter are retrieved
     * via the condition record ID buffer.
     * </p>
     * @param conditionTable condition table
     * @param conditionRecordId List of condition record ids
     * @return IConditionRecord[] An array with the requested set of condition records.
     */
    public IConditionRecord[] createConditionRecords(IConditionTable conditionTable, List conditionRecordId) {
        // create the keys for lookup in buffer
        String[][] array = new String[5][];
        array[0] = usageStringArray;
        array[1] = REC_ID_KEY;
        array[2] = new String[]{conditionTable.getNamePart()};
        array[3] = new String[]{conditionTable.getApplication()};
        // One cache key is built per record id; an empty id list gives no keys.
        array[4] = (String[]) conditionRecordId.toArray(new String[conditionRecordId.size()]);

        List keysForCache = CartesianProduct.calculate(array);

        List recordList = ConditionRecordIDBuffer.getInstance().get(keysForCache, usage);
        IConditionRecord[] records = new IConditionRecord[recordList.size()];
        return (IConditionRecord[]) recordList.toArray(records);
    }

    /**
     * Removes the buffered entries belonging to the given condition records.
     * If <code>null</code> is passed, all buffers are cleared.
     */
    public void updateBuffer(IConditionRecordBufferEntry[] conditionRecords) {
        Set conditionRecordIDs = null;
        Set dynamicKeys = null;
        Set preStepKeys = null;

        if (conditionRecords != null) {
            int size = conditionRecords.length;

            conditionRecordIDs = new HashSet();
            dynamicKeys = new HashSet();
            preStepKeys = new HashSet();

            for (int i = 0; i < size; i++) {
                IConditionRecordBufferEntry entry = conditionRecords[i];
                String application = entry.getApplication();
                String recordUsage = entry.getUsage();
                String condType = entry.getConditonTypeName();
                String tableName = entry.getConditionTable();
                String[] variableKeyValues = entry.getVariableKeyValues();

                conditionRecordIDs.add(
                    Key.create(recordUsage, REC_ID, tableName, application, entry.getConditionRecordID()));

                // These prefixes must be built exactly as in createConditionRecords, otherwise the
                // removed keys would not match the buffered ones.
                String commonKey = Key.create(recordUsage, DYNAMIC, condType, tableName, application);
                String commonKeyPreStep = Key.create(recordUsage, PRE_STEP, condType, tableName, application);

                IConditionCustomizingEngine customizingEngine =
                    ConditionCustomizingEngineFactory.getFactory().getCustomizingEngine(recordUsage);

                IConditionTable conditionTable = customizingEngine.getConditionTableByName(application, tableName);

                ITableField[] variableKeys = conditionTable.getVariableKeys();

                // Entries whose value count differs from the table's variable keys are skipped for
                // the dynamic and prestep sets; their record-id key is still removed.
                if (variableKeyValues.length == variableKeys.length) { // Key values must match the table's variable keys

                    try {
                        IAccess[] accesses = customizingEngine.getConditionType(application, condType).getAccessSequence().getAccesses();

                        for (int c = 0; c < accesses.length; c++) {
                            String[] relevantVarKeyValuesForPreStep = new String[variableKeyValues.length];
                            String[] relevantVarKeyValuesForNotUsedKeyFields = new String[variableKeyValues.length];

                            // Go through all accesses (if they belong to the same condition table as the keys).
                            if (accesses[c].getConditionTable().getName().equals(conditionTable.getName())) {
                                for (int j = 0; j < variableKeys.length; j++) {
                                    IAttributeMap attributeMap = accesses[c].getAttributeMap(variableKeys[j].getName());
                                    switch (attributeMap.getAccessFieldType()) {

                                        case ' ' :
                                        case 'A' :

                                            IApplicationField documentField = attributeMap.getDocumentField();
                                            IApplicationField fieldRelevantForCaching = null;

                                            // Attribute has Document Field
                                            if (documentField != null) {
                                                fieldRelevantForCaching = documentField;
                                            }
                                            // fall back to key field of condition record
                                            else { // Attribute has no Document Field
                                                fieldRelevantForCaching = variableKeys[j].getApplicationField();
                                            }

                                            // The header decision must mirror
                                            // isHeaderAttributeBinding in the lookup so that the
                                            // rebuilt prestep key equals the buffered one.
                                            if (fieldRelevantForCaching.isHeaderField()) {
                                                // If key is a header field it should be part of the prestep key
                                                relevantVarKeyValuesForPreStep[j] = variableKeyValues[j];
                                            } else {
                                                // But it is not header field, so it doesn't go into the prestep key
                                                relevantVarKeyValuesForPreStep[j] = FREE_FIELD[0];
                                            }
                                            // All key values go into the key not taking fields into account
                                            relevantVarKeyValuesForNotUsedKeyFields[j] = variableKeyValues[j];

                                            break;
                                        // A field that is not used is stored as the free-field
                                        // marker in both keys, matching how the lookup builds
                                        // them.
                                        case 'b' : // Not used
                                            relevantVarKeyValuesForPreStep[j] = FREE_FIELD[0];
                                            relevantVarKeyValuesForNotUsedKeyFields[j] = FREE_FIELD[0];

                                    }

                                }

                                dynamicKeys.add(Key.create(commonKey, relevantVarKeyValuesForNotUsedKeyFields));
                                preStepKeys.add(Key.create(commonKeyPreStep, relevantVarKeyValuesForPreStep));

                            }
                        }
                    } catch (ConditionInconsistentDBException e) {
                        Configuration.CATEGORY.logThrowable(
                            500,
                            LOCATION,
                            "/SAPCND/DET",
                            125,
                            "Unable to retrieve the Condition Type for &1, application &2",
                            new String[] { condType, application },
                            e);
                    }

                }

            } // for
        }

        // A null set means clear all; an empty set removes nothing.
        DynamicConditionRecordBuffer.getInstance().updateBuffer(dynamicKeys);
        ConditionRecordIDBuffer.getInstance().updateBuffer(conditionRecordIDs);
        PreStepBuffer.getInstance().updateBuffer(preStepKeys);
    }

    private boolean preStepIsSuccessful(
        String[][] preStepKeys,
        MasterdataTrace trace,
        String timestamp) {
        // The prestep succeeds if the buffer reports a hit for any of the expanded header keys. On
        // failure each prestep key is traced with text 106.
        List preStepKeysForCache = CartesianProduct.calculate(preStepKeys);
        boolean preStep = PreStepBuffer.getInstance().get(preStepKeysForCache, timestamp, usage);
        if (preStep)
            return true;

        if (trace != null) {
            Iterator iter = preStepKeysForCache.iterator();
            while (iter.hasNext()) {
                TracingInput tracingInput =
                    new TracingInput(106, (String) iter.next());
                trace.addTracingInput(tracingInput);
            }
        }

        return false;
    }

    private void writeTrace(
        List keysToSearchFor,
        Map foundConditionRecords,
        MasterdataTrace trace,
        boolean dueToInitialField,
        boolean freeFieldsInvolved) {
        // Text 102 marks keys skipped because of an initial attribute; text 101 marks keys
        // searched without success.
        int missingText =
            dueToInitialField
                ? 102
                : 101;

        Iterator iter;
        // With free fields the builder's found keys differ from the searched wildcard keys, so
        // found keys are traced instead; when nothing was found the searched keys are traced as
        // misses.
        if (freeFieldsInvolved && !foundConditionRecords.keySet().isEmpty())
            iter = foundConditionRecords.keySet().iterator();
        else
            iter = keysToSearchFor.iterator();

        while (iter.hasNext()) {
            String key = (String) iter.next();
            List foundRecords = (List) foundConditionRecords.get(key);

            if (foundRecords != null) {
                Iterator recordIter = foundRecords.iterator();
                while (recordIter.hasNext()) {
                    TracingInput tracingInput =
                        new TracingInput(103, key);
                    IConditionRecord condRecord = (IConditionRecord) recordIter.next();
                    tracingInput.setConditionRecordId(condRecord.getId());
                    tracingInput.setApplicationAndUsageData(condRecord.getApplicationAndUsageData());
                    trace.addTracingInput(tracingInput);
                }
            } else
                trace.addTracingInput(new TracingInput(missingText, key));
        }
    }

}
