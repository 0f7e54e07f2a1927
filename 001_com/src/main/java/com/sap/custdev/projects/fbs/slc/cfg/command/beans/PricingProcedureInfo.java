/*
 * Describes a pricing procedure as five arrays: external condition types, header condition types,
 * item condition types, attribute names and timestamp names. Setters store the array passed in and
 * getters return it as is, so null stays null.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IExternalConditionTypes;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPricingProcedureInfo;

import java.io.Serializable;

public class PricingProcedureInfo implements Serializable,
		IPricingProcedureInfo {

	/**
	 * Exposed through getExternalConditionTypes and setExternalConditionTypes, whose names differ
	 * from this field's name.
	 */
	private IExternalConditionTypes[] extCondType;
	/**
	 * The header and item condition-type arrays are independent, and nothing checks whether a type
	 * appears in both, one or neither.
	 */
	private String[] headCondTypes;
	private String[] itemCondTypes;
	private String[] attributeNames;
	private String[] timestampNames;

	@Override
	public IExternalConditionTypes[] getExternalConditionTypes() {
		return extCondType;
	}

	@Override
	public void setExternalConditionTypes(IExternalConditionTypes[] conditionTypes) {
		this.extCondType = conditionTypes;
	}

	@Override
	public String[] getHeadCondTypes() {
		return headCondTypes;
	}

	@Override
	public void setHeadCondTypes(String[] headcondtypes) {
		this.headCondTypes = headcondtypes;
	}

	@Override
	public String[] getItemCondTypes() {
		return itemCondTypes;
	}

	@Override
	public void setItemCondTypes(String[] itemcondtypes) {
		this.itemCondTypes = itemcondtypes;
	}

	@Override
	public String[] getAttributeNames() {
		return attributeNames;
	}

	@Override
	public void setAttributeNames(String[] attributenames) {
		this.attributeNames = attributenames;
	}

	@Override
	public String[] getTimestampNames() {
		return timestampNames;
	}

	@Override
	public void setTimestampNames(String[] timestampnames) {
		this.timestampNames = timestampnames;
	}

}
