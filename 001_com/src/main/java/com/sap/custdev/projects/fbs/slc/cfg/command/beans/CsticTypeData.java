/*
 * Carries a characteristic type's name and value type as strings, plus four nullable Boolean
 * flags, all set and read through the interface's accessors. Nothing is initialized, so each
 * property is null until set, and no method relates one property to another; equals is not
 * overridden, so equality is by identity.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticTypeData;

import java.io.Serializable;

public class CsticTypeData implements Serializable, ICsticTypeData {
    
    private String csticTypeName;
    private String valueType;
    /**
     * The four flags are Boolean wrappers that start as null; getIsBalanced and its siblings
     * return that null as is, so unboxing a result into boolean before its setter runs throws
     * NullPointerException.
     */
    private Boolean isBalanced;
    private Boolean isAggregating;
    private Boolean isCaseSensitive;
    private Boolean isADT;

    
    @Override
    public String getCsticTypeName() {
        return csticTypeName;
    }

    
    @Override
    public void setCsticTypeName(String csticTypeName) {
        this.csticTypeName = csticTypeName;
    }

    
    @Override
    public String getValueType() {
        return valueType;
    }

    
    @Override
    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    @Override
    public Boolean getIsBalanced() {
        return isBalanced;
    }

    @Override
    public void setIsBalanced(Boolean isBalanced) {
        this.isBalanced = isBalanced;
    }

    @Override
    public Boolean getIsAggregating() {
        return isAggregating;
    }

    @Override
    public void setIsAggregating(Boolean isAggregating) {
        this.isAggregating = isAggregating;
    }

    @Override
    public Boolean getIsCaseSensitive() {
        return isCaseSensitive;
    }

    @Override
    public void setIsCaseSensitive(Boolean isCaseSensitive) {
        this.isCaseSensitive = isCaseSensitive;
    }

    @Override
    public Boolean getIsADT() {
        return isADT;
    }

    @Override
    public void setIsADT(Boolean isADT) {
        this.isADT = isADT;
    }
}
