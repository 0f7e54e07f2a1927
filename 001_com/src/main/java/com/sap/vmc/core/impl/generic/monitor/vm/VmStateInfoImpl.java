/*
 * Describes VM state with fixed values (index 0, state 2, type 0, pid -1, no program name), plus
 * the two trace flags captured when the object is built.
 */
package com.sap.vmc.core.impl.generic.monitor.vm;

import com.sap.vmc.core.monitor.vm.VmStateInfo;
import com.sap.vmc.core.monitor.vm.VmTraceFlagsSet;

public final class VmStateInfoImpl implements VmStateInfo {

  VmStateInfoImpl(boolean doesMethodTrace, boolean doesInstructionsTrace) {
    this.doesMethodTrace = doesMethodTrace;
    this.doesInstructionsTrace = doesInstructionsTrace;
  }

  public int getVmIndex() {
    return 0;
  }

  public int getState() {
    return 2;
  }

  public int getType() {
    return 0;
  }

  public VmTraceFlagsSet getTraceFlags() {
    // For example, method trace on and instruction trace off yields a set with only flag 1.
    VmTraceFlagsSet set = new VmTraceFlagsSet();
    // flag 1: method trace, flag 0: instructions trace
    if(doesMethodTrace) {
      set.setFlag(1);
    }
    if(doesInstructionsTrace) {
      set.setFlag(0);
    }
    return set;
  }

  public String getProgramName() {
    return null;
  }

  public int getPid() {
    return -1;
  }

  private final boolean doesMethodTrace;
  private final boolean doesInstructionsTrace;
}
