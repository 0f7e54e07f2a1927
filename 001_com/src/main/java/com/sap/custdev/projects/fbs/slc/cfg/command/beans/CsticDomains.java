/*
 * Carries one domain entry for a cstic as a mutable, serializable bean of five Strings: class key,
 * cstic key, a from value, a to value and a value code. The values stay as text with no parsing,
 * and no check relates fromValue to toValue. equals and hashCode are not overridden, so instances
 * compare by identity.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticDomains;

import java.io.Serializable;

public class CsticDomains implements Serializable, ICsticDomains {

    private String classKey;

    private String csticKey;

    private String fromValue;

    private String toValue;

    private String valueCode;

    public String getClassKey() {
        return classKey;
    }

    public String getCsticKey() {
        return csticKey;
    }

    public String getFromValue() {
        return fromValue;
    }

    public String getToValue() {
        return toValue;
    }

    public String getValueCode() {
        return valueCode;
    }

    public void setClassKey(String classKey) {
        this.classKey = classKey;
    }

    public void setCsticKey(String csticKey) {
        this.csticKey = csticKey;
    }

    public void setFromValue(String fromValue) {
        this.fromValue = fromValue;
    }

    public void setToValue(String toValue) {
        this.toValue = toValue;
    }

    public void setValueCode(String valueCode) {
        this.valueCode = valueCode;
    }

}
