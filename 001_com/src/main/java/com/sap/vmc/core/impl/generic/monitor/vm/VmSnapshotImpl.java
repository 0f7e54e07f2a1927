/*
 * Holds memory, time, state and debug info fixed at construction. The getters return them as
 * given, so a snapshot built by VmImpl does not change afterwards.
 */
package com.sap.vmc.core.impl.generic.monitor.vm;

import com.sap.vmc.core.monitor.vm.VmDebugInfo;
import com.sap.vmc.core.monitor.vm.VmMemoryInfo;
import com.sap.vmc.core.monitor.vm.VmSnapshot;
import com.sap.vmc.core.monitor.vm.VmStateInfo;
import com.sap.vmc.core.monitor.vm.VmTimeInfo;

public class VmSnapshotImpl implements VmSnapshot {

  /**
   * The arguments are stored without checks, and VmImpl passes a freshly made object for each.
   */
  VmSnapshotImpl(VmMemoryInfo memoryInfo,
      VmTimeInfo timeInfo,
      VmStateInfo stateInfo,
      VmDebugInfo debugInfo)
  {
    this.memoryInfo = memoryInfo;
    this.timeInfo = timeInfo;
    this.stateInfo = stateInfo;
    this.debugInfo = debugInfo;
  }

  public VmMemoryInfo getMemoryInfo() {
    return memoryInfo;
  }

  public VmTimeInfo getTimeInfo() {
    return timeInfo;
  }

  public VmStateInfo getStateInfo() {
    return stateInfo;
  }

  public VmDebugInfo getDebugInfo() {
    return debugInfo;
  }

  private final VmMemoryInfo memoryInfo;
  private final VmTimeInfo timeInfo;
  private final VmStateInfo stateInfo;
  private final VmDebugInfo debugInfo;
}
