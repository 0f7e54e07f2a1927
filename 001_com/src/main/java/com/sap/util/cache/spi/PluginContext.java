/*
 * Exposes a region's name and int identifier, handed to plugins through setPluginContext.
 */
package com.sap.util.cache.spi;

public interface PluginContext {

  public String getRegionName();

  public int getRegionID();

}
