/*
 * Supplies the RFC-based database description and logon properties copied from the JCo destination
 * "SPACE".
 */
package com.fenrivio.platform.ssc.ipc;

import com.sap.conn.jco.JCoDestinationManager;
import com.sap.conn.jco.JCoException;
import com.sap.vmc.runtime.info.DatabaseSystem;

import java.util.Properties;

/**
 * Infrastructure information for use within Configuration or Catalog.<br/>
 * DB configuration via JCo destination.
 *
 */
public class RFCRuntimeInformation extends PropertiesRuntimeInformation {

	private static String SSC_DESTINATION = "SPACE";

	@Override
	protected DatabaseSystem createDatabaseSystem() {
		return new RFCDatabaseInfo();
	}

	@Override
	protected Properties createProperties() {
		try {
			// Runs during superclass construction, so a JCoException surfaces as a
			// RuntimeException from the constructor itself. The static SSC_DESTINATION is already
			// set by that point.
			return JCoDestinationManager.getDestination(SSC_DESTINATION).getProperties();
		} catch (final JCoException e) {
			throw new RuntimeException("unable to retrieve destination properties", e);
		}
	}
}
