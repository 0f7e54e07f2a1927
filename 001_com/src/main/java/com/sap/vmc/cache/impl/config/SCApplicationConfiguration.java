package com.sap.vmc.cache.impl.config;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Maps each application name to the set of configuration names defined for it.
 */
public class SCApplicationConfiguration implements Serializable {

    /**
     * Mapping between application names and the configuration names of the application.
     * 
     */
    HashMap appNames = new HashMap();

	/**
	 * Package-private, so instances are created only within this package.
	 */
	SCApplicationConfiguration() {
	}

	/**
	 * Check that an configuration is defined for the application with <code>appName</code> with the
     * configuration name <code>confName</code>.
	 * 
	 * <pre>
	 * post: exists configuration defined by the application and the configuration name.
	 * </pre>
	 * 
	 * @param appName the name of the application to check for a special configuration.
     * @param confName the special configuration name to check for this application.
	 * @return True if a configuration is present otherwise false.
	 */
	public boolean existsAppConfiguration(String appName, String confName) {
		// An application with no entry yields false rather than a lookup error.
		Set configurations = (Set) this.appNames.get(appName);
		if (configurations == null) {
			return false;
		}
		return configurations.contains(confName);
	}

	/**
	 * Insert a configuration for the application part with the configuration name. 
	 * 
	 * <pre>
	 * post: exists configuration defined by the application and the configuration name.
	 * </pre>
	 * 
	 * @param appName the name of the application to add the configuration 
     * @param confName name of the configuration of this application.
	 */
	public void insert(String appName, String confName) {
		// The set is created the first time an application is inserted. Adding the same
		// configuration name twice leaves one entry, because a HashSet holds each value once.
		Set configurations = (Set) this.appNames.get(appName);
		if (configurations == null) {
			configurations = new HashSet();
			this.appNames.put(appName, configurations);
		}
		configurations.add(confName);
	}


}
