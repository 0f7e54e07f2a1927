/*
 * Answers last-used, CPU, system, user and processing time with -1 each. The package-private
 * constructor keeps creation within this package.
 */
package com.sap.vmc.core.impl.generic.monitor.vm;

import com.sap.vmc.core.monitor.vm.VmTimeInfo;

public final class VmTimeInfoImpl implements VmTimeInfo {

  VmTimeInfoImpl() {
    //empty
  }

  public long getLastUsedTime() {
    return -1;
  }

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
