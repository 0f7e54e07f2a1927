/*
 * Pairs a cstic string with a text string through plain accessors; both start as null, and nothing
 * checks or links them, so either can be set alone.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticLname;

import java.io.Serializable;

public class CsticLname implements Serializable, ICsticLname {
    
    private String cstic;
    private String text;

    
    
    @Override
    public String getCstic() {
        return cstic;
    }

    
    @Override
    public void setCstic(String cstic) {
        this.cstic = cstic;

    }

    
    @Override
    public String getText() {
        return text;
    }

    
    @Override
    public void setText(String text) {
        this.text = text;
    }

}
