/*
 * Answers every thread memory consumption query with -1 and holds no state.
 */
package com.sap.vmc.core.impl.generic.monitor.vm;

import com.sap.vmc.core.monitor.vm.ThreadMemoryInfo;

public final class ThreadMemoryInfoImpl implements ThreadMemoryInfo {

  public long getMemoryConsumption() {
    return -1;
  }
}
