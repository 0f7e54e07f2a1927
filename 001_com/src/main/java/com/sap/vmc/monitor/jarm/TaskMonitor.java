package com.sap.vmc.monitor.jarm;

/**
 * Main interface, defines all request/component-capturing which can be used by all other
 * applications.
 * 
 * @see com.sap.vmc.monitor.jarm.IMonitor
 * @see com.sap.vmc.monitor.jarm.DummyMonitor
 */
public class TaskMonitor {

  /**
   * While false, every getRequestMonitor call returns dummyMonitor and the delegate is never
   * touched. Set it to true only after the delegates are installed.
   */
  public static boolean JARM_ENABLED = false;


  /**
   * Assigned by ConfMonitor.setDelegates.
   */
  protected static ITaskMonitorDelegate delegate;

  /**
   * A single shared no-op monitor. It keeps no state, so all threads can use it.
   */
  public static DummyMonitor dummyMonitor = new DummyMonitor();

  /**
   * Mark start of request and get a (non-joinable) monitor reference.
   * 
   * @param  j2eeContextUniqueID 	unique id of the j2ee-context, 
   *									like activity-id or hops30-id
   * @param  j2eeContextCaptUser 	user of the j2ee-context which is given in a raw way
   * @return                     reference to the monitor
   */
  static public IMonitor getRequestMonitor(String j2eeContextUniqueID,
                                           String j2eeContextCaptUser) {

    // The flag check keeps instrumented code working when no server delegate exists.
    if (JARM_ENABLED)
      return delegate.getRequestMonitor(j2eeContextUniqueID, j2eeContextCaptUser);
    else
      return dummyMonitor;
  }

  static public IMonitor getRequestMonitor(String j2eeContextUniqueID,
                                           String j2eeContextCaptUser,
										   PerfMeasurementStruct perfMeasurementValues) {

    // Passes true for withPerfValues so the delegate starts from the supplied snapshot.
    if (JARM_ENABLED)
      return delegate.getRequestMonitor(j2eeContextUniqueID, j2eeContextCaptUser, true, perfMeasurementValues);
    else
      return dummyMonitor;
  }

  /**
   * Get the current snapshot.
   * Although the implementation already uses jre-methods default will support this.
   *
   *  @return       snapshot with actual time,
   */
  static public PerfMeasurementStruct getCurrantSnapShot() {
      // Unlike getRequestMonitor, this does not check JARM_ENABLED, so it needs an installed
      // delegate.
      return delegate.getCurrantSnapShot();
  }
  

}
