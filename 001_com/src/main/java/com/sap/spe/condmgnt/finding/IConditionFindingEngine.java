/*
 * Entry point of condition finding for one usage. It builds attribute bindings and access
 * timestamps and loads procedures and their relevant attributes. It also hands out the manager
 * that determines the conditions of a procedure. Procedure lookups can throw
 * ConditionInconsistentDBException.
 */
package com.sap.spe.condmgnt.finding;

import com.sap.spe.base.cache.Engine;
import com.sap.spe.condmgnt.customizing.IProcedure;
import com.sap.spe.condmgnt.exception.ConditionInconsistentDBException;
import com.sap.sxe.sys.SAPTimestamp;

public interface IConditionFindingEngine extends Engine {
    IAttributeBinding createAttributeBinding(String application, String attrCodeID, String[] values);

    IConditionAccessTimestamp createConditionAccessTimestamp(String key, SAPTimestamp timeStamp);

    IConditionFindingManager getConditionFindingManager(IProcedure proc);

    IRelevantAttributes getRelevantAttributes(String application, String procedureCodeID) throws ConditionInconsistentDBException;

    IProcedure getProcedure(String application, String procedure) throws ConditionInconsistentDBException;
}
