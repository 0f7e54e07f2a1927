/*
 * Lazily builds one ResourceManager for the autojava message bundle under a class-level lock;
 * every keyed AutoJavaException constructor passes it to its base class.
 */
package com.sap.vmc.autojava.exception;

import com.sap.vmc.localization.ResourceException;
import com.sap.vmc.localization.ResourceManager;
import com.sap.vmc.localization.ResourceManagerFactory;
import com.sap.vmc.logging.Location;

/**
 * Singleton accessor of ResourceBundles
 */
public class ResourceAccessor {

  private static final Location loc = Location.getLocation(ResourceAccessor.class);
  
  private static final String RESOURCE_BUNDLE_NAME = "com.sap.vmc.autojava.exception.AutoJavaResourceBundle";

  private static ResourceManager resManager = null;
  /**
   * static helper method
   */
  public static synchronized ResourceManager get() {
    if (resManager == null) {
      try {
        ResourceManagerFactory factory = ResourceManagerFactory.createFactory();
        resManager = factory.get(RESOURCE_BUNDLE_NAME);
      }
      catch (ResourceException ex) {
        // The failure is only traced, so resManager stays null, null is returned, and the next
        // call retries creation.
        loc.throwing(ex);
      }
    }
    return resManager;
  }

  /**
   * helper method
   */
  public static String getResourceBundleName() {
    return RESOURCE_BUNDLE_NAME;
  }
}
