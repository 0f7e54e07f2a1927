/*
 * Serves lists of condition records per cache key and validity timestamp. It reads the cache first
 * and sends the keys it cannot answer to the usage's ConditionRecordBuilder. Each cached key holds
 * a small map from timestamp string to either a record list or the CACHE_MISS marker, so empty
 * results are remembered as well. Caching happens only for a given date with a release status of
 * exactly one blank character; otherwise every key goes to the builder and nothing is stored.
 * Stored record lists are also handed to ConditionRecordIDBuffer.
 */
package com.sap.spe.condmgnt.masterdata.impl;

import com.sap.spe.base.cache.Key;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DynamicConditionRecordBuffer extends MasterdataBuffer implements Serializable {

    private static DynamicConditionRecordBuffer INSTANCE;

    /**
     * Creates the single instance on the first call; later calls return that same object.
     */
    public static DynamicConditionRecordBuffer getInstance() {
        if (INSTANCE == null)
            INSTANCE = new DynamicConditionRecordBuffer();
        return INSTANCE;
    }

    /**
     * Get a <code>Map</code> of <code>IConditionRecord</code> <code>List</code> from the dynamic condition record buffer.
     * @param keys <code>List</code> of <code>Strings</code> for which the condition records shall be read
     * @param date Validity timestamp
     * @param usage Usage of the condition records
     * @param freeFieldsInvolved Boolean flag to indicate if free fields are involved
     * @param releaseStatus The release state
     * @return The <code>Map</code> of <code>IConditionRecord</code> <code>List</code>
     */
    public Map get(
        List keys,
        String date,
        String usage,
        boolean freeFieldsInvolved,
        char[] releaseStatus) {
        Map returnMap = new HashMap();
        List listForBuilder = new ArrayList(keys.size());
        boolean cacheConditionRecords = true;

        // For example, status {' '} with a date enables caching, while {'A'}, {' ', 'A'} or a null
        // date sends all keys straight to the builder.
        if (date == null || releaseStatus.length != 1 || releaseStatus[0] != ' ')
            cacheConditionRecords = false;

        if (cacheConditionRecords) {
            Map container;
            Object condRecordList;

            Iterator iter = keys.iterator();
            String keyForBuilder;
            while (iter.hasNext()) {
                container = null;
                keyForBuilder = (String) iter.next();
                try {
                    // An IllegalArgumentException from the cache is treated like an absent entry,
                    // so the key is sent to the builder.
                    container = (Map) condRecordBuffer.get(keyForBuilder);
                } catch (IllegalArgumentException e) {
                    // do nothing
                }
                if (container == null) {
                    listForBuilder.add(keyForBuilder);
                } else {
                    // A cached entry for a different date does not count: only the exact timestamp
                    // string is looked up.
                    condRecordList = container.get(date);
                    if (condRecordList == null)
                        listForBuilder.add(keyForBuilder);
                    else if (condRecordList instanceof List) {
                        // A value that is not a List (the CACHE_MISS marker), or an empty list,
                        // adds nothing to the result and is not asked of the builder again.
                        if (((List) condRecordList).size() > 0)
                            returnMap.put(keyForBuilder, condRecordList);
                    }
                }
            }
        } else
            listForBuilder.addAll(keys);

        if (listForBuilder.size() > 0) {
            Map mapFromBuilder =
                getBuilder(usage).get(
                    listForBuilder,
                    date,
                    freeFieldsInvolved,
                    releaseStatus);
            Object objectToBeBuffered;
            Iterator iter = listForBuilder.iterator();
            String keyForBuilder;
            while (iter.hasNext()) {
                keyForBuilder = (String) iter.next();
                if (freeFieldsInvolved) {
                    String[] keysForBuilder = Key.getKeys(keyForBuilder);
                    List condRecordsForFreeFields = new ArrayList();

                    Iterator mapIterator = mapFromBuilder.entrySet().iterator();
                    Map.Entry entry;
                    String keyFromBuilder;
                    String[] keysFromBuilder;
                    List condRecordList;
                    boolean match;
                    while (mapIterator.hasNext()) {
                        entry = (Map.Entry) mapIterator.next();
                        keyFromBuilder = (String) entry.getKey();

                        keysFromBuilder = Key.getKeys(keyFromBuilder);
                        match = true;

                        // Parts from index 5 on are the attribute values; a requested "0x12"
                        // matches any builder value. For example, a requested key ending
                        // "A","0x12" matches a builder key ending "A","X" but not one ending
                        // "B","X".
                        for (int i = 5; i < keysForBuilder.length; i++) {
                            if (!keysForBuilder[i].equals("0x12")
                                && !keysForBuilder[i].equals(keysFromBuilder[i]))
                                    {
                                match = false;
                                break;
                            }
                        }
                        if (match) {
                            condRecordList = (List) entry.getValue();

                            condRecordsForFreeFields.addAll(condRecordList);
                            // Removing the matched entry means each builder entry is collected by
                            // at most the first requested key that matches it.
                            mapIterator.remove();
                        }
                    }

                    // Null here means no match, which is cached below as CACHE_MISS.
                    objectToBeBuffered =
                        (condRecordsForFreeFields.size() > 0) ? condRecordsForFreeFields : null;
                } else
                    objectToBeBuffered =
                        mapFromBuilder.get(keyForBuilder);

                if (cacheConditionRecords) {
                    // this section should be synchronize by condRecordBuffer
                    // to avoid problem with multithreading

                    Map container;
                    try {
                        container = (Map) condRecordBuffer.get(keyForBuilder, true);
                    } catch (IllegalArgumentException e) {
                        // If the cache rejects the key, the result is still returned but not
                        // buffered.
                        if (objectToBeBuffered != null)
                            returnMap.put(keyForBuilder, objectToBeBuffered);
                        continue;
                    }

                    // Reusing an existing container keeps the entries already buffered for other
                    // dates under the same key.
                    if (container == null)
                        container = new HashMap(3);

                    if (objectToBeBuffered == null)
                        container.put(date, CACHE_MISS);
                    else {
                        container.put(date, objectToBeBuffered);
                        ConditionRecordIDBuffer.getInstance().put(
                            (List) objectToBeBuffered);
                    }
                    // The container is written back whole, even when it already came from the
                    // cache.
                    buffer(keyForBuilder, container);
                }

                if (objectToBeBuffered != null)
                    returnMap.put(keyForBuilder, objectToBeBuffered);
            }
        }

        return returnMap;
    }

}
