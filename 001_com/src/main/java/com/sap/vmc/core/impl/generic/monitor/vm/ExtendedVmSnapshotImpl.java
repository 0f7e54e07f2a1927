/*
 * Wraps a VmSnapshot as an extended snapshot. Memory, time, state and debug info are forwarded to
 * it on each call, while thread snapshots and monitor info are always empty arrays.
 */
package com.sap.vmc.core.impl.generic.monitor.vm;

import com.sap.vmc.core.monitor.vm.ExtendedVmSnapshot;
import com.sap.vmc.core.monitor.vm.MonitorInfo;
import com.sap.vmc.core.monitor.vm.ThreadSnapshot;
import com.sap.vmc.core.monitor.vm.VmDebugInfo;
import com.sap.vmc.core.monitor.vm.VmMemoryInfo;
import com.sap.vmc.core.monitor.vm.VmSnapshot;
import com.sap.vmc.core.monitor.vm.VmStateInfo;
import com.sap.vmc.core.monitor.vm.VmTimeInfo;

public final class ExtendedVmSnapshotImpl implements ExtendedVmSnapshot {

  /**
   * The snapshot is stored as given without a check, so a null one fails only when a forwarding
   * getter is first called.
   */
  ExtendedVmSnapshotImpl(VmSnapshot vmSnapshot) {
    this.snapshot = vmSnapshot;
  }

  public ThreadSnapshot[] getAllThreadSnapshots() {
    return new ThreadSnapshot[]{};
  }

  public MonitorInfo[] getMonitorInfo() {
    return new MonitorInfo[]{};
  }

  public VmMemoryInfo getMemoryInfo() {
    return snapshot.getMemoryInfo();
  }

  public VmTimeInfo getTimeInfo() {
    return snapshot.getTimeInfo();
  }

  public VmStateInfo getStateInfo() {
    return snapshot.getStateInfo();
  }

  public VmDebugInfo getDebugInfo() {
    return snapshot.getDebugInfo();
  }


  private final VmSnapshot snapshot;
}
