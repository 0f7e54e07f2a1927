/*
 * Describes the fixed properties of one cstic as a mutable, serializable bean. It holds a name, a
 * long name and a unit. It also holds a value type, a type length, a number scale, a display mode,
 * an entry field mask, groups, and flags for add, constrained, multi and var search relevance.
 * Each is a plain field behind a getter and setter with no checks. equals compares six of the
 * thirteen fields, while hashCode and toString pass the whole bean to DataUtil.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticHeader;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;

import java.io.Serializable;

public class CsticHeader implements Serializable, ICsticHeader {

    private Boolean csticAdd;

    private Boolean csticConstrained;

    private String csticEntryFieldMask;

    /**
     * The groups array is stored and returned by reference, so edits made through any holder of it
     * change this header.
     */
    private String[] csticGroups;

    private String csticLname;

    private Boolean csticMulti;

    /**
     * Unlike the other fields, this name starts with a capital letter, but getCsticName and
     * setCsticName still expose it under the usual property name.
     */
    private String CsticName;

    private Integer csticNumberScale;

    private Integer csticTypeLength;

    private String csticUnit;

    private Integer csticValueType;

    private String csticDisplayMode;

    private Boolean csticVarSearchRelevent;

    public String getCsticDisplayMode() {
        return csticDisplayMode;
    }

    public String getCsticEntryFieldMask() {
        return csticEntryFieldMask;
    }

    public String[] getCsticGroups() {
        return csticGroups;
    }

    public String getCsticLname() {
        return csticLname;
    }

    public String getCsticName() {
        return CsticName;
    }

    public String getCsticUnit() {
        return csticUnit;
    }

    public Boolean getCsticVarSearchRelevent() {
        return csticVarSearchRelevent;
    }

    public void setCsticDisplayMode( String csticDisplayMode ) {
        this.csticDisplayMode = csticDisplayMode;
    }

    public void setCsticEntryFieldMask( String csticEntryFieldMask ) {
        this.csticEntryFieldMask = csticEntryFieldMask;
    }

    public void setCsticGroups( String[] csticGroups ) {
        this.csticGroups = csticGroups;
    }

    public void setCsticLname( String csticLname ) {
        this.csticLname = csticLname;
    }

    public void setCsticName( String csticName ) {
        // The parameter differs from the field only in case, so this plain assignment reaches the
        // field without this.
        CsticName = csticName;
    }

    public void setCsticUnit( String csticUnit ) {
        this.csticUnit = csticUnit;
    }

    public void setCsticVarSearchRelevent( Boolean csticVarSearchRelevent ) {
        this.csticVarSearchRelevent = csticVarSearchRelevent;
    }

    public Boolean getCsticAdd() {
        return csticAdd;
    }

    public Boolean getCsticConstrained() {
        return csticConstrained;
    }

    public Boolean getCsticMulti() {
        return csticMulti;
    }

    public Integer getCsticNumberScale() {
        return csticNumberScale;
    }

    public Integer getCsticTypeLength() {
        return csticTypeLength;
    }

    public Integer getCsticValueType() {
        return csticValueType;
    }

    public void setCsticAdd( Boolean csticAdd ) {
        this.csticAdd = csticAdd;
    }

    public void setCsticConstrained( Boolean csticConstrained ) {
        this.csticConstrained = csticConstrained;
    }

    public void setCsticMulti( Boolean csticMulti ) {
        this.csticMulti = csticMulti;
    }

    public void setCsticNumberScale( Integer csticNumberScale ) {
        this.csticNumberScale = csticNumberScale;
    }

    public void setCsticTypeLength( Integer csticTypeLength ) {
        this.csticTypeLength = csticTypeLength;
    }

    public void setCsticValueType( Integer csticValueType ) {
        this.csticValueType = csticValueType;
    }

    @Override
    public boolean equals( Object obj ) {
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false; subclass instances pass.
        if (obj instanceof CsticHeader == false) {
            return false;
        }
        final CsticHeader that = (CsticHeader) obj;
        // Compares only csticAdd, CsticName, csticNumberScale, csticTypeLength, csticUnit and
        // csticValueType. Two headers that differ only in long name, groups, display mode or any
        // of the other seven fields are equal.
        return DataUtil.areEqual(this.csticAdd, that.csticAdd) &&
               DataUtil.areEqual(this.CsticName, that.CsticName) &&
               DataUtil.areEqual(this.csticNumberScale, that.csticNumberScale) &&
               DataUtil.areEqual(this.csticTypeLength, that.csticTypeLength) &&
               DataUtil.areEqual(this.csticUnit, that.csticUnit) &&
               DataUtil.areEqual(this.csticValueType, that.csticValueType);
    }

    @Override
    public int hashCode() {
        // Equal headers must share a hash code, so what DataUtil computes from the whole bean has
        // to agree with the six fields equals uses.
        return DataUtil.calculateHashCode(this);
    }

    @Override
    public String toString() {
        return DataUtil.toStringFor(this);
    }
}
