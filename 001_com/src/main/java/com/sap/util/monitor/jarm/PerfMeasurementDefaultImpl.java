package com.sap.util.monitor.jarm;

import com.sap.bc.krn.perf.PerfTimes;

/**
 * Default performance measurement, using native timers when available.
 */
public class PerfMeasurementDefaultImpl implements IPerfMeasurement {
  
  private PerfTimes perfTimes;
  private boolean availCpuTime;
  private boolean availElapsedTimeUs;
  
  /**
   * Probes the native PerfTimes timers. On any failure both flags are cleared, and the code falls
   * back to millisecond elapsed time with no CPU time.
   */
  protected PerfMeasurementDefaultImpl() {
    
    // load and get performance data
    boolean error = false;
    
    try {
      
      perfTimes = new PerfTimes();
      availCpuTime = perfTimes.cpuTimePerThread();
      // Set only after PerfTimes has been built and queried without error.
      availElapsedTimeUs = true;
      
    } catch (UnsatisfiedLinkError exc) {
      error = true;
      ConfMonitor.logWriteInfo(ConfMonitor.LOGLEVELBASIC, "DLL for CPU measurement not found"); 
    } catch (NoClassDefFoundError exc) {
      error = true;
      ConfMonitor.logWriteInfo(ConfMonitor.LOGLEVELBASIC, "JAR file for CPU measurement not found"); 
    } catch (Exception exc) {
      // Other failures fall back the same way but write no specific log message.
      error = true;
    }
    
    if (error) {
      availElapsedTimeUs = false;
      availCpuTime = false;
    }
    
    ConfMonitor.logWriteInfo(ConfMonitor.LOGLEVELBASIC, "Default Performance Measurement:");
    // This line always logs true, because the millisecond fallback always exists.
    ConfMonitor.logWriteInfo(ConfMonitor.LOGLEVELBASIC, "  Elapsed time measurement: true");
    ConfMonitor.logWriteInfo(ConfMonitor.LOGLEVELBASIC, new StringBuffer("  CPU time measurement: ").append(availCpuTime).toString());
    
  }
  
  
  
  public boolean availElapsedTime() {
    return true; // always available
  }
  
  public boolean availCpuTime() {
    return availCpuTime;
  }
  
  
  /**
   * The unit depends on availElapsedTimeUs: microseconds from PerfTimes, milliseconds otherwise.
   * Only pass these values to getDifferenceElapsedTime on the same instance.
   */
  public long getElapsedTime() {
    if (availElapsedTimeUs) {
      return perfTimes.elapsed(); // microseconds
    } else {
      return System.currentTimeMillis(); // milliseconds
    }
  }
  
  
  /** Get CPU time of the current thread.
   * @return CPU time of the thread in microseconds, if value is not available
   * it returns -1.
   */
  public long getCpuTime() {
    if (availCpuTime) {
      return perfTimes.cpuTimeUs();
    } else {
      return -1;
    }
  }
  
  
  /** Returns the time between two elapsed time values.
   * @param startVal Earlier measured elapsed time
   * @param endVal Later measured elapsed time
   * @return Difference of elapsed times (ms)
   */
  public long getDifferenceElapsedTime(long startVal, long endVal) {
    long result;
    
    if (availElapsedTimeUs) {
      // A microsecond delta is divided by 1000, so the fraction is dropped; 2500 microseconds
      // becomes 2 ms.
      result = perfTimes.getDelta2Us(startVal, endVal) / 1000;
    } else {
      // Both values are already milliseconds from System.currentTimeMillis.
      result = endVal - startVal;
    }
    return result;
  }
  
  
  /** Returns the time between two cpu time values.
   * @param startVal Earlier measured cpu time
   * @param endVal Later measured cpu time
   * @return Difference of cpu times (ms)
   */
  public long getDifferenceCpuTime(long startVal, long endVal) {
    long result;
    
    if (availCpuTime) {
      result = perfTimes.getDelta2Us(startVal, endVal) / 1000;
    } else {
      // -1 marks CPU time as unavailable, the same as getCpuTime returns.
      result = -1;
    }
    return result;
  }
  
}
