/*
 * Supplies the DataSource-based database description and logon properties that are read from JVM
 * system properties.
 */
package com.fenrivio.platform.ssc.ipc;

import com.sap.vmc.runtime.info.DatabaseSystem;

import java.util.Locale;
import java.util.Properties;

/**
 * Infrastructure information for use within Configuration or Catalog.<br/>
 * DB configuration via JNDI.
 *
 */
public class DatasourceRuntimeInformation extends PropertiesRuntimeInformation {

	@Override
	protected DatabaseSystem createDatabaseSystem() {
		return new DatasourceDatabaseInfo();
	}

	@Override
	protected Properties createProperties() {
		// Runs from the superclass field initializer, before this subclass is fully constructed,
		// so it must not rely on instance fields. Missing system properties fall back to client
		// "000", user "unknown" and language "en".
		final Properties props = new Properties();
		props.put(JCO_CLIENT_CLIENT, System.getProperty(JCO_CLIENT_CLIENT, "000"));
		props.put(JCO_CLIENT_USER, System.getProperty(JCO_CLIENT_USER, "unknown"));
		props.put(JCO_CLIENT_LANG, System.getProperty(JCO_CLIENT_LANG, Locale.ENGLISH.getLanguage()));
		return props;
	}
}
