/*
 * One step of a procedure, with its step number, counter, condition type and requirement.
 */
package com.sap.spe.condmgnt.customizing;

public interface IStep {
    IProcedure getProcedure();

    int getStepNumber();

    int getCounter();

    IConditionType getConditionType();

    int getRequirementNumber();

    String getDescription();
}
