/*
 * Builds cached condition records for one condition table from database reads, either by condition
 * record ID or by variable-key values valid at a timestamp. Each read splits the first cache key
 * into usage, cache type, table and application, then looks up the condition table through the
 * customizing engine. It fetches transfer objects through ConditionRecordDAO and reads the
 * supplementary table where a record is flagged. Finally it turns the transfer objects into
 * condition record objects grouped by cache key, attaching supplementary records to their main
 * records afterwards. The split of usage fields into main-table and supplementary-table fields is
 * kept per table name in usageFieldsForTable and reused on later reads. performPreStep is a
 * separate single-record lookup that skips the 0x12 key slots and returns a new key with cache
 * type "pre".
 */
package com.sap.spe.condmgnt.masterdata.impl;

import com.sap.spe.base.cache.BuilderAdapter;
import com.sap.spe.base.cache.CartesianProduct;
import com.sap.spe.base.cache.DAOManager;
import com.sap.spe.base.cache.Key;
import com.sap.spe.condmgnt.customizing.ConditionCustomizingEngineFactory;
import com.sap.spe.condmgnt.customizing.IConditionTable;
import com.sap.spe.condmgnt.customizing.IConditionType;
import com.sap.spe.condmgnt.customizing.ITableField;
import com.sap.spe.condmgnt.customizing.IUsageField;
import com.sap.spe.condmgnt.exception.ConditionCacheException;
import com.sap.spe.condmgnt.exception.ConditionInconsistentDBException;
import com.sap.spe.condmgnt.masterdata.IConditionRecord;
import com.sap.spe.condmgnt.masterdata.IScale;
import com.sap.spe.condmgnt.masterdata.ISupplementaryConditionRecord;
import com.sap.spe.condmgnt.masterdata.bo.ConditionRecord;
import com.sap.spe.condmgnt.masterdata.bo.SupplementaryConditionRecord;
import com.sap.spe.condmgnt.masterdata.dao.ConditionRecordDAO;
import com.sap.spe.condmgnt.masterdata.to.ConditionRecordTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Buffer builder for condition records.
 * 
 * ID Key: Key.create(usage, type, conditionTable, application, conditionRecordId)
 * 
 * Dynamic keys: Key.create(usage, type, conditionTypeName, conditionTable,
 * application, key1, ...keyn). The value for key i is 0x12, if the condition
 * table does not have this key. Otherwise it is not 0x12.
 */
public class ConditionRecordBuilder extends BuilderAdapter {

  /** Gap for the keys that do not determine an access sequence. */
  public static final int DYNAMIC_GAP = 5;

  /** Gap of the keys for the ID read. */
  private static final int ID_GAP = 4;

  /** Usage fields per condition table name. */
  private Map usageFieldsForTable = new HashMap();

