/*
 * Application exposes an application's name and its access header and item field lists from its
 * transfer object. It keeps the usage only to find the customizing engine that supplies the
 * description. Equality and hash rest on the name alone, so two instances with the same name but
 * different usages are equal.
 */
package com.sap.spe.condmgnt.customizing.bo;

import com.sap.spe.condmgnt.customizing.ConditionCustomizingEngineFactory;
import com.sap.spe.condmgnt.customizing.IApplication;
import com.sap.spe.condmgnt.customizing.impl.ConditionCustomizingEngine;
import com.sap.spe.condmgnt.customizing.to.ApplicationTO;

import java.io.Serializable;

public class Application implements IApplication, Serializable {
	
	private ApplicationTO applicationTO;
	private String usage;
	/**
	 * @param applicationTO
	 * @param usage
	 */
	public Application(
		ApplicationTO applicationTO,
		String usage) {
		super();
		this.applicationTO = applicationTO;	
		this.usage = usage;
	}

	public String getName() {
		return applicationTO.name;
	}
	/**
	 * Get the description of the application.
	 */
	public String getDescription() {
		// Resolves the engine for the stored usage on each call and asks it for the description by
		// application name.
		return ((ConditionCustomizingEngine)ConditionCustomizingEngineFactory.getFactory().getCustomizingEngine(usage)).getApplicationDescription(this.getName());	
	}
	
	/**
	 * Get access header fields of the application
	 */
	public String getAccessHeaderFields() {
		return applicationTO.headerFields;
	}
	public String getAccessItemFields() {
		return applicationTO.itemFields;
	}
	
	
	public boolean equals(Object o) {
		// instanceof also rejects null, so no separate null check is needed.
		if (!(o instanceof Application)) {
			return false;
		}
		Application application = (Application)o;
		if (!this.getName().equals(application.getName())) {
			return false;
		}
		return true;
	}
	
	public int hashCode() {
		String name = this.getName();
		int hash = 7;
		hash = 31 * hash + (null == name ? 0 : name.hashCode());
		return hash;		
	}
	
}
