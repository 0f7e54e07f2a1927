/*
 * Carries one description entry for a cstic as a mutable, serializable bean of four Strings: class
 * key, cstic key, language and the description text, each set and read with no checks. equals and
 * hashCode are not overridden, so two instances holding the same four values are still unequal.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticDescriptions;

import java.io.Serializable;

public class CsticDescriptions implements Serializable, ICsticDescriptions {

    private String classKey;

    private String csticKey;

    private String language;

    private String descriptions;

    public String getClassKey() {
        return classKey;
    }

    public String getCsticKey() {
        return csticKey;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public String getLanguage() {
        return language;
    }

    public void setClassKey(String classKey) {
        this.classKey = classKey;
    }

    public void setCsticKey(String csticKey) {
        this.csticKey = csticKey;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

}
