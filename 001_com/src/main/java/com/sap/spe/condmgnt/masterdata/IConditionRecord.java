/*
 * One condition record of a condition type and table. It carries an id, release status and
 * validity start and end. It also holds the names and values of its variable key and data fields,
 * usage field values, application and usage data, supplementary records and a scale.
 */
package com.sap.spe.condmgnt.masterdata;

import com.sap.spe.condmgnt.customizing.IConditionTable;
import com.sap.spe.condmgnt.customizing.IConditionType;
import com.sap.sxe.sys.SAPTimestamp;
import java.util.Map;

public interface IConditionRecord {
    IConditionType getConditionType();

    ISupplementaryConditionRecord[] getSupplementaryConditionRecords();

    String getId();

    char getReleaseStatus();

    String getVariableKeyValue(String fieldName);

    String[] getVariableKeyValues();

    Map getApplicationAndUsageData();

    IConditionTable getConditionTable();

    String getUsage();

    String getApplication();

    SAPTimestamp getValidityStart();

    SAPTimestamp getValidityEnd();

    String[] getVariableKeyNames();

    String[] getVariableDataNames();

    String[] getVariableDataValues();

    String getUsageFieldValue(String fieldName);

    com.sap.spe.condmgnt.masterdata.IScale getScale();
}
