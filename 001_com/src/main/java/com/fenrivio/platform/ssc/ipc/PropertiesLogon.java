package com.fenrivio.platform.ssc.ipc;

import com.sap.vmc.runtime.info.LocaleSettings;
import com.sap.vmc.runtime.info.Logon;

import java.util.Properties;

/**
 * Default implementation of {@link Logon} based on {@link Properties}.
 * 
 *
 */
public class PropertiesLogon implements Logon {

	private final Properties properties;

	/**
	 * Creates a new instance.
	 * @param properties {@link Properties} to be used as configuration holder
	 */
	public PropertiesLogon(final Properties properties) {
		this.properties = properties;
	}

	/**
	 * May be overridden to exchange the {@link LocaleSettings} implementation.
	 * @param props reference to the configuration holder
	 * @return locale settings based on the given properties
	 */
	protected PropertiesLocaleSettings createLocaleSettings(final Properties props) {
		// Builds a new settings object on every call, sharing the same Properties.
		return new PropertiesLocaleSettings(props);
	}
	
	@Override
	public String getClient() {
		// Returns null when the key is absent; only createProperties defines the contents.
		return this.properties.getProperty(PropertiesRuntimeInformation.JCO_CLIENT_CLIENT);
	}

	@Override
	public LocaleSettings getLocaleSettings() {
		return createLocaleSettings(this.properties);
	}

	@Override
	public String getUsername() {
		return this.properties.getProperty(PropertiesRuntimeInformation.JCO_CLIENT_USER);
	}

}
