/*
 * A condition type of an application and usage, with its access sequence, access timestamp name
 * and a reference condition type.
 */
package com.sap.spe.condmgnt.customizing;

public interface IConditionType {
    String getName();

    String getDescription();

    String getConditionAccessTimestampName();

    IAccessSequence getAccessSequence();

    String getApplication();

    String getUsage();

    IConditionType getReferenceConditionType();
}
