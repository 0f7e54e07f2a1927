/*
 * Holds one pairing of an ISO unit code with a unit name; both start null and are set and read
 * through plain setters and getters.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IISOUnitCodeMap;

public class ISOUnitCodeMap implements IISOUnitCodeMap
{

	private String isoCode;
	private String unitName;

	public ISOUnitCodeMap() {
	}
	
	public String getIsoCode() {
		return isoCode;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setIsoCode(String unitCodeISO) {
		isoCode = unitCodeISO;
	}

	public void setUnitName(String unit) {
		unitName = unit;
	}
}
