/*
 * Adds setters for time to live, eviction period and absolute eviction time. Both default
 * constants hold -1.
 */
package com.sap.util.cache;

public interface ElementConfiguration extends ElementConfigurationInfo {
  
  static public long DEFAULT_TIME_TO_LIVE = -1;
  
  static public long DEFAULT_ABS_EVICTION_TIME = -1;
  
  public void setTimeToLive(long timeToLive);

  public void setAbsEvictionTime(long absEvictionTime);

  public void setEvictionPeriod(EvictionPeriod evictionPeriod);

  public void setAbsEvictionTime(long absOffsetTicks, EvictionPeriod evictionPeriodFlag);

  /**
   * This overload takes the month as a long and the day, hour and minute as int.
   */
  public void setAbsEvictionTime(long month, int day, int hour, int minute);

}
