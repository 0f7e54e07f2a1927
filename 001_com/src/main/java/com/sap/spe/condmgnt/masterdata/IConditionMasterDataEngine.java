/*
 * Reads condition records of a usage. Records are found by condition type and access, with table
 * attribute bindings and a timestamp, and can be limited to given release statuses. They can also
 * be read from a table by a list of record ids. A trace from getMasterdataTrace can be passed in
 * to collect what the lookups did.
 */
package com.sap.spe.condmgnt.masterdata;

import com.sap.spe.base.cache.Engine;
import com.sap.spe.condmgnt.customizing.IAccess;
import com.sap.spe.condmgnt.customizing.IConditionTable;
import com.sap.spe.condmgnt.customizing.IConditionType;
import com.sap.spe.condmgnt.customizing.ITableField;
import com.sap.sxe.sys.SAPTimestamp;
import java.util.List;

public interface IConditionMasterDataEngine extends Engine {
    IMasterdataTrace getMasterdataTrace();

    IConditionRecord[] getConditionRecords(IConditionType conditionType, IAccess access, ITableAttributeBinding[] attributeBindings, SAPTimestamp timestamp, IMasterdataTrace trace);

    IConditionRecord[] getConditionRecords(IConditionType conditionType, IAccess access, ITableAttributeBinding[] attributeBindings, SAPTimestamp timestamp, char[] releaseStatus, IMasterdataTrace trace);

    ITableAttributeBinding createTableAttributeBinding(ITableField tableAttributeClass, String[] values);

    IConditionRecord[] getConditionRecords(IConditionTable conditionTable, List conditionRecordId);
}
