/*
 * Bundles a result object's guid, id, type and logical system, all as strings, together with
 * arrays of config headers, instances, characteristics with values, and variant condition keys.
 * Every field starts null and changes only through its setter. Arrays are stored and returned as
 * given, with no copying. equals and hashCode are not overridden, so two containers are equal only
 * when they are the same object.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigHeader;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigItemInfoContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IInstanceData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IVariantCondKeyData;

import java.io.Serializable;

public class ConfigItemInfoContainer implements Serializable, IConfigItemInfoContainer {
	private String EV_RESULT_OBJECT_GUID = null;
	private String EV_RESULT_OBJECT_ID = null;
	private String EV_RESULT_OBJECT_TYPE = null;
	private String EV_RESULT_OBJECT_LOGSYS = null;
	/**
	 * An array of headers, unlike the single header held by ConfigContainer; it stays null until
	 * setConfigHeader is called.
	 */
	private IConfigHeader[] configHeader = null;
	private IInstanceData[] instanceContainer = null;
	private ICsticData[] csticsAndValues = null;
	private IVariantCondKeyData[] vkCont = null;

	public IConfigHeader[] getConfigHeader() {
		return configHeader;
	}
	public ICsticData[] getCsticsAndValues() {
		return csticsAndValues;
	}
	public String getEV_RESULT_OBJECT_GUID() {
		return EV_RESULT_OBJECT_GUID;
	}
	public String getEV_RESULT_OBJECT_ID() {
		return EV_RESULT_OBJECT_ID;
	}
	public String getEV_RESULT_OBJECT_LOGSYS() {
		return EV_RESULT_OBJECT_LOGSYS;
	}
	public String getEV_RESULT_OBJECT_TYPE() {
		return EV_RESULT_OBJECT_TYPE;
	}
	public IInstanceData[] getInstanceContainer() {
		return instanceContainer;
	}
	public IVariantCondKeyData[] getVkCont() {
		return vkCont;
	}
	public void setConfigHeader(IConfigHeader[] configHeader) {
		this.configHeader = configHeader;
	}
	public void setCsticsAndValues(ICsticData[] csticsAndValues) {
		this.csticsAndValues = csticsAndValues;
	}
	public void setEV_RESULT_OBJECT_GUID(String guid) {
		this.EV_RESULT_OBJECT_GUID = guid;
	}
	public void setEV_RESULT_OBJECT_ID(String id) {
		this.EV_RESULT_OBJECT_ID = id;
	}
	public void setEV_RESULT_OBJECT_LOGSYS(String logSys) {
		this.EV_RESULT_OBJECT_LOGSYS = logSys;
	}
	public void setEV_RESULT_OBJECT_TYPE(String object_type) {
		this.EV_RESULT_OBJECT_TYPE = object_type;
	}
	public void setInstanceContainer(IInstanceData[] instanceContainer) {
		this.instanceContainer = instanceContainer;
	}
	public void setVkCont(IVariantCondKeyData[] vkCont) {
		this.vkCont = vkCont;
	}

}