  /**
   * Reads a condition record for the given keys, ignoring the dummy fields, and returns its prestep key,
   * or null if none is found.
   */
  public String performPreStep(List preStepKeys, String timestamp) {
    // Only the first key is split to get usage, condition type, table and application, so every
    // key in preStepKeys must share these parts; an empty list makes next() throw
    // NoSuchElementException.
    Iterator iter = preStepKeys.iterator();
    String key = (String) iter.next();
    String[] firstVarKeys = Key.getKeys(key);
    String usage = firstVarKeys[0];
    String conditionTypeName = firstVarKeys[2];
    String conditionTableName = firstVarKeys[3];
    // In a dynamic key the application sits at index 4, the same value as ID_GAP, and the variable
    // key values start at DYNAMIC_GAP (5).
    String application = firstVarKeys[ID_GAP];
    ConditionRecordDAO dao = (ConditionRecordDAO) DAOManager.get().getDAO(usage, ConditionRecordBuilder.class);
    IConditionTable conditionTable =
      ConditionCustomizingEngineFactory.getFactory().getCustomizingEngine(usage).getConditionTableByName(
        application,
        conditionTableName);
    ITableField[] conditionTableFieldNames = conditionTable.getVariableKeys();
    // Field names are taken from the first key only, while getRelevantVarKeysForPrestep filters
    // each key's values with the same 0x12 test, so the i-th name matches the i-th value when all
    // keys have the marker in the same slots.
    String[] relevantvariableKeyFieldNames = getRelevantVarKeyFieldNames(conditionTableFieldNames, firstVarKeys);
    List relevantVarKeyValues = getRelevantVarKeysForPrestep(preStepKeys);
    ConditionRecordTO condRecordTO =
      dao.performPreStep(
        conditionTable.getName(),
        conditionTypeName,
        relevantvariableKeyFieldNames,
        timestamp,
        relevantVarKeyValues,
        conditionTable.hasValidityPeriod());

    if (condRecordTO != null) {
      // Rebuilds the variable part of the key from the found record: slots marked 0x12 in the
      // first key stay 0x12, and the others take the record's value for that field name. Example:
      // fields A, B, C with slots "x", "0x12", "y" give record A value, "0x12", record C value.
      String[] varKeyValues = new String[conditionTableFieldNames.length];
      // add keys 
      for (int i = 0; i < conditionTableFieldNames.length; i++) {
        if (firstVarKeys[DYNAMIC_GAP + i].equals("0x12")) {
          varKeyValues[i] = "0x12";
        } else {
          varKeyValues[i] = (String) condRecordTO.applicationAndUsageData.get(conditionTableFieldNames[i].getName());
        }
      }
      // The cache type part is replaced by "pre", so the returned key differs from the input keys
      // in its second part.
      return Key.create(usage, "pre", conditionTypeName, conditionTableName, application, varKeyValues);
    }
    return null;
  }

  /**
   * ID read entry point; the returned map sends each cache key to a single condition record rather
   * than to a list.
   */
  public Map get(List keysSet) {
    return readWithConditionRecordId(keysSet);
  }

  private Map readWithConditionRecordId(List keysSet) {
    Iterator iter = keysSet.iterator();
    String key = (String) iter.next();
    String[] splittedKeys = Key.getKeys(key);
    String usage = splittedKeys[0];
    String cacheType = splittedKeys[1];
    String conditionTableName = splittedKeys[2];
    String application = splittedKeys[3];
    // fixPart is the prefix of every result key; createCacheObject appends to it the part of each
    // DAO map key after the first separator.
    String fixPart = Key.create(usage, cacheType, conditionTableName, application);
    IConditionTable conditionTable =
      ConditionCustomizingEngineFactory.getFactory().getCustomizingEngine(usage).getConditionTableByName(
        application,
        conditionTableName);
    // The split of usage fields is computed only on the first read of a table name and reused
    // afterwards.
    UsageFields usageFields = determineUsageSpecificFields(conditionTable);

    ITableField[] varKeys = conditionTable.getVariableKeys();
    String[] varKeysNames = new String[varKeys.length];
    for (int c = 0; c < varKeysNames.length; c++) {
      varKeysNames[c] = varKeys[c].getName();
    }

    ITableField[] varData = conditionTable.getVariableData();
    String[] varDataNames = new String[varData.length];
    for (int c = 0; c < varDataNames.length; c++) {
      varDataNames[c] = varData[c].getName();
    }

    List varKeyValues = new ArrayList(keysSet.size());
    iter = keysSet.iterator(); // the condition record ID is the fifth key part
    while (iter.hasNext()) {
      key = (String) iter.next();
      splittedKeys = Key.getKeys(key);
      // Each value array holds just one element, the record ID, which the DAO receives in place of
      // variable key values.
      varKeyValues.add(new String[] {splittedKeys[4]});
    }

    // In this DAO overload the main-table usage fields come second, before the key and data field
    // names, unlike the dynamic read.
    Map condRecordsTO =
      ((ConditionRecordDAO) DAOManager.get().getDAO(usage, ConditionRecordBuilder.class)).getConditions(
        conditionTable.getName(),
        usageFields.usageFields,
        varKeysNames,
        varDataNames,
        varKeyValues,
        conditionTable.hasValidityPeriod());

    // Supplementary table data is read before the records are built, so createCacheObject works on
    // transfer objects that already include it.
    readAdditionalTable(
      condRecordsTO,
      usage,
      conditionTable.getNameForSupplement(),
      usageFields.usageFieldsOfSupplemenataryTable);
    // onlyOne is true, so each key ends up mapped to a single record.
    return createCacheObject(conditionTable, condRecordsTO, usage, application, fixPart, true);
  }

