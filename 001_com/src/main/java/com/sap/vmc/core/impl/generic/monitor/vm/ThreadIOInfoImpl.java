/*
 * Answers every transferred I/O query with -1 and holds no state.
 */
package com.sap.vmc.core.impl.generic.monitor.vm;

import com.sap.vmc.core.monitor.vm.ThreadIOInfo;

public final class ThreadIOInfoImpl implements ThreadIOInfo {

  public long getTransferedIO() {
    return -1;
  }

}
