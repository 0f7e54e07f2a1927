/*
 * Supplies JCo destination properties from an in-memory map keyed by destination name. Callers
 * register properties under a name, JCo looks them up by that name, and unregistering removes
 * them. A null name throws IllegalArgumentException, as does looking up or removing a name that is
 * not registered. Change events are not supported.
 */
package com.sap.custdev.projects.fbs.slc.jco.util;

import com.sap.conn.jco.ext.DestinationDataEventListener;
import com.sap.conn.jco.ext.DestinationDataProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class PropertiesJCoDestinationDataProvider implements
		DestinationDataProvider {

	/**
	 * Keyed by destination name; each value is the Properties object as passed in, so later
	 * changes to that object show through lookups.
	 */
	private final Map<String, Properties> registeredConnectionProperties = new HashMap<String, Properties>();

	public Properties getDestinationProperties(final String destinationName) {
		if (destinationName == null) {
			throw new IllegalArgumentException(
					"destinationName may not be null");
		}

		// An unknown name throws instead of returning null.
		final Properties properties = registeredConnectionProperties
				.get(destinationName);
		if (properties == null) {
			throw new IllegalArgumentException(
					"no properties exist for the passed destination name");
		}

		return properties;
	}

	public void registerOrUpdateDestinationProperties(
			final String destinationName, final Properties connectionProperties) {
		if (destinationName == null) {
			throw new IllegalArgumentException(
					"destinationName may not be null");
		}

		if (connectionProperties == null) {
			throw new IllegalArgumentException(
					"destinationProperties may not be null");
		}

		// Registering an existing name replaces its properties; no one is notified, because no
		// event listener is ever kept.
		registeredConnectionProperties.put(destinationName,
				connectionProperties); // overwrites existing one if any
	}

	public void unregisterDestinationProperties(final String destinationName) {
		if (destinationName == null) {
			throw new IllegalArgumentException(
					"destinationName may not be null");
		}

		final Properties existingProperties = registeredConnectionProperties
				.remove(destinationName);

		// Removing an unknown name throws, so unregistering the same name twice fails on the
		// second call.
		if (existingProperties == null) {
			throw new IllegalArgumentException(
					"Cannot unregister destination name because no properties have been registered for this name.");
		}
	}

	public void setDestinationDataEventListener(
			final DestinationDataEventListener eventListener) {
		// Throws on every call; supportsEvents reports false to match.
		throw new UnsupportedOperationException("events are not supported");
	}

	public boolean supportsEvents() {
		return false;
	}

}
