/*
 * A named sequence of accesses within an application and usage.
 */
package com.sap.spe.condmgnt.customizing;

public interface IAccessSequence {
    String getApplication();

    String getUsage();

    String getName();

    IAccess[] getAccesses();

    String getDescription();
}
