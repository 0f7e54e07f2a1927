/*
 * Holds a value string together with its cstic and a text, each settable.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

public interface IValue {
	public abstract String getValue();
	public abstract void setValue(final String valValue);
	
	public abstract String getCstic();
	public abstract String getText();
	public abstract void setCstic(String valCstic);
	public abstract void setText(String valText);
		

}
