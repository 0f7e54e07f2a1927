/*
 * Combines a thread's state info and application info, both passed in at construction and returned
 * as given, with time, memory and I/O info objects that report -1 for each figure.
 */
package com.sap.vmc.core.impl.generic.monitor.vm;

import com.sap.vmc.core.monitor.vm.ThreadAppInfo;
import com.sap.vmc.core.monitor.vm.ThreadIOInfo;
import com.sap.vmc.core.monitor.vm.ThreadMemoryInfo;
import com.sap.vmc.core.monitor.vm.ThreadSnapshot;
import com.sap.vmc.core.monitor.vm.ThreadStateInfo;
import com.sap.vmc.core.monitor.vm.ThreadTimeInfo;

public final class ThreadSnapshotImpl implements ThreadSnapshot {

  ThreadSnapshotImpl(ThreadStateInfo threadStateInfo, ThreadAppInfo threadAppInfo) {
    this.threadStateInfo = threadStateInfo;
    this.threadAppInfo = threadAppInfo;
  }

  /**
   * Every snapshot returns -1 here, so this id cannot tell threads apart.
   */
  public int getNumericalThreadId() {
    return -1;
  }

  /**
   * A new object is made on each call, and since it holds no data, any two instances answer alike.
   */
  public ThreadTimeInfo getThreadTimeInfo() {
    return new ThreadTimeInfoImpl();
  }

  public ThreadMemoryInfo getThreadMemoryInfo() {
    return new ThreadMemoryInfoImpl();
  }

  public ThreadIOInfo getThreadIOInfo() {
    return new ThreadIOInfoImpl();
  }

  public ThreadStateInfo getThreadStateInfo() {
    return threadStateInfo;
  }

  public ThreadAppInfo getThreadAppInfo() {
    return threadAppInfo;
  }

  private final ThreadStateInfo threadStateInfo;
  private final ThreadAppInfo threadAppInfo;
}
