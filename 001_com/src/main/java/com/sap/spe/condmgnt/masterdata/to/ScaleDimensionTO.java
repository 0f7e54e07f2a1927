/*
 * Serializable link from a condition record and dimension number to a scale id.
 */
package com.sap.spe.condmgnt.masterdata.to;

import java.io.Serializable;

public class ScaleDimensionTO implements Serializable {
    public String conditionRecordId;
    public int dimensionNumber;
    public String scaleId;
}
