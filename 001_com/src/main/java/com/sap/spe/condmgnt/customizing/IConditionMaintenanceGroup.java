/*
 * A condition maintenance group, known only by its name.
 */
package com.sap.spe.condmgnt.customizing;

public interface IConditionMaintenanceGroup {
    String getName();
}
