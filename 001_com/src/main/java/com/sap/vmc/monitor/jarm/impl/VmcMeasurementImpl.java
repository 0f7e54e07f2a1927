/*
 * Supplies the performance measurements used by the monitor from the VM's own counters: elapsed
 * time from PerfTimes and CPU time, allocated memory and transferred IO of the calling thread from
 * VmInfo. The getters return raw counter readings, and each difference method turns two readings
 * into an interval.
 */
package com.sap.vmc.monitor.jarm.impl;

import com.sap.vmc.core.internal.time.PerfTimes;
import com.sap.vmc.core.monitor.vm.VmInfo;
import com.sap.vmc.monitor.jarm.IPerfMeasurement;

public class VmcMeasurementImpl implements IPerfMeasurement {

  /**
   * Writes four info log entries, numbers 7 to 10, with the first argument 0 each time.
   */
  public VmcMeasurementImpl() {
    LogWriter.logWriteInfo(0, 7);
    LogWriter.logWriteInfo(0, 8);
    LogWriter.logWriteInfo(0, 9);
    LogWriter.logWriteInfo(0, 10);
  }

  
  /**
   * All four measurements are always reported as available, so callers never need a fallback.
   */
  public boolean availElapsedTime() {
    return true;
  }

  
  public boolean availCpuTime() {
    return true;
  }

  
  public boolean availAllocatedMemory() {
    return true;
  }

  
  public boolean availTransferedIO() {
    return true;
  }

  
  public long getElapsedTime() {
    return (PerfTimes.getTimeMicros());
  }

  
  /**
   * Reads the counter of the thread that calls, so a start and an end reading must come from the
   * same thread.
   */
  public long getCpuTime() {
    return (VmInfo.getThreadTimeInfo(Thread.currentThread()).getCpuTime());
  }

  
  public long getAllocatedMemory() {
    return (VmInfo.getThreadMemoryInfo(Thread.currentThread()).getMemoryConsumption());
  }

  
  public long getTransferedIO() {
    return (VmInfo.getThreadIOInfo(Thread.currentThread()).getTransferedIO());
  }


  
  /**
   * Each difference is plain end minus start, for example 500 and 1200 give 700, with no handling
   * of a counter that wraps.
   */
  public long getDifferenceElapsedTime(long startVal, long endVal) {
    return (endVal - startVal);
  }

  
  public long getDifferenceCpuTime(long startVal, long endVal) {
    return (endVal - startVal);
  }

  
  public long getDifferenceAllocatedMemory(long startVal, long endVal) {
    return (endVal - startVal);
  }

  
  public long getDifferenceTransferedIO(long startVal, long endVal) {
    return (endVal - startVal);
  }
}
