/*
 * Carries the arrays of characteristic info, values, characteristic long names and object table
 * containers for one display request, each set and read through its own accessor pair. The setters
 * keep the array reference passed in, not a copy, so changes a caller makes to that array
 * afterwards are visible through the getters; every field stays null until set.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticInfo;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticLname;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDisplayDataContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IObjTabContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IValue;

import java.io.Serializable;

public class DisplayDataContainer implements Serializable, IDisplayDataContainer {

	private ICsticInfo[] csticInfo;

	private IValue[] value;

	private ICsticLname[] csticLname;

	private IObjTabContainer[] objTabContainer;

	public DisplayDataContainer() {
	}

	public ICsticInfo[] getCsticInfo() {
		return csticInfo;
	}

	public IValue[] getValue() {
		return value;
	}

	public void setCsticInfo(ICsticInfo[] info) {
		csticInfo = info;
	}

	public void setValue(IValue[] value) {
		this.value = value;
	}

	public ICsticLname[] getCsticLname() {
		return csticLname;
	}

	public IObjTabContainer[] getObjTabContainer() {
		return objTabContainer;
	}

	public void setCsticLname(ICsticLname[] lname) {
		csticLname = lname;
	}

	public void setObjTabContainer(IObjTabContainer[] container) {
		objTabContainer = container;
	}

}
