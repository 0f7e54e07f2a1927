/*
 * A named procedure of steps; determineStepOfConditionType finds the step that uses a given
 * condition type.
 */
package com.sap.spe.condmgnt.customizing;

public interface IProcedure {
    String getApplication();

    String getUsage();

    String getName();

    IStep[] getSteps();

    String getDescription();

    IStep determineStepOfConditionType(String conditionTypeName);
}
