/*
 * Getter-only view: time to live, absolute eviction time, eviction period.
 */
package com.sap.util.cache;

public interface ElementConfigurationInfo {

  public long getTimeToLive();

  public long getAbsEvictionTime();

  public EvictionPeriod getEvictionPeriod();

}
