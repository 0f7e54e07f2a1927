package com.sap.custdev.projects.fbs.slc.cfg.client;

/**
 * Describes a cstic and its name text.<p>
 */
public interface ICsticLname {

	public abstract String getCstic();
	
	public abstract void setCstic(String cstic);
	
	public abstract String getText();
	
	public abstract void setText(String text);
}
