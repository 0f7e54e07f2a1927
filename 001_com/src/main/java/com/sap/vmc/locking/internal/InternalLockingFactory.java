/*
 * Lazily creates one process-wide factory by loading an implementation class by name through
 * reflection; callers then ask that factory for an InternalLocking bound to a namespace. Load
 * failures are logged to the /System/Locking category rather than thrown.
 */
package com.sap.vmc.locking.internal;

import com.sap.vmc.locking.ResourceAccessor;
import com.sap.vmc.locking.TechnicalLockException;
import com.sap.vmc.logging.Args;
import com.sap.vmc.logging.LocalizableCategory;
import com.sap.vmc.logging.Location;

public abstract class InternalLockingFactory {

  private static final LocalizableCategory cat = LocalizableCategory.getCategory("/System/Locking");

  private static final Location loc = Location.getLocation(InternalLockingFactory.class);

  /**
   * Must name a concrete subclass with an accessible no-argument constructor, since it is loaded
   * with Class.forName and created with newInstance.
   */
  private static final String IMPLEMENTATION_CLASS = "com.sap.vmc.locking.impl.internal.InternalLockingFactoryImpl";

  private static InternalLockingFactory factory = null;

  /**
   * Synchronized so that concurrent first calls create one instance. If loading fails, the error
   * is logged with message number 0, 1 or 2 and null is returned; factory stays null, so the next
   * call tries again.
   */
  public synchronized static InternalLockingFactory createFactory() {
    if (factory == null) {
      Class implClass = null;

      try {
        implClass = Class.forName(IMPLEMENTATION_CLASS);
        factory = (InternalLockingFactory)implClass.newInstance();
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

  public abstract InternalLocking get(String namespace)
      throws TechnicalLockException;

  static {
    loc.setResourceBundleName(ResourceAccessor.getResourceBundleName());
  }
}
