package com.sap.spe.condmgnt.masterdata.impl;

import com.sap.spe.base.cache.Key;
import com.sap.spe.condmgnt.masterdata.IConditionRecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Read condition records for condition ID. Buffers reads in a buffer that is separated from the dynamic buffer.
 */
public class ConditionRecordIDBuffer extends MasterdataBuffer implements Serializable {

  private static ConditionRecordIDBuffer INSTANCE;

  public static ConditionRecordIDBuffer getInstance() {
    // The lazy initialisation has no lock, so two threads starting at once can each create an
    // instance.
    if (INSTANCE == null) {
      INSTANCE = new ConditionRecordIDBuffer();
    }
    return INSTANCE;
  }

  /**
   * For each ID get the condition record and store it in the buffer.
   *
   * @param keys List of Strings
   * @param usage usage used to determine the builder
   * @return List of condition records
   */
  public List get(List keys, String usage) {
    List returnList = new ArrayList();
    List listForBuilder = new ArrayList();
    Iterator iter = keys.iterator();
    while (iter.hasNext()) {
      String conditionRecordId = (String) iter.next();
      // A buffered CACHE_MISS is neither null nor a record, so it is skipped without going to the
      // builder again.
      Object condRecord = condRecordBuffer.get(conditionRecordId);
      if (condRecord == null) {
        listForBuilder.add(conditionRecordId);
      } else if (condRecord instanceof IConditionRecord) {
        returnList.add(condRecord);
      }
    }
    if (listForBuilder.size() > 0) { // only for keys not yet buffered
      // The IDs passed in are whole ID keys, as the builder reads them, and they also serve as the
      // result and buffer keys.
      Map mapFromBuildler = getBuilder(usage).get(listForBuilder);
      iter = listForBuilder.iterator();
      while (iter.hasNext()) {
        String conditionRecordId = (String) iter.next();
        Object condRecord = mapFromBuildler.get(conditionRecordId);
        if (condRecord instanceof IConditionRecord) {
          returnList.add(condRecord);
        } else {
          // Misses are buffered too, so that repeated lookups of missing IDs do not reach the
          // database.
          condRecord = MasterdataBuffer.CACHE_MISS;
        }
        buffer(conditionRecordId, condRecord);
      }
    }
    return returnList;
  }

  public void put(List conditionRecords) {
    Iterator iter = conditionRecords.iterator();
    while (iter.hasNext()) {
      IConditionRecord conditionRecord = (IConditionRecord) iter.next();
      // The key has the same shape as the ID keys the builder reads, so records put here are found
      // by get.
      String key = Key.create(conditionRecord.getUsage(), "id", conditionRecord.getConditionTable().getNamePart(), conditionRecord.getApplication(), conditionRecord.getId());
      buffer(key, conditionRecord);
    }
  }

}
