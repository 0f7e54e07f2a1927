package com.sap.util.monitor.jarm;

// struct for one returned value set
public class PerfMeasurementStruct {
  /**
   * Holds one set of measured values. The units depend on the IPerfMeasurement that produced them.
   */
  public long elapsedTime; // elapsed time of measurement period
  public long cpuTime; // CPU time of measurement period
  public long currentTime; // internal current time of measurement
}
