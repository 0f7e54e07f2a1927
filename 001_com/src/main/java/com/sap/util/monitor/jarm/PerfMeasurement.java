package com.sap.util.monitor.jarm;

/**
 * Factory class to get the implementation to measure different performance data
 * used by JARM to get elapsed time or CPU time.
 */
public class PerfMeasurement {
  
  /**
   * Created when the class is initialised and shared by every caller, so the native timers are
   * probed only once.
   */
  private static IPerfMeasurement impl = new PerfMeasurementDefaultImpl();
  
  /** Get the default implementation object to measure different performance data.
   * @return Object implementing {@link IPerfMeasurement}.
   */
  public static IPerfMeasurement getPerfMeasurement() {
    return impl;
  }
  
}
