/*
 * Both methods read the CacheRegionFactory singleton and cast its regions to Monitor, which is
 * done only for an InternalRegionFactory. Any other factory gives null from getMonitor and an
 * empty collection from getMonitors.
 */
package com.sap.engine.cache.admin.impl;

import com.sap.engine.cache.admin.Monitor;
import com.sap.engine.cache.core.impl.InternalRegionFactory;
import com.sap.util.cache.CacheRegionFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Gives the monitors of the regions of the running InternalRegionFactory.
 */
public class MonitorsAccessor {

  public static Monitor getMonitor(String regionName) {
    CacheRegionFactory factory = CacheRegionFactory.getInstance();
    if (!(factory instanceof InternalRegionFactory)) {
      return null;
    }
    return (Monitor) factory.getCacheRegion(regionName);
  }

  public static Collection<Monitor> getMonitors() {
    // A new list on every call, so callers may change it freely.
    Collection<Monitor> monitors = new ArrayList<Monitor>();
    CacheRegionFactory factory = CacheRegionFactory.getInstance();
    if (factory instanceof InternalRegionFactory) {
      for (Iterator it = factory.iterateRegions(); it.hasNext();) {
        monitors.add((Monitor) it.next());
      }
    }
    return monitors;
  }
}
