package com.sap.sce.front.base;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.tc.logging.Category;
import com.sap.vmc.localization.ResourceException;
import com.sap.vmc.localization.ResourceManager;
import com.sap.vmc.localization.ResourceManagerFactory;

/**
 * access to <code>ResourceManager</code>. Currently the only purpose is to 
 * hide (and share) the access to the <em>ResourceBundle</em> and <code>ResourceManager</code>, which
 * is static and global in the JVM.
 * 
 */
public class ResourceAccessor {

  /**
   * Logs any failure to create the resource manager.
   */
  private static ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(ResourceAccessor.class.getName());

  /**
   * Logging category for Ealgo.
   */
  public static final Category category = Category.getCategory(Category.APPLICATIONS, "/AP/CFG/Eal");

  private static final String RESOURCE_BUNDLE_NAME = "com.sap.sce.front.base.ResourceBundle";
  private static ResourceManager resManager = null;

  static {
    // Runs once at class load, so the category is bound to the bundle before any message is logged
    // through it.
    category.setResourceBundleName( RESOURCE_BUNDLE_NAME );
  }

  /**
   * Get our ResourceManager.
   *
   * @return the normal runtime ResourceManager, or null if it could not be created
   */
  public static synchronized ResourceManager get() {
    if (resManager == null) {
      try {
        ResourceManagerFactory factory = ResourceManagerFactory.createFactory();
        resManager = factory.get(RESOURCE_BUNDLE_NAME);
      }
      catch (ResourceException ex) {
        // Failure leaves resManager null, so the next call tries again; callers must handle null.
        logging.throwing(ex);
      }
    }

    return resManager;
  }
}
