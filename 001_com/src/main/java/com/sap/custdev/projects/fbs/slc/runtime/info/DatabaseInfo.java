/*
 * Holds only a database system type, which stays null until setSystemType is called; the host
 * name, release and connection properties always return null.
 */
package com.sap.custdev.projects.fbs.slc.runtime.info;

import com.sap.vmc.runtime.info.DatabaseSystem;

import java.util.Properties;

public class DatabaseInfo implements Cloneable, DatabaseSystem {

	private String systemType = null;
	
	public DatabaseInfo() {
	}
	
	public void setSystemType(String systemType){
		this.systemType = systemType;
	}

	
	public String getHostname() {
		return null;
	}

	public String getSystemType() {
		return systemType;
	}

	public String getRelease() {
		return null;
	}

	public Properties getDatabaseConnectionProperties() {
		return null;
	}

}
