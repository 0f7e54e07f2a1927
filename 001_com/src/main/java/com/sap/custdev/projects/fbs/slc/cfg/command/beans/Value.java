/*
 * Holds one characteristic name, its value and a text as plain string fields behind IValue.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IValue;

import java.io.Serializable;

/**
 * Simple Value bean. 
 */
public class Value implements Serializable, IValue {

	/**
	 * All three fields start null. With no equals or hashCode override, two Value beans compare by
	 * identity.
	 */
	private String cstic;
	private String text;
	private String value;
	
	public String getValue() {
		return value;
	}
	
	/**
	 * Stores the argument without checks, so null or empty strings pass through unchanged.
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/* (non-Javadoc)
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IValue#getCstic()
	 */
	public String getCstic() {
		return cstic;
	}
	/* (non-Javadoc)
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IValue#getText()
	 */
	public String getText() {
		return text;
	}
	/* (non-Javadoc)
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IValue#setCstic(java.lang.String)
	 */
	public void setCstic(String cstic) {
		this.cstic = cstic;
	}
	/* (non-Javadoc)
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IValue#setText(java.lang.String)
	 */
	public void setText(String text) {
		this.text = text;
	}
	
	
}
