/*
 * Holds a group's name, description and two nullable Boolean flags, set and read through the
 * interface's accessors. equals, hashCode and toString are built on DataUtil helpers, and no
 * accessor depends on another.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticsGroups;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;

import java.io.Serializable;

public class CsticsGroups implements Serializable, ICsticsGroups {
    
    private String groupName;
    /**
     * Both flags start as null, so getIsGroupConsistent and getIsGroupRequired return null until
     * set, and unboxing that result throws NullPointerException.
     */
    private Boolean isGroupConsistent;
    private Boolean isGroupRequired;
    private String groupDescription;

    
    
    @Override
    public String getGroupName() {
        return groupName;
    }

    
    @Override
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    
    @Override
    public String getGroupDescription() {
        return groupDescription;
    }

    
    @Override
    public void setGroupDescription(String groupDescription) {
        this.groupDescription = groupDescription;

    }

    
    @Override
    public Boolean getIsGroupConsistent() {
        return isGroupConsistent;
    }

    
    @Override
    public Boolean getIsGroupRequired() {
        return isGroupRequired;
    }

    
    @Override
    public void setIsGroupConsistent(Boolean isGroupConsistent) {
        this.isGroupConsistent = isGroupConsistent;
    }

    
    @Override
    public void setIsGroupRequired(Boolean isGroupRequired) {
        this.isGroupRequired = isGroupRequired;
    }

    
    /**
     * groupDescription is left out of equality: two groups with the same name and flags but
     * different descriptions are equal. The chain stops at the first pair DataUtil.areEqual
     * rejects.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof CsticsGroups)) {
            return false;
        }

        CsticsGroups that = (CsticsGroups) obj;
        return DataUtil.areEqual(groupName, that.groupName)
                && DataUtil.areEqual(isGroupConsistent, that.isGroupConsistent)
                && DataUtil.areEqual(isGroupRequired, that.isGroupRequired);

    }

    
    /**
     * The hash is computed by DataUtil from the whole object, not from the three fields equals
     * uses, so whether the description affects it is up to that helper.
     */
    @Override
    public int hashCode() {
        return DataUtil.calculateHashCode(this);
    }

    
    @Override
    public String toString() {
        return DataUtil.toStringFor(this);
    }

}
