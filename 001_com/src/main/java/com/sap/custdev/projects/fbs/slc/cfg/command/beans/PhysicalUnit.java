/*
 * Carries a unit's decimal count, description and external and internal names; the getters
 * implement IPhysicalUnit and the plain setters fill the values.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IPhysicalUnit;

public class PhysicalUnit implements IPhysicalUnit {

	/**
	 * Primitive, so a unit that was never set reports 0 decimals rather than null.
	 */
	private int decimals;
	private String description;
	private String externalName;
	private String internalName;

	@Override
	public int getDecimals() {
		return decimals;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public String getExternalName() {
		return externalName;
	}

	@Override
	public String getInternalName() {
		return internalName;
	}

	public void setDecimals(int decimals) {
		this.decimals = decimals;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setExternalName(String externalName) {
		this.externalName = externalName;
	}

	public void setInternalName(String internalName) {
		this.internalName = internalName;
	}
}
