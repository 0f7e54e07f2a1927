package com.sap.custdev.projects.fbs.slc.cfg.exception;

import com.sap.tc.logging.Category;
import com.sap.tc.logging.Location;
import com.sap.vmc.localization.ResourceException;
import com.sap.vmc.localization.ResourceManager;
import com.sap.vmc.localization.ResourceManagerFactory;

// This class is responsible to provide access to resource objects
public class ResourceAccessor {

	private static final Location location =
		Location.getLocation(ResourceAccessor.class);

	public static final Category category =
		Category.getCategory(
			Category.APPLICATIONS,
			"/AP/CFG/Eal");
	/**
	 * One manager is cached for the whole class: the bundle name of the first successful call wins
	 * and later names are ignored.
	 */
	private static ResourceManager resManager = null;

	/**
	 * Get the resource manager
	 */
	public static synchronized ResourceManager get(String bundleName) {
		if (ResourceAccessor.resManager == null) {
			try {
				ResourceManagerFactory factory =
					ResourceManagerFactory.createFactory();
				ResourceAccessor.resManager = factory.get(bundleName);
			} catch (ResourceException ex) {
				location.throwing(ex);
			}
		}
		return ResourceAccessor.resManager;
	}
}
