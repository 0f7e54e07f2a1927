/*
 * Serializable transfer object that carries one condition record as public fields: identifiers, a
 * validity interval, status values, condition type names, a dimension number and a raw map of
 * further data.
 */
package com.sap.spe.condmgnt.masterdata.to;

import com.sap.sxe.sys.SAPTimestamp;

import java.io.Serializable;
import java.util.Map;

public class ConditionRecordTO implements Serializable {

    public String id;
    public SAPTimestamp validityEnd;
    public SAPTimestamp validityStart;
    public String objectId;
    public char releaseStatus;
    public String conditionType;
    public String supplementaryConditionType;
    public String groupId;
    public String maintenanceStatus;
    public int supplementaryConditionId;

    public boolean indicatorAdditionalData;
    public int dimensionNumber;
    public Map applicationAndUsageData;// application specific data
}
