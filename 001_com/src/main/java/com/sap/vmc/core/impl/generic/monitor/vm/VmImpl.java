/*
 * Represents the single running VM by building fresh info objects on each call from the Runtime
 * and from three static fields. These fields are the default debug port range and the method and
 * instruction trace flags, and they are shared by every instance and read by VmInfo. setTraceFlags
 * is the only writer of the flags, so state info shows the last set applied by any instance.
 */
package com.sap.vmc.core.impl.generic.monitor.vm;

import com.sap.vmc.core.monitor.vm.PortRange;
import com.sap.vmc.core.monitor.vm.Vm;
import com.sap.vmc.core.monitor.vm.VmDebugInfo;
import com.sap.vmc.core.monitor.vm.VmMemoryInfo;
import com.sap.vmc.core.monitor.vm.VmSnapshot;
import com.sap.vmc.core.monitor.vm.VmStateInfo;
import com.sap.vmc.core.monitor.vm.VmTimeInfo;
import com.sap.vmc.core.monitor.vm.VmTraceFlagsSet;

public final class VmImpl implements Vm {
  public boolean isValid() {
    return true;
  }

  public int getVmIndex() {
    return 0;
  }

  public String encode() {
    return "";
  }

  public VmSnapshot getVmSnapshot() {
    return new VmSnapshotImpl(getMemoryInfo(),
                              getTimeInfo(),
                              getStateInfo(),
                              getDebugInfo());
  }

  public VmMemoryInfo getMemoryInfo() {
    return new VmMemoryInfoImpl();
  }

  public VmTimeInfo getTimeInfo() {
    return new VmTimeInfoImpl();
  }

  public VmStateInfo getStateInfo() {
    return new VmStateInfoImpl(doesMethodTrace, doesInstructionsTrace);
  }

  public VmDebugInfo getDebugInfo() {
    return new VmDebugInfoImpl(defaultPortRange);
  }

  public void setTraceFlags(VmTraceFlagsSet set) {
    // flag 1: method trace, flag 0: instructions trace
    doesMethodTrace = set.isSet(1);
    // The JVM may ignore these Runtime requests. The flag is recorded regardless, so state info
    // reports what was asked for.
    Runtime.getRuntime().traceMethodCalls(doesMethodTrace);
    doesInstructionsTrace=  set.isSet(0);
    Runtime.getRuntime().traceInstructions(doesInstructionsTrace);
  }

  public void startDebug(int portPolicyIgnored) {
  }

  public void stopDebug() {
  }

  public void setDefaultDebugPortRange(PortRange portRange) {
    defaultPortRange =  portRange;
  }

  public void cancel() {
    // Cancel always throws an unchecked exception with no message.
    throw new RuntimeException();
  }
  public void exit(int exitCode) {
    // Ends the whole JVM with the given status, so this call does not return.
    System.exit(exitCode);
  }

  public void printStackDump() {
  }

  /**
   * Starts as PortRange(8000, 8100) until VmImpl or VmDebug stores another range.
   */
  static PortRange defaultPortRange = new PortRange(8000, 8100);
  static boolean doesMethodTrace = false;
  static boolean doesInstructionsTrace = false;
}
