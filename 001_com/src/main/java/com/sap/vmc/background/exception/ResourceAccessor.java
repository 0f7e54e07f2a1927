package com.sap.vmc.background.exception;

import com.sap.vmc.localization.ResourceException;
import com.sap.vmc.localization.ResourceManager;
import com.sap.vmc.localization.ResourceManagerFactory;
import com.sap.vmc.logging.Location;

/**
 * Lazily creates and caches the one resource manager shared by all background exceptions.
 */
public class ResourceAccessor {
	
	  private static final Location loc = Location.getLocation(ResourceAccessor.class);

    /** <code>RESOURCE_BUNDLE_NAME</code> holds the name of base resource bundle */
  private static final String RESOURCE_BUNDLE_NAME =
                  "com.sap.vmc.background.exception.BPResourceBundle";
    /** <code>resManager</code> holds a reference to the underlying resource manager */
  private static ResourceManager resManager = null;

    /**
     * Returns an instance of <code>com.sap.vmc.localization.ResourceManager</code>
	 * using a predefined <code>ResourceManagerFactory</code>
	 * 
	 * @return an instance of <code>ResourceManager</code>, or null if it could not be created
	 */
	public static synchronized ResourceManager get() {
		// Synchronized lazy init; after a failed load the field stays null, so the next call tries
		// again.
		if (resManager == null) {
			try {                
				ResourceManagerFactory factory =
					ResourceManagerFactory.createFactory();
				resManager = factory.get(RESOURCE_BUNDLE_NAME);
			} catch (ResourceException e) {
				// The failure is only logged, not rethrown, so exception construction never fails
				// here.
				loc.throwing(e);
			}
		}
		return resManager;
	}

    /** 
     * Returns the bundle name that is used by <code>ResourceAccessor</code>
     * 
     * @return the bundle name of <code>ResourceAccessor</code>
     */
    public static String getResourceBundleName() {
        return RESOURCE_BUNDLE_NAME;
    }
}