  /**
   * Dynamic read entry point; timestamp, freeFieldsInvolved and releaseStatus are passed through
   * unchanged to the DAO.
   */
  public Map get(List listForBuilder, String timestamp, boolean freeFieldsInvolved, char[] releaseStatus) {
    return readWithDynamicKeys(listForBuilder, timestamp, freeFieldsInvolved, releaseStatus);
  }

  private Map readWithDynamicKeys(List keysSet, String timestamp, boolean freeFieldsInvolved, char[] releaseStatus) {
    Iterator iter = keysSet.iterator();
    String key = (String) iter.next();
    String[] splittedKeys = Key.getKeys(key);
    String usage = splittedKeys[0];
    String cacheType = splittedKeys[1];
    String conditionTypeName = splittedKeys[2];
    String conditionTableName = splittedKeys[3];
    String application = splittedKeys[4];
    // Unlike the ID read, fixPart includes the condition type name, so result keys have one more
    // fixed part.
    String fixPart = Key.create(usage, cacheType, conditionTypeName, conditionTableName, application);
    IConditionTable conditionTable =
      ConditionCustomizingEngineFactory.getFactory().getCustomizingEngine(usage).getConditionTableByName(
        application,
        conditionTableName);
    UsageFields usageFields = determineUsageSpecificFields(conditionTable);

    ITableField[] varKeys = conditionTable.getVariableKeys();
    String[] varKeysNames = new String[varKeys.length];
    for (int c = 0; c < varKeysNames.length; c++) {
      varKeysNames[c] = varKeys[c].getName();
    }

    ITableField[] varData = conditionTable.getVariableData();
    String[] varDataNames = new String[varData.length];
    for (int c = 0; c < varDataNames.length; c++) {
      varDataNames[c] = varData[c].getName();
    }

    // Each key yields an array of exactly as many values as the table has variable keys, taken
    // from index DYNAMIC_GAP onward.
    List varKeyValues = extractVarKeyValues(keysSet, varKeys.length);

    Map condRecordsTO =
      ((ConditionRecordDAO) DAOManager.get().getDAO(usage, ConditionRecordBuilder.class)).getConditions(
        conditionTable.getName(),
        conditionTypeName,
        varKeysNames,
        varDataNames,
        usageFields.usageFields,
        timestamp,
        varKeyValues,
        freeFieldsInvolved,
        conditionTable.hasValidityPeriod(),
        releaseStatus);

    readAdditionalTable(
      condRecordsTO,
      usage,
      conditionTable.getNameForSupplement(),
      usageFields.usageFieldsOfSupplemenataryTable);

    // onlyOne is false, so the map values are lists that may hold several records per key.
    return createCacheObject(conditionTable, condRecordsTO, usage, application, fixPart, false);
  }

  /**
   * Example: key parts [usage, type, ctype, table, app, k1, k2, k3] with length 2 give [k1, k2]; a
   * key with fewer than DYNAMIC_GAP + length parts makes arraycopy throw
   * IndexOutOfBoundsException.
   */
  private List extractVarKeyValues(List keysSet, int length) {
    List varKeyValues = new ArrayList(keysSet.size());
    Iterator iter = keysSet.iterator();
    while (iter.hasNext()) {
      String key = (String) iter.next();
      String[] splittedKeys = Key.getKeys(key);
      String[] keyFields = new String[length];
      System.arraycopy(splittedKeys, DYNAMIC_GAP, keyFields, 0, length);
      varKeyValues.add(keyFields);
    }
    return varKeyValues;
  }

