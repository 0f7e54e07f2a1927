package com.sap.vmc.runtime.info;

import java.util.Properties;

/**
 * The database of the system.
 */
public interface DatabaseSystem {

	String getHostname();

	String getSystemType();

	String getRelease();

	/**
	 * Connection settings as Properties; this interface fixes none of the keys.
	 */
	Properties getDatabaseConnectionProperties();
}
