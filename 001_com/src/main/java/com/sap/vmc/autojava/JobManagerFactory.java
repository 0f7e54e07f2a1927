/*
 * Lazily creates the single JobManager by loading a fixed implementation class through reflection,
 * inside a class-level lock so concurrent first calls build only one instance. getInstance only
 * forwards to get. Loading failures are logged to the AutoJava server category rather than thrown,
 * so callers must be ready for a null manager.
 */
package com.sap.vmc.autojava;

import com.sap.vmc.autojava.exception.ResourceAccessor;
import com.sap.vmc.logging.Args;
import com.sap.vmc.logging.Category;
import com.sap.vmc.logging.Location;

/**
 * Singleton factory of JobManager
 */
public abstract class JobManagerFactory {

  // logging instrumentation
  private static final Location loc = Location.getLocation(JobManagerFactory.class);
  private static final Category cat = Category.getCategory(Category.SYS_SERVER, "AutoJava");
  static {
    // Both logging objects read their message texts from the autojava bundle, so the vmc_autojava
    // keys logged in get() resolve against it.
    loc.setResourceBundleName(com.sap.vmc.autojava.exception.ResourceAccessor
        .getResourceBundleName());
    cat.setResourceBundleName(com.sap.vmc.autojava.exception.ResourceAccessor
        .getResourceBundleName());
  }

  private static final String IMPLEMENTATION_CLASS = "com.sap.vmc.autojava.impl.JobManagerImpl";

  private static JobManager manager = null;

  /**
   * Singleton retrieval method.
   * @return the unique JobManager.
   */
  public static JobManager getInstance() {
    return get();
  }

  /**
   * synchronized helper method 
   */
  public static synchronized JobManager get() {
    
    if (manager == null) {
      try {
        Class implClass = Class.forName(IMPLEMENTATION_CLASS);
        // newInstance needs an accessible no-argument constructor in the implementation class.
        manager = (JobManager) implClass.newInstance();
      }
      catch (ClassNotFoundException ex) {
        cat.logThrowable(500, loc, (Object) "vmc_autojava_0001", Args.set(IMPLEMENTATION_CLASS),
           "The implementation class \"{0}\" cannot be found.", (Throwable) ex);
      }
      catch (InstantiationException ex) {
        cat.logThrowable(500, loc, (Object) "vmc_autojava_0002", Args.set(IMPLEMENTATION_CLASS),
          "The class \"{0}\" cannot be instantiated.", (Throwable) ex);
      }
      catch (IllegalAccessException ex) {
        cat.logThrowable(500, loc, (Object) "vmc_autojava_0003", Args.set(IMPLEMENTATION_CLASS),
          "The class \"{0}\" cannot be accessed.", (Throwable) ex);
      }
    }
    // After any logged failure manager is still null, so null is returned and the next call tries
    // loading again.
    return manager;
  }
}
