/*
 * Holds the state of one cstic as a mutable, serializable bean. That state is a header, value,
 * mime and text description arrays, views, positions, status flags, an ADT class name, an instance
 * id, dynamic domain values and a String-keyed price map. Every property is a plain field behind a
 * getter and setter that do no checks, so any field stays null until it is set. equals compares
 * most fields one by one through DataUtil.areEqual, while hashCode and toString pass the whole
 * bean to DataUtil.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticHeader;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticValueData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IMimeObjects;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPriceData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ITextDescription;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;

import java.io.Serializable;
import java.util.Map;

public class CsticData implements Serializable, ICsticData {

    /**
     * Variables used for storing input and output data for the methods
     */
    private ICsticHeader csticHeader;

    /**
     * The values, mimes, text descriptions, views and dynamic domain values arrays are kept by
     * reference: each setter stores the caller's array and each getter returns that same array, so
     * changing an element through any holder of it changes this bean and what equals sees.
     */
    private ICsticValueData[] csticValues;

    private IMimeObjects[] csticMimes;

    /**
     * Positions are Integer objects, so null means no position was set, where a primitive int
     * would have read as zero.
     */
    private Integer csticGroupPosition;

    private Integer csticInstPosition;

    /**
     * Each Boolean flag has three states: true, false, or null when never set. Unboxing a null one
     * in a plain if throws a NullPointerException.
     */
    private Boolean csticDomainIsInterval;

    private Boolean csticReadonly;

    private Boolean csticVisible;

    private Boolean csticRequired;

    private String csticAuthor;
    
    private Boolean csticConsistent;

    private Boolean isCsticTypeADT;

    private String adtClassName;

    private Boolean csticComplete;

    /**
     * instanceId is not compared in equals, so two beans alike except for instanceId "A" and "B"
     * are equal.
     */
    private String instanceId;

    private String[] dynamicDomainValues;

    /**
     * Not compared in equals.
     */
    private Boolean isAggregating;

    private ITextDescription[] csticTextDescription;

    private String[] csticViews;
    
    /**
     * Held by reference like the arrays and not compared in equals.
     */
    private Map<String, IPriceData> staticDomainDeltaPrices;

    public String getCsticAuthor() {
        return csticAuthor;
    }

    public Boolean getCsticConsistent() {
        return csticConsistent;
    }

    public Boolean getCsticDomainIsInterval() {
        return csticDomainIsInterval;
    }

    public Integer getCsticGroupPosition() {
        return csticGroupPosition;
    }

    public ICsticHeader getCsticHeader() {
        return csticHeader;
    }

    public Integer getCsticInstPosition() {
        return csticInstPosition;
    }

    public IMimeObjects[] getCsticMimes() {
        return csticMimes;
    }

    public Boolean getCsticReadonly() {
        return csticReadonly;
    }

    public Boolean getCsticRequired() {
        return csticRequired;
    }

    public ITextDescription[] getCsticTextDescription() {
        return csticTextDescription;
    }

    public ICsticValueData[] getCsticValues() {
        return csticValues;
    }

    public String[] getCsticViews() {
        return csticViews;
    }

    public Boolean getCsticVisible() {
        return csticVisible;
    }

    public void setCsticAuthor(String csticAuthor) {
        this.csticAuthor = csticAuthor;
    }

    public void setCsticConsistent(Boolean csticConsistent) {
        this.csticConsistent = csticConsistent;
    }

    public void setCsticDomainIsInterval(Boolean csticDomainIsInterval) {
        this.csticDomainIsInterval = csticDomainIsInterval;
    }

    public void setCsticGroupPosition(Integer csticGroupPosition) {
        this.csticGroupPosition = csticGroupPosition;
    }

    public void setCsticHeader(ICsticHeader csticHeader) {
        this.csticHeader = csticHeader;
    }

    public void setCsticInstPosition(Integer csticInstPosition) {
        this.csticInstPosition = csticInstPosition;
    }

    public void setCsticMimes(IMimeObjects[] csticMimes) {
        this.csticMimes = csticMimes;
    }

    public void setCsticReadonly(Boolean csticReadonly) {
        this.csticReadonly = csticReadonly;
    }

    public void setCsticRequired(Boolean csticRequired) {
        this.csticRequired = csticRequired;
    }

    public void setCsticTextDescription(ITextDescription[] csticTextDescription) {
        this.csticTextDescription = csticTextDescription;
    }

    public void setCsticValues(ICsticValueData[] csticValues) {
        this.csticValues = csticValues;
    }

    public void setCsticViews(String[] csticViews) {
        this.csticViews = csticViews;
    }

    public void setCsticVisible(Boolean csticVisible) {
        this.csticVisible = csticVisible;
    }

    public String getAdtClassName() {
        return adtClassName;
    }

    public Boolean getIsCsticTypeADT() {
        return isCsticTypeADT;
    }

    public void setAdtClassName(String adtClassName) {
        this.adtClassName = adtClassName;
    }

    public void setIsCsticTypeADT(Boolean isCsticTypeADT) {
        this.isCsticTypeADT = isCsticTypeADT;
    }

    public Boolean getCsticComplete() {
        return csticComplete;
    }

    public void setCsticComplete(Boolean csticComplete) {
        this.csticComplete = csticComplete;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String[] getDynamicDomainValues() {
        return dynamicDomainValues;
    }

    public void setDynamicDomainValues(String[] dynamicDomainValues) {
        this.dynamicDomainValues = dynamicDomainValues;
    }

    @Override
    public boolean equals( Object obj ) {
        // The same reference is equal at once, without the field comparisons.
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here; an instance of a
        // subclass passes this check.
        if (obj instanceof CsticData == false) {
            return false;
        }
        final CsticData that = (CsticData) obj;
        // Chains seventeen comparisons with &&, so it stops at the first pair that differs. The
        // three fields left out are instanceId, isAggregating and staticDomainDeltaPrices.
        return DataUtil.areEqual(this.csticAuthor, that.csticAuthor)
            && DataUtil.areEqual(this.csticConsistent, that.csticConsistent)
            && DataUtil.areEqual(this.csticDomainIsInterval, that.csticDomainIsInterval)
            && DataUtil.areEqual(this.csticGroupPosition, that.csticGroupPosition)
            && DataUtil.areEqual(this.csticHeader, that.csticHeader)
            && DataUtil.areEqual(this.csticInstPosition, that.csticInstPosition)
            && DataUtil.areEqual(this.csticMimes, that.csticMimes)
            && DataUtil.areEqual(this.csticReadonly, that.csticReadonly)
            && DataUtil.areEqual(this.csticRequired, that.csticRequired)
            && DataUtil.areEqual(this.isCsticTypeADT, that.isCsticTypeADT)
            && DataUtil.areEqual(this.adtClassName, that.adtClassName)
            && DataUtil.areEqual(this.csticComplete, that.csticComplete)
            && DataUtil.areEqual(this.csticTextDescription, that.csticTextDescription)
            && DataUtil.areEqual(this.csticValues, that.csticValues)
            && DataUtil.areEqual(this.csticViews, that.csticViews)
            && DataUtil.areEqual(this.dynamicDomainValues, that.dynamicDomainValues)
            && DataUtil.areEqual(this.csticVisible, that.csticVisible);
    }

    @Override
    public int hashCode() {
        // Equal objects must share a hash code, so any change to the field list in equals has to
        // be checked against what DataUtil computes from the whole bean here.
        return DataUtil.calculateHashCode(this);
    }

    @Override
    public String toString() {
        // The text form also comes from DataUtil for the whole bean.
        return DataUtil.toStringFor(this);
    }

    public Boolean getIsAggregating() {
        return isAggregating;
    }

    public void setIsAggregating( Boolean isAggregating ) {
        this.isAggregating = isAggregating;
    }
    
    /**
     * Returns the stored map itself, so entries put through the result change this bean.
     */
    public Map<String, IPriceData> getStaticDomainDeltaPrices() {
        return staticDomainDeltaPrices;
    }
    
    public void setStaticDomainDeltaPrices( Map<String, IPriceData> staticDomainDeltaPrices ) {
        this.staticDomainDeltaPrices = staticDomainDeltaPrices;
    }
}
