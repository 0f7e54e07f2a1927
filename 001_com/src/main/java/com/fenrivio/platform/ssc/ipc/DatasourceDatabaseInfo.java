/*
 * Describes a database reached through a container-managed JNDI DataSource. It reports a fixed
 * host "cloud", release "1.0" and the "datasource" system type, and gives the JNDI lookup path as
 * its only connection property.
 */
package com.fenrivio.platform.ssc.ipc;

import com.sap.sxe.db.CustomDatabaseInfo;

import java.util.Properties;

/**
 * Provides for DB session based on SPACE container managed JNDI DataSource.
 *
 */
public class DatasourceDatabaseInfo extends CustomDatabaseInfo {

	@Override
	public Properties getDatabaseConnectionProperties() {
		
		final Properties props = new Properties();
		props.put("datasource","java:comp/env/jdbc/SPACE");
		return props;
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
		
		return DBSystem.SYSTEM_DATASOURCE;
	}

}
