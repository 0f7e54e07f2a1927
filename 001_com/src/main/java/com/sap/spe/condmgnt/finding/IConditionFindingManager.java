/*
 * Determines the conditions of one procedure. The caller sets attribute bindings, access
 * timestamps and the simulation and trace flags, then calls determineConditions, and reads the
 * trace afterwards as XML or through the tracer.
 */
package com.sap.spe.condmgnt.finding;

import com.sap.sxe.sys.SAPTimestamp;

public interface IConditionFindingManager {
    void setSimulation(boolean simulation);

    void setPerformTrace(boolean performTraceParam);

    ICondition[] determineConditions();

    void setConditionAccessTimestamp(String conditionAccessTimestampName, SAPTimestamp conditionAccessTimestampValue);

    IAttributeBinding setAttributeBinding(String attributeName, String[] attributeValues);

    String getTraceAsXMLString();

    IConditionFindingTracer getConditionFindingTracer();
}
