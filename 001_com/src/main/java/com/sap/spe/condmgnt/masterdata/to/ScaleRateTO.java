/*
 * Serializable holder linking a condition record to its scale line ids, an evaluation type and a
 * raw map of usage fields.
 */
package com.sap.spe.condmgnt.masterdata.to;

import java.io.Serializable;
import java.util.Map;

public class ScaleRateTO implements Serializable {
    public String conditionRecordId;
    public int[] scaleLineIds;
    public String evaluationType;
    public Map usageFields;
}
