/*
 * Reports a fixed debug picture: on-demand debugging is unsupported, the state is 0, the port is
 * -1 and the application flag is false. Only the default port range comes from the caller, at
 * construction.
 */
package com.sap.vmc.core.impl.generic.monitor.vm;

import com.sap.vmc.core.monitor.vm.PortRange;
import com.sap.vmc.core.monitor.vm.VmDebugInfo;

public final class VmDebugInfoImpl implements VmDebugInfo {

  public boolean isDebugOnDemandSupported() {
    return false;
  }

  public PortRange getDefaultDebugPortRange() {
    return defaultPortRange;
  }

  VmDebugInfoImpl(PortRange defaultPortRange_){
    this.defaultPortRange = defaultPortRange_;
  }

  public int getDebugState() {
    return 0;
  }

  public int getDebugPort() {
    return -1;
  }

  public boolean getApplDebuggingFlag() {
    return false;
  }

  private final PortRange defaultPortRange;
}