  /**
   * Walks every list of transfer objects and asks the DAO for supplementary-table data only for
   * those whose indicatorAdditionalData flag is set.
   */
  private void readAdditionalTable(Map condRecordsTO, String usage, String tableName, String[] usageFields) {
    // read additional tables
    ConditionRecordDAO dao = (ConditionRecordDAO) DAOManager.get().getDAO(usage, ConditionRecordBuilder.class);
    Iterator iter = condRecordsTO.values().iterator();
    while (iter.hasNext()) {
      List recordList = (List) iter.next();
      Iterator recordIter = recordList.iterator();
      while (recordIter.hasNext()) {
        ConditionRecordTO condRecordTO = (ConditionRecordTO) recordIter.next();
        if (condRecordTO.indicatorAdditionalData) {
          condRecordTO = dao.readSupplementaryTable(condRecordTO, tableName, usageFields);
        }
      }
    }
  }

  /**
   * Turns the DAO result, which maps a key to a list of transfer objects, into a map from cache
   * key to condition records.
   */
  private Map createCacheObject(
    IConditionTable conditionTable,
    Map condRecordsTO,
    String usage,
    String application,
    String fixPart,
    boolean onlyOne) {
    Map conditionRecords = new HashMap(condRecordsTO.size());
    Map supplmentaryConditions = new HashMap();
    Iterator iter = condRecordsTO.entrySet().iterator();
    while (iter.hasNext()) {
      Map.Entry entry = (Map.Entry) iter.next();
      String condRecordTOKey = (String) entry.getKey();
      List recordList = (List) entry.getValue();
      // Keeps only the text after the first CartesianProduct.SEP; if there is no separator,
      // indexOf returns -1 and the whole key is kept.
      String toKey = condRecordTOKey.substring(condRecordTOKey.indexOf(CartesianProduct.SEP) + 1, condRecordTOKey.length());
      String key = Key.create(fixPart, toKey);
      Iterator recordIter = recordList.iterator();
      while (recordIter.hasNext()) {
        ConditionRecordTO condRecordTO = (ConditionRecordTO) recordIter.next();
        // A supplementaryConditionId above 1 marks a supplementary record, which is collected per
        // cache key; any other value makes it a main record.
        if (condRecordTO.supplementaryConditionId > 1) {
          List supplmentaryList = (List) supplmentaryConditions.get(key);
          if (supplmentaryList == null) {
            supplmentaryList = new ArrayList();
            supplmentaryConditions.put(key, supplmentaryList);
          }
          supplmentaryList.add(condRecordTO);
        } else {
          IScale scale = createScale(usage, condRecordTO, conditionTable);
          IConditionType conditionType = null;
          try {
            conditionType =
              ConditionCustomizingEngineFactory.getFactory().getCustomizingEngine(usage).getConditionType(
                application,
                condRecordTO.conditionType);
          } catch (ConditionInconsistentDBException e) {
            // A condition type the customizing cannot resolve is rethrown as
            // ConditionCacheException with message number 15 and the type, application and usage
            // as arguments.
            throw new ConditionCacheException(
              15,
              new Object[] { condRecordTO.conditionType, application, usage },
              e);
          }
          IConditionRecord condRecord = createConditionRecord(condRecordTO, conditionTable, conditionType, scale);
          // createConditionRecord is protected and may be overridden; a null result drops the
          // record, and no list is created for its key.
          if (condRecord != null) {
            List records = (List) conditionRecords.get(key);
            if (records == null) {
              records = new ArrayList(2);
              conditionRecords.put(key, records);
            }
            records.add(condRecord);
          }
        }
      }
    }

    // handle supplmentaryConditions
    if (supplmentaryConditions.size() > 0) {
      // Supplementary records are attached only after all main records exist, because each one is
      // matched by object ID within its key, whatever order the DAO lists had.
      conditionRecords = handleSupplementaryConditionRecords(usage, supplmentaryConditions, conditionRecords);

    }
    // For the ID read, only the first record of each list is kept under its key.
    if (onlyOne) {
      Map cacheMap = new HashMap(conditionRecords.size());
      Iterator iter1 = conditionRecords.entrySet().iterator();
      while (iter1.hasNext()) {
        Map.Entry entry = (Map.Entry) iter1.next();
        cacheMap.put(entry.getKey(), ((List) entry.getValue()).get(0)); // Only first element because this map is used by read with condition id
      }
      return cacheMap;
    }
    return conditionRecords;
  }

