/*
 * Holds one attribute name and value pair with an integer sequence number, read and written
 * through the IPrctAttrNameValue accessors and serializable for transfer.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IPrctAttrNameValue;

import java.io.Serializable;

public class PrctAttrNameValue implements Serializable, IPrctAttrNameValue {

	private String attributeName;
	private String attributeValue;
	/**
	 * Primitive int, so a pair whose number was never set reports 0.
	 */
	private int sequenceNumber;

	@Override
	public String getAttributeName() {
		return attributeName;
	}

	@Override
	public String getAttributeValue() {
		return attributeValue;
	}

	@Override
	public int getSequenceNumber() {
		return sequenceNumber;
	}

	@Override
	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	@Override
	public void setAttributeValue(String attributeValue) {
		this.attributeValue = attributeValue;
	}

	@Override
	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

}
