/*
 * Bundles an array of variant headers and an array of variant values, each typed by its client
 * interface, into one serializable container.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IValidGridVariantsContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IVariantsHeader;
import com.sap.custdev.projects.fbs.slc.cfg.client.IVariantsValues;

import java.io.Serializable;

public class ValidGridVariantsContainer implements Serializable, IValidGridVariantsContainer {

	private IVariantsHeader[] variantsHeader;
	
	private IVariantsValues[] variantsValues;
	
	public IVariantsHeader[] getVariantsHeader() {
		return variantsHeader;
	}
	public IVariantsValues[] getVariantsValues() {
		return variantsValues;
	}
	/**
	 * Keeps the caller's array itself, so later writes to that array show through the getter.
	 */
	public void setVariantsHeader(IVariantsHeader[] headers) {
		this.variantsHeader = headers;
	}
	public void setVariantsValues(IVariantsValues[] values) {
		this.variantsValues = values;
		
	}
	
}
