/*
 * Extends CsticDescriptions with one value string, which starts as null and is stored unchecked by
 * its setter.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticValueDescriptions;

import java.io.Serializable;

public class CsticValueDescriptions extends CsticDescriptions implements Serializable, ICsticValueDescriptions {
    
	private String value;

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public void setValue(String value) {
		this.value = value;
	}
    
	
}
