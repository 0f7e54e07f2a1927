package com.sap.spe.condmgnt.masterdata.impl;

import com.sap.spe.condmgnt.masterdata.IConditionRecord;
import com.sap.spe.condmgnt.masterdata.ITableAttributeBinding;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A class that offers the functionality to sort condition records according to
 * their attribute values.
 */
public final class ConditionRecordSorter {

    /*
     * The factor for the HashMap to initialise with the range of the values of a condition attribute.
     */
    private final static float FACTOR = (float) 1.1;

    /**
     * A very fast sort algorithm to sort a list of condition records according
     * to their attribute values.
     * <p>
     * A list of condition records has to be sorted according to the attribute
     * mapping of the access. Attributes on the leading position are more important
     * for the sort order than attributes with lower position numbers.
     * E.g.
     * <p>
     * <code>
     *                       attribute 1   attribute 2
     * Attribute values:          1a            1b
     *                            1b            2c
     *                            3c            3a
     * </code>
     * <p>
     * If the ordering of the attributes is 1ab then the condition records
     * with the orderings 1a, 1b, 3c belong to the most specific condition records and
     * are returned at the begining of the list 1b, 2c, 3a.
     * @param recordList A <code>List</code> of <code>IConditionRecords</code>
     *                   that are to be sorted.
     * @param bindings An <code>ITableAttributeBinding[]</code> that defines 
     *                 how the condition record attributes should be ordered.
     * @return The sorted list as an <code>IConditionRecord[]</code>.
     */
    public final static IConditionRecord[] sort(
        List recordList,
        ITableAttributeBinding[] bindings) {

        // Step 1: Provide an ordering function for each attribute of the condition record
        Map[] valueMap = new Map[bindings.length];

        for (int i = 0; i < bindings.length; i++) {
            String[] attributeValues = bindings[i].getValues();

            // The initial capacity equals the number of attribute values, with load factor 1.1 so
            // all values fit without rehashing.
            valueMap[i] =
                new HashMap(attributeValues.length, FACTOR);
            for (int j = 0; j < attributeValues.length; j++)
                valueMap[i].put(attributeValues[j], new Integer(j));
        }

        // Step 2: check for every condition record to which attribute value it belongs of
        // every attribute
        SortRecord[] recordsToBeSorted = new SortRecord[recordList.size()];

        int i = 0;
        String attribute;
        String recordValue;
        int val;
        IConditionRecord condRecord;
        Integer value;
        Iterator iter = recordList.iterator();
        while (iter.hasNext()) {
            condRecord = (IConditionRecord) iter.next();
            recordsToBeSorted[i] = new SortRecord(bindings.length, condRecord);

            for (int c = 0; c < bindings.length; c++) {
                attribute = bindings[c].getName();
                recordValue = condRecord.getVariableKeyValue(attribute);
                value = (Integer) valueMap[c].get(recordValue);

                val = (value == null ? 1 : value.intValue());
                recordsToBeSorted[i].values[c] = val;
            }
            i++;
        }

        quicksort(recordsToBeSorted, 0, recordsToBeSorted.length - 1);

        IConditionRecord[] returnRecords = new IConditionRecord[recordList.size()];

        for (int c = 0; c < recordsToBeSorted.length; c++)
            returnRecords[c] = recordsToBeSorted[c].record;

        return returnRecords;

    }

    /**
     * This is a lexicographic comparison: earlier bindings decide first. The int subtraction
     * cannot overflow because ranks are small array indices.
     */
    private final static int compare(SortRecord rec1, SortRecord rec2) {
        for (int i = 0; i < rec1.dimension-1; i++) {
            if (rec1.values[i] != rec2.values[i]) {
                return (rec1.values[i] - rec2.values[i]);
            }
        }
        return (rec1.values[rec1.dimension-1] - rec2.values[rec1.dimension-1]);
    }

    private final static void swap(SortRecord[] records, int i, int j) {
        SortRecord tmp = records[i];
        records[i] = records[j];
        records[j] = tmp;
    }

    /**
     * This quicksort is not stable; records with equal ranks may come out in any order. The middle
     * element is used as pivot.
     */
    private final static void quicksort(SortRecord[] records, int left, int right) {
        if (left >= right) {
            return;
        }

        // The middle element is moved to the left position to serve as pivot; this avoids
        // worst-case depth on input that is already sorted.
        swap(records, left, (left+right)/2);

        int l = left;
        for (int i = left+1; i <= right; i++) {
            if (compare(records[i], records[left]) < 0) {
                l++;
                swap(records, l, i);
            }
        }
        swap(records, left, l);
        quicksort(records, left, l-1);
        quicksort(records, l+1, right);
    }

    private final static class SortRecord {

        int[] values;
        int dimension;
        IConditionRecord record;

        SortRecord(int dim, IConditionRecord record) {
            this.dimension = dim;
            this.record = record;
            this.values = new int[dim];
        }
    }

}
