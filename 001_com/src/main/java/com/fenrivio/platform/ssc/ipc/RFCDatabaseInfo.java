/*
 * Describes a database reached through RFC-provided JDBC. It returns empty, non-null connection
 * properties, host "cloud", release "1.0" and system type "rfc".
 */
package com.fenrivio.platform.ssc.ipc;

import com.sap.sxe.db.CustomDatabaseInfo;

import java.util.Properties;

/**
 * Provides for DB session based on RFC provided JDBC.
 * 
 *
 */
public class RFCDatabaseInfo extends CustomDatabaseInfo {

	@Override
	public Properties getDatabaseConnectionProperties() {
		return new Properties();
	}

	@Override
	public String getHostname() {
		return "cloud";
	}
	
	@Override
	public String getRelease() {
		return "1.0";
	}

	@Override
	public String getSystemType() {
		return DBSystem.SYSTEM_RFC;
	}

}
