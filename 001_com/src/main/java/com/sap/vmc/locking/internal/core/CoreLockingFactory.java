/*
 * Lazily creates one shared CoreLockingFactory by reflective class loading, and that factory hands
 * out CoreLocking instances through get. Failures are logged to /System/Locking and leave the
 * factory null.
 */
package com.sap.vmc.locking.internal.core;

import com.sap.vmc.locking.ResourceAccessor;
import com.sap.vmc.logging.Args;
import com.sap.vmc.logging.LocalizableCategory;
import com.sap.vmc.logging.Location;

public abstract class CoreLockingFactory {

  private static final LocalizableCategory cat = LocalizableCategory.getCategory("/System/Locking");

  private static final Location loc = Location.getLocation(CoreLockingFactory.class);

  private static final String IMPLEMENTATION_CLASS = "com.sap.vmc.locking.impl.internal.core.CoreLockingFactoryImpl";

  private static CoreLockingFactory factory = null;

  /**
   * Synchronized to keep the check-then-create step single-threaded. On a missing,
   * non-instantiable or inaccessible class it logs message number 0, 1 or 2 respectively and
   * returns null; later calls retry because factory is still null.
   */
  public synchronized static CoreLockingFactory createFactory() {
    if (factory == null) {
      Class implClass = null;

      try {
        implClass = Class.forName(IMPLEMENTATION_CLASS);
        factory = (CoreLockingFactory)implClass.newInstance();
      }
      catch (ClassNotFoundException e) {
        cat.logThrowable(500, loc, ResourceAccessor.getMessageClassName(), 0,
                         "The implementation class \"&1\" cannot be found.",
                         Args.set(IMPLEMENTATION_CLASS).getArray(), e);
      }
      catch (InstantiationException e) {
        cat.logThrowable(500, loc, ResourceAccessor.getMessageClassName(), 1,
                         "The class \"&1\" cannot be instantiated.",
                         Args.set(IMPLEMENTATION_CLASS).getArray(), e);
      }
      catch (IllegalAccessException e) {
        cat.logThrowable(500, loc, ResourceAccessor.getMessageClassName(), 2,
                         "The class \"&1\" cannot be accessed.",
                         Args.set(IMPLEMENTATION_CLASS).getArray(), e);
      }
    }

    return factory;
  }

  public abstract CoreLocking get()
      throws CoreLockException;

  static {
    // Runs when the class is initialized, so loc has its resource bundle before createFactory can
    // log through it.
    loc.setResourceBundleName(ResourceAccessor.getResourceBundleName());
  }
}
