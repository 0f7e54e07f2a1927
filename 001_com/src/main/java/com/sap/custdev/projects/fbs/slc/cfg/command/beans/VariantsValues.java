/*
 * Holds a variant id together with characteristic names and values as three plain string fields
 * behind IVariantsValues.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IVariantsValues;

import java.io.Serializable;

public class VariantsValues implements Serializable, IVariantsValues {

	private String variantId;
	/**
	 * Names and values are each a single string, and this bean neither splits nor pairs them.
	 */
	private String csticNames;
	private String csticValues;

	public String getCsticNames() {
		return csticNames;
	}

	public String getCsticValues() {
		return csticValues;
	}

	public String getVariantId() {
		return variantId;
	}

	public void setCsticNames(String csticNames) {
		this.csticNames = csticNames;
	}

	public void setCsticValues(String csticValues) {
		this.csticValues = csticValues;
	}

	public void setVariantId(String variantId) {
		this.variantId = variantId;
	}

}
