package com.sap.util.monitor.jarm.impl;

import com.sap.util.monitor.jarm.ConfMonitor;
import com.sap.util.monitor.jarm.MonitorException;
import com.sap.vmc.monitor.jarm.IConfMonitorDelegate;
import com.sap.vmc.monitor.jarm.IOverviewMonitorDelegate;
import com.sap.vmc.monitor.jarm.ITaskMonitorDelegate;

/**
 * Starts the common JARM (com.sap.util.monitor.jarm) beside the JARM of the VMC.
 */
public class ConfMonitorDelegate {

  /**
   * Gives the common JARM the settings the VMC JARM runs with.
   *
   * @throws IllegalStateException if the common JARM refuses the settings
   */
  public static void initCommonJarm(IConfMonitorDelegate confMonitor, IOverviewMonitorDelegate overviewMonitor,
      ITaskMonitorDelegate taskMonitor) {
    try {
      // Only confMonitor's properties are passed on. overviewMonitor and taskMonitor are not read
      // here.
      ConfMonitor.setProperties(confMonitor.getProperties());
    } catch (MonitorException e) {
      // The cause is kept, and the caller gets an unchecked failure.
      throw new IllegalStateException("The common JARM refuses the settings of the VMC JARM", e);
    }
  }
}
