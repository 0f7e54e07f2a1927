/*
 * Answers CPU, system, user and processing time queries for a thread with -1 each, and holds no
 * state.
 */
package com.sap.vmc.core.impl.generic.monitor.vm;

import com.sap.vmc.core.monitor.vm.ThreadTimeInfo;

public final class ThreadTimeInfoImpl implements ThreadTimeInfo {

  public long getCpuTime() {
    return -1;
  }

  public long getSystemTime() {
    return -1;
  }

  public long getUserTime() {
    return -1;
  }

  public long getProcessingTime() {
    return -1;
  }

}
