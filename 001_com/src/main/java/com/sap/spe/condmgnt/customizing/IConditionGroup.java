/*
 * A condition group with its relevant attributes, allowed tables and the condition types allowed
 * overall or per table.
 */
package com.sap.spe.condmgnt.customizing;

public interface IConditionGroup {
    String getName();

    IConditionType[] getAllowedTypes(IConditionTable table);

    IConditionType[] getAllowedTypes();

    ITableField[] getRelevantAttributes();

    IConditionTable[] getAllowedTables();
}
