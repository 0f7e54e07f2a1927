/*
 * Read-only holder naming a relation type and the characteristic names for its two ends, set once
 * through the constructor and read back through three getters.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IItemRelationshipTypeInfo;

import java.io.Serializable;

public class ItemRelationshipTypeInfo implements Serializable, IItemRelationshipTypeInfo
{
    private String typeName;
    private String fromCstic;
    private String toCstic;

    /**
     * Arguments map in order: relType to the type, fromADT to the from-side name and toADT to the
     * to-side name.
     */
    public ItemRelationshipTypeInfo(String relType, String fromADT, String toADT)
    {
        this.typeName = relType;
        this.fromCstic = fromADT;
        this.toCstic = toADT;
    }

    public String getFromADTCsticName()
    {
        return fromCstic;
    }

    public String getReltionshipType()
    {
        return typeName;
    }

    public String getToADTCsticName()
    {
        return toCstic;
    }

}
