/*
 * Describes a condition table: its name, name part and prefix, application and usage, variable key
 * and data fields with lookups by field name, usage fields, and whether records carry a validity
 * period.
 */
package com.sap.spe.condmgnt.customizing;

public interface IConditionTable {
    String getName();

    ITableField[] getVariableKeys();

    String getNamePart();

    String getDescription();

    ITableField[] getVariableData();

    ITableField getVariableKeyField(String fieldName);

    ITableField getVariableDataField(String fieldName);

    String getApplication();

    String getUsage();

    String getNamePrefix(char type);

    boolean hasValidityPeriod();

    String getNameForSupplement();

    IUsageField[] getUsageFields();
}