  /**
   * Mutates conditionRecords in place and returns the same map; keys with no main records are
   * skipped, and a supplement is linked to the first main record with an equal object ID or
   * dropped if none matches.
   */
  private Map handleSupplementaryConditionRecords(String usage, Map supplmentaryConditions, Map conditionRecords) {
    Iterator iter = supplmentaryConditions.keySet().iterator();
    while (iter.hasNext()) {
      String key = (String) iter.next();
      // find condition record
      List conditionRecordTOs = (List) supplmentaryConditions.get(key);
      List mainConditionRecords = (List) conditionRecords.get(key);
      if (mainConditionRecords == null) {
        continue;
      }
      Iterator supplIter = conditionRecordTOs.iterator();
      while (supplIter.hasNext()) {
        ConditionRecordTO supplCondRecordTO = (ConditionRecordTO) supplIter.next();
        Iterator mainRecordIter = mainConditionRecords.iterator();
        ConditionRecord mainConditionRecord = null;
        while (mainRecordIter.hasNext()) {
          ConditionRecord cond = (ConditionRecord) mainRecordIter.next();
          if (cond.getObjectId().equals(supplCondRecordTO.objectId)) {
            mainConditionRecord = cond;
            break;
          }
        }
        if (mainConditionRecord != null) {
          IConditionType supplCondType = null;
          try {
            // The supplementary condition type is resolved in the main record's application, not
            // in one taken from the transfer object.
            supplCondType =
              ConditionCustomizingEngineFactory.getFactory().getCustomizingEngine(usage).getConditionType(
                mainConditionRecord.getApplication(),
                supplCondRecordTO.supplementaryConditionType);
          } catch (ConditionInconsistentDBException e) {
            throw new ConditionCacheException(
              15,
              new Object[] { supplCondRecordTO.supplementaryConditionType, mainConditionRecord.getApplication(), usage },
              e);
          }
          // The scale for a supplement is built against the main record's condition table.
          IScale scale = createScale(usage, supplCondRecordTO, mainConditionRecord.getConditionTable());
          ISupplementaryConditionRecord supplRecord =
            createSupplmentaryConditionRecord(mainConditionRecord, supplCondRecordTO, scale, supplCondType);

          if (supplRecord != null) {
            mainConditionRecord.addSupplementaryConditionRecord(supplRecord);
          }
        }
      }
    }
    return conditionRecords;
  }

  /**
   * Protected hook so a subclass can build a different supplementary record; returning null keeps
   * it from being attached.
   */
  protected ISupplementaryConditionRecord createSupplmentaryConditionRecord(
    IConditionRecord mainConditionRecord,
    ConditionRecordTO supplCondRecordTO,
    IScale scale,
    IConditionType supplCondType) {
    return new SupplementaryConditionRecord(
      supplCondRecordTO,
      mainConditionRecord.getConditionTable(),
      scale,
      mainConditionRecord,
      supplCondType,
      supplCondRecordTO.supplementaryConditionId);
  }

  protected IScale createScale(String usage, ConditionRecordTO condRecordTO, IConditionTable table) {
    IScale scale = null; // dimension number == 0 -> no scale
    // Only a dimensionNumber above 0 fetches a scale, from DynamicConditionRecordBuffer's scale
    // builder using the record ID; zero or less leaves it null.
    if (condRecordTO.dimensionNumber > 0) {
      scale = DynamicConditionRecordBuffer.getInstance().getScaleBuilder(usage).getScale(usage, condRecordTO.id, table);
    }
    return scale;
  }

