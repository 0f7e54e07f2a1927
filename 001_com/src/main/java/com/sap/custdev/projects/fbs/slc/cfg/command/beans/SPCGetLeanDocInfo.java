/*
 * Keeps a pricing procedure name and a document currency as a Serializable bean behind
 * ISPCGetLeanDocInfo; both are private Strings, null until set and reached only through plain
 * getters and setters that do no validation.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.ISPCGetLeanDocInfo;

import java.io.Serializable;

public class SPCGetLeanDocInfo implements ISPCGetLeanDocInfo, Serializable
{
	private static final long serialVersionUID = 1L; // For serializable
    
	private String pricingProcedureName;
	private String docCurr;
    
    public String getDocCurr()
    {
        return docCurr;
    }
    public String getPricingProcedureName()
    {
        return pricingProcedureName;
    }
    public void setDocCurr(String docCurr)
    {
       this.docCurr = docCurr;
    }
    public void setPricingProcedureName(String pricingProcedureName)
    {
        this.pricingProcedureName = pricingProcedureName;
        
    }
}
