/*
 * Describes an external condition type by name, data source and purpose, each a string with a
 * getter and setter.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IExternalConditionTypes;

import java.io.Serializable;

public class ExternalConditionTypes implements Serializable, IExternalConditionTypes {

	/**
	 * These fields are public, so code can read or replace them directly without the accessors;
	 * getName and setName use conditionTypeName.
	 */
	public String conditionTypeName;
	public String dataSource;
	public String purpose;

	public ExternalConditionTypes() {
	}
	
	/**
	 * 
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IExternalConditionTypes
	 */
	public String getName() {
		return conditionTypeName;
	}
	
	public void setName(String conditionTypeName) {
		this.conditionTypeName = conditionTypeName;
	}
	
	/**
	 * 
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IExternalConditionTypes
	 */
	public String getDataSource() {
		return dataSource;
	}
	
	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * 
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IExternalConditionTypes
	 */
	public String getPurpose() {
		return purpose;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}
	
}
