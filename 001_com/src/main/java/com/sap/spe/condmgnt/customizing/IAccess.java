/*
 * One access of an access sequence: its counter, requirement, exclusivity, condition table, and
 * how table fields map to document fields.
 */
package com.sap.spe.condmgnt.customizing;

public interface IAccess {
    int getCounter();

    IAccessSequence getAccessSequence();

    boolean isExclusiveAccess();

    int getRequirementNumber();

    IConditionTable getConditionTable();

    IAttributeMap[] getAttributeMaps();

    IAttributeMap getAttributeMap(String tableFieldName);
}
