/*
 * Holds three strings, a class key, a cstic key and a value, each set and read on its own. Each
 * starts as null and nothing checks it; equals is not overridden, so two instances holding the
 * same strings are unequal unless they are the same object.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticValues;

import java.io.Serializable;

public class CsticValues implements Serializable, ICsticValues {
    
    private String classKey;
    private String csticKey;
    private String value;

    
    @Override
    public String getClassKey() {
        return classKey;
    }

    
    @Override
    public String getCsticKey() {
        return csticKey;
    }

    
    @Override
    public String getValue() {
        return value;
    }

    
    @Override
    public void setClassKey(String classKey) {
        this.classKey = classKey;

    }

    
    @Override
    public void setCsticKey(String csticKey) {
        this.csticKey = csticKey;

    }

    
    @Override
    public void setValue(String value) {
        this.value = value;

    }

}
