/*
 * Pairs an external configuration string with an array of instance-to-item mappings; both setters
 * store the given reference unchanged and both fields start as null.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IExtConfigProduct;
import com.sap.custdev.projects.fbs.slc.cfg.client.IInstanceItemMapping;

public class ExtConfigProduct implements IExtConfigProduct {

	private String extConfig;
	private IInstanceItemMapping[] extIDs;

	public String getExtConfig() {
		return this.extConfig;
	}

	public IInstanceItemMapping[] getExtIDs() {
		return this.extIDs;
	}

	public void setExtConfig(String extConfig) {
		this.extConfig = extConfig;	
	}

	public void setExtIDs(IInstanceItemMapping[] extIDs) {
		this.extIDs = extIDs;	
	}

}