  protected IConditionRecord createConditionRecord(
    ConditionRecordTO condRecordTO,
    IConditionTable conditionTable,
    IConditionType conditionType,
    IScale scale) {
    return new ConditionRecord(condRecordTO, conditionTable, conditionType, scale);
  }

  /**
   * On the first call for a table name, splits its usage fields by isFieldInSupplementaryTable,
   * keeping their order within each group, and stores both name arrays for later calls.
   */
  private UsageFields determineUsageSpecificFields(IConditionTable conditionTable) {
    UsageFields fields = (UsageFields) usageFieldsForTable.get(conditionTable.getName());
    if (fields == null) {
      fields = new UsageFields();
      IUsageField[] usageFields = conditionTable.getUsageFields();
      List usageFieldsMainTable = new ArrayList();
      List usageFieldsOfSupplemenataryTable = new ArrayList();
      for (int i = 0; i < usageFields.length; i++) {
        if (usageFields[i].isFieldInSupplementaryTable()) {
          usageFieldsOfSupplemenataryTable.add(usageFields[i].getName());
        } else {
          usageFieldsMainTable.add(usageFields[i].getName());
        }
      }
      fields.usageFields = new String[usageFieldsMainTable.size()];
      usageFieldsMainTable.toArray(fields.usageFields);
      fields.usageFieldsOfSupplemenataryTable = new String[usageFieldsOfSupplemenataryTable.size()];
      usageFieldsOfSupplemenataryTable.toArray(fields.usageFieldsOfSupplemenataryTable);
      usageFieldsForTable.put(conditionTable.getName(), fields);
    }
    return fields;
  }

  /**
   * Holds the two usage field name arrays for one table: the fields read from the main table and
   * those read from the supplementary table.
   */
  private class UsageFields implements Serializable {
    String[] usageFields;
    String[] usageFieldsOfSupplemenataryTable;
  }

  /**
   * Returns the names of the variable key fields whose key value is not the dummy value 0x12.
   */
  private String[] getRelevantVarKeyFieldNames(ITableField[] conditionTableFieldNames, String[] firstVarKeys) {
    List relevantVarKeyNames = new ArrayList(conditionTableFieldNames.length);
    for (int c = 0; c < conditionTableFieldNames.length; c++) {
      // The key slot for field c is at c + DYNAMIC_GAP. Example: fields A, B, C with slots "x",
      // "0x12", "y" give ["A", "C"].
      if(!firstVarKeys[c+DYNAMIC_GAP].equals("0x12")) {
        relevantVarKeyNames.add(conditionTableFieldNames[c].getName());
      }
    }
    String[] varKeyNames = new String[relevantVarKeyNames.size()];
    relevantVarKeyNames.toArray(varKeyNames);
    return varKeyNames;
  }

  /**
   * For each key, keeps the parts from DYNAMIC_GAP to the key's end, leaving out 0x12. Example:
   * slots "x", "0x12", "y" give ["x", "y"]; the length follows the key rather than the table.
   */
  private List getRelevantVarKeysForPrestep(List keysSet) {
    List varKeyValues = new ArrayList(keysSet.size());
    Iterator iter = keysSet.iterator();
    while (iter.hasNext()) {
      String key = (String) iter.next();
      String[] splittedKeys = Key.getKeys(key);
      List relevantVarKeys = new ArrayList(splittedKeys.length);
      for (int i = DYNAMIC_GAP; i < splittedKeys.length; i++) {
        if(!splittedKeys[i].equals("0x12")) {
          relevantVarKeys.add(splittedKeys[i]);
        }
      }
      String[] keyFields = new String[relevantVarKeys.size()];
      relevantVarKeys.toArray(keyFields);
      varKeyValues.add(keyFields);
    }
    return varKeyValues;
  }

}
