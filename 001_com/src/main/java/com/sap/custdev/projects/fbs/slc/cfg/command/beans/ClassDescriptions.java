/*
 * Serializable bean behind IClassDescriptions that holds a class key, a language and a description
 * text as strings, with a plain getter and setter for each.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IClassDescriptions;

import java.io.Serializable;

public class ClassDescriptions implements Serializable, IClassDescriptions {

    /**
     * The fields start with upper-case letters, but the accessors use the usual getX and setX form
     * and do not depend on this.
     */
    private String ClassKey;
    private String Language;
    private String Descriptions;

    @Override
    public String getClassKey() {
        return ClassKey;
    }

    @Override
    public String getDescriptions() {
        return Descriptions;
    }

    @Override
    public String getLanguage() {
        return Language;
    }

    @Override
    public void setClassKey(String string) {
        ClassKey = string;
    }

    @Override
    public void setDescriptions(String string) {
        Descriptions = string;
    }

    @Override
    public void setLanguage(String string) {
        Language = string;
    }

}
