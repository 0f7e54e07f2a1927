/*
 * Caches one ResourceManager per bundle name in a static map, creating each one through a fresh
 * ResourceManagerFactory on its first request. Because get is synchronized, concurrent first
 * requests for the same bundle create only one manager. If creation throws ResourceException, the
 * exception is logged through location, nothing is cached and get returns null, so a later call
 * tries again.
 */
package com.sap.custdev.projects.fbs.slc.cfg.exception;

import com.sap.tc.logging.Category;
import com.sap.tc.logging.Location;
import com.sap.vmc.localization.ResourceException;
import com.sap.vmc.localization.ResourceManager;
import com.sap.vmc.localization.ResourceManagerFactory;

import java.util.HashMap;
import java.util.Map;

// This class is responsible to provide access to resource objects
public class ResourceAccessor {

	private static final Location location =
		Location.getLocation(ResourceAccessor.class);

	public static final Category category =
		Category.getCategory(
			Category.APPLICATIONS,
			"/AP/CFG/Eal");
	/**
	 * One manager is cached per bundle name.
	 */
	private static final Map<String, ResourceManager> resManagers = new HashMap<String, ResourceManager>();

	/**
	 * Get the resource manager
	 */
	public static synchronized ResourceManager get(String bundleName) {
		ResourceManager resManager = ResourceAccessor.resManagers.get(bundleName);
		if (resManager == null) {
			try {
				ResourceManagerFactory factory =
					ResourceManagerFactory.createFactory();
				resManager = factory.get(bundleName);
				// Only reached after factory.get returns, so failed lookups are never stored in
				// the map.
				ResourceAccessor.resManagers.put(bundleName, resManager);
			} catch (ResourceException ex) {
				location.throwing(ex);
			}
		}
		return resManager;
	}
}
