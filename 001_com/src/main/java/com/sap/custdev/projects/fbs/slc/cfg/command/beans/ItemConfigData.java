/*
 * Holds one item's configuration as kb date, logsys, name, version, profile and id, rich XML text,
 * an external config container and a string context map. Every field starts null and is moved in
 * and out by plain setters and getters.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IItemConfigData;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Bean class for storing Item Configuration data.
 * Includes logsys, name, version and profile of the configuration and the extensible
 * configuration container.
 */
public class ItemConfigData implements IItemConfigData, Serializable
{
	private String		kbDate;
	private IConfigContainer	configContainer;
	private String	richXML;
	private String	kbLogsys;
	private String 	kbName;
	private String 	kbVersion;
	private String 	kbProfile;
	private Map<String, String> context;
	private String	kbid;

	public ItemConfigData() {
	}
	
	/**
	 * getRichXML
	 * @return String
	 *
	 */
	public String getRichXML(){
		return richXML;
	}
	
	/**
	 * setRichXML
	 * @param richXML String
	 *
	 */
	public void setRichXML(String richXML) {
		this.richXML = richXML;
	}
	/**
 * @return Returns the kbid.
 */
public String getKbid() {
	return kbid;
}
/**
 * @param kbid The kbid to set.
 */
public void setKbid(String kbid) {
	this.kbid = kbid;
}

	public String getKbDate() {
		return kbDate;
	}

	public void setKbDate(String kbDate) {
		this.kbDate = kbDate;
	}
	
	/**
	 * Reads the same field that setExternalConfiguration writes, despite the different names.
	 */
	public IConfigContainer getExtConfiguration() {
		return configContainer;
	}

	public String getKbLogsys() {
		return kbLogsys;
	}

	public String getKbName() {
		return kbName;
	}

	public String getKbVersion() {
		return kbVersion;
	}

	public String getKbProfile() {
		return kbProfile;
	}

	public void setKbLogsys(String kbLogsys) {
		this.kbLogsys = kbLogsys;
	}

	public void setKbName(String kbName) {
		this.kbName = kbName;
	}

	public void setKbVersion(String kbVersion) {
		this.kbVersion = kbVersion;
	}

	public void setKbProfile(String kbProfile) {
		this.kbProfile = kbProfile;
	}

	public void setExternalConfiguration(IConfigContainer configContainer) {
		this.configContainer = configContainer;
	}

	
	/**
	 * Creates the context map on first use, so adding works whether or not setContext ran; a
	 * repeated key replaces its earlier value.
	 */
	public void addContextValue(String key, String value) {
		if ( context == null )
			context = new HashMap<String, String>();
		context.put(key, value);
	}

	public Map<String, String> getContext() {
		return context;
	}
	
	/**
	 * Stores the caller's map itself, so later addContextValue calls write into that map; passing
	 * null lets the next add start a fresh one.
	 */
	public void setContext(Map<String, String> context) {
		this.context = context;
	}
}
