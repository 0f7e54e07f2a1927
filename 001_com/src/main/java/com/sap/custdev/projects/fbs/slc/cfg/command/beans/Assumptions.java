/*
 * Serializable bean behind IAssumptions that carries three strings: an id, a name and an author.
 * Each setter stores its argument as is, null included, and each getter returns it unchanged.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IAssumptions;

import java.io.Serializable;

public class Assumptions implements Serializable, IAssumptions {
    /**
     * The spelling asumptionId has to stay as it is in IAssumptions, because these accessors
     * override its methods.
     */
    private String asumptionId;
    private String assumptionLname;
    private String assumptionAuthor;

    @Override
    public String getAssumptionAuthor() {
        return assumptionAuthor;
    }

    @Override
    public String getAssumptionLname() {
        return assumptionLname;
    }

    @Override
    public String getAsumptionId() {
        return asumptionId;
    }

    @Override
    public void setAssumptionAuthor(String string) {
        assumptionAuthor = string;
    }

    @Override
    public void setAssumptionLname(String string) {
        assumptionLname = string;
    }

    @Override
    public void setAsumptionId(String id) {
        asumptionId = id;
    }

}
